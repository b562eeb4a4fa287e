package com.bralaro.dogfrisbee;

import com.badlogic.gdx.math.Vector3;

/**
 * A 22-frame, 35 fps dog animation that jumps once and then judges a catch. startCatch jumps only
 * from Waiting, update settles Caught or Missed when the jump ends, and reset returns to Waiting.
 */
public class Dog extends AnimatedSprite
{

	private String name = "";
	private float catchRange = 0;
	private Result result;
	
	public enum Result
	{
		Waiting,
		Jumping,
		Caught,
		Missed,
	};
	
	public Dog( String name, float catchRange )
	{
		super( 35, 22 );
		this.name = name;
		this.catchRange = catchRange;
		this.result = Result.Waiting;
	}
	
	public void load()
	{
		// An empty region name means frames are looked up by index alone, 0 to 21.
		super.load( "data/"+name+".txt", "" );
	}
	
	public boolean jumping()
	{
		return super.playing();
	}
	
	public void jump()
	{
		// From frame 1 the jump stops after 20 frame steps on frame 21, about 0.57 s.
		super.play( false, 1 );
		result = Result.Jumping;
	}
	
	@Override
	public void setPosition( int dogX, int dogY, float scale )
	{
		super.setPosition( dogX, dogY, scale );
	}

	public void startCatch()
	{
		if( !super.playing() && result == Result.Waiting )
		{
			jump();
		}
	}

	// returns 'true' if catch was just determined
	public boolean update( float dt, Frisbee disc )
	{
		boolean finished = false;
		if( result == Result.Jumping && !super.playing() )
		{
			result = Result.Missed;
			if( disc != null )
			{
				final Vector3 pos = disc.getPosition();
				// The catch window is an open interval around x = 0, whatever the dog's screen
				// position.
				if( pos.x > -catchRange && pos.x < catchRange )
				{
					result = Result.Caught;
				}
			}
			finished = true;
		}
		return finished;
	}
	
	public Result getResult()
	{
		return result;
	}
	
	public void reset()
	{
		result = Result.Waiting;
		super.setFrame( 1 );
	}

	public boolean done()
	{
		return (result == Result.Caught || result == Result.Missed);
	}
}
