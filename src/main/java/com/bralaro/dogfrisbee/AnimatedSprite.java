/*
 * Plays a frame animation built from numbered texture-atlas regions, drawing the current frame
 * centred on a position and stepping it by elapsed time. load must run before render or the frame
 * getters, since they index the frames array. play sets the loop mode and starts the timer, and
 * each render call both draws and advances the animation.
 */
package com.bralaro.dogfrisbee;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class AnimatedSprite
{

	private int numFrames = 0;
	private Sprite[] frames = null;
	/**
	 * Seconds per frame; a rate of 35 gives about 0.0286 s.
	 */
	private float invFrameRate = 0;
	private int frameIndex = 0;
	private float frameCounter = 0;
	private boolean playing = false;
	private boolean looping = false;
	private Vector2 position = new Vector2( 0, 0 );
	private float scale = 0;
	
	public AnimatedSprite( float frameRate, int numFrames )
	{
		this.numFrames = numFrames;
		this.invFrameRate = 1.0f / frameRate;
	}
	
	public void load( String atlasName, String name )
	{
		final FileHandle packFile = Gdx.app.getFiles().getFileHandle( atlasName, Files.FileType.Internal );
		final TextureAtlas atlas = new TextureAtlas( packFile );
		frames = new Sprite[numFrames];
		for( int i = 0; i < numFrames; i++ )
		{
			// Regions are looked up as name followed by the index, so name "run" with three frames
			// asks for run0, run1 and run2; a region the atlas lacks leaves a null slot.
			frames[i] = atlas.createSprite( name + i );
		}
	}

	public boolean play( boolean loop, int startFrame )
	{
		play( loop );
		// Set after play, which always resets the index to 0.
		frameIndex = startFrame;
		return true;
	}
	
	public boolean play( boolean loop )
	{
		this.looping = loop;
		playing = true;
		frameIndex = 0;
		frameCounter = invFrameRate;
		return true;
	}
	
	public void setFrame( int frameIdx )
	{
		frameIndex = frameIdx;
	}
	
	public boolean playing()
	{
		return playing;
	}
	
	public void setPosition( int x, int y, float scale )
	{
		position.set( x, y );
		this.scale = scale;
	}
	

	public void render( float dt, SpriteBatch sb )
	{
		final Sprite frame = frames[frameIndex];
		if( frame != null )
		{
			int _x = (int)position.x;
			// Compound assignment truncates the half-size offset back to int, so the frame's
			// centre lands on the position.
			_x -= frame.getWidth() * 0.5f;
			int _y = (int)position.y;
			_y -= frame.getHeight() * 0.5f;
			
			frame.setOrigin( frame.getWidth() * 0.5f, frame.getHeight() * 0.5f );
			frame.setPosition( _x, _y );
			frame.setScale( this.scale );
			frame.draw( sb );
		}
		// Reaching the last frame either stops playback or wraps back to the first frame
		if( playing )
		{
			frameCounter -= dt;
			if( frameCounter <= 0 )
			{
				// The counter is reset rather than carried over, so at most one frame advances per
				// render call however large dt is.
				frameCounter = invFrameRate;
				frameIndex++;
				// Playback stops on the last frame; a looping animation shows it and wraps past it
				// to 0.
				if( frameIndex >= numFrames-1 )
				{
					if( !looping )
					{
						playing = false;
					}
					else if( frameIndex == numFrames )
					{
						frameIndex = 0;
					}
				}
			}
		}
	}
	
	public Vector2 getPosition()
	{
		return position;
	}
	
	public Sprite getCurrentFrame()
	{
		return frames[frameIndex];
	}
	
	public float getScaledHeight()
	{
		return frames[frameIndex].getHeight() * scale;
	}
	
	public float getScaledWidth()
	{
		return frames[frameIndex].getWidth() * scale;
	}

}
