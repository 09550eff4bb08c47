/*
 * Checks Command2.interpolate from 0 to 100 at half the duration for easing types 3 and 4.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The easing curves of timed style effects (Command2.interpolate). */
public class EasingTest {
    @Test
    public void quadraticEasingsFollowTheSquareOfTheElapsedTime() {
        assertEquals(25, Command2.interpolate(0, 100, 5L, 10L, 3));
        assertEquals(75, Command2.interpolate(0, 100, 5L, 10L, 4));
        // Only the ratio counts: 1 of 2 ms gives the same 25.
        assertEquals(25, Command2.interpolate(0, 100, 1L, 2L, 3));
    }
}
