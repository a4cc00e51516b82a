/*
 * Walks the Info submenu. It opens Synopsis and checks that every line fits the wrap width, that
 * the page shows more than one line but not all of them, and that Up and Down scroll by one line,
 * with Up stopping at zero. It then checks the way back through Help and Keys, and that High
 * Scores lists five rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InfoTest {
    @Test
    public void infoOpensATextPageThatWrapsScrollsAndGoesBack() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        Emu.toMenu(-6);
        Emu.key(-2);
        Emu.select(12); // Info
        // Two Downs from High Scores reach row 2, Synopsis. This is why Ok later returns to row 2.
        Emu.key(-2);
        Emu.key(-2);
        Emu.select(122); // Synopsis
        DataCanvas page = midlet.textScreen;
        assertSame(page, Emu.current());
        assertTrue(page.lineCount > 13);
        for (int i = 0; i < page.lineCount; i++) {
            assertTrue(page.lines[i], FontRenderer.stringWidth(page.lines[i]) <= page.wrapWidth);
        }
        // visibleEnd is only set once the page has painted, so the test polls for it.
        assertTrue(Emu.waitFor(1000, () -> page.visibleEnd > 1 && page.visibleEnd < page.lineCount));
        Emu.key(-2);
        assertEquals(1, page.firstLine);
        Emu.key(-1);
        assertEquals(0, page.firstLine);
        // Up at the first line clamps at 0 instead of going negative.
        Emu.key(-1);
        assertEquals(0, page.firstLine);

        // Ok goes back to the Info menu, on the row it came from.
        Emu.key(-5);
        assertTrue(Emu.waitFor(2000, () -> Emu.current() == midlet.mainMenu && midlet.screenId == 12));
        assertEquals(2, midlet.mainMenu.getSelected());

        // Help -> Keys, and Ok returns to Help; Back returns to Info.
        Emu.key(-1);
        // Up from Synopsis selected row 1, Help, which opens screen 121.
        Emu.select(121);
        Emu.select(1210);
        assertEquals("KEYS", page.title);
        Emu.key(-6);
        assertTrue(Emu.waitFor(2000, () -> Emu.current() == midlet.mainMenu && midlet.screenId == 121));
        Emu.key(-7);
        assertTrue(Emu.waitFor(2000, () -> midlet.screenId == 12));
        // Leaving Help rebuilds the menu with the Info rows, so row 0 reads High Scores again.
        assertEquals("High Scores", midlet.mainMenu.items[0]);

        Emu.key(-1);
        Emu.select(120); // High Scores
        assertEquals(5, page.names.length);
        Emu.key(-5);
        assertTrue(Emu.waitFor(2000, () -> midlet.screenId == 12));
    }
}
