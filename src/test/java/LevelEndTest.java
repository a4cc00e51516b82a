/*
 * Clears the result flags and combo, then calls checkLevelEnd on the running canvas and reads
 * which flag it sets. Level 1 completes even with a score of 0. Levels 3, 4 and 5 need 3000, 6000
 * and 7000, and 100 less fails. Passing level 5 sets gameWon instead of levelComplete.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelEndTest {
    private static String resultWhenTheClockRunsOut(GameCanvas game, int level, int score) {
        SaveData state = game.gameState;
        state.level = (byte) level;
        state.score = score;
        // Clearing these flags for each case keeps one case's result from carrying into the next.
        state.levelComplete = state.levelFailed = state.gameWon = false;
        state.combo = 0;
        game.checkLevelEnd();
        return state.levelFailed ? "failed" : state.levelComplete ? "complete" : state.gameWon ? "won" : "none";
    }

    @Test
    public void eachLevelIsJudgedAgainstItsOwnTarget() throws Exception {
        GameCanvas game = Emu.start().gameView;
        assertEquals("complete", resultWhenTheClockRunsOut(game, 1, 0));
        assertEquals("failed", resultWhenTheClockRunsOut(game, 3, 2900));
        assertEquals("complete", resultWhenTheClockRunsOut(game, 3, 3000));
        assertEquals("failed", resultWhenTheClockRunsOut(game, 4, 5900));
        assertEquals("complete", resultWhenTheClockRunsOut(game, 4, 6000));
        assertEquals("failed", resultWhenTheClockRunsOut(game, 5, 6900));
        assertEquals("won", resultWhenTheClockRunsOut(game, 5, 7000));
    }
}
