/*
 * Calls playMusic for tracks 1 to 5 and checks the player fields. Track 1 sets the welcome player,
 * and tracks 2 to 5 set theirs, with some tracks clearing an earlier player. With musicOff set,
 * the loop leaves the welcome and back players null.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MusicTest {
    @Test
    public void eachTrackGetsItsPlayerOnlyWhileSoundIsOn() throws Exception {
        EncounterSpecialist midlet = Emu.start();
        Emu.toMenu(-6);
        // There is no audio device here: the player is created from its file, then start fails.
        midlet.playMusic(1);
        assertNotNull(midlet.welcomePlayer);
        midlet.playMusic(2);
        // Track 2 drops the welcome player as it sets up its own.
        assertNull(midlet.welcomePlayer);
        assertNotNull(midlet.levelCompletePlayer);
        midlet.playMusic(3);
        assertNotNull(midlet.gameOverPlayer);
        midlet.playMusic(4);
        assertNotNull(midlet.congratulationPlayer);
        midlet.playMusic(5);
        // Track 5 likewise clears the congratulation player.
        assertNull(midlet.congratulationPlayer);
        assertNotNull(midlet.backPlayer);
        midlet.stopMusic(5);

        midlet.gameState.musicOff = true;
        for (int track = 1; track <= 5; track++) {
            midlet.playMusic(track);
        }
        assertNull(midlet.welcomePlayer);
        assertNull(midlet.backPlayer);
    }
}
