/*
 * Base class for transformable scene-tree nodes. Each holds position, rotation and scale, a parent
 * and an ordered child list, and derives a world matrix and world bounding box lazily. The setters
 * only mark the matrix dirty, and getWorldMatrix and getWorldBBox rebuild both on the next read.
 * render, update and dispose recurse through the children, and read/write serialize the node and
 * its subtree as one binary record stream.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class SceneNode {
    /**
     * Scratch objects shared by every node; their contents are valid only within a single call.
     */
    private static Vector3 _v = new Vector3();
    private static Matrix4 _scale = new Matrix4();

    protected String mName = "";
    
    protected Matrix4 mWorldMatrix = new Matrix4();
    /**
     * Set by every transform setter; cleared only by updateWorldMatrix.
     */
    protected boolean mWorldMatrixDirty = true;

    protected boolean mVisible = true;

    protected Vector3 mPosition = new Vector3(0,0,0);
    protected Vector3 mRotation = new Vector3(0,0,0);
    protected Vector3 mScale = new Vector3(1,1,1);
    
    /**
     * The local box starts empty; updateWorldBBox maps whatever it holds into mWorldBBox.
     */
    protected BoundingBox mLocalBBox = new BoundingBox();
    protected BoundingBox mWorldBBox = new BoundingBox();

    protected ArrayList<SceneNode> mChildren = new ArrayList<SceneNode>();
    protected SceneNode mParent = null;

    public SceneNode(String name) {
        mName = name;
    }

    public String getName() { return mName; }

    /// Get the world matrix
    public Matrix4 getWorldMatrix() {
        if (mWorldMatrixDirty) {
            updateWorldMatrix();
        }
        
        return mWorldMatrix;
    }
    
    public BoundingBox getWorldBBox() {
        if (mWorldMatrixDirty) {
            updateWorldMatrix();
        }
        
        return mWorldBBox;
    }

    /**
     * These return the node's own vectors, and changing them in place skips the dirty flag, so use
     * the setters.
     */
    public Vector3 getPosition() { return mPosition; }
    public Vector3 getRotation() { return mRotation; }
    public Vector3 getScale() { return mScale; }
    public BoundingBox getLocalBBox() { return mLocalBBox; }

    public void setVisible(boolean vis) { mVisible = vis; }
    public boolean visible() { return mVisible; }
    
    public void setPosition(Vector3 pos) { setPosition(pos.x, pos.y, pos.z); }
    public void setPosition(float x, float y, float z) {
    	mPosition.set(x,y,z);
        mWorldMatrixDirty = true;
    }
    
    public void setRotation(Vector3 rot) { setRotation(rot.x, rot.y, rot.z); }
    public void setRotation(float x, float y, float z) {
    	mRotation.set(x,y,z);
        mWorldMatrixDirty = true;
    }

    // Set the scene node y rotation from XZ vector
    public void setYRotationFromVec(float x, float y, float z) {
        // Only the y rotation is replaced; x and z keep their values.
        _v.set(x,y,z);
        mRotation.y = Utils.XZVectorToAngle(_v);
        mWorldMatrixDirty = true;
    }

    public void setYRotationFromVec(Vector3 v) { setYRotationFromVec(v.x, v.y, v.z); }

    public void setScale(Vector3 scale) {
        mScale = scale.cpy();
        mWorldMatrixDirty = true;
    }
    
    protected void loadWorldMatrix() {
        Gdx.graphics.getGL10().glLoadMatrixf(mWorldMatrix.getValues(), 0);
    }
    
    protected void updateWorldBBox() {

        BoundingBox localBBox = getLocalBBox();
        // Transforms the local box by mWorldMatrix, so it must run after the matrix is rebuilt.
        mWorldBBox.set(localBBox);
        mWorldBBox.mul(mWorldMatrix);
    }
    
    protected void updateWorldMatrix() {
        // Only the y component of mRotation is used, in degrees. The result scales first, then
        // rotates about Y, then translates. For example, scale 2, rotation 90 and position (5,0,0)
        // map local (1,0,0) to (5,0,-2).
        mWorldMatrix.setToRotation(Constants.UNIT_Y, mRotation.y);
        _scale.setToScaling(mScale);
        mWorldMatrix.mul(_scale);
        mWorldMatrix.trn(mPosition);
        updateWorldBBox();
        mWorldMatrixDirty = false;
    }
    
    public void dispose() {
        for (SceneNode n : mChildren) {
            n.dispose();
        }
    }

    public void addChild(SceneNode child) {
        // Sets the parent link but does not remove the child from any earlier parent's list.
        child.mParent = this;
        mChildren.add(child);
    }
    
    public SceneNode getChild(String name) {
        for (SceneNode n : mChildren) {
            if (n.getName().equals(name)) {
                return n;
            }
        }

        return null;
    }

    public SceneNode getChild(int idx) {
        return mChildren.get(idx);
    }
    
    public boolean removeChild(SceneNode node) {
        // Unlike clearChildren, this neither disposes the node nor clears its parent link.
        return mChildren.remove(node);
    }
    
    public void clearChildren() {
        for (SceneNode node : mChildren) {
            // Disposes each child, and through the base dispose its subtree, before emptying the
            // list.
            node.dispose();
        }
        
        mChildren.clear();
    }

    public void dumpChildren() {
        for (SceneNode node : mChildren) {
            // XXX: dump name
        }
    }

    public ArrayList<SceneNode> getChildren() { return mChildren; }
    
    public int getNumChildren() { return mChildren.size(); }
    
    public void render() {
        // Children render in insertion order; this node's own visible flag is not checked here.
        for (SceneNode child : mChildren) {
            child.render();
        }
    }

    public void update(float dt) {
        for (SceneNode child : mChildren) {
            child.update(dt);
        }
    }

    /// SceneNode read/write for serialization.
    public boolean read(DataInputStream input) throws IOException {
        // Record layout is a UTF name, three position floats, three rotation floats, then the
        // child block; scale is not stored. Reading goes through the setters, so the matrix is
        // marked dirty.
        mName = input.readUTF();
        
        // Java evaluates arguments left to right, so the three reads fill x, y, z in stream order.
        setPosition( input.readFloat(), input.readFloat(), input.readFloat() );
        setRotation( input.readFloat(), input.readFloat(), input.readFloat() );

        return loadChildren(input);
    }
    
    public boolean write(DataOutputStream output) throws IOException {
        // Fields are written in exactly the order read consumes them, so any change must be
        // mirrored there.
        output.writeUTF( mName );

        output.writeFloat( mPosition.x );
        output.writeFloat( mPosition.y);
        output.writeFloat( mPosition.z);

        output.writeFloat( mRotation.x);
        output.writeFloat( mRotation.y);
        output.writeFloat( mRotation.z);

        return saveChildren(output);
    }

    public boolean loadChildren(DataInputStream input) throws IOException {
        // The child block is an int count, then for each child its class simple name followed by
        // that child's own record. Only the names SpawnPoint and StaticModel are recognized. Any
        // other name throws GdxRuntimeException and leaves children already added in place.
        // Otherwise the method returns true.
        int num = input.readInt();

        for (int j = 0; j < num; j++) {
            String className = input.readUTF();
            
            SceneNode child = null;
                 
            if (className.equals("SpawnPoint")) {
                child = new SpawnPoint("");
            } else if (className.equals("StaticModel")) {
                child = new StaticModel("");
            }
            
            if (child == null) {
                throw new GdxRuntimeException("Undefined child scenenode in serialization");
            }

            // The child's read recurses into its own child block, so nested subtrees load
            // depth-first.
            child.read(input);
                 
            // StaticModel children are read only to skip their data, then dropped
            if (child instanceof StaticModel) {
                child.dispose();
            } else {
                addChild(child);
            }
        }

        return true;
    }

    public boolean saveChildren(DataOutputStream output) throws IOException {
        output.writeInt( mChildren.size() );

        for (SceneNode node : mChildren) {
            // The simple class name must be one that loadChildren recognizes, or the written
            // stream cannot be read back.
            output.writeUTF( node.getClass().getSimpleName() );
            node.write(output);
        }

        return true;
    }
}
