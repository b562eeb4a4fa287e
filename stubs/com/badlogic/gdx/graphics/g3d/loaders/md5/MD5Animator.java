// Stand-in for the early libGDX MD5Animator (no renderer here): keeps the skeleton it is given.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

public class MD5Animator {
    private MD5Joints skeleton;

    public void setSkeleton(MD5Joints skeleton) { this.skeleton = skeleton; }

    public MD5Joints getSkeleton() { return skeleton; }
}
