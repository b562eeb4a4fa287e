/*
 * Draws its title in one BitmapFont and colour, placed in its screen rectangle by horizontal and
 * vertical alignment and optionally wrapped. Two per-frame animations run inside draw: a font
 * scale that can ease back to 1, and an upward scroll that can fade near its end and then asks a
 * close listener to act. draw applies the scale, draws, resets the font to scale 1, and only then
 * advances the scroll, so each frame shows the position reached in the previous one. Text width
 * and height are measured when the font or title is set and reused for layout.
 */
package com.bralaro.engine.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.w3c.dom.Element;

/**
 * GUI label
 */
public class GUILabel extends GUIWindow
{
    private Color mColor = null;
    private BitmapFont mFont = null;
    /**
     * Layout uses these measurements as they stand; the scale applied during draw is not counted
     * in them.
     */
    private int mTextWidth = 0;
    private int mTextHeight = 0;
    private Alignment mVerticalAlign = Alignment.Center;
    /**
     * Wrap width in pixels; 0 or less draws the title on one line.
     */
    private int mWrap = 0;

    /**
     * Scrolling runs only while this is above 0; it is how far the text rises before the close
     * request.
     */
    private int mScrollHeight = 0;
    private float mScrollPos = 0;
    private float mScrollSpeed = 0;

    /**
     * Fading starts once the scroll is within mScrollAlphaCutoff of mScrollHeight; a cutoff of 0
     * turns fading off.
     */
    private float mScrollFadeAlpha = 0;
    private float mScrollAlphaCutoff = 0;

    private WindowCloseRequestListener mListener = null;

    /**
     * 0 means no scaling is applied; any positive value is set on the font on each draw.
     */
    private float mFontScale = 0.0f;
    private boolean mFontNormalize = false;

    //------------------------------------------------------------------------------------------------------------------
    public GUILabel()
    {
    }

    //------------------------------------------------------------------------------------------------------------------
    public GUILabel(String text, BitmapFont font, Color color)
    {
        mTitle = text;
        // A copy, since fading changes its alpha and the colour given may be shared, such as
        // Color.WHITE.
        mColor = new Color(color.r, color.g, color.b, color.a);
        // The title is measured at once, so the font passed in cannot be null.
        setFont(font);
    }

