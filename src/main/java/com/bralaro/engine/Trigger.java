/*
 * Scene node marking a zone of some Type, optionally backed by portal geometry whose floor
 * triangles are computed once in the constructor. intersects tests a position against those
 * triangles with a downward ray, and an active flag is kept for callers to set and read.
 */
package com.bralaro.engine;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

import java.util.ArrayList;

public class Trigger extends SceneNode {
   public enum Type {
      Undefined, Exit, Script
   };
   
   /**
    * One ray shared by every Trigger and reset at each intersects call, so no ray is allocated per
    * test.
    */
   private static Ray _r = new Ray(new Vector3(), new Vector3());
   
   private Type mType;
   private SubMesh mPortalGeometry = null;
   private ArrayList<FloorTri> mFloorTris = new ArrayList<FloorTri>();
   private boolean mActive = false;
   
   /**
    * Leaves the type null and the floor list empty, so intersects always returns false.
    */
   public Trigger(String name) {
      super(name);
   }

   public Trigger(String name, SubMesh geom, Type type) {
      super(name);
      
      if (geom != null) {
         mPortalGeometry = geom;
         mFloorTris = geom.calcFloorTris();
      }
      
      mType = type;
   }

   @Override
   public void dispose() {
   }

   public Type getType() {
      return mType;
   }
   
   public SubMesh getGeometry() {
      return mPortalGeometry;
   }

   /**
    * Casts a ray straight down from one unit above pos and returns true on the first floor
    * triangle hit. For example, pos (2,0,5) sends a ray from (2,1,5) along -Y, so a triangle more
    * than one unit above pos is missed.
    */
   public boolean intersects(Vector3 pos) {
      _r.set(pos.x, pos.y + 1f, pos.z, 0 ,-1 ,0 );
      for (FloorTri tri : mFloorTris)
         if (Intersector.intersectRayTriangle(_r, tri.A, tri.B, tri.C, null)) 
            return true;
      return false;
   }

   public void setActive(boolean active) {
      mActive = active;
   }

   public boolean active() {
      return mActive;
   }
}
