/*
 * Persisted user settings: sound starts on and language stays null until set. Both methods handle
 * language first and then the sound flag; changing the order in one alone breaks saved data.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SavedSettings implements Persistable {
    public boolean soundEnabled;
    public String language;

    public SavedSettings() {
        this.soundEnabled = true;
        this.language = null;
    }

    public final void readState(DataInputStream stream) throws IOException {
        this.language = (String)ArcAnimation.readObject(stream);
        this.soundEnabled = stream.readBoolean();
    }

    public final void writeState(DataOutputStream stream) throws IOException {
        ArcAnimation.writeObject(this.language, stream);
        stream.writeBoolean(this.soundEnabled);
    }
}
