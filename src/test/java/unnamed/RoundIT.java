/*
 * Plays rounds through keys with the Rounds and Player helpers, then checks the level tracker, the
 * message box lines and the cups once the round is over. Two tests call GameScreen directly
 * instead: one steps startLevel, and one ticks the state machine by hand through the shuffle. The
 * state numbers are the ones Rounds.play waits on: 40 before its first FIRE, 70 after it, and 90
 * once a cup is picked.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The round: won and lost rounds played through keys, the level change after a round, the shuffle. */
@RunWith(InEmulator.class)
public class RoundIT {
    /**
     * Looks a string up by its id, so the expected texts follow whichever language is active.
     */
    private static String text(int id) {
        return LocaleStrings.getString(id);
    }

    @Test
    public void wonRoundGoesOnToTheNextLevel() throws Exception {
        GameScreen game = Rounds.newGame();
        Rounds.play(game, true);
        assertTrue(game.levelTracker.level.completed);
        assertArrayEquals(new String[] { text(154), text(155) }, game.messageBox.lines);

        // The right soft key leaves the result, and state 40 is the state a round waits in before
        // FIRE, so reaching it means the next round is set up.
        Player.press(Player.RIGHT_SOFT);
        Rounds.awaitState(game, 40);
        // A win moves the row from 0 to 1, and the first message line names the level as
        // index-row, here "0-1".
        assertEquals(1, game.levelTracker.selectedRow);
        assertEquals(text(151) + " 0-1", game.messageBox.lines[0]);
    }

    @Test
    public void lostRoundOpensTheBallsCupAndRepeatsTheLevel() throws Exception {
        GameScreen game = Rounds.newGame();
        Rounds.play(game, false);
        assertFalse(game.levelTracker.level.completed);
        assertArrayEquals(new String[] { text(152), text(153) }, game.messageBox.lines);
        // slots[0] holds the ball's cup, since Rounds.play finds the ball's cell by that slot; the
        // test waits up to 2 s for its bullet's offset to reach y.
        Bullet ballsCup = game.cups.slots[0].bullet;
        long end = System.currentTimeMillis() + 2000L;
        while (ballsCup.offset != ballsCup.y && System.currentTimeMillis() < end) {
            Thread.sleep(10L);
        }
        assertEquals(ballsCup.y, ballsCup.offset);

        // Keeps the played ItemSlots so the next check can show that a lost round builds a new set
        // of cups.
        ItemSlots played = game.cups;
        Player.press(Player.RIGHT_SOFT);
        Rounds.awaitState(game, 40);
        assertNotSame(played, game.cups);
        // After a loss the row stays 0, so the message still reads "0-0".
        assertEquals(0, game.levelTracker.selectedRow);
        assertEquals(text(151) + " 0-0", game.messageBox.lines[0]);
    }

    @Test
    public void startLevelGoesToTheNextRowPastRowFiveToTheNextIndexAndKeepsTheRowWhenLost() {
        GameScreen game = new GameScreen();
        ScreenController level = game.levelTracker;
        // From row 4, a first win gives row 5, and a second win passes row 5, so the index goes up
        // and the row wraps: "1-0" with row 0's 5000 ms. A loss from row 3 keeps "1-3" with 10000
        // ms.
        level.selectedRow = 4;
        game.startLevel(true);
        assertEquals("0-5", level.selectedIndex + "-" + level.selectedRow);
        game.startLevel(true);
        assertEquals("1-0", level.selectedIndex + "-" + level.selectedRow);
        assertEquals(5000L, level.level.time);
        level.selectedRow = 3;
        game.startLevel(false);
        assertEquals("1-3", level.selectedIndex + "-" + level.selectedRow);
        assertEquals(10000L, level.level.time);
    }

    @Test
    public void afterTheShuffleEachCellHoldsOneCupAndOnlyTheBallsCellHasTheBall() throws Exception {
        GameScreen game = new GameScreen();
        game.levelTracker.level.time = 100L;
        tickUntil(game, 40);
        // finish() takes the place of the FIRE press that Rounds.play makes in state 40, letting
        // the ticks carry on to 70.
        game.stateMachine.finish();
        tickUntil(game, 70);
        ItemSlots slots = game.cups;
        // Each of the three cells must hold a cup that differs from the cups of earlier cells, and
        // hasItemAt must be true just where that cup is slots[0]; moveRight steps the selector to
        // the next cell.
        for (int cell = 0; cell < 3; cell++) {
            Sprite cup = slots.slotAt(cell);
            assertNotNull(cup);
            for (int other = 0; other < cell; other++) {
                assertNotSame(slots.slotAt(other), cup);
            }
            assertEquals(cup == slots.slots[0], slots.hasItemAt());
            slots.selector.moveRight();
        }
    }

    /** Ticks the game as its render loop does, each tick late enough to end every running move. */
    private static void tickUntil(GameScreen game, int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000L;
        while (game.stateMachine.state != state) {
            if (System.currentTimeMillis() > end) {
                fail("state " + game.stateMachine.state + " instead of " + state);
            }
            // A time one minute ahead makes every running move count as ended on this tick, so
            // states advance without real waiting; the deadline of 5 s fails and names the state
            // the game stopped in.
            game.tick(System.currentTimeMillis() + 60000L);
            Thread.sleep(1L);
        }
    }
}
