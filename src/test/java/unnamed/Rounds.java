package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;

import de.lanvalix.horrorshock.Main;

/** Plays rounds through keys: opens a new game from the main menu, waits for states, picks a cup. */
final class Rounds {
    private Rounds() {
    }

    static GameScreen newGame() throws InterruptedException {
        // A running game is replaced by a fresh main menu, so fire below acts on the main menu's
        // focused entry.
        if (MainCanvas2.instance.getCurrentScreen() instanceof GameScreen) {
            Main.instance.setScreen(new MainMenu());
        }
        Player.mainMenu();
        Player.fire();
        return Player.waitFor(GameScreen.class);
    }

    static void awaitState(GameScreen game, int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000L;
        while (game.stateMachine.state != state) {
            if (System.currentTimeMillis() > end) {
                fail("state " + game.stateMachine.state + " instead of " + state);
            }
            Thread.sleep(10L);
        }
    }

    /** Plays the round to its result, choosing the ball's cell or another one. */
    static void play(GameScreen game, boolean win) throws InterruptedException {
        // State 40 waits for fire; by state 70 the shuffle is done and the cells hold their final
        // cups.
        awaitState(game, 40);
        Player.fire();
        awaitState(game, 70);
        // The ball's cell is the one whose cup is slots[0].
        int ball = 0;
        while (game.cups.slotAt(ball) != game.cups.slots[0]) {
            ball++;
        }
        // A loss picks the next cell, wrapping round: a ball in cell 2 gives cell 0.
        int cell = win ? ball : (ball + 1) % 3;
        // The selector starts at cell 0 and each RIGHT moves it one cell.
        for (int i = 0; i < cell; i++) {
            Player.press(Player.key(Canvas.RIGHT));
        }
        assertEquals(cell, game.cups.selector.index());
        Player.fire();
        awaitState(game, 90);
        // The round's buttons are shown just after the state turns 90, and take no key before.
        Thread.sleep(200L);
    }
}
