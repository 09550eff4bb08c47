package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Exit "Yes", then "Yes" on the get-more screen: the URL goes to the platform and the MIDlet ends. */
@RunWith(InEmulator.class)
public class GetMoreOpenIT {
    @Test
    public void yesAsksThePlatformToOpenTheUrlAndEndsTheMidlet() throws Exception {
        StringBuffer messages = MainMenuIT.messages();
        MainMenuIT.exitYes();
        assertEquals(MainMenuIT.s(150), MainMenuIT.contents(Player.waitFor(GetMoreScreen.class)));
        Player.press(Player.RIGHT_SOFT);
        assertTrue(MainMenuIT.ended());
        // The emulator's message text for a platform request to this URL.
        String request = "handle the following URL: http://localhost:8080/more\n";
        // Polls up to 100 times 20 ms, about 2 s, because the request can arrive after the MIDlet
        // ends.
        for (int i = 0; i < 100 && messages.indexOf(request) < 0; ++i) {
            Thread.sleep(20L);
        }
        // On failure, the collected messages become the assertion text.
        assertTrue(messages.toString(), messages.indexOf(request) >= 0);
    }
}
