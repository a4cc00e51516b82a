/*
 * Starts the headless device and checks that the welcome screen becomes current at the configured
 * size of 240x400.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void theMidletStartsOnItsWelcomeScreen() throws Exception {
        final EncounterSpecialist midlet = Emu.start();
        assertTrue(Emu.waitFor(3000, () -> Emu.current() == midlet.startScreen));
        assertEquals(240, midlet.startScreen.getWidth());
        assertEquals(400, midlet.startScreen.getHeight());
    }
}
