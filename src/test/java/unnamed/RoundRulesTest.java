/*
 * Checks LevelFactory's time limit and image sheet for each row at index 1, then starts a Listener
 * on a straight MoveTransition and on an ArcAnimation. Each must land the Listener on the end
 * point and call its Drawable's update exactly once over three late ticks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Level data of each row, and moves that reach their end point and tell their owner once. */
public class RoundRulesTest {
    @Test
    public void eachRowHasItsTimeLimitAndSheet() {
        // Rows 0 to 2 rise through 5000, 7000 and 10000 ms; rows 3 to 5 repeat row 2's time and
        // sheet.
        long[] times = { 5000L, 7000L, 10000L, 10000L, 10000L, 10000L };
        String[] sheets = { "/l0.png", "/l1.png", "/l2.png", "/l2.png", "/l2.png", "/l2.png" };
        for (int row = 0; row < 6; row++) {
            LevelInfo level = LevelFactory.create(1, row);
            assertEquals(times[row], level.time);
            assertEquals(sheets[row], level.imagePath);
        }
    }

    @Test
    public void movesReachTheirEndPointAndTellTheirOwnerOnce() {
        Transition[] moves = { new MoveTransition(new Point(100, 40), 300.0),
                new ArcAnimation(new Point(100, 40), 500.0, (byte) 1, 0.5) };
        for (int i = 0; i < moves.length; i++) {
            // A one-element array lets the anonymous Drawable count its calls, since a local int
            // can't be changed from the inner class.
            final int[] told = new int[1];
            Listener mover = new Listener(new Drawable() {
                public void update() {
                    told[0]++;
                }
            });
            mover.setPosition(new Point(10, 80));
            mover.start(moves[i], false);
            // Ten seconds ahead puts each tick after the move's end; the two extra ticks show the
            // owner is not told again.
            long later = System.currentTimeMillis() + 10000L;
            for (int tick = 0; tick < 3; tick++) {
                mover.tick(later + tick);
            }
            assertEquals(100, mover.position.x);
            assertEquals(40, mover.position.y);
            assertEquals(1, told[0]);
        }
    }
}
