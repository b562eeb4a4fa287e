package com.bralaro.engine;

import com.badlogic.gdx.graphics.g3d.PerspectiveCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import org.w3c.dom.Element;

public class FollowCamera extends Camera
{
	public enum CameraMode
	{
		Decentered,
		Centered,
	}

	/**
	 * Distance the camera is pushed along its horizontal view direction in Decentered mode,
	 * placing the target off the screen center.
	 */
	private static final float sDecenterAmount = 3.5f;

	private static Matrix4 _tm = new Matrix4();

	private Vector3 mTargetPos = new Vector3();

	private float mCameraAngle = 0.0f;
	private float mCameraDist = 0.0f;

	private Vector3 mDir = new Vector3();

	private Vector3 mFinalOffset = new Vector3();

	private CameraMode mMode = CameraMode.Decentered;

	public FollowCamera()
	{
		mCamera = new PerspectiveCamera();
		mDir.set(-1f, 0f, -1f);
		mDir.nor();

		mFinalOffset.set(0, 5, 0);
	}

	/**
	 * Converts entity angle to an offset from the guy.
	 * @param yrot
	 */
	public void setDirFromAngle(float yrot)
	{
		// Convert the char angle to a direction then normalize.
		mDir.x = (float)Math.cos(yrot);
		mDir.z = (float)Math.sin(yrot);
		mDir.nor();
	}

	/**
	 * Set the point we are pointing at.
	 * @param pos
	 */
	public void setTarget(Vector3 pos)
	{
		// Keeps the caller's vector by reference, so the camera follows the target as it moves.
		mTargetPos = pos;
	}

	/**
	 * Returns the target position.
	 * @return
	 */
	public Vector3 getTarget()
	{
		return mTargetPos;
	}

	/**
	 * Updates the camera view.
	 */
	public void update()
	{
		float camDist = mCameraDist;
		float camAngle = mCameraAngle;
		if( mMode == CameraMode.Centered )
		{
			// Centered mode comes in 1.3 units closer with the pitch reduced by 10 degrees.
			camDist -= 1.3f;
			camAngle -= 10;
		}

		Vector3 cam_dir = mDir.cpy();

		Vector3 cam_up = Constants.UNIT_Y.cpy();

		Vector3 cam_right = mDir.cpy();
		// The pitch axis is perpendicular to the view direction and world up; it degenerates if
		// mDir is vertical.
		cam_right.crs(cam_up);

		_tm.setToRotation(cam_right, camAngle);

		cam_dir.mul(_tm);
		cam_up.mul(_tm);

		Vector3 cam_pos = mTargetPos.cpy();
		Vector3 back = cam_dir.cpy();
		// The camera sits camDist units behind the target along the pitched direction.
		cam_pos.add(back.mul(-camDist));

		if( mMode == CameraMode.Decentered )
		{
			mFinalOffset.set(cam_dir);
			// Y is zeroed so the offset only shifts the camera horizontally.
			mFinalOffset.y = 0;
			mFinalOffset.mul(sDecenterAmount);
			cam_pos.add(mFinalOffset);
		}

		mCamera.getPosition().set(cam_pos);
		mCamera.getDirection().set(cam_dir);
		mCamera.getUp().set(cam_up);
		mCamera.setMatrices();
	}

	@Override
	public Camera load(Element node)
	{
		super.load(node);

		String cameraAngle = node.getAttribute("angle");
		String cameraDist = node.getAttribute("dist");

		// Missing attributes give "" and parseFloat throws NumberFormatException.
		mCameraDist = Float.parseFloat(cameraDist);
		mCameraAngle = Float.parseFloat(cameraAngle);

		return this;
	}

	public void setMode(CameraMode mode)
	{
		mMode = mode;
	}

	public static Camera create(Element node)
	{
		Camera cam = new FollowCamera();
		return cam.load(node);
	}

	/**
	 * Rotate this camera around the entity.
	 * @param dx in degrees
	 */
	public void updateDirFromAngle(float dx)
	{
		_tm.setToRotation(Constants.UNIT_Y, dx);

		mDir.mul(_tm);
		mDir.nor();
	}

	/**
	 * Returns the normal which is the entity -> camera vector.
	 * @return
	 */
	public Vector3 getDir()
	{
		return mDir;
	}

	public float getYAngle()
	{
		return Utils.XZVectorToAngle(mDir);
	}
}
