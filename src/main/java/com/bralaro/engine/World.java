/*
 * Holds one level. load reads data/world/<name>.xml and hands each top-level element to loadNode,
 * which dispatches by tag to load animations, start music, create the camera or call loadScene.
 * After loading, the camera viewport is sized to the screen. update and setLighting read mScene
 * without a null check, and loadScene in this class leaves it null, so an override must set it
 * before they run. dispose then releases textures, animations and the scene.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.TextureDict;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animation;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Loader;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class World {
   protected Camera mCamera = null;
   protected String mName;
   protected HashMap<String, Sound> mSounds = new HashMap<String, Sound>();
   protected String mMusicName;
   
   protected SceneGraph mScene = null; 
   
   /**
    * TextureDict and Animations are global, so everything they hold is dropped, not just this
    * world's entries; the scene is disposed only if one was set.
    */
   public void dispose() {
      TextureDict.unloadAll();
      Animations.clear();
      if (mScene != null)
         mScene.dispose();
   }
   
   public SceneGraph getScene() {
      return mScene;
   }
   
   public Camera getCamera() {
      return mCamera;
   }

   /** load a any & all animations */
   public boolean loadAnimations(Element animRootNode) {
      final NodeList animList = animRootNode.getChildNodes();
      if (animList != null) {
         for (int i = 0; i < animList.getLength(); i++) {
            if (animList.item(i).getNodeType() != Node.ELEMENT_NODE)
               continue;
            
            // The ref attribute names the file under data/anims and is the key in Animations. A
            // name already registered is skipped, so a shared animation loads once.
            final String animName = ((Element)animList.item(i)).getAttribute("ref");
            if (!Animations.exists(animName)) {
               // An IOException on any animation returns false at once, and animations added
               // before it stay registered.
               try {
                   MD5Animation anim;
                  // With Debug.readBins, the binary .bin form is read through a 16384-byte buffer.
                  // Otherwise the .md5anim text is parsed and, with Debug.writeBins, saved as .bin
                  // through an absolute file handle.
                  if (Debug.readBins) {
                     anim = new MD5Animation();
                     DataInputStream in = new DataInputStream(new BufferedInputStream(
                           Gdx.app.getFiles().internal("data/anims/"+animName+".bin").read(), 0x4000));
                     // finally closes the stream whether or not reading fails.
                     try { anim.read(in); } finally { in.close(); }
                  } else {
                     final InputStream in = Gdx.app.getFiles().internal("data/anims/"+animName+".md5anim").read();
                     try { anim = MD5Loader.loadAnimation(in); } finally { in.close(); }
                     anim.name = animName;
                     
                     if (Debug.writeBins) {
                        DataOutputStream out = 
                              new DataOutputStream(Gdx.app.getFiles().absolute("data/anims/"+animName+".bin").write(false));
                        try { anim.write(out); } finally { out.close(); }
                     }
                  }
                  
                  Animations.add(anim);
                  
               } catch (IOException e) { e.printStackTrace(); return false; }
               
            }
         }
         return true;
      }
      return false;
   }
   
   /**
    * Starts the track right away; the name is kept so resumeMusic can play it again.
    */
   public boolean loadMusic(Element node) {
      mMusicName = node.getAttribute("ref");
      MusicManager.play(mMusicName, true);
      return true;
   }
   
   public void resumeMusic() {
      MusicManager.play(mMusicName, true);
   }
   
   public boolean loadCamera(Element node) {
      mCamera = Camera.create(node);
      return true;
   }
   
   /** load a named/referenced scene. Override to deal with sub classes of scene */
   public boolean loadScene(Element node) {
      return false;
   }

   /**
    * An unknown tag gives false, and load ignores the result for every tag.
    */
   protected boolean loadNode(Element node) {
      return 
            node.getNodeName().equals("scene")      ?  loadScene(node) :
            node.getNodeName().equals("animations") ?  loadAnimations(node) :
            node.getNodeName().equals("music")      ?  loadMusic(node) :
            node.getNodeName().equals("camera")     ?  loadCamera(node) :
            false;
   }
   
   /**
    * Root children that are not elements, such as whitespace text, are skipped. Returns false only
    * when the child list is null; a failed loadNode does not fail the load.
    */
   public boolean load(String sceneName) throws IOException {   
      mName = sceneName;
      final Element root = Utils.loadXml("data/world/"+mName+".xml");
      
      final NodeList list = root.getChildNodes();
      if (list != null) {
         for (int i = 0; i < list.getLength(); i++) { 
            if (list.item(i).getNodeType() != Node.ELEMENT_NODE)
               continue;

            final Element node = (Element)list.item(i);
            loadNode(node);
         }
      }
      else {
         return false;
      }
      
      // Done after every node is read, since the camera element may appear anywhere among them.
      if (mCamera != null)
         mCamera.getCamera().setViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
      
      return true;
   }

   protected void setCamera() {
   }
   
   /**
    * Updates each node in the scene map once, all with the same dt.
    */
   public void update(float dt) {
      for (Map.Entry<String, SceneNode> e: mScene.getNodes().entrySet()) {
         e.getValue().update(dt);
      }      
   }
   
   /**
    * Sets depth testing, face culling and an identity matrix before setCamera, so the view is
    * applied to a reset matrix.
    */
   protected void setupRenderState() {
      GL10 gl = Gdx.graphics.getGL10();
      gl.glEnable(GL10.GL_DEPTH_TEST);
      gl.glEnable(GL10.GL_CULL_FACE);    
      gl.glLoadIdentity();
      
      // A hook that does nothing in this class.
      setCamera();
      
      gl.glEnable(GL10.GL_TEXTURE_2D);
   }

   /* activate all the lights under the "lights" node */
   public void setLighting() {
      GL10 gl = Gdx.graphics.getGL10();
      
      // Lights are the children of a node named "lights"; without that node, lighting state is
      // left unchanged.
      final SceneNode lights = mScene.getNode("lights");
      if (lights == null)
         return;
      
      if (lights.getNumChildren() > 0) {
         gl.glEnable(GL10.GL_LIGHTING);
         gl.glEnable(GL10.GL_COLOR_MATERIAL);
      }

      int lightId = 0;
      // Each child is cast to Light and bound to GL_LIGHT0 plus its position in the list, so child
      // n uses light n. Every child must be a Light.
      for (SceneNode node : lights.getChildren()) {
         Light light = (Light)node;
         gl.glEnable(GL10.GL_LIGHT0 + lightId);
         light.setLight(lightId);
         lightId++;
      }
   }      

   /**
    * Returns false here, and keyTyped does nothing; both are defaults for subclasses.
    */
   public boolean processInput() {
      return false;
   }

   public void keyTyped(char keyChar) {
   }
}
