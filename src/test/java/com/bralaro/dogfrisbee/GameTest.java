/*
 * Plays the Android build through Player under Robolectric and checks game rules as seen from the
 * GUI. These cover paging the levels list, starting a level, throwing the disc with a swipe,
 * saving best scores to scores.bin under the home directory, unlocking a bonus level, reporting to
 * the leaderboard service (seen through its log tag), and the back key's path from a level to
 * quitting. Each test starts on a new temp home so saved scores do not leak between tests. The
 * exceptions reuse one home on purpose to check loading.
 */
package com.bralaro.dogfrisbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bralaro.engine.gui.GUILabel;
import com.bralaro.engine.gui.GUISystem;
import com.bralaro.engine.gui.GUIWindow;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Matches labels by exact title among the window's controls; used for level names and score
     * counters such as "0/10".
     */
    static boolean hasLabel(GUIWindow menu, String text) {
        for (GUIWindow w : menu.getControls()) if (w instanceof GUILabel && w.getTitle().equals(text)) return true;
        return false;
    }

    /**
     * Searches Robolectric's captured log entries under the OpenFeint tag for an exact message,
     * which is how these tests see a request reaching the leaderboard service.
     */
    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OpenFeint")) if (item.msg.equals(message)) return true;
        return false;
    }

    @Test
    public void theMenuPagesThroughTheLevels() throws Exception {
        Player p = new Player(Player.newHome());
        GUIWindow menu = p.menu();
        p.openLevels();
        // A page shows four level buttons at a time: level01 to level04 on the first page and no
        // level05.
        for (String level : new String[] { "level01", "level02", "level03", "level04" }) assertNotNull(menu.getControl(level));
        assertNull(menu.getControl("level05"));
        assertTrue(hasLabel(menu, "Park"));
        assertTrue(hasLabel(menu, "0/10"));

        // Six taps on down reach the last page, where z_underwater has a button but no name label.
        // Tapping that button starts nothing: the same menu window is still there.
        for (int i = 0; i < 6; i++) p.tap(menu.getControl("down"));
        assertNotNull(menu.getControl("z_underwater"));
        assertNull(menu.getControl("z_moon"));
        assertFalse(hasLabel(menu, "Underwater"));
        p.tap(menu.getControl("z_underwater"));
        assertSame(menu, p.menu());

        // One tap on up goes back a page, to level17 and three bonus levels.
        p.tap(menu.getControl("up"));
        for (String level : new String[] { "level17", "z_ironforge", "z_legoland", "z_moon" }) assertNotNull(menu.getControl(level));

        // The 30 frames let the page change finish; afterwards the root menu's play button is
        // visible and the level buttons are removed.
        p.tap(menu.getControl("back"));
        p.frames(30);
        assertTrue(menu.getControl("playlevel").visible());
        assertNull(menu.getControl("level17"));
    }

    @Test
    public void aLevelButtonStartsThatLevel() throws Exception {
        Player p = new Player(Player.newHome());
        p.startLevel("level03");
        // Starting a level removes the game menu window, so menu() returns null while playing, and
        // back brings it back.
        assertNull(p.menu());
        p.back();
        assertNotNull(p.menu());
    }

    @Test
    public void aSwipeFromTheThrowZoneThrowsAndTheDogCatchesOrMisses() throws Exception {
        Player p = new Player(Player.newHome());
        p.startLevel("level01");

        p.throwDisc(0);
        p.back(); // ignored while the disc flies
        assertNull(p.menu());
        // 120 frames of 16 ms (about 1.9 s) let the straight throw land; it is caught, giving
        // level01 a score of 1.
        p.frames(120);
        assertEquals(1, Scores.get("level01"));

        // A throw 120 pixels to the side is missed: the best score stays 1 and the submit window
        // appears.
        p.throwDisc(120);
        p.frames(120);
        assertEquals(1, Scores.get("level01"));
        assertNotNull(GUISystem.getWindow("submit"));

        p.swipe(10, 10, 10, 300); // outside the throw zone: nothing flies, so back is taken
        p.back();
        assertNotNull(p.menu());
    }

    @Test
    public void bestScoresAreSavedAndLoadedAtTheNextStart() throws Exception {
        // Both players share one home, so the second start reads the scores.bin written by the
        // first and shows 1/10.
        String home = Player.newHome();
        Player p = new Player(home);
        p.startLevel("level01");
        p.throwDisc(0);
        p.frames(120);
        assertTrue(new File(home, "com.bralaro.dogfrisbee/scores.bin").exists());

        p = new Player(home);
        p.openLevels();
        assertTrue(hasLabel(p.menu(), "1/10"));
    }

    @Test
    public void fiveMorePassedLevelsEarnABonusLevel() throws Exception {
        String home = Player.newHome();
        new File(home, "com.bralaro.dogfrisbee").mkdirs();
        // Seeds scores.bin in the layout the game reads back: an entry count, then for each entry
        // a UTF name and an int score. Four levels with 12 each are written before the game
        // starts.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(home, "com.bralaro.dogfrisbee/scores.bin")))) {
            out.writeInt(4);
            for (String level : new String[] { "level02", "level03", "level04", "level05" }) {
                out.writeUTF(level);
                out.writeInt(12);
            }
        }
        Player p = new Player(home);
        assertFalse(LevelData.get("z_ironforge").unlocked());
        p.startLevel("level01");
        // Ten straight catches give level01 10 of 10, making it the fifth passed level. That earns
        // one bonus, unlocking z_ironforge but not z_legoland.
        for (int i = 0; i < 10; i++) {
            p.throwDisc(0);
            p.frames(120);
        }
        assertEquals(10, Scores.get("level01"));
        assertEquals(1, Scores.getNumBonusEarned());
        assertTrue(LevelData.get("z_ironforge").unlocked());
        assertFalse(LevelData.get("z_legoland").unlocked());
    }

    @Test
    public void submittedStreaksAndTheLeaderboardsButtonReachOpenFeint() throws Exception {
        Player p = new Player(Player.newHome());
        // The root menu's scoreloop button opens the leaderboards, seen as the "leaderboards" log
        // line.
        p.tap(p.menu().getControl("scoreloop"));
        assertTrue(logged("leaderboards"));

        p.startLevel("level01");
        p.throwDisc(0);
        p.frames(120);
        p.throwDisc(120);
        p.frames(120);
        // After a catch and then a miss, the submit button posts to the level's own leaderboard,
        // named lb_ plus the level name.
        p.tap(GUISystem.getWindow("submit").getControl("submitbutton"));
        assertTrue(logged("leaderboard lb_level01"));
    }

    @Test
    public void theBackKeyLeadsFromTheGameToQuitting() throws Exception {
        Player p = new Player(Player.newHome());
        p.startLevel("level01");
        p.throwDisc(0);
        p.frames(120);
        p.throwDisc(120);
        p.frames(120);
        assertNotNull(GUISystem.getWindow("submit"));

        // Each back goes one step up. The first closes the submit window and shows the levels
        // page, the second returns to the root menu, and only the third, at the root, finishes the
        // activity.
        p.back();
        assertNull(GUISystem.getWindow("submit"));
        assertNotNull(p.menu().getControl("level01"));
        p.back();
        assertTrue(p.menu().getControl("playlevel").visible());
        assertFalse(p.activity.isFinishing());
        p.back();
        assertTrue(p.activity.isFinishing());
    }
}
