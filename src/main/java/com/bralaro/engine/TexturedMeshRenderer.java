/*
 * Draws the meshes of an MD5 model through one shared libGDX Mesh. For each model mesh it keeps an
 * interleaved float array of eight values per vertex: position, texture coordinates and normal.
 * The constructor fills u and v and sizes the shared Mesh for the largest mesh. calculateNormals
 * skins the bind pose and writes flat face normals, and the Java path of setSkeleton later
 * rewrites only positions. render uploads each mesh's arrays into the shared Mesh in turn and
 * draws it with a fixed ambient and diffuse material.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Joints;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Mesh;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Model;
import com.badlogic.gdx.math.Vector3;

/**
 * A simple texture renderer.
 */
public class TexturedMeshRenderer {
   /**
    * Floats per interleaved vertex: 3 for position, 2 for texture coordinates and 3 for the
    * normal, matching the constructor's VertexAttributes. Offsets 0-2, 3-4 and 5-7 are used
    * throughout.
    */
   public static final int VANstride = 8;
   
   // for simple VBO+IBO rendering
   private final Mesh mesh; 
   /**
    * One array per model mesh, indexed like model.meshes. These are the CPU copies that the
    * skinning methods write and that render uploads.
    */
   private final float[][] vertices; // v3, t2, n3
   /**
    * Triangle indices per model mesh, three per triangle, taken once from MD5Mesh.getIndices.
    */
   private final short[][] indices; 
   
   private final MD5Model model;
   
   private boolean useJni;
   
   
   /**
    * Material colours shared by every renderer; render sends them with alpha replaced by 1.
    */
   static Color fakeAmb = new Color(0.3f, 0.3f, 0.3f, 0.0f);
   static Color fakeDif = new Color(0.8f, 0.8f, 0.8f, 0.0f);
   
   /**
    * Builds a zeroed array of numVertices times VANstride floats and copies in texture coordinates
    * only. Each source vertex is four floats (u, v, first weight, weight count), so i advances by
    * 4. dst skips 3 position slots, writes u and v into slots 3 and 4, then skips 3 normal slots.
    * For example, the second vertex's u is read from index 4 and stored at 11.
    */
   private static float[] createVertexArrayN(MD5Mesh mesh) {
      float[] verts = new float[mesh.numVertices * VANstride];
      int dst = 0;
      for (int i = 0; i < mesh.vertices.length; i+=4) {
         dst++; dst++; dst++;
         verts[dst++] = mesh.vertices[i];
         verts[dst++] = mesh.vertices[i+1];
         dst+=3;
      }
      return verts;
   }      
   
   /**
    * Tracks the largest vertex count and the largest triangle count times three, so the single
    * shared Mesh can hold any one mesh; meshes of 300 and 500 vertices give room for 500.
    * Positions and normals stay zero until calculateNormals or setSkeleton runs.
    */
   public TexturedMeshRenderer(Graphics g, MD5Model model, boolean useJni, boolean managed) {
      int maxVertices = 0;
      int maxIndices = 0;
      
      this.model = model;
      this.useJni = useJni;
      
      indices = new short[model.meshes.length][];
      vertices = new float[model.meshes.length][];
      
      for (int i = 0; i < model.meshes.length; i++) {
         if (maxVertices < model.meshes[i].numVertices) 
            maxVertices = model.meshes[i].numVertices;
         if (maxIndices < model.meshes[i].numTriangles*3) 
            maxIndices = model.meshes[i].numTriangles*3;
         
         indices[i] = model.meshes[i].getIndices();
         vertices[i] = createVertexArrayN(model.meshes[i]);
      }

      mesh = new Mesh(false, maxVertices, maxIndices, 
            new VertexAttribute(Usage.Position, 3, "a_position"),
            new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"),
            new VertexAttribute(Usage.Normal, 3, "a_normal"));
   }


   /**
    * Skins every mesh to the given pose, overwriting positions in the interleaved arrays; texture
    * coordinates and normals are kept.
    */
   public void setSkeleton(MD5Joints skeleton) {
      for (int i = 0; i < model.meshes.length; i++) {
         MD5Mesh mesh = model.meshes[i];
         // Both paths write into vertices[i]; the Java path, calculateVerticesN, leaves slots 3 to
         // 7 untouched.
         if (useJni)
            mesh.calculateVerticesJni(skeleton, vertices[i]);
         else
            calculateVerticesN(skeleton, mesh.weights, mesh.vertices, vertices[i]);              
      }
   }

