/*
 * Builds a square height-field grid of random heights, drawn as one triangle strip with a texture
 * from data/textures. The lod value scales both grid resolution and tile size, so the covered area
 * stays the same: 30 times lod vertices per side, with tiles of 5 divided by lod. generate must
 * run before render draws anything. Each call uses a new Random, so it gives a different surface.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

import java.util.Random;

public class Terrain extends ProceduralMesh
{
	public static final int sSizeFactor = 30;
	private int mLod = 0;
	int mNumPolys = 0;

	private Texture mTexture = null;
	private String mTextureName;

	public Terrain(int lod, String textureName)
	{
		mLod = lod;
		mTextureName = textureName;
	}

	public int getNumPolys()
	{
		return mNumPolys;
	}

	@Override
	public boolean generate()
	{
		// Lod 1 gives tiles of 5 units on a 30 by 30 vertex grid, and lod 2 gives 2.5 units on 60
		// by 60; both have a half-extent of 75.
		float tileSize = sSizeFactor / (mLod * 6.0f);
		int width = mLod * sSizeFactor;
		int height = mLod * sSizeFactor;
		int vertices = width * height;
		// Each of the height-1 strips between rows adds 2 indices per column plus 2 linking
		// indices, minus the 2 left off after the last strip: lod 1 gives 62*29-2 = 1796.
		int indices = ((width * 2) + 2) * (height - 1) -2;

		// Five floats per vertex: x, height, z, then u and v.
		float[] vertsFloat = new float[vertices*5];
		short[] inds = new short[indices];

		Random random = new Random();
		int idx = 0;
		// Half the grid size centres it on the origin: at lod 1, x runs from -75 to 70.
		float hw = width * tileSize * 0.5f;
		float hh = height * tileSize * 0.5f;

		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// Heights are random between 0 and 2 from an unseeded generator, so each call
				// gives different terrain.
				float vertexHeight = random.nextFloat() * 2.0f;
				vertsFloat[idx++] = (x * tileSize) - hw;
				vertsFloat[idx++] = vertexHeight;
				vertsFloat[idx++] = (y * tileSize) - hh;

				// calc texCoords
				vertsFloat[idx++] = x / (float) width;
				vertsFloat[idx++] = y / (float) width;
			}
		}

		int pos = 0;
		int xIdx = 0;
		for (int y = 0; y < height - 1; y++)
		{
			int index = 0;

			for (int x = 0; x < width; x++)
			{
				index = xIdx + x;
				inds[pos++] = (short) index;
				inds[pos++] = (short) (index + width);
			}
			// Between rows, repeating the last lower vertex and then the first vertex of the next
			// row adds degenerate triangles that join the strips into one; the final row pair
			// needs no link.
			if (y < (height - 2))
			{
				inds[pos++] = (short) (index + width);
				inds[pos++] = (short) (index + 1);
			}

			xIdx += width;
		}

		// A terrain generated again frees the mesh and texture it had.
		if (mMesh != null)
			mMesh.dispose();
		if (mTexture != null)
			mTexture.dispose();
		mMesh = new Mesh(true, vertices, indices, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
		mMesh.setVertices(vertsFloat);
		mMesh.setIndices(inds);

		FileHandle texFile = Gdx.app.getFiles().getFileHandle("data/textures/" + mTextureName + ".png", Files.FileType.Internal);
		if (texFile != null)
		{
			mTexture = Gdx.graphics.newTexture(texFile, Texture.TextureFilter.MipMap, Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
		}

		// At lod 1: 29*2*29 = 1682.
		mNumPolys = (width - 1) * 2 * (height - 1);

		return true;
	}

	@Override
	public boolean render()
	{
		if (mMesh == null)
		{
			return false;
		}

		GL10 gl = Gdx.graphics.getGL10();
		// The current matrix is reset so the terrain is drawn in its own mesh coordinates,
		// ignoring any earlier transform.
		gl.glLoadIdentity();

		gl.glFrontFace(GL10.GL_CCW);

		if (mTexture != null)
		{
			mTexture.bind();
		}

		// The whole index buffer is drawn as a single strip.
		mMesh.render(GL10.GL_TRIANGLE_STRIP);

		return true;
	}

}
