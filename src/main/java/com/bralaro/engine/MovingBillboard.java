package com.bralaro.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g3d.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

/**
 * For scene particles.
 *  
 */
public class MovingBillboard extends Billboard
{
	public MovingBillboard(String name, boolean animated)
	{
		super(name, animated);
	}

	/**
	 * Flips every frame horizontally when the destination is left of the start on screen. Calling
	 * it twice flips back.
	 */
	public void calcFacing(PerspectiveCamera cam)
	{
		mScreenStartPos.set(mPosition);
		mScreenDestPos.set(mDest);
		
		cam.project(mScreenStartPos);
		cam.project(mScreenDestPos);
		
		if (mScreenStartPos.x > mScreenDestPos.x)
			for (Sprite sprite : mFrames)
				sprite.flip(true, false);
	}

	public void setDest(Vector3 dest, float speed)
	{
		mDest = dest.cpy();
		// Velocity is the unit direction times speed; a destination equal to the position gives a
		// zero vector that never moves.
		mVel = mDest.cpy().sub(mPosition).nor().mul(speed); 
	}
	
	/**
	 * Update particle position.
	 * 
	 * @param dt time step
	 */
	@Override
	public void update(float dt)
	{
		if (!mFinished)
		{
			Vector3 m = mVel.cpy().mul(dt);
			mPosition.add(m);
			// Squared distance under 0.1 stops it, about 0.32 units, and so does a step that has
			// carried it past the destination.
			if (mPosition.dist2(mDest) < 0.1f || mDest.cpy().sub(mPosition).dot(mVel) < 0)
				mFinished = true;
		}
	}
	
	private Vector3 mDest;
	private Vector3 mVel;
	private Vector3 mScreenStartPos = new Vector3();
	private Vector3 mScreenDestPos = new Vector3();
}
