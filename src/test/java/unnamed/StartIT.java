package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: the logo, then the splash (a key skips it), then the main menu, each once. */
@RunWith(InEmulator.class)
public class StartIT {
    private final StringBuffer shown = new StringBuffer();
    private Object current;
    private LogoSplashScreen logo;

    @Test
    public void startShowsLogoThenSplashThenMainMenuOnce() throws Exception {
        // The logo and the splash have 10 s to appear.
        watch(SplashScreen2.class, System.currentTimeMillis() + 10000L);
        long splashShown = System.currentTimeMillis();
        Player.fire();
        // Fire skips the splash; the main menu must follow within 2 s.
        watch(MainMenu.class, System.currentTimeMillis() + 2000L);
        // Keeps watching until 6 s after the splash appeared, so a screen shown a second time
        // would be noted.
        watch(null, splashShown + 6000L);
        assertEquals("LogoSplashScreen SplashScreen2 MainMenu ", shown.toString());
        // The logo must stop its frames once it has been left.
        assertFalse("the logo still runs its frames", logo.running);
    }

    /** Notes each screen that becomes current until one of the type is shown or the time is up. */
    private void watch(Class<?> until, long end) throws InterruptedException {
        while (System.currentTimeMillis() < end) {
            // The canvas instance may not exist yet early in the start.
            Object screen = MainCanvas2.instance == null ? null : MainCanvas2.instance.getCurrentScreen();
            // Only a change of screen object is noted, so a screen that stays shown counts once.
            if (screen != null && screen != current) {
                current = screen;
                shown.append(screen.getClass().getName().substring("unnamed.".length())).append(' ');
                if (screen instanceof LogoSplashScreen) {
                    logo = (LogoSplashScreen) screen;
                }
            }
            if (until != null && until.isInstance(screen)) {
                return;
            }
            Thread.sleep(10L);
        }
    }
}
