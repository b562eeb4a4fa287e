package com.bralaro.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

public class Icons
{
	private static HashMap<String, TextureAtlas> sMaps = new HashMap<String, TextureAtlas>();

	/**
	 * Loads an atlas.
	 * @param name
	 * @param path
	 * @return
	 */
	public static boolean loadAtlas(String name, String path)
	{
		FileHandle packFile = Gdx.files.internal(path);
		FileHandle imagesDir = packFile.parent();

		// Page images are looked up in the pack file's own folder.
		TextureAtlas atlas = new TextureAtlas(packFile, imagesDir);
		// Loading the same name again replaces the old atlas without disposing it.
		sMaps.put(name, atlas);

		return (atlas != null);
	}

	/**
	 * Returns an icon from an atlas.
	 * @param atlas
	 * @param name
	 * @return
	 */
	public static Sprite get(String atlas, String name)
	{
		// An unknown atlas name returns null from the map and throws; an unknown region yields
		// whatever createSprite returns.
		return sMaps.get(atlas).createSprite(name);
	}

	public static void unloadAll()
	{
		for( TextureAtlas t : sMaps.values() )
		{
			t.dispose();
		}

		sMaps.clear();
	}
}
