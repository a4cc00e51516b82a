import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level4Test {
    /** Fires and keeps the shot on car 1, 2 or 3's hit box until the shot lands. */
    private static void shootCar(SaveData state, int car) throws Exception {
        Emu.waitFor(3000, () -> !state.boardLocked);
        Emu.key(-5);
        for (int i = 0; i < 1000 && !state.flagAc && !state.flagAd; i++) {
            int x = car == 1 ? state.leftBase + 55 : car == 2 ? state.rightBase + 55 : state.leftAlt + 93;
            int y = car == 1 ? state.topBase : car == 2 ? state.bottomBase : state.topAlt;
            state.startX = x + 1 - 3;
            state.endY = y + 2;
            Thread.sleep(5);
        }
    }

    @Test
    public void theScopeTogglesAndAHitOnEachCarCompletesTheLevel() throws Exception {
        Emu.start();
        Emu.toMenu(-6);
        Emu.newGame();
        GameCanvas game = Emu.pauseAndResume((g, s) -> {
            s.level = 4;
            g.resetLevel();
        });
        SaveData state = game.gameState;
        int score = state.score;

        shootCar(state, 2);
        assertTrue(state.flagAc && state.flagH2);
        shootCar(state, 3);
        assertTrue(state.flagAc && state.flagH3);
        assertEquals(score + 200, state.score);

        // F1 turns the scope on (car 1 is only in reach there) and off again.
        Emu.key(-6);
        assertTrue(state.flagH4);
        assertEquals(105, state.endY);
        Emu.key(-6);
        assertFalse(state.flagH4);
        Emu.key(-6);
        shootCar(state, 1);
        assertTrue(state.flagAc && state.flagH1);
        assertTrue(Emu.waitFor(2000, () -> !state.flagH4));
        assertEquals(300, state.extraTime);
        assertTrue(Emu.waitFor(8000, () -> state.cheatA || state.level == 5));
        assertTrue(Emu.waitFor(10000, () -> state.level == 5));
    }

    @Test
    public void aLevelResumedAfterARestartStillScores() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        SaveData state = new SaveData(midlet);
        state.load();
        state.level = 4;
        state.gameOver = true;
        // A new start builds a new canvas; Resume sets the level up without resetting it.
        GameCanvas restarted = new GameCanvas(midlet, state);
        restarted.resumeGame();
        state.flagAc = false;
        state.rightBase = 100;
        state.bottomBase = 140;
        state.startX = 100 + 55 + 1 - 3;
        state.startY = 140 + 7;
        restarted.fireShot();
        assertTrue(state.flagAc);
    }
}
