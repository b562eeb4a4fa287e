/*
 * Process-wide registry of MD5 animations keyed by each animation's own name, so adding another
 * animation with the same name replaces the first. getAll hands out the live map, so changes made
 * through it affect every caller.
 */
package com.bralaro.engine;

import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animation;

import java.util.HashMap;

public class Animations {
	private static HashMap<String, MD5Animation> sAnimations = new HashMap<String, MD5Animation>();

    public static MD5Animation get(String name)
    {
        return sAnimations.get(name);
    }

    public static void add(MD5Animation anim)
    {
        sAnimations.put(anim.name, anim);
    }

    public static boolean exists(String name)
    {
        return sAnimations.containsKey(name);
    }

    public static void clear()
    {
        sAnimations.clear();
    }

    public static int size()
    {
        return sAnimations.size();
    }
    
    public static HashMap<String, MD5Animation> getAll()
    {
        return sAnimations;
    }
}
