/*
 * Tests GUISystem's dialog loading, scale modes, bar drawing, input routing and default fonts on a
 * 320 by 480 headless screen. setUp clears and reinitialises the static GUI state and writes a
 * strings file and two dialog XML files, so every test starts from the same windows and text. The
 * click helper presses and releases at a point in GUI coordinates, drawing once before the press
 * and running processInput after each step. The button helper makes 50-pixel buttons that log
 * their id. The input test stacks windows and checks that only the top window receives clicks,
 * that a modal window swallows them, and that closes take effect on a later processInput.
 */
package com.bralaro.engine.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.Headless;
import com.bralaro.engine.Strings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GUISystemTest {
    static final SpriteBatch sb = new SpriteBatch();

    @Before
    public void setUp() throws Exception {
        Headless.start(320, 480);
        // unload before init clears the windows and state left behind by an earlier test.
        GUISystem.unload();
        GUISystem.init();
        Headless.write("data/test/strings.txt", "dlgtitle=Dialog\nok=OK\nmsg=Hello\n");
        Strings.loadFromText("data/test/strings.txt");
        // The dialog's title, button and label text are string keys resolved through the strings
        // file written just above, which is why the strings load first.
        Headless.write("data/guis/dlg.xml", "<window id=\"dlg\" title=\"dlgtitle\" dimensions=\"100,200,200,100\""
                + " corner=\"10\" middle=\"12\" align=\"center\">\n"
                + "  <button id=\"ok\" title=\"ok\" texture=\"ui_outline_2\" dimensions=\"10,10,80,30\"/>\n"
                + "  <label id=\"msg\" title=\"msg\" align=\"right\" dimensions=\"10,50,180,20\"/>\n"
                + "  <bar id=\"bar\" texture=\"ui_outline_2\" yoffset=\"32\" dimensions=\"0,0,200,8\"/>\n</window>\n");
        Headless.write("data/guis/popup.xml", "<window id=\"popup\" dimensions=\"0,0,50,50\" outsideclickcloses=\"true\""
                + " modal=\"false\" hidetitle=\"true\" visible=\"false\"/>\n");
    }

    /** A press and a release at (x, y), y from the bottom as the GUI counts it. */
    static boolean click(int x, int y) {
        // Input y counts from the top of the 480-high screen, so 480 - y converts the GUI's
        // bottom-up y; for example, y 10 becomes 470.
        Gdx.input.touch(Input.DOWN, x, 480 - y);
        GUISystem.draw(sb, 1 / 60f);
        boolean handled = GUISystem.processInput();
        Gdx.input.touch(Input.UP, x, 480 - y);
        // Returns true when either the press or the release was handled.
        return GUISystem.processInput() | handled;
    }

    static GUIButton button(String id, int x, int y, List<String> clicks) {
        GUIButton b = new GUIButton(id, id, 0);
        b.setDimensions(x, y, 50, 50);
        b.addClickListener(button -> clicks.add(button.getId()));
        return b;
    }

    @Test
    public void loadDialogBuildsTheControlsAndScalesThemByMode() {
        GUISystem.setUIScaleMode(GUISystem.UIScale.NONE);
        // With true, the dialog is registered under its id and put on top.
        GUIWindow dlg = GUISystem.loadDialog("dlg", true);
        assertSame(dlg, GUISystem.getWindow("dlg"));
        assertTrue(GUISystem.isTopWindow(dlg));
        assertEquals("Dialog", dlg.getTitle());
        assertEquals(10, dlg.getRenderer().getCornerWidth());
        assertTrue(dlg.getControl("ok") instanceof GUIButton);
        assertEquals("OK", dlg.getControl("ok").getTitle());
        assertTrue(dlg.getControl("msg") instanceof GUILabel);
        assertEquals("Hello", dlg.getControl("msg").getTitle());
        assertEquals(GUIWindow.Alignment.Right, dlg.getControl("msg").getAlignment());
        assertTrue(dlg.getControl("bar") instanceof GUIBar);
        // Centring uses the screen size: (320 - 200) / 2 = 60 and (480 - 100) / 2 = 190.
        Rect r = dlg.getDimensions();
        assertEquals(60, r.mPosX); // centred on the 320 x 480 screen
        assertEquals(190, r.mPosY);
        assertEquals(200, r.mWidth);

        GUISystem.setUIScaleMode(GUISystem.UIScale.AUTOHALF);
        r = GUISystem.loadDialog("dlg", false).getDimensions();
        // AUTOHALF halves the size, and centring then gives (320 - 100) / 2 = 110.
        assertEquals(100, r.mWidth);
        assertEquals(50, r.mHeight);
        assertEquals(110, r.mPosX);

        GUISystem.setUIScaleMode(GUISystem.UIScale.AUTORATIO);
        GUIWindow scaled = GUISystem.loadDialog("dlg", false);
        // AUTORATIO scales widths by 320/480 here, so 200 becomes 133 and the 80-wide button
        // becomes 53, both truncated.
        assertEquals(133, scaled.getDimensions().mWidth);
        assertEquals(60, scaled.getDimensions().mHeight);
        assertEquals(53, scaled.getControl("ok").getDimensions().mWidth);

        GUIWindow popup = GUISystem.loadDialog("popup", false);
        // The popup's visible attribute is false, so it loads hidden.
        assertFalse(popup.visible());
    }

    @Test
    public void aBarSamplesTheBandAtItsYOffsetAndATitleBarLeavesTheBatchUntinted() {
        GUIWindow bar = GUISystem.loadDialog("dlg", false).getControl("bar");
        List<Integer> srcYs = new ArrayList<Integer>();
        List<Color> colors = new ArrayList<Color>();
        SpriteBatch recorder = new SpriteBatch() {
            public void setColor(Color tint) { colors.add(tint); }

            public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY,
                    int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
                srcYs.add(srcY);
            }
        };
        bar.draw(recorder, 0);
        // Every source row lies in the 32-pixel band that starts at the bar's yoffset of 32.
        for (int srcY : srcYs) assertTrue(srcYs.toString(), srcY >= 32 && srcY < 64);
        Color red = new Color(1, 0, 0, 1);
        bar.getRenderer().setTitleBar(red, 4);
        bar.draw(recorder, 0);
        // The last setColor call must not pass the red instance, which matches the rule that a
        // title bar leaves the batch untinted.
        assertNotSame(red, colors.get(colors.size() - 1));
    }

    @Test
    public void inputReachesOnlyTheTopWindowAndClosesAreDeferred() {
        GUISystem.setUIScaleMode(GUISystem.UIScale.NONE);
        List<String> clicks = new ArrayList<String>();
        // A plate receives clicks while no window covers the point.
        GUISystem.addPlate(button("plate", 0, 0, clicks));
        click(10, 10);
        assertEquals("[plate]", clicks.toString());

        GUIWindow bottom = new GUIWindow("bottom");
        bottom.setDimensions(0, 0, 300, 300);
        bottom.addControl(button("inner", 10, 10, clicks));
        GUISystem.addWindow(bottom);
        click(20, 20);
        assertEquals("[plate, inner]", clicks.toString());

        GUIWindow top = new GUIWindow("top");
        top.setDimensions(200, 200, 100, 100);
        GUIButton close = button("close", 10, 10, clicks);
        close.addClickListener(button -> {
            clicks.add("top still up: " + GUISystem.isTopWindow(top));
            GUISystem.closeTopWindow();
        });
        top.addControl(close);
        GUISystem.addWindow(top);
        // The non-modal top window at 200,200 does not handle a click at 20,20, and the click does
        // not reach the bottom window's button either. Once top is modal, the same click counts as
        // handled. The click log stays at two entries.
        assertFalse(click(20, 20));
        top.setModal(true);
        assertTrue(click(20, 20));
        assertEquals(2, clicks.size());

        click(220, 220);
        // The listener ran while top was still on the stack, so closeTopWindow takes effect only
        // after the click is handled, leaving bottom on top.
        assertEquals("top still up: true", clicks.get(2));
        assertTrue(GUISystem.isTopWindow(bottom));

        GUIWindow popup = GUISystem.loadDialog("popup", true);
        popup.setVisible(true);
        // The popup closes on a click outside its 50 by 50 area and is then no longer found by id.
        // No button logged the click.
        click(100, 100);
        assertNull(GUISystem.getWindow("popup"));
        assertEquals(3, clicks.size());

        GUISystem.addWindow(top);
        // closeCurrentWindow is deferred too: top stays on top until the next processInput.
        GUISystem.closeCurrentWindow();
        assertTrue(GUISystem.isTopWindow(top));
        GUISystem.processInput();
        assertTrue(GUISystem.isTopWindow(bottom));

        GUISystem.removeWindow("bottom");
        assertNull(GUISystem.getWindow("bottom"));
    }

    @Test
    public void initLoadsTheDefaultFonts() {
        assertNotNull(GUISystem.getFont(GUISystem.sDefaultFont));
        assertNotNull(GUISystem.getFont(GUISystem.sHeadingFont));
        assertNotNull(GUISystem.getFont(GUISystem.sCreditsFont));
        assertNotNull(GUISystem.getFont(GUISystem.sSmallHeading));
        // init loads these four fonts but leaves the story font unloaded.
        assertNull(GUISystem.getFont(GUISystem.sStoryFont));
    }
}
