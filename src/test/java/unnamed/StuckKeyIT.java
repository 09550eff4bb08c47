/*
 * Holds UP pressed and sends DOWN repeats straight to MainCanvas2, while watching what the Display
 * shows. The fields note which MainCanvas was last seen and how many different ones appeared.
 * waitUntil polls resetShown to time how long the reset canvas stays. The test then checks that
 * the same canvas and menu are current again and that the key state is cleared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A key stuck in repeats shows the reset canvas for half a second, once, and returns. */
@RunWith(InEmulator.class)
public class StuckKeyIT {
    private Display display;
    private Object resetCanvas;
    private int resetCanvases;

    @Test
    public void stuckKeyShowsResetCanvasOnceAndReturnsToTheSameScreen() throws Exception {
        Screen2 menu = Player.waitFor(MainMenu.class);
        MainCanvas2 canvas = MainCanvas2.instance;
        display = ((MidletDisplay) canvas.navigator).display;
        // The repeats come from DOWN while UP is the pressed key.
        int other = Player.key(Canvas.DOWN);
        canvas.keyPressed(Player.key(Canvas.UP));
        // A hundred repeats must not yet reset. The 101st call must return within 250 ms, so it
        // doesn't wait out the reset canvas's time.
        for (int i = 0; i < 100; ++i) {
            canvas.keyRepeated(other);
        }
        assertFalse("reset after 100 repeats", canvas.longPressed);
        long start = System.currentTimeMillis();
        canvas.keyRepeated(other);
        long held = System.currentTimeMillis() - start;
        assertTrue("the key events were held " + held + " ms", held < 250L);

        long shown = waitUntil(true);
        // Ten more repeats, about 40 ms apart during the reset, must not bring up a second reset
        // canvas.
        for (int i = 0; i < 10; ++i) {
            canvas.keyRepeated(other);
            Thread.sleep(40L);
            resetShown();
        }
        long back = waitUntil(false);
        // The reset canvas must stay between 400 and 800 ms.
        assertTrue("reset canvas shown for " + (back - shown) + " ms", back - shown >= 400L && back - shown <= 800L);
        assertEquals("reset canvases shown", 1, resetCanvases);
        assertSame(canvas, display.getCurrent());
        assertSame(menu, canvas.getCurrentScreen());
        // longPressed may clear a little after the screen returns, so it is polled for up to 2 s;
        // after that the repeat count must be 0.
        while (canvas.longPressed && System.currentTimeMillis() < back + 2000L) {
            Thread.sleep(10L);
        }
        assertFalse(canvas.longPressed);
        assertEquals(0, canvas.keyRepeatCount);
    }

    private boolean resetShown() {
        Object current = display.getCurrent();
        // A MainCanvas counts only when it differs from the last one noted, so polling the same
        // canvas many times counts it once.
        if (current instanceof MainCanvas && current != resetCanvas) {
            resetCanvas = current;
            ++resetCanvases;
        }
        return current instanceof MainCanvas;
    }

    /** Waits until the display shows a reset canvas, or no longer does; returns the time. */
    private long waitUntil(boolean shown) throws InterruptedException {
        // Polls every 5 ms for up to 2 s, so the returned time marks the switch to within one
        // poll.
        long end = System.currentTimeMillis() + 2000L;
        while (resetShown() != shown) {
            if (System.currentTimeMillis() > end) {
                fail("the display shows " + display.getCurrent());
            }
            Thread.sleep(5L);
        }
        return System.currentTimeMillis();
    }
}