    //------------------------------------------------------------------------------------------------------------------
    public static GUIWindow create()
    {
        return new GUILabel();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setWrap(int wrap)
    {
        mWrap = wrap;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setWrapMargins(int margin)
    {
        // Uses the width at call time: a 200-wide label with margin 20 wraps at 180, and a later
        // resize does not change it.
        mWrap = mLocalDims.mWidth - margin;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setScrollHeight(int scrollHeight, int scrollAlphaCutoff, float scrollSpeed)
    {
        // Restarts the scroll from position 0 each time it is called.
        mScrollHeight = scrollHeight;
        mScrollSpeed = scrollSpeed;
        mScrollPos = 0.0f;
        mScrollFadeAlpha = 1.0f;
        mScrollAlphaCutoff = scrollAlphaCutoff;
    }

    //------------------------------------------------------------------------------------------------------------------
    public static BitmapFont getFontFromNode(Element node)
    {
        int fontIdx = 0;
        // DOM getAttribute yields an empty string for a missing attribute, which selects font 0; a
        // non-numeric value makes parseInt throw NumberFormatException.
        String font = node.getAttribute("font");
        if (font.length() > 0)
            fontIdx = Integer.parseInt(font);

        return GUISystem.getFont(fontIdx);
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean load(Element node, boolean children)
    {
        // Children are not loaded, whatever children says.
        if (super.load(node, false))
        {
            setFont(getFontFromNode(node));
            // Loaded labels start opaque white whatever colour they had.
            mColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);

            String align = node.getAttribute("align");
            // Any value but "right" or "center", including none, gives left alignment.
            if (align.equals("right"))
                mAlignment = Alignment.Right;
            else if (align.equals("center"))
                mAlignment = Alignment.Center;
            else
                mAlignment = Alignment.Left;

            String valign = node.getAttribute("valign");
            // Unlike align, an unknown or missing valign keeps the current vertical alignment,
            // Center by default.
            if (valign.equals("top"))
                mVerticalAlign = Alignment.Top;
            else if (valign.equals("bottom"))
                mVerticalAlign = Alignment.Bottom;

            return true;
        }

        return false;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void setTitle(String title)
    {
        super.setTitle(title);
        // Only the width is remeasured; mTextHeight keeps the value from the last setFont, and
        // with no font set the width is left as it was.
        if (mFont != null)
            mTextWidth = mFont.getBounds(title).width;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setFont(BitmapFont font)
    {
        mFont = font;
        BitmapFont.TextBounds tb = font.getBounds(mTitle);
        mTextWidth = tb.width;
        mTextHeight = tb.height;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setVAlignment(Alignment valign)
    {
        mVerticalAlign = valign;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean draw(SpriteBatch sb, float dt)
    {
        if (!mVisible)
            return false;

        Rect screenDims = getScreenDims();

        int x = 0;
        // Centre example: a 200-wide rectangle and 60-wide text give x = mPosX + 70.
        if (mAlignment == Alignment.Center)
            x = screenDims.mPosX + ((screenDims.mWidth - mTextWidth) >> 1);
        else if (mAlignment == Alignment.Left)
            x = screenDims.mPosX;
        else if (mAlignment == Alignment.Right)
            x = screenDims.mPosX + screenDims.mWidth - mTextWidth;

        int y = 0;
        // Centre example: mPosY 100, height 40 and text height 10 give y = 100 + 15 + 10 = 125;
        // adding the text height lifts the drawing position so the 10-high band is centred.
        if (mVerticalAlign == Alignment.Center)
            y = screenDims.mPosY + ((screenDims.mHeight - mTextHeight) >> 1) + mTextHeight;
        else if (mVerticalAlign == Alignment.Top)
            y = screenDims.mPosY + screenDims.mHeight;
        else if (mVerticalAlign == Alignment.Bottom)
            y = screenDims.mPosY;

        // Colour, alpha included, is set on the font on each draw, so one font object can serve
        // labels of different colours.
        mFont.setColor(mColor);

        updateFontScaling(dt);

        if (mWrap > 0)
            mFont.drawWrapped(sb, mTitle, x, mScrollPos + y, mWrap);
        else
            mFont.draw(sb, mTitle, x, mScrollPos + y);

        // Later users of the same font object see scale 1 even while this label is animating.
        mFont.setScale(1.0f); // reset to the default scale

        // The scroll advances after drawing, so the first frame shows the text at its starting
        // height.
        updateFontScrolling(dt);

        return true;
    }

    //------------------------------------------------------------------------------------------------------------------
    private void updateFontScrolling(float dt)
    {
        if (mScrollHeight > 0)
        {
            // Speed is in pixels per second: speed 50 over a 0.02 second frame adds 1.
            mScrollPos += (mScrollSpeed * dt);
            if (mScrollAlphaCutoff > 0.0f && mScrollPos > (mScrollHeight - mScrollAlphaCutoff))
            {
                // Alpha falls linearly to 0 over the last mScrollAlphaCutoff pixels: height 100,
                // cutoff 20 and position 90 give 0.5.
                mScrollFadeAlpha = Math.max(0.0f, (float)((mScrollHeight - mScrollPos) * (1.0 / mScrollAlphaCutoff)));
                mColor.a = mScrollFadeAlpha;
            }

            // Repeats on every draw after the position passes the height while the label is still
            // drawn; with no listener the text keeps rising.
            if (mScrollPos > mScrollHeight && mListener != null)
            {
                mListener.windowCloseRequested(this);
                // Alpha is restored for the label's next scroll.
                mColor.a = 1.0f;
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    private void updateFontScaling(float dt)
    {
        if (mFontScale > 0.0f)
            mFont.setScale(mFontScale);

        // With normalize on, the scale moves toward 1 by dt per frame, one unit a second, so a
        // scale of 2 at 60 frames a second takes about 60 frames and a start of exactly 1 ends
        // after one frame; on reaching 1 it is set to 0, which stops scaling.
        if (mFontScale > 0.0f && mFontNormalize)
        {
            if (mFontScale > 1.0f)
            {
                mFontScale -= dt;
                if (mFontScale <= 1.0f)
                {
                    mFont.setScale(1.0f);
                    mFontScale = 0.0f;
                }
            }
            else
            {
                mFontScale += dt;
                if (mFontScale >= 1.0f)
                {
                    mFont.setScale(1.0f);
                    mFontScale = 0.0f;
                }
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setWindowCloseRequestListener(WindowCloseRequestListener listener)
    {
        // Only one listener is held; setting another replaces it.
        mListener = listener;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setFontScale(float scale, boolean normalize)
    {
        // Without normalize, the scale holds at this value on every draw.
        mFontScale = scale;
        mFontNormalize = normalize;
    }

    //------------------------------------------------------------------------------------------------------------------
}
