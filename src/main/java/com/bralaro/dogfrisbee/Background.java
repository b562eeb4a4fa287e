package com.bralaro.dogfrisbee;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.gui.GUISystem;

/**
 * Loads one background texture and draws it as a square centred on the screen, cropping whatever
 * overhangs the edges; dispose releases the texture.
 */
public class Background
{

	private Texture background = null;

	public void load( String path )
	{
		final FileHandle texFile = Gdx.app.getFiles().getFileHandle( "data/bgs/"+path, Files.FileType.Internal );
		background = Gdx.graphics.newTexture( texFile, Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge );
	}
	
	public void render( SpriteBatch sb )
	{
		final int w = Gdx.graphics.getWidth();
		final int h = Gdx.graphics.getHeight();
		final float texSize;
		if (GUISystem.isLowRes())
		{
			texSize = 640;
		}
		else
		{
			texSize = 1024;			// background texture is 1024x1024
		}
		// With an 800x480 screen and size 1024, x is -112 and y is -272, centring the square.
		final int x = (int)( -( texSize - w ) * 0.5f );
		final int y = (int)( -( texSize - h ) * 0.5f );
		// The whole 1024 source square is always read, so the low-res 640 size scales the image
		// down rather than cropping it.
		sb.draw( background, x, y, texSize, texSize, 0, 0, 1024, 1024, false, false );
	}
	
	public void dispose()
	{
		if( background != null )
		{
			background.dispose();
		}
	}

}
