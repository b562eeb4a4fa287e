/*
 * Loads Wavefront OBJ geometry and MTL materials into libGDX objects. loadObjMaterials fills a
 * caller-owned map under keys objName_materialName, and loadObjFromString later looks up those
 * keys on usemtl lines, so materials must be loaded first or every group is dropped. loadObj reads
 * a stream into text and hands it to loadObjFromString. That method parses positions, normals,
 * texcoords and triangle faces, widens the given bounding box, builds one interleaved, unindexed
 * static Mesh, and appends the groups that found a material to the caller's list. The static
 * bboxVert is a scratch vector shared by all calls.
 */
package com.bralaro.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureDict;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class MatObjLoader {
    /**
     * Scratch vector reused for every parsed vertex before bbox.ext, so no Vector3 is allocated
     * per vertex.
     */
    static Vector3 bboxVert = new Vector3();

	/**
	 * Reads the whole stream with the platform default charset and rejoins the lines with \n, so
	 * \r\n endings become \n and the text ends in \n. It returns null if anything throws.
	 */
	public static String inputStreamToString(InputStream in)
	{
		BufferedReader reader;
		try 
		{
			reader = new BufferedReader(new InputStreamReader(in));
		    StringBuffer b = new StringBuffer();
		    for (String l = reader.readLine(); l != null; l = reader.readLine()) 
		    {
		    	b.append(l);
		    	b.append("\n");
		    }

		    String content = b.toString();
		    // Closing the reader also closes the caller's stream.
		    reader.close();
		    return content;
		} 
		catch (Exception e) 
		{
			return null;
		}
	}

    /**
     * The split limit of 2 cuts off only the keyword, so for "Kd 0.8 0.8 0.8" the rest, "0.8 0.8
     * 0.8", goes to Utils.parseColor with runs of spaces as the separator.
     */
    private static Color parseObjLineToColor(String line)
    {
        String[] tokens = line.split("[ ]+", 2);
        return Utils.parseColor(tokens[1], "[ ]+");
    }

    /**
     * Load MTL file for obj model
     * @param in MTL file stream
     * @param objName obj model filename
     * @param texturePath root texture path
     * @return number of loaded materials
     */
    public static int loadObjMaterials(InputStream in,
    		                           String objName,
    		                           String texturePath, 
    		                           HashMap<String, Material> materials,
    		                           boolean useMipMaps)
    {
    	// A failed read gives null here, and calling split on it throws NullPointerException.
    	String[] lines = inputStreamToString(in).split("\n");

        // Colour and map lines apply to the most recent newmtl; lines before any newmtl are
        // skipped by the null checks.
        Material currentMaterial = null;
        int matsLoaded = 0;
        //parse materials
        for (int i=0; i<lines.length; i++) 
        {
            String line = lines[i];
            String matName;
            // A material is put in the map only when a map_K line follows it, so one without any
            // texture map line is never stored or counted.
            if (line.startsWith("newmtl ")) 
            {
                String[] tokens= line.split("[ ]+");
                matName = tokens[1];
                currentMaterial = new Material(matName);
            }
            else if (line.startsWith("Ka ")) 
            {
                if (currentMaterial != null)
                	currentMaterial.Ambient = parseObjLineToColor(line);
            }
            else if (line.startsWith("Kd ")) 
            {
                if (currentMaterial != null)
                	currentMaterial.Diffuse = parseObjLineToColor(line);
            }
            else if (line.startsWith("Ks ")) 
            {
                if (currentMaterial != null)
                	currentMaterial.Specular = parseObjLineToColor(line);
            }
            else if (line.startsWith("Ke ")) 
            {
                if (currentMaterial != null)
                	currentMaterial.Emissive = parseObjLineToColor(line);
            }
            else if (line.contains("map_K")) 
            {
            	// The test uses contains rather than startsWith, so a line with map_K anywhere in
            	// it takes this branch.
            	if (currentMaterial != null)
            	{
                	// Splitting at the first space only keeps spaces inside the file name: "map_Kd
                	// my wood.png" gives mapType "map_Kd" and textureName "my wood.png".
                	String[] tokens = line.split(" ", 2);
                	String mapType = tokens[0];
                	String textureName = tokens[1];
                	currentMaterial.TexturePath = textureName;

                	// Only names containing .png or .jpg load a texture, read from texturePath
                	// plus the name with repeat wrapping and mipmapped minification when
                	// useMipMaps is set; other names only record TexturePath.
                	if (textureName.contains(".png") || textureName.contains(".jpg"))
                		currentMaterial.Texture = TextureDict.loadTexture(texturePath + textureName, 
                				  (useMipMaps)?Texture.TextureFilter.MipMap:Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

                	// map_Ka selects standard alpha blending and map_Kd sets both factors to
                	// GL_ZERO; any other map type leaves the factors as they were.
                	if (mapType.equals("map_Ka"))
                	{
                		currentMaterial.BlendSourceFactor = GL10.GL_SRC_ALPHA;
                		currentMaterial.BlendDestFactor = GL10.GL_ONE_MINUS_SRC_ALPHA;
                	}
                	else if (mapType.equals("map_Kd"))
                	{
                		currentMaterial.BlendSourceFactor = GL10.GL_ZERO;
                		currentMaterial.BlendDestFactor = GL10.GL_ZERO;
                	}
                	// The objName prefix keeps same-named materials of different models apart.
                	// Because containsKey keeps the first entry, a material with several map lines
                	// is counted once, and loading the same model again adds 0.
                	String id = objName + "_" + currentMaterial.Name;
                	if (!materials.containsKey(id))
                	{
                		materials.put(id, currentMaterial);
                		matsLoaded++;
                	}
            	}
            }
        }
        
        // Counts only materials newly added to the map, not the newmtl lines read.
        return matsLoaded;
    }

    public static Mesh loadObj(InputStream in, String objName, 
    	                       HashMap<String, Material> materials,
    	                       ArrayList<SubMesh> subMeshes,
    	                       BoundingBox bbox)
    {
    	String s = inputStreamToString(in);
    	return loadObjFromString(s, objName, materials, subMeshes, bbox);
    }
    
    public static Mesh loadObjFromString(String s, String objName, 
    		                             HashMap<String, Material> materials,
    		                             ArrayList<SubMesh> subMeshes,
    		                             BoundingBox bbox)
    {
        String[] lines = s.split("\n");

        int numVertices = 0;
        int numNormals = 0;
        int numUV = 0;
        int numFaces = 0;
        
        // Each line adds at most one vertex, normal or uv, or one triangle of 3 indices, so
        // lines.length * 3 is an upper bound for every array.
        float[] vertices = new float[lines.length * 3];
        float[] normals = new float[lines.length * 3];
        float[] uv = new float[lines.length * 3];
        int[] facesVerts = new int[lines.length * 3];
        int[] facesNormals = new int[lines.length * 3];
        int[] facesUV = new int[lines.length * 3];

        int vertexIndex = 0;
        int normalIndex = 0;
        int uvIndex = 0;
        int faceIndex = 0;
        
        // sm is the group currently open. smOffset counts face indices since the last usemtl, and
        // smTotalOffset counts all face indices so far, which becomes the next group's StartIndex.
        SubMesh sm = null;
        int smOffset = 0;
        int smTotalOffset = 0;
        
        ArrayList<SubMesh> newSubMeshes = new ArrayList<SubMesh>();

        //parse vertices, normals and texcoords
        int i = 0;
        // i is declared outside the try so the error message can name the line being parsed, as a
        // 0-based index into lines.
        try {
	        for (; i<lines.length; i++) 
	        {
	            String line = lines[i];
	            if (line.startsWith("v ")) 
	            {
	                String[] tokens = line.split("[ ]+");
	                vertices[vertexIndex] = Float.parseFloat(tokens[1]);
	                vertices[vertexIndex + 1] = Float.parseFloat(tokens[2]);
	                vertices[vertexIndex + 2] = Float.parseFloat(tokens[3]);
	                // Every v line widens the caller's bbox whether or not a face uses it; the box
	                // is not reset first, so it grows from whatever the caller passed in.
	                bboxVert.set(vertices[vertexIndex], vertices[vertexIndex + 1], vertices[vertexIndex + 2]);
	                bbox.ext(bboxVert);
	                vertexIndex += 3;
	                numVertices++;
	            }
	            else if (line.startsWith("vn ")) 
	            {
	                String[] tokens = line.split("[ ]+");
	                normals[normalIndex] = Float.parseFloat(tokens[1]);
	                normals[normalIndex + 1] = Float.parseFloat(tokens[2]);
	                normals[normalIndex + 2] = Float.parseFloat(tokens[3]);
	                normalIndex += 3;
	                numNormals++;
	            }
	            else if (line.startsWith("vt")) 
	            {
	                // Only u and v are read and any w is ignored; uv is packed two floats per
	                // entry to match the * 2 in the interleave loop.
	                String[] tokens = line.split("[ ]+");
	                uv[uvIndex] = Float.parseFloat(tokens[1]);
	                uv[uvIndex + 1] = Float.parseFloat(tokens[2]);
	                uvIndex += 2;
	                numUV++;
	            }
	            else if (line.startsWith("f ")) 
	            {
	                // Only the first three corners are read, so a quad keeps just its first
	                // triangle. Each corner may be v, v/vt, v//vn or v/vt/vn.
	                String[] tokens = line.split("[ ]+");
	                String[] parts;

	                line = tokens[1];
	                parts = line.split("/");
	                // getIndex turns the 1-based or negative OBJ index into a 0-based one using
	                // the counts read so far, for example -1 with 10 vertices read gives 9.
	                facesVerts[faceIndex] = getIndex(parts[0], numVertices);
	 
	                // A corner without a vn or vt part leaves that slot at 0, the array default.
	                if (parts.length > 2)
	                	facesNormals[faceIndex] = getIndex(parts[2], numNormals);
	                if (parts.length > 1)
	                	facesUV[faceIndex] = getIndex(parts[1], numUV);
	                faceIndex++;

	                parts = tokens[2].split("/");
	                facesVerts[faceIndex] = getIndex(parts[0], numVertices);
	                if (parts.length > 2)
	                	facesNormals[faceIndex] = getIndex(parts[2], numNormals);
	                if (parts.length > 1)
	                	facesUV[faceIndex] = getIndex(parts[1], numUV);
	                faceIndex++;

	                parts = tokens[3].split("/");
	                facesVerts[faceIndex] = getIndex(parts[0], numVertices);
	                if (parts.length > 2)
	                	facesNormals[faceIndex] = getIndex(parts[2], numNormals);
	                if (parts.length > 1)
	                	facesUV[faceIndex] = getIndex(parts[1], numUV);
	                faceIndex++;
	                numFaces++;
	                // Each triangle adds 3 indices both to the current usemtl run and to the
	                // running total.
	                smOffset += 3;
	                smTotalOffset += 3;
	            }
	            else if (line.startsWith("g ") || line.startsWith("o ")) 
	            {
	                // Closing the previous group: its Offset is the index count since the last
	                // usemtl, not since the group's own g line.
	                if (sm != null) 
	                {
	                    sm.Offset = smOffset;
	                }

	                // The group name is the first word after g or o; a bare g line has no second
	                // token and is reported as a parse error.
	                line = line.split("[ ]+")[1];
	                sm = new SubMesh(line);
	                sm.StartIndex = smTotalOffset;
	            }
	            else if (line.startsWith("usemtl")) 
	            {
	                // usemtl restarts the count, so faces between a g line and its usemtl count
	                // toward StartIndex but not toward Offset.
	                smOffset = 0;
	                String matName = line.split("[ ]+")[1];
	            	String id = objName + "_" + matName;

	            	// A group is kept only when one is open and its material was loaded under this
	            	// objName.
	            	if (materials.containsKey(id) && sm != null)
	                {
	                    sm.Mat = materials.get(id);
	                    newSubMeshes.add(sm);
	                }
	            }
	        }
        }
        catch (Exception ex)
        {
        	// Any exception while parsing, such as a bad number or a missing token, becomes this
        	// one error naming the line index.
        	throw new GdxRuntimeException("MatObjLoader: Corrupt or incompatible .obj file. Parse error at line " + i);
        }

        // The last group has no following g line to close it, so it gets its Offset here.
        if (sm != null) 
        {
            sm.Offset = smOffset;
        }

        // Floats per vertex: 3 for position, plus 3 if the file has any normals, plus 2 if it has
        // any uv; with both, that is 8.
        int stride = 3;
        if (numNormals > 0)
        	stride += 3;
        if (numUV > 0)
        	stride += 2;
        
        // One vertex per face corner with no sharing: 100 triangles at stride 8 need 2400 floats.
        float[] verts = new float[numFaces * 3 * stride];

        //create interleaved vertices based on parsed indices
        int idx = 0;

        for (int f=0; f<numFaces * 3; f++) 
        {
            // Scale by 3 floats per position. When the file has normals, a corner that named none
            // still reads normal 0.
            int vertexIdx = facesVerts[f] * 3;
            verts[idx++] = vertices[vertexIdx];
            verts[idx++] = vertices[vertexIdx+1];
            verts[idx++] = vertices[vertexIdx+2];

            if (numNormals > 0)
            {
                int normalIdx = facesNormals[f] * 3;
                verts[idx++] = normals[normalIdx];
                verts[idx++] = normals[normalIdx+1];
                verts[idx++] = normals[normalIdx+2];
            }

            if (numUV > 0)
            {
                // uv entries are 2 floats wide, so the index is scaled by 2, not 3.
                int uvIdx = facesUV[f] * 2;
                verts[idx++] = uv[uvIdx];
                verts[idx++] = uv[uvIdx+1];
            }
        }
        
        ArrayList<VertexAttribute> vertexData = new ArrayList<VertexAttribute>();
        // The attribute order must match the interleave order above: position, then normal, then
        // texcoords.
        vertexData.add(new VertexAttribute(Usage.Position, 3, "a_Position"));
        if (numNormals > 0)
        	vertexData.add(new VertexAttribute(Usage.Normal, 3, "a_Normal"));
        if (numUV > 0)
        	vertexData.add(new VertexAttribute(Usage.TextureCoordinates, 2, "a_TexCoord"));

        //now prepare all geometry as a static mesh
        int maxVertices = numFaces * 3;
        // There is no index buffer, so the mesh is a plain triangle list and each group's
        // StartIndex and Offset count vertices in it.
        int maxIndices = 0;
        // The first argument makes the mesh static.
        Mesh mesh = new Mesh(true, maxVertices, maxIndices, vertexData.toArray(new VertexAttribute[vertexData.size()]));
        mesh.setVertices(verts);
        //assign geometry for used materials
        for (SubMesh nsm : newSubMeshes) 
        {
            // Only groups that found a material get this mesh and reach the caller's list; all of
            // them share the one mesh.
            nsm.Geometry = mesh;
            subMeshes.add(nsm);
        }

		return mesh;
    }

    /**
     * null or empty gives 0, positive n gives n - 1, and negative n counts back from size.
     * Non-numeric text throws NumberFormatException, which the parser reports as a parse error.
     */
    private static int getIndex(String index, int size) 
    {
        if (index == null || index.length() == 0)
        	return 0;
        int idx = Integer.parseInt(index);
        	
        if (idx < 0)
        	return size + idx;
        else
        	return idx - 1;
    }
}
