/*
 * A range of vertices in a shared, unindexed mesh drawn with one material, with a name and a hide
 * flag that are saved and restored in binary form. StartIndex is the first vertex and Offset the
 * vertex count; both drawing and floor-triangle building use this same range.
 */
package com.bralaro.engine;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class SubMesh
{

	public Material Mat = null;
	public String MatName = "";

    public Mesh Geometry = null;
	public StaticModel Model = null;
	public int StartIndex = 0;
	public int Offset = 0;
	public boolean NoDraw = false;

    /**
     * Scratch vectors and a vertex copy shared by all submeshes; the copy is reused while
     * consecutive calls use the same Geometry.
     */
    static Vector3 _v1 = new Vector3(), _v2 = new Vector3(), _v3 = new Vector3();
    public static float [] _verts = null;
    
    private static Mesh _geom = null;
    
	public String Name;

	public SubMesh(Material mat, Mesh geom, int start, int offset)
	{
		Mat = mat;
		Geometry = geom;
		StartIndex = start;
		Offset = offset;
	}

	public SubMesh(String name)
	{
		Name = new String(name);
	}

	public void render()
	{
		if (!NoDraw)
		{
			if (Mat != null)
			{
				// A material without a texture skips the draw entirely, while a null material
				// draws with the current GL state.
				if (Mat.Texture == null) return;
				Mat.Texture.bind();
				Mat.set(GL10.GL_FRONT);
			}

			if (Geometry != null)
			{
    			Geometry.render(GL10.GL_TRIANGLES, StartIndex, Offset);
			}
		}
	}

	public ArrayList<FloorTri> calcFloorTris()
	{
		ArrayList<FloorTri> list = new ArrayList<FloorTri>();

		// getVertexSize is in bytes, so dividing by four gives floats per vertex; position is
		// taken as the first three floats.
		int vertexSize = Geometry.getVertexSize()/4;
		int offset = 0;
		
		if (_geom != Geometry || _verts == null)
		{
			_verts = new float[Geometry.getNumVertices() * vertexSize];
			FloatBuffer fb = Geometry.getVerticesBuffer();
			fb.position(offset);
			fb.get(_verts);
			_geom = Geometry;
		}

		// build a floor triangle for each face
		for (int i=StartIndex; i < StartIndex+Offset; i+=3)
		{
			// With eight floats per vertex, the triangle starting at vertex 6 reads its x values
			// from floats 48, 56 and 64.
			offset = (i+0)*vertexSize;
			_v1.set(_verts[offset], _verts[offset+1], _verts[offset+2]);

			offset = (i+1)*vertexSize;
			_v2.set(_verts[offset], _verts[offset+1], _verts[offset+2]);

			offset = (i+2)*vertexSize;
			_v3.set(_verts[offset], _verts[offset+1], _verts[offset+2]);

			FloorTri tri = new FloorTri(_v1, _v2, _v3, true);
			list.add(tri);
		}

		return list;
	}

	public boolean read(DataInputStream in) throws IOException
	{
		Name = in.readUTF();
		MatName = in.readUTF();
		StartIndex = in.readInt();
		Offset = in.readInt();
		NoDraw = in.readBoolean();
		return true;
	}

	public boolean write(DataOutputStream out) throws IOException
	{
		out.writeUTF(Name);
		// Requires a non-null Mat. The name written is the material's Name, which read stores in
		// MatName.
		out.writeUTF(Mat.Name);
		out.writeInt(StartIndex);
		out.writeInt(Offset);
		out.writeBoolean(NoDraw);
		return true;
	}

}
