/*
 * Exercises GUILabel placement, scrolling fades, floating text and GUICombo rows. A BitmapFont
 * subclass records every draw position in drawn and the alpha of the last tint in alpha. Alignment
 * is checked by the x and y handed to the font, and scrolling by the y drift and alpha over frames
 * of 1/60 s. Floating text is checked by its rise and its removal from the parent window, and
 * combos by the rows their icons land in and the items picked by press and release. setUp restarts
 * the host and the GUI before each test and builds a fresh font.
 */
package com.bralaro.engine.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.Headless;
import com.bralaro.engine.Sprite;
import com.bralaro.engine.Strings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GUILabelTest {
    /**
     * One batch is shared by all tests, since the recording font only needs a batch to pass along.
     */
    static final SpriteBatch sb = new SpriteBatch();
    /** Where the font was asked to draw: x, y and, for wrapped text, the wrap width. */
    final List<String> drawn = new ArrayList<String>();
    /**
     * Set by the font's setColor override, it holds the alpha of the last tint given.
     */
    float alpha;
    BitmapFont font;

    @Before
    public void setUp() {
        Headless.start(480, 800);
        GUISystem.init();
        font = new BitmapFont(Gdx.files.internal("data/fonts/arial-15.fnt"), false) {
            public void setColor(Color tint) { alpha = tint.a; }

            public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
                drawn.add((int) x + "," + (int) y);
                return super.draw(batch, str, x, y);
            }

            public TextBounds drawWrapped(SpriteBatch batch, CharSequence str, float x, float y, float wrapWidth) {
                drawn.add((int) x + "," + (int) y + " wrap " + (int) wrapWidth);
                return super.drawWrapped(batch, str, x, y, wrapWidth);
            }
        };
    }

    @Test
    public void alignmentAndWrappingPlaceTheText() {
        GUILabel label = new GUILabel("Hello", font, new Color(1, 1, 1, 1));
        // Widths and heights come from the font's own getBounds, which is not overridden, so the
        // expected positions follow the real font metrics.
        int w = font.getBounds("Hello").width, h = font.getBounds("Hello").height;
        label.setDimensions(100, 100, 200, 50);
        label.setAlignment(GUIWindow.Alignment.Center);
        label.draw(sb, 0);
        label.setAlignment(GUIWindow.Alignment.Right);
        label.setVAlignment(GUIWindow.Alignment.Top);
        label.draw(sb, 0);
        label.setAlignment(GUIWindow.Alignment.Left);
        label.setVAlignment(GUIWindow.Alignment.Bottom);
        label.setWrap(150);
        label.draw(sb, 0);
        // The y handed to the font is the text's top. With, say, w 40 and h 10, centring gives x =
        // 100 + 80 = 180 and y = 100 + 20 + 10 = 130. Right and Top give 300 - w and 150, the
        // box's right and top edges. Bottom with wrapping passes the box's bottom-left corner and
        // the 150 wrap width.
        assertEquals((100 + (200 - w) / 2) + "," + (100 + (50 - h) / 2 + h), drawn.get(0));
        assertEquals((300 - w) + ",150", drawn.get(1));
        assertEquals("100,100 wrap 150", drawn.get(2));
    }

    @Test
    public void aScrollingLabelFadesAndAsksToClose() {
        GUILabel label = new GUILabel("Up", font, Color.WHITE);
        label.setDimensions(0, 0, 100, 20);
        label.setVAlignment(GUIWindow.Alignment.Bottom);
        label.setScrollHeight(100, 20, 60);
        // Draw k, counting from 0, is at y = k, so the label rises one pixel per 1/60 s frame.
        // After 85 frames it has faded to about 0.8 alpha.
        for (int frame = 0; frame < 85; frame++) label.draw(sb, 1 / 60f);
        assertEquals("0,84", drawn.get(84));
        assertEquals(0.8f, alpha, 0.01f);
        // The fade leaves the shared Color.WHITE constant at full alpha.
        assertEquals(1f, Color.WHITE.a, 0f);
        List<GUIWindow> closes = new ArrayList<GUIWindow>();
        label.setWindowCloseRequestListener(closes::add);
        // Seventeen more frames take the label far enough to ask to close, and it passes itself to
        // the listener.
        for (int frame = 0; frame < 17; frame++) label.draw(sb, 1 / 60f);
        assertEquals(label, closes.get(0));
        label.draw(sb, 0);
        // After the close request, a draw with zero time tints at full alpha again.
        assertEquals(1f, alpha, 0f);
    }

    @Test
    public void floatingTextRisesThenIsHiddenAndRemoved() throws Exception {
        Strings.loadFromText("data/strings.txt");
        // FloatingText draws with font slot 3, so putting the recording font there makes its
        // positions show up in drawn.
        GUISystem.sFonts[3] = font;
        FloatingText text = new FloatingText("Bonus", 40, 60f);
        GUILabel label = text.getLabel();
        // The parent is read now because the label is later removed from it.
        GUIWindow win = label.mParent;
        for (int frame = 0; frame < 30; frame++) FloatingText.render(sb, 1 / 60f);
        assertTrue(label.visible());
        int rise = Integer.parseInt(drawn.get(29).split(",")[1]) - Integer.parseInt(drawn.get(0).split(",")[1]);
        // Between its first and thirtieth draw the text rises 29 pixels, one pixel per 1/60 s
        // frame.
        assertEquals(29, rise);
        for (int frame = 0; frame < 15; frame++) FloatingText.render(sb, 1 / 60f);
        // By frame 45 the text is hidden and its label has been removed from the parent window.
        assertFalse(label.visible());
        assertFalse(win.getControls().contains(label));

        new FloatingText("One", 40, 60f);
        new FloatingText("Two", 40, 60f);
        // clear removes floating texts that are still showing, which leaves the window with no
        // controls.
        FloatingText.clear();
        assertTrue(win.getControls().isEmpty());
    }

    @Test
    public void aComboDrawsEachIconInItsRowAndReportsTheRowReleasedOn() {
        GUICombo combo = new GUICombo();
        combo.setDimensions(0, 0, 100, 90);
        combo.setIconProperties(30, 30, null);
        combo.loadTexture("ui_outline_2");
        combo.setFont(font, Color.WHITE);
        Texture icons = new Texture(Gdx.files.internal("data/icons.png"));
        List<String> picked = new ArrayList<String>();
        combo.addComboItemClickListener((c, item) -> picked.add(item.mLabel));
        for (String name : new String[] { "first", "second", "third" }) {
            GUIComboItem item = new GUIComboItem();
            item.mLabel = name;
            item.mIcon = new Sprite(name, icons, 0, 0);
            combo.addItem(item);
        }
        List<Integer> iconBottoms = new ArrayList<Integer>();
        combo.draw(new SpriteBatch() {
            public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY,
                    int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
                // Only draws of the icons texture are kept, matched by identity; all other draws
                // are ignored.
                if (texture == icons) iconBottoms.add((int) y);
            }
        }, 0);
        // With 30-pixel rows in a 90-high combo, the first item's icon sits in the top row at y 60
        // and the third at the bottom at y 0.
        assertEquals("[60, 30, 0]", iconBottoms.toString());
        combo.processInput(50, 80, true);
        combo.processInput(50, 80, false);
        // A release with no press before it picks nothing. So only the press and release at y 80
        // in the first row and at y 10 in the third row are reported.
        combo.processInput(50, 10, false); // no press before it
        combo.processInput(50, 10, true);
        combo.processInput(50, 10, false);
        assertEquals("[first, third]", picked.toString());
    }
}
