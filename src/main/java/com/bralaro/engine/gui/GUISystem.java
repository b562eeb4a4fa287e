/*
 * Keeps the global GUI state: a font table, a stack of dialog windows and a list of plates.
 * Dialogs are read from XML under data/guis/, built by GUIWindow, aligned to the current screen
 * size and optionally pushed on the stack. draw paints plates first and then the stack from bottom
 * to top. processInput sends the pointer to the top stacked window, or to the plates only while
 * the stack is empty. Close requests set flags that processInput acts on after input has been
 * dispatched.
 */
package com.bralaro.engine.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import org.w3c.dom.Element;

public class GUISystem {
    /**
     * Read by GUIWindow.load. AUTOHALF halves a window's XML dimensions on low-res screens,
     * AUTORATIO multiplies them by getUIScaleX/getUIScaleY, and NONE keeps them as written.
     */
    public static enum UIScale {
        AUTOHALF, AUTORATIO, NONE
    }

    /**
     * Indexed by the font constants below; slots stay null until init or loadFont fills them.
     */
    public static BitmapFont[] sFonts = null;

    public static final int sDefaultFont = 0;
    public static final int sStoryFont = 1;
    public static final int sHeadingFont = 2;
    public static final int sCreditsFont = 3;
    public static final int sSmallerFont = 4;
    public static final int sSmallHeading = 5;
    public static final int sNumFonts = 6;

    /**
     * Iterated bottom to top by draw, setScreenDims and getWindow; only the window returned by
     * peek receives input.
     */
    private static Stack<GUIWindow> sWindows = new Stack<GUIWindow>();
    /**
     * Plates are drawn beneath every stacked window, get input only when the stack is empty and
     * are not realigned by setScreenDims.
     */
    private static ArrayList<GUIWindow> sPlates = new ArrayList<GUIWindow>();

    private static int sIdCounter = 0;
    /**
     * Set by closeTopWindow and consumed in processInput, which pops and disposes the top window.
     */
    private static boolean sCloseTopWindow = false;
    /**
     * Starts at 0x0, so the first setScreenDims call with a real size always realigns the stacked
     * windows.
     */
    private static Rect sScreenDims = new Rect();
    /**
     * Window captured by closeCurrentWindow; processInput disposes it and removes it from wherever
     * it sits in the stack.
     */
    private static GUIWindow sCloseWindow = null;

    public static final float sBaseWide = 800.0f;
    public static final float sBaseNarrow = 480.0f;

    private static UIScale uiScaleMode = UIScale.AUTOHALF;

    /**
     * Picks the font set from the current screen size through isLowRes. The story and smaller
     * slots are left null, so getFont returns null for them until loadFont fills them.
     */
    public static void init() {
        sFonts = new BitmapFont[sNumFonts];
        sFonts[sStoryFont] = null;
        sFonts[sSmallerFont] = null;

        if (isLowRes()) {
            sFonts[sDefaultFont] = new BitmapFont(Gdx.app.getFiles()
                    .internal("data/fonts/candara10b.fnt"), false);
            sFonts[sHeadingFont] = new BitmapFont(Gdx.app.getFiles()
                    .internal("data/fonts/isk22b.fnt"), false);
            sFonts[sCreditsFont] = new BitmapFont(Gdx.app.getFiles()
                    .internal("data/fonts/isk22b.fnt"), false);
            sFonts[sSmallHeading] = new BitmapFont(Gdx.app.getFiles()
                    .internal("data/fonts/isk15b.fnt"), false);
        }
        else {
            sFonts[sDefaultFont] = new BitmapFont(Gdx.app.getFiles().internal("data/fonts/candara20b.fnt"), false);
            sFonts[sHeadingFont] = new BitmapFont(Gdx.app.getFiles().internal("data/fonts/isk41b.fnt"), false);
            sFonts[sCreditsFont] = new BitmapFont(Gdx.app.getFiles().internal("data/fonts/isk32.fnt"), false);
            sFonts[sSmallHeading] = new BitmapFont(Gdx.app.getFiles().internal("data/fonts/isk30.fnt"), false);
        }
    }

    /**
     * Creates the table if init has not run yet, so fonts can be loaded in any order before or
     * after init.
     */
    public static void loadFont(int index, String path) {
        if (sFonts == null)
            sFonts = new BitmapFont[sNumFonts];

        sFonts[index] = new BitmapFont(Gdx.app.getFiles().internal(path), false);
    }

    public static BitmapFont getFont(int type) {
        return sFonts[type];
    }

    /**
     * Disposes and drops only the stacked dialogs; plates survive until unload.
     */
    public static void reset() {
        for (GUIWindow w : sWindows) {
            w.dispose();
        }
        sWindows.clear();
    }

    public static void unload() {
        reset();

        for (GUIWindow w : sPlates) {
            w.dispose();
        }
        sPlates.clear();
    }

    /**
     * Gives "window_0", "window_1" and so on. The counter only grows, so reset and unload do not
     * reuse ids.
     */
    public static String generateId() {
        String id = "window_" + sIdCounter;
        sIdCounter++;
        return id;
    }

    private static Element loadDialogXml(String assetName) {
        Element root = Utils.loadXml("data/guis/" + assetName + ".xml");
        return root;
    }

    /**
     * Returns null without pushing when no window was built. Otherwise loads the XML including
     * child elements, aligns to the current graphics size, and pushes only if onStack is set.
     */
    public static GUIWindow loadDialog(GUIWindow window, Element xml, boolean onStack) {
        if (window == null) {
            return null;
        }

        window.load(xml, true);
        window.setAlignmentDimensions(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());
        if (onStack) {
            sWindows.push(window);
        }
        return window;
    }

