/*
 * Vertical list of icon-and-text rows with a single click listener. draw lays rows downward from
 * the top of the window, each mIconHeight tall, with the icon at the left and its label to the
 * right, and draws text only for rows that have an icon. processInput records a touch inside the
 * window and, on a later release inside it, maps the release height to a row index using the same
 * row height and hands that item to the listener. setFont and setIconProperties supply the sizes
 * that row placement reads.
 */
package com.bralaro.engine.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.Sprite;

import java.util.ArrayList;

//----------------------------------------------------------------------------------------------------------------------
public class GUICombo extends GUIWindow
{
    protected int mIconWidth = 0;
    protected int mIconHeight = 0;
    protected Color mIconTint = null;
    protected BitmapFont mFont = null;
    /**
     * Cached from the font so each row can centre its text against the icon.
     */
    protected int mLineHeight = 0;
    protected Color mFontColor = null;
    protected boolean mIsPressed = false;

    protected ComboItemClickListener mListener = null;
    protected ArrayList<GUIComboItem> mData = null;

    //------------------------------------------------------------------------------------------------------------------
    public GUICombo()
    {
        mData = new ArrayList<GUIComboItem>();
    }

    //------------------------------------------------------------------------------------------------------------------
    public static GUIWindow create()
    {
        return new GUICombo();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void addItem(GUIComboItem item)
    {
        mData.add(item);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setFont(BitmapFont font, Color fontColor)
    {
        // A null font leaves mLineHeight at its previous value.
        mFont = font;
        if (mFont != null)
            mLineHeight = (int)mFont.getLineHeight();
        mFontColor = fontColor;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setIconProperties(int width, int height, Color tint)
    {
        mIconWidth = width;
        mIconHeight = height;
        mIconTint = tint;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean draw(SpriteBatch sb, float dt)
    {
        if (super.draw(sb, dt))
        {
            Rect screenDims = getScreenDims();
            int yOffset = 0;

            for (GUIComboItem item : mData)
            {
                // Screen y grows upward: row n's top edge is the window top minus n icon heights,
                // and x sits one pixel inside the left edge.
                int x = screenDims.mPosX + 1;
                int y = screenDims.mPosY + screenDims.mHeight - yOffset;
                // Subtraction binds tighter than the shift, so this is half the gap between icon
                // and line height: a 32-high icon and a 20-high line give 6, placing the text 6
                // below the row top.
                int fyo = mIconHeight - mLineHeight >> 1;

                Sprite s = item.mIcon;
                if (s != null)
                {
                    // The source region starts at the sprite's mDims offsets and has the same size
                    // as the drawn icon, so sheet pixels are copied unscaled.
                    sb.draw(s.mTexture,
                            x, y - mIconHeight,
                            mIconWidth, mIconHeight,
                            s.mDims[0], s.mDims[1],
                            mIconWidth, mIconHeight,
                            false, false);

                    mFont.draw(sb, item.mLabel, mIconWidth + x, y - fyo);
                }

                // Every item advances a row, so an item with no icon leaves a blank row and row
                // indices stay in step with mData.
                yOffset += mIconHeight;
            }

            return true;
        }

        return false;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean processInput(int x, int y, boolean pressed)
    {
        boolean handled = false;

        // Both press and release must land inside the window; the flag carries the press over to
        // the release.
        if (mScreenDims.isInside(x, y))
        {
            if (pressed)
                mIsPressed = true;
            else
            {
                if (mIsPressed)
                {
                    // Distance from the window top divides into a row: with mPosY 100, height 96
                    // and 32-high icons, a release at y 180 gives 16, row 0, and one at y 110
                    // gives 86, row 2.
                    int yo = mScreenDims.mHeight - (y - mScreenDims.mPosY);
                    int idx = yo / mIconHeight;
                    // A release below the last item hits no row and calls no listener.
                    if (idx < mData.size())
                    {
                        GUIComboItem item = mData.get(idx);
                        mListener.comboItemClicked(this, item);
                    }
                }

                mIsPressed = false;
            }

            // Any input inside the window counts as handled, whether or not a row was hit.
            handled = true;
        }

        return handled;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void addComboItemClickListener(ComboItemClickListener listener)
    {
        mListener = listener;
    }

    //------------------------------------------------------------------------------------------------------------------
}
//----------------------------------------------------------------------------------------------------------------------
