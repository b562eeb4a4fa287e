/*
 * Holds global debug switches and helpers for debug text and line markers. Text entries are keyed,
 * so a repeated key replaces its text, and both storing and clearing do nothing unless debug is
 * true. The cross helpers reuse static scratch vectors, so overlapping calls from more than one
 * thread would overwrite each other's points.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;

public class Debug {
	public static boolean disableDiffuseLighting = false;
	public static boolean disableLighting = false;
	public static boolean keyframedAnim = true;
	public static boolean mipMaps = true;
	public static boolean disableEncounters = false;
	public static boolean writeBins = false;
	public static boolean readBins = false;
	public static boolean disableAudio = false;
	public static boolean debug = false;
	
	private static HashMap<String, String> sDebugText = new HashMap<String, String>();
	static Vector3 tmpA = new Vector3(), tmpB = new Vector3();
	static Vector3 matrixPos = new Vector3();
	
	public static void textClear()
	{
		if(debug) {
			sDebugText.clear();
		}
	}
	
	public static void text(String key, String text)
	{
		if(debug) {
			sDebugText.put(key, text);
		}
	}
	
	public static void textDraw(SpriteBatch sb)
	{
		if(debug) {
		}
	}
	
	/**
	 * Builds three segments of length 0.2 centred on pos along x, y and z, each passed to
	 * drawLine.
	 */
	public static void drawCross(Vector3 pos, Color c)
	{
		tmpA.set(pos);
		tmpA.add(-.1f, 0, 0);
		tmpB.set(pos);
		tmpB.add(.1f, 0, 0);
		Debug.drawLine(tmpA, tmpB, c);
		tmpA.set(pos);
		tmpA.add(0, -.1f, 0);
		tmpB.set(pos);
		tmpB.add(0, .1f, 0);
		Debug.drawLine(tmpA, tmpB, c);
		tmpA.set(pos);
		tmpA.add(0, 0, -.1f);
		tmpB.set(pos);
		tmpB.add(0, 0, .1f);
		Debug.drawLine(tmpA, tmpB, c);
	}
	
	public static void drawCross(Matrix4 m, Color c)
	{
		// M03, M13 and M23 hold the matrix's translation, so the cross marks its origin.
		matrixPos.x = m.val[Matrix4.M03];
		matrixPos.y = m.val[Matrix4.M13];
		matrixPos.z = m.val[Matrix4.M23];
		Debug.drawCross(matrixPos, c);
	}
	
	public static void drawLine(Vector3 start, Vector3 end, Color c)
	{
		GL10 gl = Gdx.graphics.getGL10();
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
	
	public static void resetColor()
	{
		GL10 gl = Gdx.graphics.getGL10();
		// Sets the GL current color back to opaque white.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
}
