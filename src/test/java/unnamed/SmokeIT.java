package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import de.lanvalix.horrorshock.Main;

@RunWith(InEmulator.class)
public class SmokeIT {
    @Test
    public void reachesMainMenu() throws Exception {
        Player.waitFor(SplashScreen2.class);
        Player.fire();
        MainMenu menu = Player.waitFor(MainMenu.class);
        assertEquals("New game", ((TextLabel) menu.scroller.getItems()[0]).getText());
        assertEquals(0, Main.instance.mainMenuLastSelected);
    }
}
