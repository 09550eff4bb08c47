/*
 * Writes values with ArcAnimation.writeObject into a byte array and reads them back with
 * readObject, all in memory. The tests check that a SavedSettings keeps its sound flag and
 * language, and that a String[] comes back as a String[] with the same contents.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** What the record format (ArcAnimation.writeObject/readObject) keeps of SavedSettings and of string arrays. */
public class SavedSettingsFormatTest {
    @Test
    public void soundFlagAndLanguageComeBackAsWritten() {
        SavedSettings changed = new SavedSettings();
        changed.soundEnabled = false;
        changed.language = "it";
        SavedSettings read = (SavedSettings) roundTrip(changed);
        assertFalse(read.soundEnabled);
        assertEquals("it", read.language);

        // A fresh SavedSettings has sound on and no language, and the null language must come back
        // as null.
        read = (SavedSettings) roundTrip(new SavedSettings());
        assertTrue(read.soundEnabled);
        assertNull(read.language);
    }

    @Test
    public void stringArrayComesBackAsStringArray() {
        String[] codes = { "en", "fr" };
        assertArrayEquals(codes, (String[]) roundTrip(codes));
    }

    /**
     * Only byte streams are used, so no record store or emulator is needed.
     */
    private static Object roundTrip(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ArcAnimation.writeObject(value, new DataOutputStream(bytes));
        return ArcAnimation.readObject(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }
}
