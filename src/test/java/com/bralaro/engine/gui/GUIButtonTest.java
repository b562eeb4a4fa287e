/*
 * Checks GUIButton callbacks and texture lookup. A held press reports pressed once, held only
 * after a time limit, then released followed by the click. A texture name starting with @ is taken
 * from the "effects" atlas, an unknown icon fails to draw, and unloading all atlases leaves the
 * lookup throwing.
 */
package com.bralaro.engine.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.Headless;
import com.bralaro.engine.Icons;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GUIButtonTest {
    @Test
    public void aListenerHearsPressedOnceHeldAfterTheLimitThenReleasedAndTheClick() {
        Headless.start(480, 800);
        GUISystem.init();
        GUIButton b = new GUIButton("b", "", 0);
        List<String> events = new ArrayList<String>();
        b.addListener(new ButtonListener() {
            public void buttonPressed(GUIButton button) { events.add("pressed"); }

            public void buttonReleased(GUIButton button) { events.add("released"); }

            public void buttonHeld(GUIButton button) { events.add("held"); }
        });
        b.addClickListener(button -> events.add("clicked"));

        // At 0.2 s a frame, eight pressed frames give no held event, while the ninth and tenth
        // each give one. So held repeats every frame once the limit is passed.
        Gdx.graphics.setDeltaTime(0.2f);
        for (int frame = 0; frame < 8; frame++) b.processInput(5, 5, true); // held for 1.4 s
        assertEquals("[pressed]", events.toString());
        b.processInput(5, 5, true);
        b.processInput(5, 5, true);
        // Releasing over the button reports released before clicked.
        b.processInput(5, 5, false);
        assertEquals("[pressed, held, held, released, clicked]", events.toString());
    }

    @Test
    public void anAtTextureComesFromTheEffectsAtlas() {
        Headless.start(480, 800);
        Icons.loadAtlas("effects", "data/icons.txt");
        GUIButton b = new GUIButton();
        b.setDimensions(0, 0, 64, 64);
        b.loadTexture("@ui_arrow_blue");
        assertTrue(b.mRenderer.draw(new SpriteBatch(), b.getScreenDims()));
        b.loadTexture("@no_such_icon");
        assertFalse(b.mRenderer.draw(new SpriteBatch(), b.getScreenDims()));

        Icons.unloadAll();
        // Icons.get throwing NullPointerException is the expected result. Falling through to the
        // AssertionError means the atlas survived unloadAll.
        try {
            Icons.get("effects", "ui_arrow_blue");
        } catch (NullPointerException expected) {
            return;
        }
        throw new AssertionError("the atlas is still loaded");
    }
}