   /**
    * Skins each mesh to the given bind pose and stores face normals in slots 5-7.
    * calculateVerticesN never writes those slots, so normals come only from here.
    */
   public void calculateNormals (MD5Joints bindPoseSkeleton) {
      for (int i = 0; i < model.meshes.length; i++) {
         MD5Mesh mesh = model.meshes[i];
         calculateNormalsBind(bindPoseSkeleton, mesh.weights, mesh.vertices, mesh.indices, vertices[i]);
      }
   }
   
   /**
    * Computes bind-pose positions the same way as calculateVerticesN and writes them into slots
    * 0-2 of verts. It then derives one normal per triangle and copies it to the triangle's three
    * corners. A vertex shared by several triangles keeps the normal of the last triangle in
    * indices that uses it; normals are not averaged.
    */
   public static void calculateNormalsBind(MD5Joints skeleton, float[] weights, float[] vertices, short[] indices, float[] verts) {  
      int vertCounter = 0;
      for (int i = 2; i < vertices.length; i+=4) {  
         float vx = 0, vy = 0, vz = 0;
         // i starts at 2, so within each four-float source vertex i reads the first weight index
         // and i+1 reads the weight count.
         final int startWeight = (int)vertices[i]; 
         final int weightCount = (int)vertices[i + 1];
         // Weights are five floats each: joint index, bias and an x, y, z offset.
         int w = startWeight * 5;
         for (int j = 0; j < weightCount; j++, w+=5) {            
            // Joints are eight floats each. Slots 1-3 are read as the joint position and slots 4-7
            // as an x, y, z, w quaternion.
            final int joint = (int)weights[w + 0] * 8;
            final float bias = weights[w + 1];

            final float ax = weights[w + 2];
            final float ay = weights[w + 3];
            final float az = weights[w + 4];
            
            float jx = skeleton.joints[joint + 4];
            float jy = skeleton.joints[joint + 5];
            float jz = skeleton.joints[joint + 6];
            float jw = skeleton.joints[joint + 7];

            // Rotates the offset as q * a * conjugate(q). These four lines form q * a, and the
            // next three multiply by the conjugate (-x, -y, -z, w). With the identity quaternion
            // (0,0,0,1) and offset (1,2,3), i is (1,2,3,0) and vt comes out as (1,2,3).
            float ix = jw * ax + jy * az - jz * ay;
            float iy = jw * ay + jz * ax - jx * az;
            float iz = jw * az + jx * ay - jy * ax;
            float iw = -jx * ax - jy * ay - jz * az;

            final float vtx = ix*jw + iw*-jx + iy*-jz - iz*-jy;
            final float vty = iy*jw + iw*-jy + iz*-jx - ix*-jz;
            final float vtz = iz*jw + iw*-jz + ix*-jy - iy*-jx;
            
            // Each weight adds bias times (joint position + rotated offset). With two weights of
            // bias 0.5, the result is the midpoint of the two weighted points.
            vx += (skeleton.joints[joint + 1] + vtx) * bias;
            vy += (skeleton.joints[joint + 2] + vty) * bias;
            vz += (skeleton.joints[joint + 3] + vtz) * bias;
         }
         verts[vertCounter + 0] = vx;
         verts[vertCounter + 1] = vy;
         verts[vertCounter + 2] = vz;
         
         // Output advances one whole interleaved vertex while input advances four floats, so
         // vertex k of both arrays stays aligned.
         vertCounter+=VANstride;
      }
      
      // calc face normals
      for (int i = 0; i < indices.length; i+=3) {
         final int idx1 = (int)indices[i+0]*VANstride;
         final int idx2 = (int)indices[i+1]*VANstride;
         final int idx3 = (int)indices[i+2]*VANstride;
         
         // The normal is the cross product of the edges to the third and second corners, so it
         // points out of the front side of the clockwise faces that DynamicModel draws.
         Vector3 v1 = new Vector3(verts[idx1+0], verts[idx1+1], verts[idx1+2]);
         Vector3 e1 = new Vector3(verts[idx2+0], verts[idx2+1], verts[idx2+2]).sub(v1);
         Vector3 e2 = new Vector3(verts[idx3+0], verts[idx3+1], verts[idx3+2]).sub(v1);
         
         Vector3 fn = e2.crs(e1).nor(); // get cross product and normalize
         
         verts[idx1+5] = fn.x;verts[idx1+6] = fn.y;verts[idx1+7] = fn.z;
         verts[idx2+5] = fn.x;verts[idx2+6] = fn.y;verts[idx2+7] = fn.z;
         verts[idx3+5] = fn.x;verts[idx3+6] = fn.y;verts[idx3+7] = fn.z;
      }
   }
   
