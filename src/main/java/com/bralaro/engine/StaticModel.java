/*
 * Scene node whose geometry is one shared mesh split into submeshes, each drawn with its own
 * material. Geometry comes either from OBJ and material text files through MatObjLoader,
 * optionally saved as a binary copy, or from that binary copy through StaticModelBinarySerializer,
 * which fills mMesh, mSubmeshes and mMaterials on this object directly. Placement comes from XML
 * attributes. Each render rebuilds the world matrix before drawing every submesh: from the y
 * rotation and position, or, when parented, from the parent DynamicModel's attachment point.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StaticModel extends SceneNode
{
	/**
	 * Scratch values shared by every instance and overwritten on each world matrix update; they
	 * hold meaning only during one updateWorldMatrix call.
	 */
	private static Vector3 attachPos = new Vector3();
	private static Quaternion attachRot = new Quaternion(0,0,0,0);
	private static Matrix4 attachMatrix = new Matrix4();
	
	protected Mesh mMesh = null;
	/**
	 * Material names whose submeshes get NoDraw set; only maskSubmeshes reads this, so setMasks
	 * must run before loadMesh to take effect.
	 */
	protected ArrayList<String> mMasked = null;
	protected ArrayList<SubMesh> mSubmeshes = new ArrayList<SubMesh>();
	protected HashMap<String, Material> mMaterials = new HashMap<String, Material>();

	public StaticModel(String name)
	{
		super(name);
	}

	public ArrayList<SubMesh> getSubMeshes()
	{
		return mSubmeshes;
	}

	public HashMap<String, Material> getMaterials()
	{
		return mMaterials;
	}

	@Override
	public void dispose()
	{
		super.dispose();

		for (Map.Entry<String, Material> entry : mMaterials.entrySet())
		{
			if (entry.getValue().Texture != null)
			{
				entry.getValue().Texture.unload();
			}
		}

		if (mMesh != null)
		{
			mMesh.dispose();
		}
	}

	public void setMasks(ArrayList<String> masked)
	{
		mMasked = masked;
	}

	private void maskSubmeshes()
	{
        for (SubMesh m : getSubMeshes())
        {
        	// A null mask list hides nothing; matching is by material name, so every submesh
        	// sharing a masked material is hidden.
        	if (mMasked != null && mMasked.contains(m.Mat.Name))
        	{
        		m.NoDraw = true;
        	}
        }
	}

	//
	// load model from its binary file
	//
	public boolean loadBinMesh(String path, String texPath) throws IOException
	{
    	StaticModelBinarySerializer bs = new StaticModelBinarySerializer(this);
    	// Masks are not applied on this path; each submesh's NoDraw comes from the file instead.
    	// Returns true when a mesh was created.
    	bs.read(texPath, mLocalBBox);
    	return mMesh != null;
	}

	public boolean loadMesh(String objPath, String matPath, String texPath, boolean mipmaps) throws IOException
	{

		// Materials are read first because loadObj resolves submesh materials from the filled
		// mMaterials map.
		InputStream matIn = Gdx.app.getFiles().internal(matPath).read();
		MatObjLoader.loadObjMaterials(matIn,  mName, texPath, mMaterials, mipmaps);
		matIn.close();

		// load geometry and attach materials
		InputStream in = Gdx.app.getFiles().internal(objPath).read();
		mMesh = MatObjLoader.loadObj(in, mName, mMaterials, mSubmeshes, mLocalBBox);
		in.close();

		maskSubmeshes();

		// The binary written here, named after the model, is what loadBinMesh reads later.
		if (Debug.writeBins)
		{
			StaticModelBinarySerializer bs = new StaticModelBinarySerializer(this);
			bs.write();
		}

		return mMesh != null;
	}

	public boolean loadAttributes(Element attrNode)
	{
		NodeList attrList = attrNode.getChildNodes();
		if (attrList != null)
		{
			for (int i=0; i < attrList.getLength(); i++)
			{
				// Text and comment nodes are skipped.
				if (attrList.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
					Element node = (Element)attrList.item(i);
					// Each child element is a name/value pair; unrecognised names are ignored and
					// a later duplicate overwrites an earlier one.
					if (node.getAttribute("name").equals("Name"))
					{
						mName = node.getAttribute("value");
					}
					else if (node.getAttribute("name").equals("Position"))
					{
						mPosition = Utils.parseVector3(node.getAttribute("value"));
					}
					else if (node.getAttribute("name").equals("Scale"))
					{
						mScale = Utils.parseVector3(node.getAttribute("value"));
					}
					else if (node.getAttribute("name").equals("Rotation"))
					{
						mRotation = Utils.parseVector3(node.getAttribute("value"));
					}
				}
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	public int getNumPolys()
	{
		// The mesh is drawn without indices, so every three vertices make one triangle: 300
		// vertices give 100 polys. Requires a loaded mesh.
		return mMesh.getNumVertices()/3;
	}

	@Override
	protected void updateWorldMatrix()
	{
		// if attached to a dynamic model, use that model's attachment when concatting
		// with the world matrix
		if (mParent != null)
		{
			((DynamicModel)mParent).getAttachData(attachPos, attachRot);

			// The parent must be a DynamicModel. The attachment transform is rotation then
			// translation, multiplied on the right so it applies in the parent's local space.
			attachMatrix.idt();
			attachMatrix.set(attachRot);
			attachMatrix.trn(attachPos);

			// build world matrix for this part
			mWorldMatrix.set(mParent.getWorldMatrix());

			// attach to dynamic model's specified position/rotation
			mWorldMatrix.mul(attachMatrix);
		}
		else
		{
			// rotation (around y axis for now)
			mWorldMatrix.setToRotation(Constants.UNIT_Y, mRotation.y);
		}

		// trn adds mPosition to the translation column, so the position offset is in world axes
		// and is not rotated by the parent.
		mWorldMatrix.trn(mPosition);

		updateWorldBBox();
		// Clearing the flag after the bounding box update marks both matrix and box as current.
		mWorldMatrixDirty = false;

	}

	@Override
	public void render()
	{
		// The world matrix is rebuilt every frame regardless of the dirty flag, so a moving parent
		// is always followed.
		updateWorldMatrix();
		loadWorldMatrix();

		GL10 gl = Gdx.graphics.getGL10();

		// Counter-clockwise winding is set before drawing; submeshes whose material has no texture
		// are skipped inside SubMesh.render.
		gl.glFrontFace(GL10.GL_CCW);

		// render all sub-meshes
		for (SubMesh sm : getSubMeshes())
		{
			sm.render();
		}

		super.render();
	}
}
