package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Exit "Yes", then "No" on the get-more screen: the MIDlet ends at once, opening nothing. */
@RunWith(InEmulator.class)
public class GetMoreCloseIT {
    @Test
    public void noEndsTheMidletWithoutAPlatformRequest() throws Exception {
        // Listening starts before exit, so no message is missed.
        StringBuffer messages = MainMenuIT.messages();
        MainMenuIT.exitYes();
        Player.waitFor(GetMoreScreen.class);
        Player.press(Player.LEFT_SOFT);
        assertTrue(MainMenuIT.ended());
        // Leaves time for a late platform request to show up before checking that none came.
        Thread.sleep(300L);
        assertEquals(-1, messages.indexOf("URL"));
    }
}