    public static GUIWindow loadDialog(GUIWindow win, String assetName, boolean onStack) {
        Element root = loadDialogXml(assetName);
        return loadDialog(win, root, onStack);
    }

    /**
     * Returns null when the XML root is null, and also when createFromNode knows no class for the
     * root tag, because the first overload rejects a null window.
     */
    public static GUIWindow loadDialog(String assetName, boolean onStack) {
        Element root = loadDialogXml(assetName);

        if (root == null) {
            return null;
        }

        GUIWindow win = GUIWindow.createFromNode(root);

        return loadDialog(win, root, onStack);

    }

    /**
     * Plates are painted first so stacked dialogs overlap them; later stack entries are drawn over
     * earlier ones. The result is true on every call.
     */
    public static boolean draw(SpriteBatch sb, float dt) {
        for (GUIWindow w : sPlates) {
            w.draw(sb, dt);
        }

        for (GUIWindow w : sWindows) {
            w.draw(sb, dt);
        }
        return true;
    }

    /**
     * Realigns only when the size actually changes, so repeated resize events with the same size
     * cost nothing.
     */
    public static void setScreenDims(int width, int height) {
        if (sScreenDims.mWidth != width || sScreenDims.mHeight != height) {
            sScreenDims.mWidth = width;
            sScreenDims.mHeight = height;
            for (GUIWindow w : sWindows) {
                w.setAlignmentDimensions(width, height);
            }
        }
    }

    public static boolean processInput() {
        Input input = Gdx.input;
        boolean res = false;

        // libGDX input y grows downward, while the GUI rectangles grow upward. On a 480-pixel-high
        // screen a touch at y=100 becomes 380.
        int y = Gdx.graphics.getHeight() - input.getY();

        if (sWindows.size() == 0) {
            for (GUIWindow plate : sPlates) {
                if (plate.processInput(input.getX(), y, input.isTouched())) {
                    res = true;
                }
            }
            return res;
        }

        GUIWindow top = sWindows.peek();
        if (top.processInput(input.getX(), y, input.isTouched())) {
            res = true;
        }

        // Closing happens after the top window has handled input, so a button handler can request
        // its own window's close without the stack changing under it.
        if (sCloseTopWindow) {
            sWindows.pop().dispose();
            sCloseTopWindow = false;
        }

        if (sCloseWindow != null) {
            sCloseWindow.dispose();
            sWindows.remove(sCloseWindow);
            sCloseWindow = null;

        }

        return res;
    }

    public static void closeTopWindow() {
        sCloseTopWindow = true;
    }

    /**
     * Records the window that is on top at call time, so that exact window is removed even if
     * others are pushed before processInput runs. Stack.peek throws EmptyStackException on an
     * empty stack.
     */
    public static void closeCurrentWindow() {
        sCloseWindow = sWindows.peek();
    }

    /**
     * Pops without calling dispose, unlike the deferred close paths.
     */
    public static void popWindow() {
        sWindows.pop();
    }

    public static void addWindow(GUIWindow w) {
        sWindows.push(w);
    }

    /**
     * Searches from the bottom of the stack, so the first pushed window wins when ids repeat.
     */
    public static GUIWindow getWindow(String id) {
        for (GUIWindow w : sWindows) {
            if (w.getId().equals(id)) {
                return w;
            }
        }
        return null;
    }

    public static boolean isTopWindow(GUIWindow w) {
        return sWindows.peek() == w;
    }

    public static void dumpWindows() {
        for (@SuppressWarnings("unused")
        GUIWindow window : sWindows) {
        }
    }

    public static void addPlate(GUIWindow plate) {
        sPlates.add(plate);
    }

    public static void setUIScaleMode(UIScale mode) {
        uiScaleMode = mode;
    }

    public static UIScale getUIScaleMode() {
        return uiScaleMode;
    }

    /**
     * The screen counts as low-res when its longer side is at most 480: 480x320 landscape and
     * 320x480 portrait are low-res, 800x480 is not.
     */
    public static boolean isLowRes() {
        return (isLandscape() && Gdx.graphics.getWidth() <= 480) ||
            (!isLandscape() && Gdx.graphics.getHeight() <= 480);
    }

    public static boolean isLandscape() {
        return Gdx.graphics.getWidth() > Gdx.graphics.getHeight();
    }

    /**
     * The base layout is 800x480 in landscape and 480x800 in portrait. A 1600x960 landscape screen
     * gives 1600/800 = 2.0.
     */
    public static float getUIScaleX() {
        float scale;
        
        if (isLandscape()) {
            scale = (float) Gdx.graphics.getWidth() / sBaseWide;
        }
        else {
            scale = (float) Gdx.graphics.getWidth() / sBaseNarrow;
        }
        return scale;
    }

    /**
     * Mirrors getUIScaleX with the axes swapped: 960 high in landscape gives 960/480 = 2.0.
     */
    public static float getUIScaleY() {
        float scale;
        if (isLandscape()) {
            scale = (float) Gdx.graphics.getHeight() / sBaseNarrow;
        }
        else {
            scale = (float) Gdx.graphics.getHeight() / sBaseWide;
        }
        return scale;
    }

    /**
     * Removes every window with the id, not just the first, and does not dispose them.
     */
    public static void removeWindow(String id) {
        Iterator<GUIWindow> iter = sWindows.iterator();
        
        while(iter.hasNext()) {
            GUIWindow w = iter.next();
            if (w.getId().equals(id)) {
                iter.remove();
            }
        }
    }

}
