package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;

/**
 * Plays the MIDlet as a player would: keys go to the main canvas, and screens are waited for.
 */
final class Player {
    /**
     * Raw key codes, passed to press as they stand rather than through getKeyCode.
     */
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private Player() {
    }

    static int key(int gameAction) {
        return MainCanvas2.instance.getKeyCode(gameAction);
    }

    /** Presses and releases a key code. */
    static void press(int keyCode) {
        // Pressed then released straight away, on the calling thread; nothing is held between the
        // two.
        MainCanvas2.instance.keyPressed(keyCode);
        MainCanvas2.instance.keyReleased(keyCode);
    }

    static void fire() {
        press(key(Canvas.FIRE));
    }

    /**
     * Skips the start-up splash when it is still to come, and waits for the main menu.
     */
    static MainMenu mainMenu() throws InterruptedException {
        // A Form on screen means the start-up splash is already past; otherwise wait for the
        // splash and let fire skip it.
        if (!(MainCanvas2.instance.getCurrentScreen() instanceof Form)) {
            waitFor(SplashScreen2.class);
            fire();
        }
        return waitFor(MainMenu.class);
    }

    /**
     * Moves the focus of the list to the entry with UP/DOWN, pressing again while keys are
     * still ignored.
     */
    static void focus(Form2 list, int index) throws InterruptedException {
        // At most 50 presses; if the entry is still not reached, the assertion below reports it.
        for (int i = 0; i < 50 && list.selectedIndex != index; ++i) {
            int from = list.selectedIndex;
            press(key(from < index ? Canvas.DOWN : Canvas.UP));
            // An unmoved selection means the key was ignored while the menu still blocks keys, so
            // wait 50 ms and press again.
            if (list.selectedIndex == from) {
                Thread.sleep(50L);
            }
        }
        assertEquals(index, list.selectedIndex);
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
        // 700 ms is twice the 350 ms key block, as margin for a slow emulator.
        Thread.sleep(700L);
        return type.cast(screen);
    }
}
