package com.bralaro.engine;

import com.badlogic.gdx.math.Vector3;

/**
 * Ai walker component
 * - moving with given spped in given direction
 */
public abstract class Mover extends ModelComponent
{
	/**
	 * Constructor
	 */
	public Mover()
	{
	}

	/**
	 * Missing keys keep the previous values; unparsable speed throws NumberFormatException.
	 */
	@Override
	protected void init()
	{
		// movement speed if appliable
		if (mData.containsKey("speed"))
			mSpeed = Float.parseFloat(mData.get("speed"));
		// floor collide movement functionality
		if (mData.containsKey("floorcollide"))
			mFloorCollide = Boolean.parseBoolean(mData.get("floorcollide"));
	}
	
	public void setEnabled(boolean enabled)
	{
		mEnabled = enabled;
	}
	
	/**
	 * @return do we have floor collide
	 */
	public boolean floorCollide()
	{
		return mFloorCollide;
	}
	
	/**
	 * Sets position
	 * @param pos
	 */
	public void setPos(Vector3 pos)
	{
		// Stores a copy, so later changes to the argument do not move this component.
		mPos = pos.cpy();
	}

	/**
	 * Sets position
	 */
	public void setPos(float x, float y, float z)
	{
		// Writes into the current vector, so any reference obtained from getPos sees the change.
		mPos.set(x, y, z);
	}

	/**
	 * Sets direction of movement
	 * @param dir
	 */
	public void setDir(Vector3 dir)
	{
		mDir = dir.cpy();
	}

	/**
	 * @return direction angle of movement
	 */
	public float getDirAngle()
	{
		Vector3 dir = getDir();
		// The 90 degree offset is added to the XZ angle from Utils.
		return Utils.XZVectorToAngle(dir) + 90.0f;
	}
	
	/**
	 * @return current position
	 */
	public Vector3 getPos()
	{
		// Returns the live vector, not a copy.
		return mPos;
	}
	
	/**
	 * @return current direction
	 */
	public Vector3 getDir()
	{
		return mDir;
	}

	/**
	 * @return true if walked _at_least_ in this frame
	 */
	public boolean moved()
	{
		return mMoved;
	}

	/**
	 * @return total distance moved in the current period
	 */
	public float getMovedDistance()
	{
		return mMovedDistance;
	}
	
	/**
	 * Adds the distance between refPos and the current position to mMovedDistance
	 */
	public void updateMovedDistance(Vector3 refPos)
	{
		// Adds the straight-line distance only, so a path that returns to refPos adds nothing.
		mMovedDistance += refPos.dst(mPos);
	}
	
	/**
	 * Resets moved distance functionality
	 */
	public void resetMovedDistance()
	{
		mMovedDistance = 0;
	}
	
	/**
	 * Sets moved distance
	 */
	public void setMovedDistance(float distance)
	{
		mMovedDistance = distance;
	}

	/**
	 * Sets y position
	 * @param ypos
	 */
	public void setYPos(float ypos)
	{
		mPos.y = ypos;
	}
	
    /**
     * Updates character state
     */
	public abstract void update(float delta);
	
	protected Vector3 mPos = new Vector3(0, 0, 0);			//!< move component position
	protected Vector3 mDir = new Vector3(0, 0, 0);			//!< move component direction
	protected boolean mMoved = false;				//!<  walked _at_least_ in this frame
	protected float mMovedDistance = 0.0f;				//!< totla distance moved in the current period
	protected float mSpeed = 0.0f;							//!< walking speed
	protected boolean mFloorCollide = false;			//!< floor collide functionality
	protected boolean mEnabled = true;
}
