package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays a named WAV resource through MMAPI; a device that cannot play it stays silent.
 */
public class SoundEffect {
    public final void play(String name) {
        try {
            // The name maps to /name.wav at the jar root; a missing resource plays nothing.
            InputStream stream = getClass().getResourceAsStream("/" + name + ".wav");
            if (stream != null) {
                Player player = Manager.createPlayer(stream, "audio/x-wav");
                player.start();
            }
        } catch (Exception e) {
            // no sound on this device
        }
    }
}
