/*
 * Connects the libGDX lifecycle and input callbacks to a single Game that is built in create.
 * create sets UI scaling, registers this object for input, loads strings, picks fonts by screen
 * resolution, loads icons, and then builds and initializes the game. render, resize, keyUp and the
 * touch callbacks forward to that game, and do nothing while it is null. The static addScoreOF
 * submits a score to an OpenFeint leaderboard.
 */
package com.bralaro.dogfrisbee;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.bralaro.engine.Strings;
import com.bralaro.engine.gui.GUISystem;

import java.io.IOException;

public class DogFrisbee implements ApplicationListener, InputProcessor 
{
   
    /**
     * Guards create, so a repeated call does not reload resources or replace the running game.
     */
    private boolean initialized = false;
	
	private Game game = null;
	
	@Override
	public void dispose() 
	{
	}

	@Override
	public void render() 
	{
		if( game != null )
		{
			float dt = Gdx.graphics.getDeltaTime();
			game.render( dt );
		}
	}

	public static void addScoreOF( final int score, final String leaderBoardID )
	{
		// A login is attempted first, but the second check decides. If the user is still not
		// logged in, the score is not submitted.
		if( !OpenFeint.isUserLoggedIn() )
		{
			OpenFeint.login();
		}
		if( OpenFeint.isUserLoggedIn() )
		{
			Score s = new Score( score, null );
			Leaderboard lb = new Leaderboard( leaderBoardID );
			s.submitTo( lb, new Score.SubmitToCB() {
			
				@Override
				public void onSuccess( boolean newHighScore )
				{
					// The leaderboard opens after every successful submit, whether or not the
					// score is a new high score.
					Dashboard.openLeaderboard( leaderBoardID );				
				}
				
				@Override
				public void onFailure( String exceptionMessage )
				{
				}
			});
		}
	}
	@Override
	public void create() 
	{
		if( !initialized )
		{
			initialized = true;
			GUISystem.setUIScaleMode( GUISystem.UIScale.AUTORATIO );
			Gdx.input.setInputProcessor( this );
			try 
			{
				Strings.loadFromText( "data/strings.txt" );
			} 
			catch ( IOException e )
			{
				e.printStackTrace();
			}
			// Font slots 0 to 3 get smaller files in low-res mode. Slots 0 and 1 share one file in
			// both branches.
			if( GUISystem.isLowRes() )
			{
				GUISystem.loadFont( 0, "data/fonts/ebrima20b.fnt" );
				GUISystem.loadFont( 1, "data/fonts/ebrima20b.fnt" );
				GUISystem.loadFont( 2, "data/fonts/ebrima24b.fnt" );
				GUISystem.loadFont( 3, "data/fonts/ebrima27bw.fnt" );
			}
			else
			{
				GUISystem.loadFont( 0, "data/fonts/ebrima32b.fnt" );
				GUISystem.loadFont( 1, "data/fonts/ebrima32b.fnt" );
				GUISystem.loadFont( 2, "data/fonts/ebrima46b.fnt" );
				GUISystem.loadFont( 3, "data/fonts/ebrima48b.fnt" );			
			}
			Icons.load();
			// The game is created only after strings, fonts and icons have been loaded.
			game = new Game();
			game.init();
			// Catching the back key lets it reach keyUp instead of closing the application.
			Gdx.input.setCatchBackKey( true );
		}
	}

	@Override
	public void pause() 
	{
	}

	@Override
	public void resize( int width, int height )
	{
		if( game != null ) 
		{
			SpriteBatch sb = game.getSpriteBatch();
			if( sb != null ) 
			{
				// Resets the projection to the new pixel size, so sprite coordinates map one to
				// one onto screen pixels.
				sb.getProjectionMatrix().setToOrtho2D( 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
			}
		}
	}

	@Override
	public void resume() 
	{
		
	}

	@Override
	public boolean keyDown( int keycode )
	{		
		return false;
	}

	@Override
	public boolean keyTyped( char character )
	{		
		return false;
	}

	@Override
	public boolean keyUp( int keycode )
	{		
		boolean ret = false;
		// Keycodes 4 or 73 in the MENU state go to the menu's back handler, and any other key goes
		// to game.keyUp. The method returns false only when there is no game.
		if( ( keycode == 4 || keycode == 73 ) && ( game != null && game.getState() == Game.State.MENU ) )  
		{				
			// Assumes the window registered as "gamemenu" is a GameMenu. If it is absent, the key
			// is still reported as handled.
			GameMenu menu = (GameMenu) GUISystem.getWindow( "gamemenu" );			
			if( menu != null )
			{
				menu.backPressed();
			}
			ret = true;					
		}
		else if( game != null )
		{
			game.keyUp( keycode );
			ret = true;
		}
		
		return ret;		
	}

	@Override
	public boolean scrolled( int amount )
	{		
		return false;
	}

	@Override
	public boolean touchDown( int x, int y, int pointer, int button )
	{
		return ( game != null )  ? game.touchDown( x, y, pointer, button ) : false ;
	}

	@Override
	public boolean touchDragged( int x, int y, int pointer ) 
	{
		return false;
	}

	@Override
	public boolean touchMoved( int x, int y )
	{
		return false;
	}

	@Override
	public boolean touchUp( int x, int y, int pointer, int button )
	{
		return ( game != null )  ? game.touchUp( x, y, pointer, button ) : false ;		
	}

}
