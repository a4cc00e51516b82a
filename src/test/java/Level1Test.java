import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level1Test {
    /** Puts the crosshair so that the shot lands inside the target (or beside it), then fires. */
    private static void shoot(GameCanvas game, boolean onTarget) throws Exception {
        SaveData state = game.gameState;
        // Wait for a fresh round just after the target has jumped, so it stays put for the shot.
        Emu.waitFor(5000, () -> !state.boardLocked && state.remainingTime % 100 < 90 && state.remainingTime % 100 > 40);
        // The aim point is 10 px inside the car or 20 px left of it. With car1X 100 on target, x =
        // 110 gives hero 49, bullet 107 and crosshair 102.
        int x = state.car1X + (onTarget ? 10 : -20);
        state.heroX = x - 61; // hero
        state.bulletX = x - 3; // bullet
        state.crosshairX = x - 8; // crosshair
        state.crosshairY = state.car1Y + 5;
        Emu.key(-5);
    }

    @Test
    public void hitsScoreAndTenCompleteTheLevel() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        Emu.toMenu(-6);
        GameCanvas game = Emu.newGame();
        SaveData state = game.gameState;
        assertEquals(1, state.level);
        // The level's music has a player once play has begun.
        assertTrue(Emu.waitFor(2000, () -> midlet.backPlayer != null));

        // Arrows move the crosshair, and the hero and bullet with it.
        int crosshair = state.crosshairX;
        int hero = state.heroX;
        // Held for 200 ms, long enough for the crosshair to move at least one step.
        Emu.display().keyPressed(-3);
        Thread.sleep(200);
        Emu.display().keyReleased(-3);
        assertTrue(state.crosshairX < crosshair);
        // The hero moves by exactly as much as the crosshair.
        assertEquals(crosshair - state.crosshairX, hero - state.heroX);

        shoot(game, false);
        assertTrue(Emu.waitFor(3000, () -> state.targetMissed));
        // A miss scores nothing.
        assertEquals(0, state.score);

        for (int hit = 1; hit <= 10; hit++) {
            // Each hit adds 100, so after hit 3 both levelPoints and score are 300.
            final int points = hit * 100;
            shoot(game, true);
            assertTrue("hit " + hit, Emu.waitFor(3000, () -> state.levelPoints == points));
            assertEquals(points, state.score);
        }
        // Ten hits complete level 1.
        assertTrue(Emu.waitFor(5000, () -> state.levelComplete));
        assertTrue(Emu.waitFor(3000, () -> midlet.levelCompletePlayer != null));
        // After the result screen, play moves on to level 3 with its instructions.
        assertTrue(Emu.waitFor(8000, () -> state.level == 3 && !state.levelComplete));
    }

    @Test
    public void timeOutFailsTheLevel() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        Emu.toMenu(-6);
        GameCanvas game = Emu.newGame();
        SaveData state = game.gameState;
        // 20 left runs out well within the 3 s wait.
        state.remainingTime = 20;
        assertTrue(Emu.waitFor(3000, () -> state.levelFailed));
        assertTrue(Emu.waitFor(3000, () -> midlet.gameOverPlayer != null));
        // A failed game with no score beating the table goes back to the menu, with no Resume.
        assertTrue(Emu.waitFor(8000, () -> Emu.current() == midlet.mainMenu));
        assertEquals("New Game", midlet.mainMenu.items[0]);
    }
}
