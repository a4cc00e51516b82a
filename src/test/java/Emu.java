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
    /**
     * Shared by every test class in the JVM, so the screen and state one test leaves behind are
     * what the next test starts from.
     */
    static EncounterSpecialist midlet;

    static EncounterSpecialist start() throws Exception {
        // The emulator is launched only once per JVM; later calls return the MIDlet that is
        // already running.
        if (midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "400",
                    "EncounterSpecialist"});
            midlet = (EncounterSpecialist) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** Answers the sound prompt (F1 Yes or F2 No) and goes on to the main menu. */
    static void toMenu(int answerKey) throws Exception {
        start();
        // A screen other than 0 means an earlier test has already answered the prompt, so only the
        // main menu is waited for.
        if (midlet.screenId != 0) {
            if (!waitFor(8000, () -> current() == midlet.mainMenu)) {
                throw new AssertionError("no main menu");
            }
            return;
        }
        if (!waitFor(3000, () -> midlet.startScreen.showPrompt)) {
            throw new AssertionError("no sound prompt");
        }
        key(answerKey);
        // Fire is sent only after this pause, once the answer has been taken.
        Thread.sleep(1600);
        key(-5);
        if (!waitFor(3000, () -> current() == midlet.mainMenu && midlet.screenId == 1)) {
            throw new AssertionError("no main menu");
        }
    }

    /** Fires on the selected menu row and waits for the screen it opens. */
    static void select(final int screenId) throws Exception {
        key(-5);
        if (!waitFor(3000, () -> midlet.screenId == screenId)) {
            throw new AssertionError("screen " + midlet.screenId + " instead of " + screenId);
        }
        // Short settle time so the opened screen gets the next key.
        Thread.sleep(200);
    }

    /** Starts a new game from the main menu and waits until its instructions are gone. */
    static GameCanvas newGame() throws Exception {
        // While a game can be resumed, row 0 is Resume and New Game moves to row 1; otherwise New
        // Game is row 0. -2 is Down.
        while (midlet.mainMenu.getSelected() != (midlet.canResume ? 1 : 0)) {
            key(-2);
        }
        select(11);
        final GameCanvas game = midlet.gameView;
        if (!waitFor(8000, () -> current() == game && !game.gameState.instructionsVisible)) {
            throw new AssertionError("the level did not start");
        }
        return game;
    }

    interface Change {
        void apply(GameCanvas game, SaveData state) throws Exception;
    }

    /** Pauses the game with F2, changes its state as the caller says, and resumes it from the menu. */
    static GameCanvas pauseAndResume(Change change) throws Exception {
        final GameCanvas game = midlet.gameView;
        key(-7);
        if (!waitFor(3000, () -> current() == midlet.mainMenu && midlet.canResume)) {
            throw new AssertionError("not paused");
        }
        change.apply(game, game.gameState);
        // Resume is row 0 while a game is paused; -1 is Up.
        while (midlet.mainMenu.getSelected() != 0) {
            key(-1);
        }
        select(10);
        if (!waitFor(8000, () -> current() == game && !game.gameState.instructionsVisible)) {
            throw new AssertionError("not resumed");
        }
        return game;
    }

    /** Keeps the crosshair on the enemy and fires until the enemy is hit. */
    static void shootEnemy(GameCanvas game, Check hit) throws Exception {
        final SaveData state = game.gameState;
        for (int tries = 0; tries < 40 && !hit.ok(); tries++) {
            // The wait's result is ignored: on a timeout the aim is still set and fired, and the
            // loop tries again, at most 40 times.
            waitFor(5000, () -> GameCanvas.enemyTimerActive[0] && !GameCanvas.enemyAlive[0] && GameCanvas.enemyX[0] > 0);
            state.crosshairX = GameCanvas.enemyX[0] - 15;
            state.crosshairY = GameCanvas.enemyY[0] - 15;
            key(-5);
            waitFor(500, hit);
        }
        if (!hit.ok()) {
            throw new AssertionError("no hit");
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /**
     * Press and release in one call; the 150 ms pause lets the MIDlet handle the key before the
     * next event.
     */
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
        // Polls every 50 ms against a wall-clock deadline. The last check after the deadline
        // counts a condition that became true during the final sleep.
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
