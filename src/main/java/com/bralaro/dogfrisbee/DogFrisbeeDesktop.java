/*
 * Desktop entry point that opens a 480x800 JOGL window running DogFrisbee. Setting lowres to true
 * uses 320x480 instead.
 */
package com.bralaro.dogfrisbee;

import com.badlogic.gdx.backends.jogl.JoglApplication;

public class DogFrisbeeDesktop
{		
	public static void main( String[] argv )
	{				
		boolean lowres = false;
		int width;
		int height;
		
		if( lowres )
		{
			width = 320;
			height = 480;
		}
		else
		{
			width = 480;
			height = 800;			
		}
		DogFrisbee game = new DogFrisbee();
		new JoglApplication( game, "DogFrisbee", width, height, false );
	}
}
