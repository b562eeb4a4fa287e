/*
 * Holds one shared icon texture atlas loaded from data/icons.txt; get returns null until load has
 * run.
 */
package com.bralaro.dogfrisbee;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Icons
{
	private static TextureAtlas icons = null;
	
	public static void load()
	{
		FileHandle packFile = Gdx.app.getFiles().getFileHandle("data/icons.txt", Files.FileType.Internal);
		icons = new TextureAtlas(packFile);
	}
	
	public static TextureAtlas get()
	{
		return icons;
	}
}
