/*
 * Saves a StaticModel's materials, shared vertex data and submesh list to a binary file named
 * after the model, and rebuilds them from that file. Reading writes straight into the model's
 * material map, mesh field and submesh list, loads each material's texture and extends the given
 * bounding box by every vertex position. Each section is a count followed by its entries, so read
 * must consume fields in exactly the order write produces them. Material and submesh records
 * delegate to their own read and write methods.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureDict;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Saved-out models will have a file structure like this:
 * 		# materials
 * 		key1, mat_info1
 * 		key2, mat_info2
 * 		key3, mat_info3
 * 		# mesh geometry
 * 		vert1
 * 		vert2
 * 		vert3
 * 		...
 * 		# submeshes
 * 		submesh1a, mat_name1, index1, index_count1, no_draw1
 * 		submesh1b, mat_name1, index2, index_count2, no_draw2
 * 		submesh2c, mat_name2, index3, index_count2, no_draw3
 * 		...
 *
 */
public class StaticModelBinarySerializer
{
	private DataOutputStream mOut = null;
	private DataInputStream mIn = null;
	private StaticModel mModel = null;

	public StaticModelBinarySerializer(StaticModel model)
	{
		mModel = model;
	}

	/**
	 * Appends to the model's existing map and list rather than clearing them, and extends bbox
	 * without resetting it.
	 */
	public boolean read(DataInputStream in, String texturePath, BoundingBox bbox) throws IOException
	{
		HashMap<String, Material> mats = mModel.getMaterials();

		// materials
		int n = in.readInt();
		for (int i=0; i< n; i++)
		{
			String key = in.readUTF();
			Material material = new Material("");
			material.read(in);
			
			// Texture paths in the file are relative and texturePath is prefixed by plain
			// concatenation, so it must end with its separator.
			material.Texture = TextureDict.loadTexture(
					texturePath + material.TexturePath,
					(Debug.mipMaps) ? Texture.TextureFilter.MipMapLinearNearest : Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear,
					Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

			mats.put(key, material);
		}

		//
		// vertices
		//
		int numVerts = in.readInt();
		
		ArrayList<VertexAttribute> attributes = new ArrayList<VertexAttribute>();
		attributes.add( new VertexAttribute(Usage.Position, 3, "a_Position") );
		attributes.add( new VertexAttribute(Usage.Normal, 3, "a_Normal") );
		attributes.add( new VertexAttribute(Usage.TextureCoordinates, 2, "a_TexCoord") );
		// Each vertex is eight floats (position, normal and texture coordinates), and the mesh has
		// no index buffer, so submeshes address vertices directly.
		mModel.mMesh = new Mesh(true, numVerts, 0, attributes.toArray(new VertexAttribute[attributes.size()]));

		float[] verts = new float[numVerts*8];
		int pos = 0;
		for (int i=0; i < numVerts; i++)
		{
			float x, y, z;

			x = in.readFloat();
			y = in.readFloat();
			z = in.readFloat();
			
			// Only positions feed the bounding box; a file with zero vertices leaves it untouched.
			bbox.ext(x, y, z);
			verts[pos++] = x;
			verts[pos++] = y;
			verts[pos++] = z;
			verts[pos++] = in.readFloat();
			verts[pos++] = in.readFloat();
			verts[pos++] = in.readFloat();
			verts[pos++] = in.readFloat();
			verts[pos++] = in.readFloat();
		}
		mModel.mMesh.setVertices(verts);

		//
		// submeshes
		//
		ArrayList<SubMesh> meshes = mModel.getSubMeshes();
		n = in.readInt();
		for (int i=0; i< n; i++)
		{
			SubMesh subMesh = new SubMesh("");
			subMesh.read(in);

			// Materials are looked up under the model name, an underscore and the submesh's
			// material name. A key absent from the map leaves Mat null, and SubMesh.render then
			// draws with the current GL state.
			subMesh.Mat = mats.get(mModel.getName()+ "_" + subMesh.MatName);
			subMesh.Geometry = mModel.mMesh;

			meshes.add(subMesh);
		}

		return true;
	}

	public boolean read(String texturePath, BoundingBox bbox) throws IOException
	{
		// Reads from the internal file store, while write saves to the absolute path of the same
		// relative name.
		mIn = new DataInputStream(new BufferedInputStream(Gdx.app.getFiles().internal("data/world/" + mModel.getName() + "_model.bin").read(), 16384));
        boolean result = read(mIn, texturePath, bbox);
	    mIn.close();
		return result;
	}

	public boolean write(DataOutputStream out) throws IOException
	{
		HashMap<String, Material> mats = mModel.getMaterials();

		//
		// materials
		//
		out.writeInt(mats.size());
		for (Map.Entry<String, Material> entry : mats.entrySet())
		{
			out.writeUTF(entry.getKey());
			entry.getValue().write(out);
		}

		//
		// vertices
		//
		Mesh geom = mModel.getSubMeshes().get(0).Geometry;
		
		// Geometry is taken from the first submesh, so at least one submesh must exist. Only that
		// mesh's vertices are written, and read attaches every submesh to it.
		out.writeInt(geom.getNumVertices());
		FloatBuffer fb = geom.getVerticesBuffer();
		fb.rewind();
		// The whole buffer up to its limit is written, so its layout must be the eight floats per
		// vertex that read expects.
		for (int v = 0; v <fb.limit(); v++)
		{
			out.writeFloat(fb.get(v));
		}

		//
		// submeshes
		//
		ArrayList<SubMesh> meshes = mModel.getSubMeshes();
		out.writeInt(meshes.size());
		for (SubMesh subMesh : meshes)
		{
			subMesh.write(out);
		}

		return true;
	}

	public boolean write() throws IOException
	{
		// write(false) truncates any existing file rather than appending.
		mOut = new DataOutputStream(Gdx.app.getFiles().absolute("data/world/" + mModel.getName() + "_model.bin").write(false));
	    boolean result = write(mOut);
	    mOut.close();
	    return result;
	}

}
