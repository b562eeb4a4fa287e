/*
 * Shows short text labels that rise over the screen, all held as controls of one shared window
 * that is loaded on first use. Each instance builds a GUILabel, centres it horizontally on the
 * given x, starts its scroll and font-scale animation, and adds it to that window. When a label's
 * scroll passes its height, its close listener hides it, and the static render call draws the
 * window and then drops every hidden control. render and clear do nothing until some instance has
 * created the window.
 */
package com.bralaro.engine.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Iterator;

public class FloatingText
{
    /**
     * Created once by init and shared by every instance; the static render and clear act on it.
     */
    private static GUIWindow sWin = null;
    private GUILabel mLabel = null;

    public FloatingText(String text, int scrollHeight, float scrollSpeed)
    {
        // Centre of the screen at scale 1: on an 800x480 screen, x 400 and y 240.
        int x = Gdx.graphics.getWidth() / 2;
        int y = Gdx.graphics.getHeight() / 2;

        create(text, x, y, scrollHeight, scrollSpeed, 1.0f);
    }

    public FloatingText(String text, int x, int y, int scrollHeight, float scrollSpeed, float scale)
    {
        create(text, x, y, scrollHeight, scrollSpeed, scale);
    }

    private static void init()
    {
        if (sWin == null)
        {
            sWin = GUISystem.loadDialog("floatingtext", false);
            sWin.setModal(false);
            sWin.setDimensions(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            // Empties the loaded dialog so it holds only the labels that create adds.
            sWin.removeControl(sWin.getControl("text")); // remove default control
        }
    }

    public void create(String text, int x, int y, int scrollHeight, float scrollSpeed, float scale)
    {
        init();

        BitmapFont font = GUISystem.getFont(3);
        mLabel = new GUILabel(text, font, Color.WHITE);
        BitmapFont.TextBounds bounds = font.getBounds(text);
        // Half the unscaled text width, so 120-wide text placed at x 400 starts at 340.
        final int x_offset = (int)(bounds.width * 0.5);

        mLabel.setDimensions(x - x_offset, y, bounds.width, bounds.height);
        mLabel.setTitle(text);
        mLabel.setFontScale(scale, true);
        // An alpha cutoff of 0 makes the text rise without fading.
        mLabel.setScrollHeight(scrollHeight, 0, scrollSpeed);

        // Hiding the label is what marks it for removal on the next render.
        mLabel.setWindowCloseRequestListener(new WindowCloseRequestListener() {
               @Override
               public void windowCloseRequested(GUIWindow win) {
                   win.setVisible(false);
               }
        });

        sWin.addControl(mLabel);
    }

    public GUILabel getLabel()
    {
        return mLabel;
    }

    public static void render(SpriteBatch sb, float dt)
    {
        if (sWin != null)
        {
            sWin.draw(sb, dt);

            // Pruning runs after the draw, so each hidden label is dropped before the next frame.
            ArrayList<GUIWindow> controls = sWin.getControls();
            Iterator<GUIWindow> i = controls.iterator();
            while (i.hasNext())
            {
                GUIWindow w = i.next();
                if (!w.visible())
                    i.remove();
            }
        }
    }

    public static void clear()
    {
        if (sWin != null)
        {
            // Drops every label at once, whether or not its scroll has finished.
            ArrayList<GUIWindow> controls = sWin.getControls();
            Iterator<GUIWindow> i = controls.iterator();
            while (i.hasNext())
            {
                i.next();
                i.remove();
            }
        }
    }

    public static void remove(GUILabel label)
    {
        sWin.removeControl(label);
    }
}
