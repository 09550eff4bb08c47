/*
 * Plays a won round from row 1 so the next level is row 2, then times how long the SplashScreen
 * takes to appear and how long the main menu takes after it. A second test shows the splash
 * directly with sound off. Each time has 700 ms taken off, because Player.waitFor sleeps that long
 * after the screen appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import de.lanvalix.horrorshock.Main;

/** The surprise: 9 s after a round leads to row 2 the splash shows, then (sound on) the main menu. */
@RunWith(InEmulator.class)
public class SurpriseIT {
    @Test
    public void levelOnRowTwoShowsTheSplashAfterNineSecondsThenTheMenu() throws Exception {
        GameScreen game = Rounds.newGame();
        assertTrue(Main.instance.savings.soundEnabled);
        // Row 1 plus a win gives row 2, just as a win takes row 0 to 1.
        game.levelTracker.selectedRow = 1;
        Rounds.play(game, true);
        Player.press(Player.RIGHT_SOFT);
        long end = System.currentTimeMillis() + 5000L;
        while (game.levelTracker.selectedRow != 2 && System.currentTimeMillis() < end) {
            Thread.sleep(5L);
        }
        assertEquals(2, game.levelTracker.selectedRow);
        long rowTwo = System.currentTimeMillis();

        Player.waitFor(SplashScreen.class);
        // Subtracting the 700 ms that waitFor sleeps gives roughly when the splash appeared; 8500
        // ms leaves margin below nine seconds.
        long splash = System.currentTimeMillis() - 700L;
        assertTrue("splash after " + (splash - rowTwo) + " ms", splash - rowTwo > 8500L);
        Player.waitFor(MainMenu.class);
        long menu = System.currentTimeMillis() - 700L;
        assertTrue("menu after " + (menu - splash) + " ms", menu - splash > 4500L);
    }

    @Test
    public void withSoundOffTheSplashStillReturnsToTheMenuAfterFiveSeconds() throws Exception {
        Player.mainMenu();
        // The finally block turns sound back on, so the other test's check that sound is on still
        // holds if it runs afterwards.
        Main.instance.savings.soundEnabled = false;
        try {
            Main.instance.setScreen(new SplashScreen());
            long splash = System.currentTimeMillis();
            Player.waitFor(MainMenu.class);
            long menu = System.currentTimeMillis() - 700L;
            assertTrue("menu after " + (menu - splash) + " ms", menu - splash > 4500L);
        } finally {
            Main.instance.savings.soundEnabled = true;
        }
    }
}
