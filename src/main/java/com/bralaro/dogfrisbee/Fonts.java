/*
 * Keeps bitmap fonts by id. load builds the map with ebrima32b stored under "default". get returns
 * null for unknown ids and throws if load has not run.
 */
package com.bralaro.dogfrisbee;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.HashMap;

public class Fonts {

	private HashMap<String, BitmapFont > fonts = null;
	
	public void load() {
		fonts = new HashMap< String, BitmapFont >();
		BitmapFont font = new BitmapFont( Gdx.app.getFiles().internal( "data/fonts/ebrima32b.fnt" ), false );
		fonts.put( "default", font );
	}
	
	public BitmapFont get( String id ) {
		return fonts.get( id );
	}
	
}
