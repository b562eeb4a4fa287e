/*
 * A clickable window with a centred text label child, optional sprite layers and a touch state
 * machine. processInput is called with the current touch flag: the first touched call reports a
 * press, later touched calls add frame time and report a hold once past 1.5 seconds, and the first
 * untouched call reports release and then click. draw layers an underlay, the base window, then
 * either an overlay or, while pressed, a pressed sprite, and last an icon. Texture names with a
 * leading '@' come from the Icons "effects" set instead of the base loader.
 */
package com.bralaro.engine.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.Icons;
import com.bralaro.engine.Renderer2D;

import org.w3c.dom.Element;

/**
 * GUI button
 */
public class GUIButton extends GUIWindow
{
    /**
     * Seconds of continuous touch, summed from frame deltas, before buttonHeld starts firing.
     */
    protected static final float sHoldLimit = 1.5f;
    protected float mPressedTime = 0.0f;
    protected boolean mPressed = false;
    /**
     * One listener of each kind is held; the add methods replace the previous one rather than
     * append.
     */
    protected ButtonListener mListener = null;
    protected ButtonClickListener mClickListener = null;

    protected boolean mSpriteRender = false; // render the mRenderer from a Sprite
    protected Renderer2D mOverlayRenderer = null; // draw over the button
    protected Renderer2D mUnderlayRenderer = null; // draw under the button
    protected Renderer2D mPressedRenderer = null;

    /**
     * Drawn last at the Sprite's own position and size, not at the button's rectangle.
     */
    private Sprite mIcon = null;

    //------------------------------------------------------------------------------------------------------------------
    public GUIButton() { }

    //------------------------------------------------------------------------------------------------------------------
    public GUIButton(String id, String title, int fontIdx)
    {
        // The label is sized from mLocalDims as they are now; a later setDimensions resizes it to
        // the button.
        mId = id;
        BitmapFont font = GUISystem.getFont(fontIdx);
        initLabel(title, font);
    }

    //------------------------------------------------------------------------------------------------------------------
    public static GUIWindow create()
    {
        return new GUIButton();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setTextureFromSprite(Sprite sprite)
    {
        // Replaces the current renderer outright; the flag records that the renderer came from a
        // sprite.
        mRenderer = new SpriteRenderer(sprite);
        mSpriteRender = true;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void loadTexture(String texture)
    {
        // A name such as "@fire" looks up "fire" in the Icons "effects" set and uses that sprite;
        // any other name goes to the base texture loader.
        if (texture.startsWith("@"))
        {
            String iconRef = texture.substring(1);
            Sprite icon = Icons.get("effects", iconRef);
            setTextureFromSprite(icon);
        }
        else
        {
            super.loadTexture(texture);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void setDimensions(int x, int y, int width, int height)
    {
        // Keeps the label filling the button: a button resized to 120x40 gets a label at local 0,0
        // sized 120x40.
        super.setDimensions(x, y, width, height);
        if (mLabel != null)
            mLabel.setDimensions(0, 0, mLocalDims.mWidth, mLocalDims.mHeight);
    }

    //------------------------------------------------------------------------------------------------------------------
    private void initLabel(String title, BitmapFont font)
    {
        // The label is added as a child control and centre-aligned, so the text sits in the middle
        // of the button.
        mLabel = new GUILabel(title, font, Color.WHITE);
        mLabel.setDimensions(0, 0, mLocalDims.mWidth, mLocalDims.mHeight);
        mLabel.setAlignment(Alignment.Center);
        addControl(mLabel);
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean load(Element node, boolean children)
    {
        // Children are never loaded through the base, whatever children says; the label is built
        // from the node's font attribute and the current mTitle.
        if (super.load(node, false))
        {
            BitmapFont font = GUILabel.getFontFromNode(node);
            initLabel(mTitle, font);
            return true;
        }

        return false;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean processInput(int x, int y, boolean isTouched)
    {
        // A hidden button reports the input as unhandled and keeps its pressed state as it was.
        if (!mVisible)
            return false;

        // The coordinates are not read here; the state follows isTouched alone.
        if (!mPressed && isTouched)
        {
            mPressed = true;
            mPressedTime = 0.0f;
            if (mListener != null)
                mListener.buttonPressed(this);
        }
        else if (mPressed)
        {
            if (isTouched)
            {
                // Uses the global frame delta; at 60 frames a second buttonHeld begins on about
                // the 91st touched call after the press and repeats on every touched call after
                // that.
                mPressedTime += Gdx.graphics.getDeltaTime();
                if (mPressedTime > sHoldLimit && mListener != null)
                    mListener.buttonHeld(this);
            }
            else
            {
                // Release fires buttonReleased before buttonClicked, and both fire on any release
                // after a press, however long it was held.
                mPressed = false;
                if (mListener != null)
                    mListener.buttonReleased(this);

                if (mClickListener != null)
                    mClickListener.buttonClicked(this);
            }
        }
        // Any visible button claims the input, pressed or not.
        return true;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void addListener(ButtonListener listener)
    {
        mListener = listener;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void addClickListener(ButtonClickListener listener)
    {
        mClickListener = listener;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setOverlayFromSprite(Sprite sprite)
    {
        mOverlayRenderer  = new SpriteRenderer(sprite);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setUnderlayFromSprite(Sprite sprite)
    {
        mUnderlayRenderer = new SpriteRenderer(sprite);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setPressedFromSprite(Sprite sprite)
    {
        mPressedRenderer = new SpriteRenderer(sprite);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setIconFromSprite(Sprite sprite)
    {
        mIcon = sprite;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean draw(SpriteBatch sb, float dt)
    {
        // result stays false unless an overlay or pressed sprite was drawn, even when the base
        // draw succeeded.
        boolean result = false;
        Rect screenDims = getScreenDims();

        // Drawn before the base so it sits beneath it, and drawn even when the base draw returns
        // false.
        if (mUnderlayRenderer != null)
            mUnderlayRenderer.draw(sb, screenDims);

        if (super.draw(sb, dt))
        {
            // An overlay, when set, is drawn instead of the pressed sprite, so a button with an
            // overlay never shows its pressed look.
            if (mOverlayRenderer != null)
                result = mOverlayRenderer.draw(sb, screenDims);
            else if (mPressed && mPressedRenderer != null)
                result = mPressedRenderer.draw(sb, screenDims);

            if (mIcon != null)
                mIcon.draw(sb);
        }

        return result;
    }

    //------------------------------------------------------------------------------------------------------------------
}
