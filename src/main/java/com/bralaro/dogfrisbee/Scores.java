/*
 * Keeps each level's best score in a static map and persists it as a binary file under the
 * external save directory. load must be called first, since it creates the map that get, set and
 * the counters read. The file holds an int count followed by that many pairs of UTF name and int
 * score; save writes the same layout, replacing the file. The bonus count comes from how many
 * stored scores reach the pass threshold.
 */
package com.bralaro.dogfrisbee;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Scores {
	private static final String saveDir = "com.bralaro.dogfrisbee";
	private static HashMap<String, Integer> scores = null;
	
	/**
	 * Returns null when external storage is absent or the directory cannot be created.
	 */
	private static FileHandle initSaveDir()
	{
		FileHandle fh = null;
		if(!Gdx.files.isExternalStorageAvailable()) {
			// can't find sdcard
			return fh;
		}
		else {
			fh = Gdx.files.external(saveDir);
			if(!fh.exists()) {
				fh.mkdirs();
				if(!fh.exists()) {
					// can't create dir
					return null;
				}
			}
		}
		return fh;
	}

	public static boolean load() throws IOException
	{
		// Reset before any check, so a failed load still leaves an empty, usable map.
		scores = new HashMap<String, Integer>();
		FileHandle fh = initSaveDir();
		
		if(fh == null) {
			return false;
		}
		
		DataInputStream in = null;
		try {
			in = new DataInputStream(Gdx.files.external(saveDir+"/scores.bin").read());
			if(in == null) {
				// file likely doesn't exist
				return false;
			}
		}
		catch(Exception ex) {
			return false;
		}
		
		int num = in.readInt();
		for(int i = 0; i < num; ++i) {
			String name = in.readUTF();
			int score = in.readInt();
			scores.put(name, score);
		}
		in.close();
		
		return true;
	}
	
	public static boolean save() throws IOException
	{
		FileHandle fh = initSaveDir();
		
		if(fh == null) {
			return false;
		}
		
		DataOutputStream out = new DataOutputStream(Gdx.files.external(saveDir+"/scores.bin").write(false));
		if(out == null) {
			// can't open file
			return false;
		}
		
		out.writeInt(scores.size());
		for(Map.Entry<String, Integer> e: scores.entrySet()) {
			out.writeUTF(e.getKey());
			out.writeInt(e.getValue());
		}
		
		out.close();
		return true;
	}
	
	public static int get(String level_name)
	{
		if(scores.containsKey(level_name)) {
			return scores.get(level_name);
		}
		return 0;
	}
	
	public static boolean set(String level_name, int score)
	{
		int bonusesBefore = Scores.getNumBonusEarned();
		
		int prevScore = get(level_name);
		// Only a higher score replaces the stored one, but the file is saved on every call.
		if(score > prevScore) {
			scores.put(level_name, score);
		}
		
		try {
			save();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		int bonusesAfter = Scores.getNumBonusEarned();
		
		return (bonusesAfter > bonusesBefore);
	}
	
	public static int getNumPassed()
	{
		int totalPassed = 0;
		for(Integer i: scores.values()) {
			if(i >= Game.reqScore) {
				totalPassed++;
			}
		}
		return totalPassed;
	}
	
	public static int getNumBonusEarned()
	{
		// Integer division: if passesPerBonus were 3, seven passes would give 2 bonuses.
		return getNumPassed()/Game.passesPerBonus;
	}
}
