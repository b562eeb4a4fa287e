/*
 * Draws one fixed sprite with its right and top edges aligned to a given rectangle, halving
 * offsets and scale at low resolution.
 */
package com.bralaro.engine.gui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.Renderer2D;

public class SpriteRenderer implements Renderer2D
{
	private Sprite mSprite = null;
	
	public SpriteRenderer(Sprite background)
	{
		mSprite = background;

	}

	@Override
	public void setTexture(Texture texture)
	{
	}
	

	@Override
	public boolean draw(SpriteBatch sb, Rect dims)
	{
		// No sprite means nothing is drawn and false is returned.
		if (mSprite == null)
		{
			return false;
		}
		
		// Example: a 100-wide sprite in a 60-wide rect gives wd 40, so x = posX-40.
		float wd = (mSprite.getWidth() - dims.mWidth );
		float hd = (mSprite.getHeight() - dims.mHeight);
		
		// Low resolution draws the sprite at half size, so the offsets shrink too
		if (GUISystem.isLowRes())
		{
			wd *= 0.5f;
			hd *= 0.5f;
		}
		int x = (int)(dims.mPosX-wd);
		int y = (int)(dims.mPosY-hd);
		
		mSprite.setPosition(x,y);
		
		if (GUISystem.isLowRes())
		{
			mSprite.setScale(0.5f);
		}
		mSprite.draw(sb);

		return true;
	}
}
