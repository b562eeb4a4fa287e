/*
 * Holds two shared static polygon counters, static and dynamic, both starting at zero.
 */
package com.bralaro.engine;

public class Metrics 
{
	public static int sTotalStaticPolys = 0;
	public static int sTotalDynamicPolys = 0;
}
