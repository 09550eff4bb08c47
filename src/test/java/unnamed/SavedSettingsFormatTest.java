package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** What the record format (ArcAnimation.writeObject/readObject) keeps of SavedSettings. */
public class SavedSettingsFormatTest {
    @Test
    public void soundFlagAndLanguageComeBackAsWritten() {
        SavedSettings changed = new SavedSettings();
        changed.soundEnabled = false;
        changed.language = "it";
        SavedSettings read = roundTrip(changed);
        assertFalse(read.soundEnabled);
        assertEquals("it", read.language);

        read = roundTrip(new SavedSettings());
        assertTrue(read.soundEnabled);
        assertNull(read.language);
    }

    private static SavedSettings roundTrip(SavedSettings settings) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ArcAnimation.writeObject(settings, new DataOutputStream(bytes));
        return (SavedSettings) ArcAnimation.readObject(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }
}
