/*
 * Checks what reaches the record store by loading it into a fresh SaveData. This covers the sound
 * setting toggled from the menu and a paused game's score, level and clock bytes. It also covers
 * the enemy and life values kept in GameCanvas's static fields, which restoreState puts back. It
 * then checks that Resume continues the same canvas with its clock running, that Exit with Yes
 * stores the game, and that a game saved into a store holding only the settings records loads
 * back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveTest {
    /** Loads the record store as a new start of the MIDlet does. */
    private static SaveData loadAsOnRestart(EncounterSpecialist midlet) {
        SaveData state = new SaveData(midlet);
        state.load();
        return state;
    }

    @Test
    public void soundTogglePauseResumeAndExitAreStored() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        // Answering the prompt with F2 (No) leaves sound off, so the third row offers Sound On.
        Emu.toMenu(-7);
        assertEquals("Sound On", midlet.mainMenu.items[2]);
        // Two Downs select row 2, the sound toggle, and Ok flips it.
        Emu.key(-2);
        Emu.key(-2);
        Emu.key(-5);
        assertTrue(Emu.waitFor(3000, () -> !midlet.gameState.musicOff));
        assertEquals("Sound Off", midlet.mainMenu.items[2]);
        assertFalse(loadAsOnRestart(midlet).musicOff);

        GameCanvas game = Emu.newGame();
        SaveData state = game.gameState;
        state.score = 700;
        // These statics are set to distinct values so that the reload below can show that pausing
        // stored them.
        GameCanvas.enemiesLeft = 17;
        GameCanvas.lifeCount = 3;
        GameCanvas.enemyReady[0] = true;
        GameCanvas.enemyX[0] = 60;
        GameCanvas.enemyPose[0] = 2;
        Emu.key(-7);
        assertTrue(Emu.waitFor(3000, () -> Emu.current() == midlet.mainMenu && midlet.canResume));
        assertEquals("Resume", midlet.mainMenu.items[0]);
        // The first three cardSlots bytes are the clock. The reloaded cardSlots must equal exactly
        // these three bytes.
        byte[] clock = java.util.Arrays.copyOf(state.cardSlots, 3);

        SaveData saved = loadAsOnRestart(midlet);
        // The statics are overwritten first, so the values checked below can only have come from
        // restoreState.
        GameCanvas.enemiesLeft = 25;
        GameCanvas.lifeCount = 5;
        GameCanvas.enemyReady[0] = false;
        GameCanvas.enemyX[0] = 0;
        GameCanvas.enemyPose[0] = 0;
        new GameCanvas(midlet, saved).restoreState();
        assertEquals(700, saved.score);
        assertEquals(1, saved.level);
        assertArrayEquals(clock, saved.cardSlots);
        assertTrue(saved.resumable);
        assertEquals(17, GameCanvas.enemiesLeft);
        assertEquals(3, GameCanvas.lifeCount);
        assertTrue(GameCanvas.enemyReady[0]);
        assertEquals(60, GameCanvas.enemyX[0]);
        assertEquals(2, GameCanvas.enemyPose[0]);

        // Resume continues the level where it was, and the clock runs again.
        int time = state.remainingTime;
        // Row 0 now reads Resume, and firing on it opens screen 10.
        Emu.select(10);
        assertSame(game, Emu.current());
        assertTrue(Emu.waitFor(3000, () -> state.remainingTime < time));
        assertEquals(700, state.score);

        // F2 pauses again; Exit with Yes stores the game.
        Emu.key(-7);
        assertTrue(Emu.waitFor(3000, () -> Emu.current() == midlet.mainMenu && midlet.screenId == 1));
        state.score = 800;
        // F2 on the main menu asks to exit, and F1 answers Yes. The score of 800 set after pausing
        // must be what gets stored.
        Emu.key(-7);
        assertTrue(midlet.exitRequested);
        Emu.key(-6);
        SaveData exited = loadAsOnRestart(midlet);
        assertEquals(800, exited.score);
        assertTrue(exited.resumable);

        // A store that holds only the two settings records takes the game as record 3.
        RecordStore.deleteRecordStore("BeijingChallenge");
        SaveData settingsOnly = new SaveData(midlet);
        settingsOnly.resetDefaults();
        settingsOnly.saveSettings();
        settingsOnly.score = 300;
        settingsOnly.saveAll();
        assertEquals(300, loadAsOnRestart(midlet).score);
    }
}
