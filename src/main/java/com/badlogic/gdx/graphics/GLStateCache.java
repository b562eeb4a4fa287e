package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.IntMap;

/**
 * Exposes a very simple interface for caching OpenGL calls that change the
 * rendering state of the scene. A call is only forwarded to OpenGL when the
 * requested state differs from the last one set through this class.
 */
public class GLStateCache {

	/**
	 * Must be set by init before any other call; every forwarding call below dereferences it.
	 */
	private static GL10 gl = null;
	
	/**
	 * When false, every call is forwarded to OpenGL regardless of the remembered state.
	 */
	private static boolean cache = true;
	
	/**
	 * Starting at -1 makes the first color4f call with any value in the 0..1 range reach OpenGL.
	 */
	private static float color4f_r = -1;
	private static float color4f_g = -1;
	private static float color4f_b = -1;
	private static float color4f_a = -1;
	
	private static float[] materialfv = { -1, -1, -1, -1 };
	private static int materialfv_face = -1;
	private static int materialfv_pname = -1;
	
	// GL_BLEND
	private static int blendFunc_sfactor = -1;
	private static int blendFunc_dfactor = -1;
	
	/**
	 * Maps a capability to 1 when enabled and 0 when disabled; a missing key forces the first call
	 * through.
	 */
	private static IntMap<Integer> enable_caps = new IntMap<Integer>();
	
	// Textures
	private static Texture bind_texture = null;
	
	public static void init(GL10 gl)
	{
		GLStateCache.gl = gl;
	}
	
	public static void color4f(float r, float g, float b, float a)
	{
		if (!cache || ( r != color4f_r || g != color4f_g || b != color4f_b || a != color4f_a ) )
		{
			color4f_r = r;
			color4f_g = g;
			color4f_b = b;
			color4f_a = a;
			gl.glColor4f(r, g, b, a);
		}
	}
	
	public static void materialfv(int face, int pname, float r, float g, float b, float a, int offset)
	{
		// Only the last face, pname and four values are remembered, so a call is skipped only when
		// it repeats the one before.
		if (!cache || ( materialfv_face != face || materialfv_pname != pname || materialfv[0] != r || materialfv[1] != g || materialfv[2] != b || materialfv[3] != a) )
		{
			materialfv_face = face;
			materialfv_pname = pname;
			materialfv[0] = r;
			materialfv[1] = g;
			materialfv[2] = b;
			materialfv[3] = a;
			gl.glMaterialfv(face, pname, materialfv, 0);
		}
	}
	
	public static void blendFunc(int sfactor, int dfactor)
	{
		if (!cache || (blendFunc_sfactor != sfactor || blendFunc_dfactor != dfactor))
		{
			blendFunc_sfactor = sfactor;
			blendFunc_dfactor = dfactor;
			gl.glBlendFunc(sfactor, dfactor);
		}
	}
	
	public static void enable(int cap)
	{
		if (!cache || (!enable_caps.containsKey(cap) || enable_caps.get(cap) != 1))
		{
			enable_caps.put(cap, 1);
			gl.glEnable(cap);
		}
	}
	
	public static void disable(int cap)
	{
		if (!cache || (!enable_caps.containsKey(cap) || enable_caps.get(cap) != 0))
		{
			enable_caps.put(cap, 0);
			gl.glDisable(cap);
		}
	}
	
	public static void bind(Texture texture)
	{
		// Compares by reference, so a different Texture object with the same contents is still
		// bound.
		if (!cache || bind_texture != texture)
		{
			bind_texture = texture;
			texture.bind();
		}
	}
	
}
