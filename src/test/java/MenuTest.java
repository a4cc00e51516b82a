import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class MenuTest {
    @Test
    public void answeringThePromptSetsSoundAndLeadsToTheMenu() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        assertTrue(Emu.waitFor(3000, () -> midlet.startScreen.showPrompt));
        // The prompt's images are loaded once the host has started the MIDlet.
        assertNotNull(midlet.startScreen.barImage);
        assertNotNull(midlet.startScreen.dataformImage);
        assertNotNull(midlet.startScreen.logoImage);
        // Hidden and shown again, the screen keeps repainting, so the answer still leads on.
        midlet.display.setCurrent(new Form("Other"));
        assertTrue(Emu.waitFor(2000, () -> Emu.current() != midlet.startScreen));
        midlet.display.setCurrent(midlet.startScreen);
        assertTrue(Emu.waitFor(2000, () -> Emu.current() == midlet.startScreen));
        // Set first, so the check below proves that the F1 answer turned sound on.
        midlet.gameState.musicOff = true;
        Emu.key(-6);
        assertFalse(midlet.gameState.musicOff);
        // Same pause before Fire as in Emu.toMenu.
        Thread.sleep(1600);
        Emu.key(-5);
        assertTrue(Emu.waitFor(3000, () -> Emu.current() == midlet.mainMenu));
        // Three rows: New Game, Info and the sound toggle.
        assertEquals(3, midlet.mainMenu.getItemCount());
        assertEquals("New Game", midlet.mainMenu.items[0]);
        assertEquals("Sound Off", midlet.mainMenu.items[2]);

        // Up from the first row wraps to the last, Down from there back to the first.
        Emu.key(-1);
        assertEquals(2, midlet.mainMenu.getSelected());
        // A touch on a row band with no item under it selects nothing.
        Emu.touch(120, 285);
        assertEquals(2, midlet.mainMenu.getSelected());
        assertNotNull(midlet.mainMenu.primaryCommand);
        // Down from the last row wraps to the first.
        Emu.key(-2);
        assertEquals(0, midlet.mainMenu.getSelected());

        // A touch on the second row opens Info at once.
        Emu.touch(120, 125);
        assertTrue(Emu.waitFor(2000, () -> midlet.screenId == 12));
        assertSame(midlet.mainMenu, Emu.current());
        assertEquals("High Scores", midlet.mainMenu.items[0]);
    }
}
