package com.bralaro.engine;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.gui.Rect;

/**
 * Android NinePatch rendering in OpenGL
 */
public class NinePatch implements Renderer2D
{
   /**
    * Construct with corner and mmiddle width
    * @param corner
    * @param middle
    */
	public NinePatch(int corner, int middle)
	{
		mCornerWidth = corner;
		mMiddle = middle;
        mTint = new Color(1, 1, 1, 1);
	}

    /**
     * Mirror middle patch vertically
     * @param flag
     */
    public void setVMirrored(boolean flag)
    {
    	mVMirrored = flag;
    }
    
    /**
     * Used to set size os middle widget
     * @param mask
     */
    public void setMiddleMaskX(int mask)
    {
    	mMiddleMaskX = mask;
    }
    
    /**
     * Used if texture of widget is not in top-left corner
     * @param yoffset
     */
    public void setYOffset(int yoffset)
    {
    	mYOffset = yoffset;
    }

    /**
     * Sets tinet of gadget
     * @param tint
     */
    public void setTint(Color tint)
    {
    	mTint = tint;
    }

    /**
     * Set gadget alpha
     * @param alpha
     */
    public void setAlpha(float alpha)
    {
    	// Replaces any tint color with white at the given alpha.
    	setTint(new Color(1, 1, 1, alpha));
    }

    /**
     * @return corner width of ninepatch
     */
    public int getCornerWidth()
    {
    	return mCornerWidth;
    }

    public void loadTexture(String filename)
    {
	    FileHandle texFile = Gdx.app.getFiles().getFileHandle("data/textures/" + filename + ".png", Files.FileType.Internal);
	    // Texture width and height start as the whole image; setTexRegion can narrow them to a
	    // sub-region.
	    if (texFile != null)
	    {
	    	mNinePatch = Gdx.graphics.newTexture(texFile, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);		    
		    mTexWidth = mNinePatch.getWidth();
		    mTexHeight = mNinePatch.getHeight();
	    }
    }

    /**
     * Set texture size big texture only
     * @param width
     * @param height
     */
    public void setTexRegion(int width, int height)
    {
    	mTexWidth = width;
    	mTexHeight = height;
    }

    /**
     * Set height region of texture patch
     * @param height
     */
    public void setTexHeight(int height)
    {
    	mTexHeight = height;
    }
    
    /**
     * @return true if success
     */
	@Override
	public boolean draw(SpriteBatch sb, Rect dims)
	{
        // Nothing is drawn before a texture is loaded or set.
        if (mNinePatch == null)
        	return false;
        
		float cw = mCornerWidth;
		int cwt = mCornerWidth;
        int x = dims.mPosX;
        int y = dims.mPosY;
        int w = dims.mWidth;
        int h = dims.mHeight;
        sb.setColor(mTint);
		
        // Top-right and top-left corners are cut from the top row of the region at mYOffset.
        sb.draw(mNinePatch, x + w - cw,  y + h - cw, cw, cw, mTexWidth - cwt, mYOffset, cwt, cwt, false, false); 
        sb.draw(mNinePatch, x,           y + h - cw, cw, cw, 0, mYOffset, cwt, cwt, false, false); 
        // Edges sample a 1-texel strip and stretch it over the height minus both corners.
        sb.draw(mNinePatch, x,           y + cw, cw, h - 2.0f * cw, 0, mYOffset + cwt, cwt, 1, false, false); 
        sb.draw(mNinePatch, x + w - cw,  y + cw, cw, h - 2.0f * cw, mTexWidth - cwt, mYOffset + cwt, cwt, 1, false, false); 
        sb.draw(mNinePatch, x + cw, y + h - cw, w - 2.0f * cw, cw, cwt, mYOffset, 1, cwt, false, false); 

        // Mirrored mode reuses the top corners and top edge flipped vertically for the bottom, so
        // only the upper half of the texture is needed.
        if (mVMirrored)
        {
   	        // The middle samples mTexHeight / 2 - mMiddle rows, the upper half minus its inset.
   	        sb.draw(mNinePatch, x + cw, y + cw, w - 2.0f * cw - mMiddleMaskX, h - 2.0f * cw, mMiddle, mYOffset + mMiddle, mTexWidth - mMiddle * 2, mTexHeight / 2 - mMiddle, false, false); 
	        sb.draw(mNinePatch, x + w - cw, y, cw, cw, mTexWidth - cwt, mYOffset, cwt, cwt, false, true); 
	        sb.draw(mNinePatch, x, y, cw, cw, 0, mYOffset, cwt, cwt, false, true); 
	        sb.draw(mNinePatch, x + cw, y, w - 2.0f * cw, cw, cwt, mYOffset, 1, cwt, false, true); 
        }
        else
        {
            // mMiddleMaskX shortens the middle fill from the right without moving the edges.
            sb.draw(mNinePatch, x + cw, y + cw, w - 2.0f * cw - mMiddleMaskX, h - 2.0f * cw, mMiddle, mYOffset + mMiddle, mTexWidth - mMiddle * 2, mTexHeight - mMiddle * 2, false, false); 
            // Unmirrored bottom pieces come from the last cwt rows of the region.
            sb.draw(mNinePatch, x, y, cw, cw, 0, mYOffset + mTexHeight - cwt, cwt, cwt, false, false); 
            sb.draw(mNinePatch, x + w - cw, y, cw, cw, mTexWidth - cwt, mYOffset + mTexHeight - cwt, cwt, cwt, false, false); 
            sb.draw(mNinePatch, x + cw, y, w - 2.0f * cw, cw, cwt, mYOffset + mTexHeight - cwt, 1, cwt, false, false); 
        }
        
	    return true;
	}

	@Override
	public void setTexture(Texture texture)
	{
		mNinePatch = texture;
	}

	protected Texture mNinePatch = null;//!< ninepatch graphic
	protected Color mTint = null;//!< node draw tint
	protected int mCornerWidth = 0;//!< corner patch with
	protected int mMiddle = 0;//!< middle patch width
	protected int mTexWidth = 0;//!< texture region width
	protected int mTexHeight = 0;//!< texture region height
	protected int mYOffset = 0;//!< width offset in y-axis
	protected boolean mVMirrored = false;
	protected int mMiddleMaskX = 0;
}
