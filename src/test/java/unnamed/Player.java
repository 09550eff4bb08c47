package unnamed;

import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;

/**
 * Plays the MIDlet as a player would: keys go to the main canvas, and screens are waited for.
 */
final class Player {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private Player() {
    }

    static int key(int gameAction) {
        return MainCanvas2.instance.getKeyCode(gameAction);
    }

    /** Presses and releases a key code. */
    static void press(int keyCode) {
        MainCanvas2.instance.keyPressed(keyCode);
        MainCanvas2.instance.keyReleased(keyCode);
    }

    static void fire() {
        press(key(Canvas.FIRE));
    }

    /**
     * Waits until a screen of the type is shown, then past the 350 ms in which the menus ignore
     * keys; returns it.
     */
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000L;
        Object screen;
        while (!type.isInstance(screen = MainCanvas2.instance.getCurrentScreen())) {
            if (System.currentTimeMillis() > end) {
                fail("expected " + type.getName() + " but " + screen + " is shown");
            }
            Thread.sleep(20L);
        }
        Thread.sleep(700L);
        return type.cast(screen);
    }
}
