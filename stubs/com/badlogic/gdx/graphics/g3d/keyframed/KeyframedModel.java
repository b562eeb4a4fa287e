// Stand-in for the early libGDX KeyframedModel (no renderer here): keeps what it is given and
// answers from it; an animation's length comes from its frame count and rate, joint data from the
// sampled model's skeleton.
package com.badlogic.gdx.graphics.g3d.keyframed;

import com.badlogic.gdx.graphics.g3d.Animator.WrapMode;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animation;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animator;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Model;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Renderer;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyframedModel {
    private final HashMap<String, KeyframeAnimation> animations = new HashMap<String, KeyframeAnimation>();
    private MD5Model model = null;

    public void setMaterials(Material[] materials) {
    }

    public void setTaggedJoints(ArrayList<String> joints) {
    }

    public void sampleAnimationFromMD5(MD5Model md5model, MD5Renderer renderer, MD5Animator animator,
            MD5Animation anim, float sampleRate, String modelAsset, String animKey) {
        model = md5model;
        animations.put(animKey, new KeyframeAnimation(animKey, anim.numFrames / anim.frameRate));
    }

    public KeyframeAnimation getAnimation(String animKey) { return animations.get(animKey); }

    public void setAnimation(String animKey, WrapMode wrapMode) {
    }

    public void update(float dt) {
    }

    /**
     * Draws nothing in this stub, where libGDX's KeyframedModel draws its meshes.
     */
    public void render() {
    }

    /** The joint's position and orientation in the sampled model's base skeleton. */
    public void getJointData(int jointIdx, Vector3 pos, Quaternion orient) {
        if (model == null) return;
        float[] j = model.baseSkeleton.joints;
        int o = jointIdx * 8;
        pos.set(j[o + 1], j[o + 2], j[o + 3]);
        orient.set(j[o + 4], j[o + 5], j[o + 6], j[o + 7]);
    }

    public void setMeshVisible(int meshIdx, boolean visible) {
    }

    public void dispose() {
    }
}
