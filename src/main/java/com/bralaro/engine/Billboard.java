/*
 * Draws a sprite at a scene node's 3D position by projecting that position to screen coordinates
 * each frame, optionally cycling through a sequence of effect sprites.
 */
package com.bralaro.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class Billboard extends SceneNode {
	private static int sBBCount = 0;
	
	protected ArrayList<Sprite> mFrames = new ArrayList<Sprite>();
	protected int mFrameIdx = 0;
	protected Vector3 mScreenPos = new Vector3();
	protected boolean mFinished = false;
	private boolean mAnimated = false;
	private float mFrameSwap = .1f;
	
	public Billboard(String name, boolean animated)
	{
		// Node names come from a shared counter, giving bb_0, bb_1 and so on, whatever the name
		// argument is.
		super("bb_"+sBBCount);
		sBBCount += 1;
		mAnimated = animated;
		
		if(animated) {
			// frames are named <name>A, <name>B, ... up to the first missing one
			char c = 'A';
			// At most 26 frames; render needs at least one, since it always reads mFrames at
			// mFrameIdx.
			while(c <= 'Z') {
				Sprite sp = Icons.get("effects", name+c);
				if(sp == null) {
					return;
				}
				mFrames.add(sp);
				c++;
			}
		}
		else {
			mFrames.add(Icons.get("effects", name));
		}
	}
	
	public void render(PerspectiveCamera camera, SpriteBatch sb, float dt)
	{
		mScreenPos.set(mPosition);
		camera.project(mScreenPos);
		Sprite curFrame = mFrames.get(mFrameIdx);
		curFrame.setPosition(mScreenPos.x, mScreenPos.y);
		curFrame.draw(sb);
		
		if(mAnimated) {
			mFrameSwap -= dt;
			// Advances at most one frame per call, however large dt is, at a fixed 0.1 s interval,
			// wrapping to the first frame.
			if(mFrameSwap <= 0) {
				mFrameSwap = .1f;
				mFrameIdx++;
				if(mFrameIdx == mFrames.size())
				{
					mFrameIdx = 0;
				}
			}
		}
	}
	
	@Override
	public void dispose() {
	}
	
	public boolean finished()
	{
		return mFinished;
	}
}
