import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts EncounterSpecialist in MicroEmulator's headless device (240x400, record stores in
 * memory) once per test JVM, and sends it keys and touches through the device's display, as the
 * emulator's own input does.
 */
class Emu {
    static EncounterSpecialist midlet;

    static EncounterSpecialist start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "400",
                    "EncounterSpecialist"});
            midlet = (EncounterSpecialist) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void key(int code) throws Exception {
        display().keyPressed(code);
        display().keyReleased(code);
        Thread.sleep(150);
    }

    static void touch(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        Thread.sleep(150);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** Waits up to ms milliseconds for the check to hold; returns whether it did. */
    static boolean waitFor(long ms, Check check) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (check.ok()) {
                return true;
            }
            Thread.sleep(50);
        }
        return check.ok();
    }
}
