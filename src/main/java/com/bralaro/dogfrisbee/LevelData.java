/*
 * Builds a static, name-keyed table of level settings from a text asset and decides whether a
 * level is open from the bonus count in Scores. load must run before the lookups return anything,
 * and after graphics start, because it reads the screen width. A repeated name replaces its
 * earlier entry, while idx still advances.
 */
package com.bralaro.dogfrisbee;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TreeMap;

public class LevelData
{
	/**
	 * Sorted by name, so getAll iterates alphabetically; idx keeps the file order.
	 */
	private static TreeMap<String, LevelData> levels = new TreeMap<String, LevelData>();
	
	public String name = "";
	public int idx = 0;
	public String background = "";
	public int dogX = 0;
	public int dogY = 0;
	public float dogScale = 0.0f;
	public float frisbeeScale = 0.0f;
	public float windRange = 0.0f;
	public float gravity = 0.0f;
	public String leaderboardID = "";
	
	public LevelData(String _name)
	{
		name = _name;
	}
	
	public static void load() throws IOException
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(Gdx.files.internal("data/levels.txt").read()), 16 * 1024);
		
		String line = br.readLine();
		int cur = 0;
		while(line != null) {
			String[] key = line.split("=", 2);
			
			LevelData lvl = new LevelData(key[0]);
			lvl.idx = cur++;
			
			// Seven fields: background, dogY, frisbee scale, dog scale, wind range, gravity,
			// leaderboard id; fewer throws, and limit 7 lets the id keep commas.
			String[] params = key[1].split(",", 7);
			lvl.background = params[0];
			lvl.dogX = (Gdx.graphics.getWidth()/2);
			// move dog down 50 pixels from the configured height
			lvl.dogY = Integer.parseInt(params[1].trim()) - 50;
			lvl.frisbeeScale = Float.parseFloat(params[2].trim());
			lvl.dogScale = Float.parseFloat(params[3].trim());
			lvl.windRange = Float.parseFloat(params[4].trim());
			lvl.gravity = Float.parseFloat(params[5].trim());
			lvl.leaderboardID = params[6].trim();
			
			levels.put(key[0], lvl);
			line = br.readLine();
		}
		br.close();
	}
	
	public static LevelData get(String name)
	{
		return levels.get(name);
	}

	public static TreeMap<String, LevelData> getAll()
	{
		return levels;
	}

	public static int getNumLevels()
	{
		return levels.size();
	}
	
	private boolean checkLocked(int num, int req)
	{
		return num >= req;
	}
	
	public boolean unlocked()
	{
		int numUnlocked = Scores.getNumBonusEarned();
		
		// With 2 bonuses z_legoland opens but z_moon stays locked; any other name is always open.
		if(name.equals("z_ironforge")) {
			return checkLocked(numUnlocked, 1);
		}
		else if(name.equals("z_legoland")) {
			return checkLocked(numUnlocked, 2);
		}
		else if(name.equals("z_moon")) {
			return checkLocked(numUnlocked, 3);
		}
		else if(name.equals("z_underwater")) {
			return checkLocked(numUnlocked, 4);
		}
		
		return true;
	}
}
