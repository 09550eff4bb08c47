/*
 * Changes sound and language through keys only, starting from the splash, then runs destroyApp and
 * startApp on the same Main and checks that both settings come back from storage. It fails unless
 * the splash is still to come, and it leaves sound off and the language French.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.lanvalix.horrorshock.Main;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Settings changed on the settings screens are saved on exit and read back by the next start. */
@RunWith(InEmulator.class)
public class SettingsLastIT {
    @Test
    public void soundAndLanguageSurviveExitAndNewStart() throws Exception {
        Player.waitFor(SplashScreen2.class);
        Player.fire();
        Player.waitFor(MainMenu.class);
        // One DOWN moves from main menu entry 0 to settings. In settings, FIRE turns sound off and
        // one DOWN reaches the language entry. In the language list, one DOWN moves from English
        // to French.
        Player.press(Player.key(Canvas.DOWN));
        Player.fire();
        Player.waitFor(StartMenu2.class);
        Player.fire();
        Player.press(Player.key(Canvas.DOWN));
        Player.fire();
        Player.waitFor(LanguageMenu.class);
        Player.press(Player.key(Canvas.DOWN));
        Player.fire();
        Player.waitFor(StartMenu2.class);
        Main app = Main.instance;
        assertFalse(app.savings.soundEnabled);
        assertEquals("fr", app.savings.language);

        // Clearing savings and language makes the checks below see only what startApp loads.
        app.destroyApp(true);
        app.savings = null;
        app.language = null;
        ((GameMidlet) app).startApp();
        assertFalse(app.savings.soundEnabled);
        assertEquals("fr", app.savings.language);
        assertEquals("fr", app.language.currentLanguage);
    }
}
