/*
 * Nine-patch background that can also paint a tinted title bar across the top strip of the
 * rectangle it draws. The bar is drawn only after the base nine-patch draw succeeds and only when
 * both a tint and a positive height are set, by stretching a small region of the patch texture to
 * the full width. setPatchDims changes the corner size that both the base patch and the title
 * region read.
 */
package com.bralaro.engine.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.NinePatch;

public class GUINinePatch extends NinePatch
{
    protected Color mTitleTint = null;
    protected int mTitleHeight = 0;

    //------------------------------------------------------------------------------------------------------------------
    public GUINinePatch(int cornerWidth, int middle)
    {
        super(cornerWidth, middle);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setTitleBar(Color tint, int height)
    {
        // A null tint or a height of 0 turns the title bar off.
        mTitleTint = tint;
        mTitleHeight = height;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean draw(SpriteBatch sb, Rect dims)
    {
        if (super.draw(sb, dims))
        {
            if (mTitleTint != null && mTitleHeight > 0)
            {
                // render title
                int cwt = mCornerWidth;

                int x = dims.mPosX;
                int y = dims.mPosY;
                int w = dims.mWidth;
                int h = dims.mHeight;

                // The tint applies to the title strip only; the batch is set back to mTint
                // straight after.
                sb.setColor(mTitleTint);

                // top
                sb.draw(mNinePatch,
                        x, y + h - mTitleHeight,
                        w, mTitleHeight,
                        0,
                        cwt,
                        cwt, cwt + 1,
                        false, false);

                // The batch goes back to the patch's own tint for what is drawn next.
                sb.setColor(mTint);
            }

            return true;
        }

        return false;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setPatchDims(int corner, int middle)
    {
        // The title region is read from mCornerWidth on each draw, so this moves it as well.
        mCornerWidth = corner;
        mMiddle = middle;
    }

    //------------------------------------------------------------------------------------------------------------------
}
