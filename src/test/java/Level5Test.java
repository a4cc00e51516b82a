import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level5Test {
    @Test
    public void hittingTheBossScoresAndTheLastHitWinsTheGame() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        Emu.toMenu(-6);
        Emu.newGame();
        GameCanvas game = Emu.pauseAndResume((g, s) -> {
            s.level = 5;
            g.resetLevel();
            // One enemy left, and 5 lives so that losses cannot end the level early.
            GameCanvas.enemiesLeft = 1;
            GameCanvas.lifeCount = 5;
        });
        SaveData state = game.gameState;
        // Score 0 against a fifth row of 1000 keeps the win away from the name form.
        state.score = 0;
        midlet.gameState.nameScores[4] = 1000;

        // A hit is counted when the boss's turn ends.
        Emu.shootEnemy(game, () -> GameCanvas.enemiesLeft == 0);
        assertEquals(100, state.score);
        // With one life left, a turn in which the boss is hit costs nothing, and the hit wins.
        Emu.shootEnemy(game, () -> game.enemyHit);
        // With one life left, any loss would fail the level. A win with levelFailed still false
        // shows that the hit turn cost nothing.
        GameCanvas.lifeCount = 1;
        assertTrue(Emu.waitFor(10000, () -> state.gameWon));
        assertFalse(state.levelFailed);
        assertTrue(Emu.waitFor(3000, () -> midlet.congratulationPlayer != null));
        // A win whose score does not beat the table's fifth row ends at the menu.
        assertTrue(Emu.waitFor(10000, () -> Emu.current() == midlet.mainMenu));
        assertEquals("New Game", midlet.mainMenu.items[0]);
    }
}
