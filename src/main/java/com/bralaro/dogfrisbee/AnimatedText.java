package com.bralaro.dogfrisbee;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.gui.GUILabel;

/**
 * Draws a text label that can pop to a larger scale and shrink back, staying centred where it was
 * placed. bounce sets the start scale and shrink rate, and draw eases the shared font's scale down
 * to 1 while shifting the label.
 */
public class AnimatedText
{

	private GUILabel label = null;
	private BitmapFont font = null;
	private int baseWidth = 0;
	private int baseHeight = 0;
	private float bounce = 0;
	private float bounceSpeed;
	private int baseX = 0;
	private int baseY = 0;
	
	public AnimatedText( String text, BitmapFont font )
	{
		this.font = font;
		label = new GUILabel( text, font, Color.WHITE );
		updateBaseBounds( text );
	}
	
	private void updateBaseBounds( String text )
	{
		// Bounds are measured at the font's current scale, so text set mid-bounce is sized at the
		// enlarged scale.
		final BitmapFont.TextBounds bounds = font.getBounds( text );
		baseWidth = bounds.width;
		baseHeight = bounds.height;
	}

	public void setText( String text )
	{
		label.setTitle( text );
		updateBaseBounds( text );
	}
	
	public void setPos( int x, int y )
	{
		baseX = x;
		baseY = y;
		label.setDimensions( x, y, baseWidth, baseHeight );
	}
	
	public void bounce( float size, float speed )
	{
		this.bounce = size;
		this.bounceSpeed = speed;
	}
	
	public void draw( SpriteBatch sb, float dt )
	{
		// Shrink the scale back towards 1, keeping the text centred on its base bounds
		if( bounce > 1 )
		{
			bounce -= bounceSpeed * dt;
			if( bounce <= 1 )
			{
				bounce = 1;
			}
			
			// Half the extra size: a 100-wide label at scale 1.5 gives dx 25, moving it 25 left.
			int dx = (int)( (bounce * baseWidth - baseWidth) / 2);
			int dy = (int)( (bounce * baseHeight - baseHeight) / 2);
			label.setPosition( baseX - dx, baseY + dy );
			font.setScale( bounce );
		}

		label.draw( sb, dt );
	}

}
