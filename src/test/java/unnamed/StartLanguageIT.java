/*
 * Restarts the MIDlet with startApp, either after saving the given settings or after deleting the
 * "appRms" record store, with the microedition.locale property set first. It then checks the sound
 * flag, the stored language and the language the start picks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.lanvalix.horrorshock.Main;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.app.util.MIDletSystemProperties;

/** What a start takes from the record store and the device locale. */
@RunWith(InEmulator.class)
public class StartLanguageIT {
    @Test
    public void withNothingStoredTheDeviceLocaleIsTakenOnlyWhenOffered() throws Exception {
        Main app = start(null, "es-ES");
        assertTrue(app.savings.soundEnabled);
        assertNull(app.savings.language);
        assertEquals("es", app.language.currentLanguage);
        // "pt" is not among the codes the language list shows, so with nothing stored no language
        // is picked and currentLanguage stays null.
        assertNull(start(null, "pt-BR").language.currentLanguage);
    }

    @Test
    public void savedLanguageWinsOverDeviceLocale() throws Exception {
        SavedSettings saved = new SavedSettings();
        saved.language = "de";
        // A stored "de" is picked over the "fr-FR" locale.
        assertEquals("de", start(saved, "fr-FR").language.currentLanguage);
    }

    /** Starts the MIDlet again (as a resume does) with these settings stored and this locale. */
    private static Main start(SavedSettings stored, String locale) throws Exception {
        if (stored != null) {
            Main.instance.saveAppData(stored);
        } else if (Main.instance.loadAppData() != null) {
            RecordStore.deleteRecordStore("appRms");
        }
        // The locale is set before startApp so that this start reads it.
        MIDletSystemProperties.setProperty("microedition.locale", locale);
        ((GameMidlet) Main.instance).startApp();
        return Main.instance;
    }
}
