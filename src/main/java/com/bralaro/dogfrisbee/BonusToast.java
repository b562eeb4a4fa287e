package com.bralaro.dogfrisbee;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.gui.GUISystem;

/**
 * Shows a centred banner that fades in over 0.5 s, holds for 1.5 s and fades out over 0.8 s. draw
 * is called once per frame with the elapsed time. It steps the state machine through updateTimer,
 * derives alpha from the current state's progress, and returns true once fading out has finished.
 */
public class BonusToast
{

	private Sprite toast = null;
	
	private enum State
	{
		FADING_IN,
		SHOWING,
		FADING_OUT,
	};
	
	private static final float fadeInTime = 0.5f;
	private static final float fadeOutTime = 0.8f;
	private static final float showTime = 1.5f;
	
	private float timerEnd = 0;
	private float timer = 0;
	private State state = State.FADING_IN;
	
	public BonusToast()
	{
		final FileHandle texFile = Gdx.app.getFiles().getFileHandle( "data/textures/bonuslevel.png", Files.FileType.Internal );
		final Texture tex = Gdx.graphics.newTexture( texFile, Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge );
		toast = new Sprite( tex );
		if( GUISystem.isLowRes() )
		{
			toast.setScale( 0.5f );
		}
		setTimer();
	}
	
	private void setTimer()
	{
		switch( state )
		{
			case FADING_IN:
				timerEnd = fadeInTime;
				timer = 0;
				break;
			case FADING_OUT:
				timerEnd = fadeOutTime;
				timer = 0;
				break;
			case SHOWING:
				timerEnd = showTime;
				timer = 0;
				break;
			default:
				break;
		}
	}
	
	private boolean updateTimer( float dt )
	{
		timer += dt;
		if( timer >= timerEnd )
		{
			switch( state )
			{
				case FADING_IN:
					state = State.SHOWING;
					break;
				case SHOWING:
					state = State.FADING_OUT;
					break;
				case FADING_OUT:
					// Returns before setTimer, so the timer is not reset and every later call also
					// returns true while alpha stays clamped at 0.
					return true;
				default:
					break;
			}
			// Restarts the timer at 0 for the new state, dropping any overshoot of dt past
			// timerEnd.
			setTimer();
		}
		return false;
	}
	
	public boolean draw( SpriteBatch sb, float dt )
	{		
		final boolean done = updateTimer( dt );
		float alpha = 0;
		switch( state )
		{
			case FADING_IN:
				// After 0.25 s of the 0.5 s fade-in, alpha is 0.5.
				alpha = timer / timerEnd;
				break;
			case SHOWING:
				alpha = 1.0f;
				break;
			case FADING_OUT:
				alpha = Math.max( 0.0f, 1.0f - (timer / timerEnd) );
				break;
			default:
				break;
		}
		
		final int x = (int)( Gdx.graphics.getWidth() / 2 - toast.getWidth() / 2 );
		final int y = (int)(Gdx.graphics.getHeight() / 2 - toast.getHeight() / 2);
		toast.setPosition( x, y );
		toast.setColor( 1, 1, 1, alpha );
		toast.draw( sb );
		
		return done;
	}

}
