/*
 * Plays level 4, reached by editing a paused game, and shoots all three cars. During each shot the
 * bullet and crosshair are pinned to the car's hit box until the shot is judged. Each car adds 100
 * points, and F1 toggles the scope. A second test builds a canvas from the stored state, resumes
 * it at level 4, and checks that a direct shot at car 2 still hits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level4Test {
    /** Fires and keeps the shot on car 1, 2 or 3's hit box until the shot lands. */
    private static void shootCar(SaveData state, int car) throws Exception {
        Emu.waitFor(3000, () -> !state.boardLocked);
        Emu.key(-5);
        // Re-pins the aim to the car's current position every 5 ms, for at most 1000 passes (about
        // five seconds). The loop stops once targetHit or targetMissed is set.
        for (int i = 0; i < 1000 && !state.targetHit && !state.targetMissed; i++) {
            // Cars 1 and 2 are aimed 55 pixels into their box and car 3 is aimed 93. The bullet
            // sits at x + 1 - 3; for example, a car2X of 100 gives a bulletX of 153.
            int x = car == 1 ? state.car1X + 55 : car == 2 ? state.car2X + 55 : state.car3X + 93;
            int y = car == 1 ? state.car1Y : car == 2 ? state.car2Y : state.car3Y;
            state.bulletX = x + 1 - 3;
            state.crosshairY = y + 2;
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
        assertTrue(state.targetHit && state.car2Hit);
        shootCar(state, 3);
        assertTrue(state.targetHit && state.car3Hit);
        // Two cars at 100 points each.
        assertEquals(score + 200, state.score);

        // F1 turns the scope on (car 1 is only in reach there) and off again.
        Emu.key(-6);
        assertTrue(state.sniperZoom);
        // Turning the scope on moves the crosshair to y = 105.
        assertEquals(105, state.crosshairY);
        Emu.key(-6);
        assertFalse(state.sniperZoom);
        Emu.key(-6);
        shootCar(state, 1);
        assertTrue(state.targetHit && state.car1Hit);
        // After the hit, the scope goes off by itself.
        assertTrue(Emu.waitFor(2000, () -> !state.sniperZoom));
        assertEquals(300, state.levelPoints);
        // Either flag is accepted, since the result screen may already have passed on to level 5.
        assertTrue(Emu.waitFor(8000, () -> state.levelComplete || state.level == 5));
        assertTrue(Emu.waitFor(10000, () -> state.level == 5));
    }

    @Test
    public void aLevelResumedAfterARestartStillScores() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        SaveData state = new SaveData(midlet);
        state.load();
        state.level = 4;
        state.resumable = true;
        // A new start builds a new canvas; Resume sets the level up without resetting it.
        GameCanvas restarted = new GameCanvas(midlet, state);
        restarted.resumeGame();
        state.targetHit = false;
        state.car2X = 100;
        state.car2Y = 140;
        // These are the same offsets shootCar uses for car 2: bulletX is 153 and bulletY is 147.
        // fireShot is called directly, so targetHit can be checked straight away.
        state.bulletX = 100 + 55 + 1 - 3;
        state.bulletY = 140 + 7;
        restarted.fireShot();
        assertTrue(state.targetHit);
    }
}
