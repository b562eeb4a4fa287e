/*
 * Simulates a thrown disc in 3D and draws it as a sprite at its perspective-projected screen
 * position. load places the sprite at the start point, and setDist and setPhysics tune launch
 * speed, wind and gravity. throwDisc launches the disc using the swipe's sideways distance.
 * updatePos advances it each frame and reports when it can be caught; stop pins it at the catch
 * point, and reset readies the next throw.
 */
package com.bralaro.dogfrisbee;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.bralaro.engine.Constants;

public class Frisbee 
{
	/**
	 * Scratch vectors reused every frame to avoid allocation. They are static, so all instances
	 * share them.
	 */
	private static Vector3 _delta = new Vector3();
	private static Vector3 _p = new Vector3();
    
    private float height = 5f;
    
    private Vector3 startPos = new Vector3( 0, height, 1 );
    
    private Vector3 lookAt = new Vector3( 0, 0, 0 );
    
    private float catchHeight = 5.3f;
    private float stopHeight = 0;
    
	private AnimatedSprite disc = null;
    
	private boolean ready = true;
		
	private boolean flying = false;
		
	private Vector3 startVel = new Vector3( 5, 1, 2.5f );
	private Vector3 pos = new Vector3();
	private Vector3 vel = new Vector3();
	
	private Vector3 wind = new Vector3();
	private Vector3 gravity = new Vector3();
    
	private Matrix4 proj = new Matrix4();
	private Matrix4 model = new Matrix4();
	private Matrix4 comb = new Matrix4();
	
    public Frisbee()
    {
    }
    
    public void load()
    {
    	disc = new AnimatedSprite( 10, 2 );
    	disc.load( "data/frisbee/frisbee.txt", "" );
    	pos.set( startPos );
    	disc.setPosition( (int)pos.x, (int)pos.y, 1 );
    }
    
    public void setDist( float dist, float catchHeight, float stopHeight )
    {
    	// startVel is scaled in place, so repeated calls compound: two calls with 2 give four
    	// times the original.
    	startVel.mul( dist );
    	this.catchHeight = catchHeight;
    	this.stopHeight = stopHeight;
    }
    
    
    public void updateMatrices()
    {
    	float aspect = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
    	// The camera sits one unit above throw height and looks along +z.
    	Vector3 camPos = new Vector3( 0, height + 1, 0 );
    	lookAt.set( 0, 0, 1 );
    	lookAt.nor();
    	
    	// With lookAt (0,0,1), right = (-1,0,0) and up = (0,-1,0). Negating y and z below turns up
    	// into (0,1,0).
    	Vector3 right = lookAt.cpy().crs( Constants.UNIT_Y );
    	Vector3 up = lookAt.cpy().crs( right );
    	
    	up.y *= -1;
    	up.z *= -1;    	
    	
    	// Turns the direction into a target point one unit ahead of the camera.
    	lookAt.add( camPos );    	
    	model.setToLookAt( camPos, lookAt, up );    
    	proj.setToProjection( 1, 1000, 90, aspect );    
        comb.set( proj ).mul( model );                 
    }
    
    public void setPhysics( float windStrength, float gravity )
    {
    	wind.set( windStrength, 0, 0 );
    	this.gravity.set( 0, -gravity, 0 );
    }
    
    public void project( Vector3 pos )
    {
    	// prj yields coordinates from -1 to 1, which are mapped to pixels. For example, x = 0
    	// lands at width/2.
    	pos.prj( comb );
    	pos.x = Gdx.graphics.getWidth() * ( pos.x + 1 ) / 2;
    	pos.y = Gdx.graphics.getHeight() * ( pos.y + 1 ) / 2; 
    }
    
    public boolean updatePos( float dt )     
    {    
    	updateMatrices();
    	boolean ret = false;
    	
    	if( flying )
    	{   
    		_delta.set( vel );
    		// Time runs at double speed. Position moves with the velocity from before this frame's
    		// wind and gravity are added.
    		_delta.mul( dt*2 );
    		pos.add( _delta );
    		
    		// Dropping to world height 2.5 ends the flight, whatever the screen-space checks below
    		// find.
    		if( pos.y <= 2.5f )
    		{
    			flying = false;
    		}
    		
    		_delta.set( wind );
    		_delta.add( gravity );    		
    		_delta.mul( dt*2 );
    		vel.add( _delta );
    	}
    	
    	_p.set( pos );
    	project( _p );
		
		if( flying )
		{
			// These checks compare projected pixel y, not world height, and apply only while the
			// disc descends. ret stays true on every frame the condition holds.
			if( _p.y <= catchHeight && vel.y < 0 )
			{
				ret = true;				
			}
			
			if( _p.y <= stopHeight && vel.y < 0 )
			{				
				flying = false;
			}
		}
    	// Equals 1/(3z-2), so z = 1 gives full size and z = 2 gives 0.25.
    	float scale = 1/ (pos.z + (pos.z -1) * 2);
    	disc.setPosition( (int)_p.x, (int)_p.y, scale );
    	
    	return ret;
    }
    
    public boolean flying()
    {
    	return flying;
    } 
    
    public void render( float dt, SpriteBatch sb )
    {
    	if( disc != null )
    	{
    		disc.render( dt, sb );
    	}
    }    
       
    public boolean ready()
    {
    	return ready;
    }
    
    public boolean throwDisc( int dx, int dy )	
    {
    	boolean ret = false;
    	if( ready )
		{
			ready = false;
			// Frame 1 shows the thrown disc and reset restores frame 0. A second throw before
			// reset returns false.
			disc.setFrame( 1 );
			// A swipe with no sideways part gives no sideways speed, and one a screen width to the
			// right gives -startVel.x; the other parts keep startVel.
			float velx = (float) dx / Gdx.graphics.getWidth();
						
			vel.set( startVel );
			vel.x *= -velx;
			
			flying = true;
			ret = true;
		}   
    	return ret;
    }
    
    public void reset()
    {    	
    	ready = true;
		disc.setFrame( 0 );
		// Only position, frame and readiness are restored. vel is overwritten by the next throw.
		pos.set( startPos );
    }
    
    public Vector3 getPosition() {
    	return pos;
    }
    
    public void stop( Vector2 catchPos )
    {
    	// Same depth scale as in updatePos, taken at the disc's current z.
    	float scale = 1/ (pos.z + (pos.z -1) * 2);
    	disc.setPosition( (int)catchPos.x, (int)catchPos.y, scale );
    	flying = false;    	
    }
    
}
