import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level3Test {
    @Test
    public void killsScoreLivesAreLostAndTheLastKillCompletes() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        Emu.toMenu(-6);
        Emu.newGame();
        // The level is changed while paused, and resetLevel sets up level 3 before Resume. Two
        // enemies left means two kills finish it.
        GameCanvas game = Emu.pauseAndResume((g, s) -> {
            s.level = 3;
            g.resetLevel();
            GameCanvas.enemiesLeft = 2;
        });
        SaveData state = game.gameState;
        int score = state.score;

        // An enemy that is left alone fires, and its hit costs a life.
        assertTrue(Emu.waitFor(8000, () -> GameCanvas.lifeCount == 4));

        Emu.shootEnemy(game, () -> GameCanvas.enemiesLeft == 1);
        // Each kill adds 100.
        assertEquals(score + 100, state.score);
        Emu.shootEnemy(game, () -> GameCanvas.enemiesLeft == 0);
        assertTrue(Emu.waitFor(5000, () -> state.levelComplete));
        assertEquals(score + 200, state.score);
        // Level 4 follows a completed level 3.
        assertTrue(Emu.waitFor(10000, () -> state.level == 4));

        // Back in level 3 with one life left, the next enemy hit fails the level.
        Emu.pauseAndResume((g, s) -> {
            s.level = 3;
            g.resetLevel();
            GameCanvas.lifeCount = 1;
        });
        assertTrue(Emu.waitFor(10000, () -> state.levelFailed));
        assertTrue(Emu.waitFor(8000, () -> Emu.current() != game));
    }
}