   /**
    * Same skinning as calculateNormalsBind, but writes only positions: u, v and the normals in
    * slots 5 to 7 are kept.
    */
   public static void calculateVerticesN(MD5Joints skeleton, float[] weights, float[] vertices, float[] verts) {  
      int vertCounter = 0;
      for (int i = 2; i < vertices.length; i+=4) {  
         float vx = 0, vy = 0, vz = 0;
         final int startWeight = (int)vertices[i]; 
         final int weightCount = (int)vertices[i + 1];
         int w = startWeight*5;
         for (int j = 0; j < weightCount; j++, w+=5) {            
            final int joint = (int)weights[w + 0] * 8;
            final float bias = weights[w + 1];

            final float ax = weights[w + 2];
            final float ay = weights[w + 3];
            final float az = weights[w + 4];
            
            float jx = skeleton.joints[joint + 4];
            float jy = skeleton.joints[joint + 5];
            float jz = skeleton.joints[joint + 6];
            float jw = skeleton.joints[joint + 7];

            float ix = jw * ax + jy * az - jz * ay;
            float iy = jw * ay + jz * ax - jx * az;
            float iz = jw * az + jx * ay - jy * ax;
            float iw = -jx * ax - jy * ay - jz * az;

            final float vtx = ix*jw + iw*-jx + iy*-jz - iz*-jy;
            final float vty = iy*jw + iw*-jy + iz*-jx - ix*-jz;
            final float vtz = iz*jw + iw*-jz + ix*-jy - iy*-jx;
            
            vx += (skeleton.joints[joint + 1] + vtx) * bias;
            vy += (skeleton.joints[joint + 2] + vty) * bias;
            vz += (skeleton.joints[joint + 3] + vtz) * bias;
         }
         
         verts[vertCounter++] = vx;
         verts[vertCounter++] = vy;
         verts[vertCounter++] = vz;

         // Steps over u and v, set by createVertexArrayN, and the normals left by calculateNormals.
         vertCounter+=5;
      }
   }

   /** Enable or disable the usage of JNI for calculating vertices. */
   public void setUseJni (boolean useJni) {
      // Takes effect at the next setSkeleton call; arrays already skinned are not recomputed.
      this.useJni = useJni;
   }

   /**
    * textures needs at least one entry per model mesh. A null entry binds nothing, so that mesh
    * draws with whatever texture was bound before. Each mesh's arrays are copied into the shared
    * Mesh just before its draw, which is why one Mesh sized to the largest mesh is enough.
    */
   public void render (Texture[] textures) {
      for (int i = 0; i < model.meshes.length; i++) {
         
         if (textures[i] != null)
            textures[i].bind();
         
         GL10 gl = Gdx.graphics.getGL10();
         
         // Utils.lparam is a shared 4-float buffer, so each colour is set into it and sent right
         // away, with alpha forced to 1.
         Utils.setLparam(fakeAmb.r, fakeAmb.g, fakeAmb.b, 1.0f);
         gl.glMaterialfv(GL10.GL_FRONT, GL10.GL_AMBIENT, Utils.lparam, 0);
         
         Utils.setLparam(fakeDif.r, fakeDif.g, fakeDif.b, 1.0f);
         gl.glMaterialfv(GL10.GL_FRONT, GL10.GL_DIFFUSE, Utils.lparam, 0);

         mesh.setIndices(indices[i]);
         mesh.setVertices(vertices[i]);

         mesh.render(GL10.GL_TRIANGLES, 0, indices[i].length);
      }
   }
   
   /**
    * Frees only the shared Mesh; the float arrays and model are left as they are.
    */
   public void dispose () {
      mesh.dispose();
   }
   
   public boolean isJniUsed() {
      return useJni;
   }
}
