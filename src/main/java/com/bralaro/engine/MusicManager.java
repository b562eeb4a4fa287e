/*
 * Plays one music track at a time from data/music/ with libGDX audio. The track is kept in a
 * static field so that stop, or a new play, stops and disposes the previous one first. When audio
 * is disabled in Debug, play does nothing.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

public class MusicManager
{
	public static void play(String music, boolean looping)
	{
		play(music, 1.0f, looping);
	}
	
	public static void stop()
	{
		if (sCurrentTrack != null)
		{
			sCurrentTrack.stop();
			sCurrentTrack.dispose();
			sCurrentTrack = null;
		}
	}
	
	public static void play(String music, float volume, boolean looping)
	{
	    if (!Debug.disableAudio)
	    {
	    	stop();
	    	
			if (music != null && !music.equals(""))
			{
				Audio audio = Gdx.app.getAudio();
				try
				{
		        	FileHandle musicFile = Gdx.app.getFiles().getFileHandle("data/music/" + music, Files.FileType.Internal);
		        	sCurrentTrack = audio.newMusic(musicFile);
					sCurrentTrack.setLooping(looping);
					// The final volume is the global level times the per-call factor, for example
					// 1.0 × 0.5 = 0.5.
					sCurrentTrack.setVolume(sGlobalVolume * volume);
					sCurrentTrack.play();
				}
				catch (Exception e)
				{
				}
			}
	    }

	}
	
	private static float sGlobalVolume = 1.0f;
	private static Music sCurrentTrack = null;
}
