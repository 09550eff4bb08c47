package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Exit "Yes" with a blank or "GMGL" get-more URL: no get-more screen; the MIDlet ends saving the settings. */
@RunWith(InEmulator.class)
public class ExitWithoutUrlIT {
    @Test
    public void yesEndsTheMidletThroughDestroyApp() throws Exception {
        MainMenuIT.setAppProperty("Basic-Get-More-URL", "GMGL");
        // A URL of exactly GMGL leaves url null.
        assertNull(new GetMoreScreen().url);
        // Whitespace alone counts as blank too, so exiting goes straight to the end.
        MainMenuIT.setAppProperty("Basic-Get-More-URL", " ");
        MainMenuIT.exitYes();
        assertTrue(MainMenuIT.ended());
        // The settings store must exist and hold records after exit; opening with false throws
        // otherwise.
        assertTrue(RecordStore.openRecordStore("appRms", false).getNumRecords() > 0);
    }
}
