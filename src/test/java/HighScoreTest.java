/*
 * Seeds a five-row score table and ends a game with a score that beats its third row. It then
 * drives the name form: names with digits and empty names raise alerts and leave the table
 * unchanged. A valid name is inserted in score order, appears on the High Scores page, and is
 * still there when the record store is loaded again after exit.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class HighScoreTest {
    /**
     * Sets the form's text field and fires the MIDlet's OK command on the form, as pressing OK
     * would. The sleep gives the handler time to run.
     */
    private static void enterName(GameCanvas game, String name) throws Exception {
        game.nameField.setString(name);
        Emu.display().commandAction(game.midlet.okCommand, game.nameForm);
        Thread.sleep(200);
    }

    /** Checks that the alert shows the text, then dismisses it as its OK key does. */
    private static boolean alertSaysAndCloses(String text) throws Exception {
        // Returns false until an Alert with exactly this text is current, so waitFor keeps
        // polling.
        if (!(Emu.current() instanceof Alert) || !text.equals(((Alert) Emu.current()).getString())) {
            return false;
        }
        Emu.display().commandAction(Alert.DISMISS_COMMAND, Emu.current());
        return true;
    }

    @Test
    public void aBeatenRowTakesTheNameInOrderAndBadNamesAreRefused() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        Emu.toMenu(-6);
        SaveData state = midlet.gameState;
        state.playerNames = new String[] {"Ann", "Bob", "Cid", "Dan", "Eve"};
        state.nameScores = new int[] {900, 500, 300, 100, 50};
        GameCanvas game = Emu.newGame();
        // 400 lies between the rows holding 500 and 300. A remaining time of 10 lets the clock run
        // out soon, which opens the name form.
        state.score = 400;
        state.remainingTime = 10;
        assertTrue(Emu.waitFor(10000, () -> Emu.current() == game.nameForm));

        enterName(game, "ab1");
        assertTrue(Emu.waitFor(2000, () -> alertSaysAndCloses("Please enter only alphabets")));
        assertTrue(Emu.waitFor(6000, () -> Emu.current() == game.nameForm));
        enterName(game, "");
        assertTrue(Emu.waitFor(2000, () -> alertSaysAndCloses("Please enter your name")));
        assertTrue(Emu.waitFor(6000, () -> Emu.current() == game.nameForm));
        // The refused names left the last row at 50.
        assertEquals(50, state.nameScores[4]);

        enterName(game, "Zed");
        assertTrue(Emu.waitFor(6000, () -> Emu.current() == midlet.mainMenu));
        // 400 goes in at row 2, 300 and 100 move down one row, and 50 drops off the end.
        assertArrayEquals(new int[] {900, 500, 400, 300, 100}, state.nameScores);
        assertArrayEquals(new String[] {"Ann", "Bob", "Zed", "Cid", "Dan"}, state.playerNames);

        // Down moves to Info, screen 12, whose first row is High Scores, screen 120.
        Emu.key(-2);
        Emu.select(12);
        Emu.select(120);
        assertEquals("Zed", midlet.textScreen.names[2]);
        assertEquals(400, midlet.textScreen.scores[2]);
        Emu.key(-5);

        // Exit keeps the table for the next start.
        assertTrue(Emu.waitFor(3000, () -> midlet.screenId == 12));
        Emu.key(-7);
        assertTrue(Emu.waitFor(3000, () -> midlet.screenId == 1));
        Emu.key(-7);
        Emu.key(-5);
        // A new SaveData loaded from the record store reads what the next start of the MIDlet
        // would see.
        SaveData saved = new SaveData(midlet);
        saved.load();
        assertEquals("Zed", saved.playerNames[2]);
    }
}
