/*
 * Each GUIWindow is a node in a tree of controls that draws a nine-patch background, then its
 * children, and routes pointer input down the tree. load fills a window from a DOM element: id,
 * patch sizes, dimensions scaled by the GUISystem mode, texture, flags, a title label for window
 * tags, and direct child elements built through createFromNode. Positions in mLocalDims are
 * relative to the parent. getScreenDims lazily adds the parent's screen position and caches the
 * result until setScreenDimsDirty, which cascades to all children, invalidates it. Subclasses hook
 * in through init and registerListeners, which load calls after the children exist.
 */
package com.bralaro.engine.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.Renderer2D;
import com.bralaro.engine.Strings;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GUIWindow {

    /**
     * Consumed by setAlignmentDimensions; only Center, Top, TopLeft and TopRight move the window
     * there.
     */
    public static enum Alignment {
        Left, Center, Right, Top, TopLeft, TopRight, Bottom, None
    }

    enum WindowType {
        GUIWindow, GUIButton, GUILabel
    }

    protected Rect mLocalDims = new Rect();
    protected Rect mScreenDims = new Rect();

    /**
     * Starts false, so getScreenDims returns the empty rectangle until a setter such as
     * setDimensions marks it dirty.
     */
    protected boolean mScreenDimsDirty = false;
    protected GUIWindow mParent = null;
    protected String mTitle = "";
    protected String mId = "";
    protected float mAlpha = 1.0f;
    /**
     * When true, a hit on this window's own area does not count as handled unless a child handles
     * it.
     */
    protected boolean mClickThrough = false;
    protected boolean mOutsideClickCloses = false;
    /**
     * Modal windows report input as handled even for points outside them, so nothing beneath sees
     * it.
     */
    protected boolean mModal = false;
    protected ArrayList<GUIWindow> mControls = new ArrayList<GUIWindow>();
    protected Renderer2D mRenderer = null;
    protected GUILabel mLabel = null;
    protected Alignment mAlignment = Alignment.Left;
    protected boolean mVisible = true;

    protected static final int sDefaultCornerWidth = 6;
    protected static final int sDefaultMiddle = 6;

    /**
     * Matching is exact and lowercase; any other text, such as "Center", yields None.
     */
    public static Alignment parseAlignment(String align) {

        if (align.equals("left")) {
            return Alignment.Left;
        } else if (align.equals("center")) {
            return Alignment.Center;
        } else if (align.equals("right")) {
            return Alignment.Right;
        } else if (align.equals("top")) {
            return Alignment.Top;
        } else if (align.equals("topleft")) {
            return Alignment.TopLeft;
        }

        else if (align.equals("topright")) {
            return Alignment.TopRight;
        }

        else if (align.equals("bottom")) {
            return Alignment.Bottom;
        } else {
            return Alignment.None;
        }

    }

    /**
     * Every window starts with a default nine-patch renderer; load may later resize its patches.
     */
    public GUIWindow() {
        mRenderer = new GUINinePatch(sDefaultCornerWidth, sDefaultMiddle);
    }

    public GUIWindow(String id) {
        this();

        mId = id;
    }

    /**
     * The constructor installs a GUINinePatch in mRenderer, and this cast relies on it.
     */
    public GUINinePatch getRenderer() {
        return (GUINinePatch) mRenderer;
    }

    public void dispose() {
    }

    protected void init() {
    }

    public void setVisible(boolean vis) {
        mVisible = vis;
    }

    public boolean visible() {
        return mVisible;
    }

    /**
     * Invalidates the whole subtree, because every child's screen position is derived from this
     * window's.
     */
    public void setScreenDimsDirty() {
        mScreenDimsDirty = true;
        for (GUIWindow w : mControls) {
            w.setScreenDimsDirty();
        }
    }

    /**
     * Keeps the caller's Rect itself, so later changes to that object move this window.
     */
    public void setDimensions(Rect dimensions) {
        mLocalDims = dimensions;
        setScreenDimsDirty();
    }

    public void setDimensions(int x, int y, int width, int height) {
        mLocalDims.set(x, y, width, height);

        setScreenDimsDirty();
    }

    public void setPosition(int px, int py) {
        mLocalDims.mPosX = px;
        mLocalDims.mPosY = py;

        setScreenDimsDirty();
    }

    public Rect getDimensions() {
        return mLocalDims;
    }

    public Alignment getAlignment() {
        return mAlignment;
    }

    public void setAlignment(Alignment align) {
        mAlignment = align;

        setScreenDimsDirty();
    }

    /**
     * The position is computed bottom-up from the screen size. For Center with an 800-wide screen
     * and a 300-wide window, x = (800-300)>>1 = 250.
     */
    public void setAlignmentDimensions(int width, int height) {

        if (mAlignment != Alignment.None) {

            switch (mAlignment) {
            case Center:
                mLocalDims.mPosY = (height - mLocalDims.mHeight) >> 1; 
                mLocalDims.mPosX = (width - mLocalDims.mWidth) >> 1;

                break;

            case Top:
                // The GUI y axis grows upward, so height minus window height puts the top edge at
                // the screen's top.
                mLocalDims.mPosY = height - mLocalDims.mHeight; 
                mLocalDims.mPosX = (width - mLocalDims.mWidth) >> 1;

                break;

            case TopLeft:
                // TopLeft changes only y and keeps the XML x.
                mLocalDims.mPosY = height - mLocalDims.mHeight;
                break;

            case TopRight:
                mLocalDims.mPosX = width - mLocalDims.mWidth;

                mLocalDims.mPosY = (height - mLocalDims.mHeight);
                break;

            default:
                break;
            }

            // Marks the subtree dirty even for Left, Right and Bottom, which leave the position
            // unchanged.
            setScreenDimsDirty();
        }
    }

    public void setTitle(String title) {
        mTitle = title;

        if (mLabel != null) {
            mLabel.setTitle(mTitle);
        }
    }

    public void setParent(GUIWindow parent) {
        mParent = parent;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean outsideClickCloses() {
        return mOutsideClickCloses;
    }

    public void loadTexture(String texture) {
        getRenderer().loadTexture(texture);
    }

    /**
     * DOM getAttribute returns an empty string for an absent attribute, which is why absence is
     * tested with equals("") or length() > 0.
     */
    public boolean load(Element node, boolean processChildren) {
        String title = node.getAttribute("title");
        String dims = node.getAttribute("dimensions");
        String id = node.getAttribute("id");
        String texture = node.getAttribute("texture");
        String outsideClickCloses = node.getAttribute("outsideclickcloses");
        String alpha = node.getAttribute("alpha");
        String clickThrough = node.getAttribute("clickthrough");
        String hideTitle = node.getAttribute("hidetitle");
        String alignment = node.getAttribute("align");
        String modal = node.getAttribute("modal");
        String visible = node.getAttribute("visible");

        // Windows without an id attribute get a generated one, so getControl and getWindow lookups
        // by id still work.
        if (id.equals("")) {
            id = GUISystem.generateId();
        }
        mId = id;

        String corner = node.getAttribute("corner");
        String middle = node.getAttribute("middle");

        int cor;

        // Integer.parseInt throws NumberFormatException on non-numeric corner, middle or yoffset
        // text.
        if (corner.length() > 0)
            cor = Integer.parseInt(corner);
        else
            cor = sDefaultCornerWidth;

        int mid;
        if (middle.length() > 0)
            mid = Integer.parseInt(middle);
        else
            mid = sDefaultMiddle;

        getRenderer().setPatchDims(cor, mid);

        String vmirrored = node.getAttribute("vmirrored");
        if (vmirrored.equals("true")) {
            getRenderer().setVMirrored(true);
        }
        String yoffset = node.getAttribute("yoffset");
        if (!yoffset.equals("")) {
            getRenderer().setYOffset(Integer.parseInt(yoffset));
        }

        Rect rDims = Rect.load(dims);

        setTitle(Strings.get(title));
        // setDimensions stores rDims itself, so the halving or ratio scaling below also changes
        // rDims, and the title label is sized from the scaled values.
        setDimensions(rDims);

        switch (GUISystem.getUIScaleMode()) {
        case AUTOHALF:
            if (GUISystem.isLowRes()) {
                halfDimensions();
            }
            break;
        case AUTORATIO:
            autoScaleDimensions();
            break;
        default:
            break;
        }

        if (!texture.equals("")) {
            loadTexture(texture);
        }

        if (outsideClickCloses.equals("true"))
            mOutsideClickCloses = true;

        if (clickThrough.equals("true")) {
            mClickThrough = true;
        }

        if (!alignment.equals("")) {
            mAlignment = parseAlignment(alignment);
        }
        if (visible.equals("false")) {
            mVisible = false;
        }

        // Only window tags become modal, and they are modal unless modal="false"; buttons, labels
        // and bars keep the default false.
        if (node.getNodeName().equals("window")) {
            if (modal.equals("false"))
                mModal = false;
            else
                mModal = true;

            if (!hideTitle.equals("true")) {
                BitmapFont font = GUISystem.getFont(GUISystem.sDefaultFont);
                Color color = new Color(1.0f, 1.0f, 1.0f, 1.0f);

                mLabel = new GUILabel(mTitle, font, color);

                int lh = (int) font.getLineHeight();
                int cw = getRenderer().getCornerWidth();

                // The label sits just under the top corner. With height 200, corner 6 and line
                // height 20 it spans y=172 to 196, inset 2 on each side.
                mLabel.setDimensions(new Rect(2, rDims.mHeight - cw - 2
                        - lh, rDims.mWidth - 4, lh + 4));
                mLabel.setAlignment(Alignment.Center); // default center for
                                                       // title

                addControl(mLabel);
            }
        }

        if (!alpha.equals("")) {
            mAlpha = Float.parseFloat(alpha);
            getRenderer().setAlpha(mAlpha);
        }

        NodeList nodes = node.getChildNodes();
        if (nodes != null && processChildren) {
            // Children are loaded with processChildren false, so only direct child elements are
            // read from XML and their own nested elements are skipped.
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element control = (Element) nodes.item(i);
                    GUIWindow child = createFromNode(control);
                    child.load(control, false);
                    addControl(child);
                }
            }
        }

        // Runs after the children are added, so subclass hooks can look up controls with
        // getControl or addButtonClickListener.
        init();
        registerListeners();

        if (GUISystem.isLowRes()) {
            setScreenDimsDirty();
        }

        return true;
    }

    /**
     * Compound assignment casts the product back to int, which truncates: x=101 at scale 1.5 gives
     * 151.
     */
    public void autoScaleDimensions() {
        float xScale = GUISystem.getUIScaleX();
        float yScale = GUISystem.getUIScaleY();

        Rect dims = mLocalDims;

        dims.mPosX *= xScale;
        dims.mPosY *= yScale;
        dims.mWidth *= xScale;
        dims.mHeight *= yScale;
    }

    /**
     * Integer division truncates: a width of 101 becomes 50.
     */
    private void halfDimensions() {
        mLocalDims.mPosX /= 2;
        mLocalDims.mPosY /= 2;
        mLocalDims.mWidth /= 2;
        mLocalDims.mHeight /= 2;
    }

    public static GUIWindow create() {
        return new GUIWindow();
    }

    /**
     * Returns null for any tag other than window, button, label or bar.
     */
    public static GUIWindow createFromNode(Element node) {
        String type = node.getTagName();

        GUIWindow win = null;

        if (type.equals("window")) {
            win = GUIWindow.create();
        } else if (type.equals("button")) {
            win = GUIButton.create();
        } else if (type.equals("label")) {
            win = GUILabel.create();
        } else if (type.equals("bar")) {
            win = GUIBar.create();
        }

        return win;
    }

    public void addControl(GUIWindow control) {
        control.setParent(this);
        mControls.add(control);

    }

    public void removeControl(GUIWindow control) {
        mControls.remove(control);
    }

    public GUIWindow getControl(String id) {
        for (GUIWindow w : mControls) {
            if (w.getId().equals(id)) {
                return w;
            }
        }
        return null;
    }

    public ArrayList<GUIWindow> getControls() {
        return mControls;
    }

    public Rect getScreenDims() {
        if (mScreenDimsDirty) {

            if (mParent != null) {
                mScreenDims = mLocalDims.addPos(mParent.getScreenDims());
            } else {
                // A root window's screen rectangle is the same object as mLocalDims, so alignment
                // changes to it show up immediately.
                mScreenDims = mLocalDims;
            }

            mScreenDimsDirty = false;
        }

        return mScreenDims;
    }

    /**
     * Skips the whole subtree when invisible. Children are painted after the background in
     * insertion order, so later controls appear on top.
     */
    public boolean draw(SpriteBatch sb, float dt) {
        if (mVisible) {
            Rect screenDims = getScreenDims();

            sb.setColor(1f, 1f, 1f, 1f);
            boolean r = mRenderer.draw(sb, screenDims);
            for (GUIWindow child : mControls) {
                child.draw(sb, dt);
            }

            return r;
        }
        return false;
    }

    /**
     * Tests this window against mScreenDims as cached by the last getScreenDims call, usually from
     * draw, while children are tested through getScreenDims.
     */
    public boolean processInput(int x, int y, boolean pressed) {
        boolean handled = false;

        if (mScreenDims.isInside(x, y)) {

            if (!mClickThrough) {
                handled = true;
            }
            // Children are tried in insertion order, and the first one that reports handled stops
            // the search.
            for (GUIWindow child : mControls) {
                if (child.getScreenDims().isInside(x, y)) {
                    if (child.processInput(x, y, pressed)) {
                        handled = true;
                        break;
                    }
                }
            }
        } else {
            handled = false;
        }

        // An unhandled press calls GUISystem.closeTopWindow, which closes the top stacked window,
        // not necessarily this one. Otherwise a modal window swallows the input.
        if (!handled && pressed && outsideClickCloses()) {
            GUISystem.closeTopWindow();
        } else if (mModal) {
            handled = true;
        }
        return handled;
    }

    public void registerListeners() {
    }

    /**
     * The id must name a GUIButton or no control at all; any other control type raises
     * ClassCastException.
     */
    protected void addButtonClickListener(String id, ButtonClickListener bcl) {
        GUIButton btn = (GUIButton) getControl(id);

        if (btn != null)
            btn.addClickListener(bcl);
    }

    public void setModal(boolean b) {
        mModal = b;
    }

    public String getTitle() {
        return mTitle;
    }

}
