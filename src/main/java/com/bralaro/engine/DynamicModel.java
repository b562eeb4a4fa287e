/*
 * Scene node for an MD5-skinned model that loads, animates, moves along the floor, carries a rider
 * and draws itself. load reads the mesh from a .bin or .md5mesh file named by setAssets and builds
 * the renderer, animator and a material for each textured mesh. When keyframes are stored, it also
 * samples each animation listed in an AnimationMap component, so setAssets, tagJoint and
 * components must be in place before load. Each update runs the components, advances the
 * animation, then applies Mover movement checked against the Collision given to setCollision.
 * render copies a rider's placement, rebuilds the world matrix and draws either the keyframed or
 * skeletal form, depending on Debug.keyframedAnim.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.TextureDict;
import com.badlogic.gdx.graphics.g3d.Animator.WrapMode;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.keyframed.KeyframeAnimation;
import com.badlogic.gdx.graphics.g3d.keyframed.KeyframedModel;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animation;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animator;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Joints;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Loader;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Mesh;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Model;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Renderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DynamicModel extends SceneNode
{
	/**
	 * Sampling interval handed to sampleAnimationFromMD5 for each mapped animation.
	 */
	private static float sKeyframeSampleRate = 0.3f;

	static boolean sStoreKeyframes = true;

	/**
	 * Scratch objects shared by every instance and overwritten on each use; they carry no state
	 * between calls.
	 */
	private static Vector3 _floorPos = new Vector3();
	private static Matrix4 _rotUpright = null;
	private static Vector3 _jp = new Vector3();
	private static Quaternion _jo = new Quaternion(0.0f,0.0f,0.0f,0.0f);
	private static Matrix4 _jm = new Matrix4();

	protected MD5Renderer mRenderer = null;

	protected ArrayList<ModelComponent> mComponents =
		new ArrayList<ModelComponent>();

	protected MD5Model mModel = null;
	protected KeyframedModel mKFModel = null;
	protected MD5Animator mAnimator = null;

	protected String mAssetName = "";
	protected String mTextureName = "";

	protected Material[] mMaterials = null;

	protected int mNumPolys = 0;

	/**
	 * Movement information.
	 */
	protected boolean mMoving = false;

	protected Collision mCollision = null;

	protected DynamicModel mMount = null;
	protected DynamicModel mRider = null;

	protected Vector3 mMountPt = new Vector3();
	/**
	 * One joint index per model: each addChild call replaces it, so all children attach at the
	 * most recently given joint.
	 */
	protected int mAttachJointIdx = 0;

	private float mAlpha = 1.0f;

	private String mTagJoint = null;

	public DynamicModel(String name)
	{
		super(name);
	}

	/**
	 * Adds a child at an attach point.
	 * @param child
	 * @param attachJointIdx
	 */
	public void addChild(SceneNode child, int attachJointIdx)
	{
		super.addChild(child);
		mAttachJointIdx = attachJointIdx;
	}

	/**
	 * Adds a component.
	 * @param m
	 */
	public void addComponent(ModelComponent m)
	{
		mComponents.add(m);
	}

	/**
	 * removes a model component.
	 * @param m
	 */
	public void removeComponent(ModelComponent m)
	{
		mComponents.remove(m);
	}

	/**
	 * Returns the first component, in the order added, whose class is type or a subclass of it;
	 * null when none matches.
	 */
	public ModelComponent getComponent(Class<?> type)
	{
		for( Iterator<ModelComponent> iterator = mComponents.iterator(); iterator.hasNext(); )
		{
			ModelComponent c = iterator.next();
			if( type.isAssignableFrom(c.getClass()) )
				return c;
		}

		return null;
	}

	public void setAssets(String assetName, String textureName)
	{
		mAssetName = assetName;
		mTextureName = textureName;
	}

	public void setCollision(Collision col)
	{
		mCollision = col;
	}

	public int getNumPolys()
	{
		return mNumPolys;
	}

	@Override
	public void dispose()
	{
		super.dispose();

		// mMaterials is null until load() succeeds.
		if( mMaterials != null )
			for( Material m : mMaterials)
			{
				// Individual slots and their textures may be null and are skipped.
				if( m != null && m.Texture != null )
					m.Texture.unload();
			}

		if( mKFModel != null )
			mKFModel.dispose();

		if( mRenderer != null )
			mRenderer.dispose();
	}

	public MD5Joints getBaseSkeleton()
	{
		return mModel.baseSkeleton;
	}

	@Override
	public BoundingBox getLocalBBox()
	{
		return mRenderer.getBBox();
	}

	public boolean load() throws IOException
	{
		if( Debug.readBins )
		{
			// Reads a model previously written by the writeBins branch below.
			DataInputStream in = new DataInputStream(new BufferedInputStream(
				Gdx.app.getFiles().internal("data/models/" + mAssetName + ".bin").read()));
			mModel = new MD5Model();
			try { mModel.read(in); } finally { in.close(); }

		}
		else
		{
			InputStream in =
				Gdx.app.getFiles().internal("data/models/" + mAssetName + ".md5mesh").read();
			try { mModel = MD5Loader.loadModel(in, true); } finally { in.close(); }

			if( Debug.writeBins )
			{
				DataOutputStream out = new DataOutputStream(
					Gdx.app.getFiles().absolute("data/models/" + mAssetName + ".bin").write(false));
				try { mModel.write(out); } finally { out.close(); }
			}
		}

		if( mModel == null )
			return false;

		// Normals are computed against the base skeleton, the same pose the animator is given.
		mRenderer = new MD5Renderer(mModel, true,false);
		if( mRenderer != null )
		{
			mAnimator = new MD5Animator();
			if( mModel.baseSkeleton != null )
			{
				mAnimator.setSkeleton(mModel.baseSkeleton);
				mRenderer.calculateNormals(mModel.baseSkeleton);
			}

			int matIdx = 0;
			mMaterials = new Material[mModel.meshes.length];
			MD5Mesh[] meshes = mModel.meshes;
			for( MD5Mesh m : meshes)
			{
				String shader = m.shader;

				if( shader.contains(".png") )
				{
					// Drops the first and last character of the shader string, e.g. a shader of
					// "hero.png" with its surrounding quotes gives hero.png, which is looked up
					// under data/textures/.
					String texName = shader.substring(1, shader.length()-1);

					// A non-empty texture name from setAssets replaces every mesh's own texture.
					if( mTextureName.length() > 0 )
						texName = mTextureName;

					// Names combine the node name and mesh index, e.g. "mat_orc_0".
					String matName = "mat_" + mName + "_" + matIdx;

					Material mat = new Material(matName);
					mat.Texture = TextureDict.loadTexture("data/textures/" + texName);
					mat.BlendSourceFactor = GL10.GL_SRC_ALPHA;
					mat.BlendDestFactor = GL10.GL_ONE_MINUS_SRC_ALPHA;
					// Meshes without ".png" leave their own slot null.
					mMaterials[matIdx] = mat;
				}

				// The index advances for every mesh, keeping mMaterials aligned with
				// mModel.meshes; triangle counts include untextured meshes too.
				matIdx++;
				mNumPolys += m.numTriangles;
			}

			if( sStoreKeyframes )
			{
				mKFModel = new KeyframedModel();
				mKFModel.setMaterials(mMaterials);

				if( mTagJoint != null && mTagJoint.length() > 0 )
				{
					ArrayList<String> joints = new ArrayList<String>();
					// The tagged joint name is passed on wrapped in double quotes.
					joints.add("\"" + mTagJoint + "\"");
					mKFModel.setTaggedJoints(joints);
				}

				// Each entry pairs a keyframe key, the name later given to playAnimation, with an
				// animation name looked up in Animations; names not found are skipped.
				AnimationMap am = (AnimationMap)getComponent(AnimationMap.class);
				if( am != null )
				{
					Map.Entry<String, String> e;
					MD5Animation anim;
					for( Iterator<Map.Entry<String, String>> iterator =
						am.getMap().entrySet().iterator(); iterator.hasNext(); )
					{
						e = iterator.next();

						anim = Animations.get(e.getValue());
						if( anim != null )
						{
							mKFModel.sampleAnimationFromMD5(mModel, mRenderer,
								mAnimator, anim, sKeyframeSampleRate, mAssetName, e.getKey());
						}
					}
				}
			}
		}
		else
			return false;

		return true;
	}

	@Override
	public void setPosition(float x, float y, float z)
	{
		super.setPosition(x, y, z);

		// Keeps the Mover's position equal to the node's, so the next doMovement starts from the
		// new spot.
		Mover mover = (Mover)getComponent(Mover.class);
		if( mover != null )
			mover.setPos(x, y, z);
	}

	public void playAnimation(String animKey, WrapMode wrapMode)
	{
		// Requires load to have built the keyframed model.
		mKFModel.setAnimation(animKey, wrapMode);
	}

	public float getAnimationLength(String animKey)
	{
		KeyframeAnimation anim = mKFModel.getAnimation(animKey);
		// Unknown keys give a length of 0.
		if( anim != null )
			return anim.length;

		return 0.0f;
	}

	private void faceMovingDirection(Mover mover)
	{
		mRotation.y = mover.getDirAngle();
	}

	/**
	 * Processes movement changes, including animation for moving/idle.
	 */
	private void doMovement()
	{
		Mover mover = (Mover)getComponent(Mover.class);

		if( mover != null )
		{
			if( mover.moved() )
			{
				// mCollision must have been set before a Mover reports movement; onFloor tests the
				// step from the current to the requested position and writes the floor point to
				// _floorPos.
				boolean movable = true;

				// Check mover collisions.
				boolean onFloor = mCollision.onFloor(getPosition(), mover.getPos(), _floorPos);
				// Floor-colliding movers may only move onto floor and snap fully to the floor
				// point; others move freely but take the floor's height when floor is found.
				if( mover.floorCollide() )
				{
					if( onFloor )
					{
						movable = true;
						mover.setPos(_floorPos);
					}
					else
						movable = false;
				}
				else if( onFloor )
				{
					mover.setYPos(_floorPos.y);
				}

				if( movable )
				{
					// Distance is measured before mPosition is replaced, and a copy is taken so
					// the node and mover do not share one vector.
					mover.updateMovedDistance(mPosition);
					mPosition = mover.getPos().cpy();

					// The move animation starts only on the idle-to-moving transition; a mounted
					// model drives its mount's animation instead of its own.
					if( !mMoving )
					{
						mMoving = true;

						if( mMount == null )
							playAnimation("move", WrapMode.Loop);
						else
							mMount.playAnimation("move", WrapMode.Loop);
					}
				}
				else
				{
					// A blocked move puts the mover back at the node's last position.
					mover.setPos(mPosition);
				}

				faceMovingDirection(mover);
				// Rotation and possibly position changed, so the world matrix must be rebuilt.
				mWorldMatrixDirty = true;
			}
			else if( mMoving )
			{
				// Mirrors the start of movement: idle plays once when the mover stops.
				mMoving = false;

				if( mMount == null )
					playAnimation("idle", WrapMode.SingleFrame);
				else
					mMount.playAnimation("idle", WrapMode.SingleFrame);
			}
		}
	}

	@Override
	public void update(float dt)
	{
		// Components run first so a Mover's new position is ready for doMovement in the same
		// frame.
		for( ModelComponent c : mComponents )
			c.update(dt);

		if( !Debug.keyframedAnim )
		{
			// In skeletal mode the renderer takes the animator's current skeleton.
			if( mAnimator != null )
				mRenderer.setSkeleton(mAnimator.getSkeleton());
		}
		else
			mKFModel.update(dt);

		doMovement();
	}

	/**
	 * Return the current position/orientation of the attach joint.
	 * @param p
	 * @param o
	 */
	public void getAttachData(Vector3 p, Quaternion o)
	{
		mKFModel.getJointData(mAttachJointIdx, p, o);
	}

	/**
	 * Update our model's world transformation.
	 */
	@Override
	protected void updateWorldMatrix()
	{
		// Built on first use and shared by every instance.
		if( _rotUpright == null )
		{
			// We need to rotate the model 90 degrees to set it straight up.
			_rotUpright = new Matrix4();
			_rotUpright.setToRotation(Constants.UNIT_X, -90.0f);
		}

		// A child places itself at its parent's attach joint, so the parent must be a
		// DynamicModel.
		if( mParent != null )
		{
			((DynamicModel)mParent).getAttachData(_jp, _jo);
			_jm.idt();
			_jm.set(_jo);
			_jm.trn(_jp);
			mWorldMatrix.set(mParent.getWorldMatrix());
			// World is the parent's world matrix times the joint transform; mPosition is then
			// added as translation.
			mWorldMatrix.mul(_jm);
		}
		else
		{
			// Top-level nodes use only the Y rotation, applied after standing the model upright.
			mWorldMatrix.setToRotation(Constants.UNIT_Y, mRotation.y);
			mWorldMatrix.mul(_rotUpright);
		}

		mWorldMatrix.trn(mPosition);

		updateWorldBBox();
		mWorldMatrixDirty = false;
	}

	@Override
	public void render()
	{
		if( mRider != null )
		{
			// A model carrying a rider follows the rider's position and rotation each frame.
			setPosition(mRider.getPosition());
			setRotation(mRider.getRotation());
		}

		updateWorldMatrix();

		// A rider is shifted by mMountPt, one unit up as set in setMount, from its computed world
		// position.
		if( mMount != null )
			mWorldMatrix.trn(mMountPt);

		loadWorldMatrix();

		// Flip winding order to clockwise.
		GL10 gl = Gdx.graphics.getGL10();
		gl.glFrontFace(GL10.GL_CW);
		// mAlpha from setAlpha is applied as the current colour's alpha.
		gl.glColor4f(1, 1, 1, mAlpha);

		if( Debug.keyframedAnim )
			mKFModel.render();
		else
			mRenderer.render(mMaterials);

		super.render();
	}

	/**
	 * Mounts this model on the given mount and sets its animation to "mounted".
	 * @param mount
	 */
	public void ride(DynamicModel mount)
	{
		// Links both ways: this model records its mount, and the mount records this model as its
		// rider.
		setMount(mount);
		mount.setMounted(this);
		playAnimation("mounted", WrapMode.SingleFrame);
	}

	/**
	 * Set the model this one is riding on.
	 * @param mount
	 */
	private void setMount(DynamicModel mount)
	{
		mMount = mount;
		mMountPt.set(0,1,0);
		// Moves straight onto the mount; from then on render makes the mount follow the rider.
		setPosition(mMount.getPosition());
	}

	/**
	 * Set a model as being carried.
	 * @param rider
	 */
	private void setMounted(DynamicModel rider)
	{
		mRider = rider;
	}

	public void setMeshVisible(int mIdx, boolean visible)
	{
		if( mKFModel != null )
			mKFModel.setMeshVisible(mIdx, visible);
	}

	public void setAlpha(float f)
	{
		mAlpha = f;
	}

	public void tagJoint(String tagJoint)
	{
		mTagJoint = tagJoint;
	}

	public Collision getCollision()
	{
		return mCollision;
	}
}
