/*
 * Drives the running MIDlet through Player key presses and waits. It also holds helpers the other
 * emulator tests reuse: focusing a menu entry, changing app properties, answering Yes to exit,
 * collecting emulator messages, flattening a screen's items into text and waiting for the MIDlet
 * to end. Menu entries 2, 3 and 4 lead to the info, help and exit screens, and the left soft key
 * leaves each of them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import de.lanvalix.horrorshock.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The main menu, and the info, help and exit screens it leads to and back from. */
@RunWith(InEmulator.class)
public class MainMenuIT {
    /** Moves the focus of the main menu to the entry. */
    static Form2 focus(int entry) throws InterruptedException {
        Form2 entries = Player.mainMenu().scroller;
        Player.focus(entries, entry);
        return entries;
    }

    /** Sets, or removes for null, a property of the MIDlet as the emulator read it from the jar. */
    static void setAppProperty(String name, String value) throws Exception {
        // The jad and the manifest attributes are both edited, reached by reflection, so the
        // change holds whichever source the emulator reads.
        Object emulator = MIDletBridge.class.getMethod("getMicroEmulator").invoke(null);
        String[] sources = { "jad", "manifest" };
        for (int i = 0; i < sources.length; ++i) {
            Field field = emulator.getClass().getDeclaredField(sources[i]);
            field.setAccessible(true);
            Attributes attributes = ((Manifest) field.get(emulator)).getMainAttributes();
            // Removing first lets null leave the property absent and lets a value replace the old
            // one.
            attributes.remove(new Attributes.Name(name));
            if (value != null) {
                attributes.putValue(name, value);
            }
        }
    }

    static void exitYes() throws InterruptedException {
        // Entry 4 opens the exit question, and the right soft key answers Yes.
        focus(4);
        Player.fire();
        Player.waitFor(StartMenu.class);
        Player.press(Player.RIGHT_SOFT);
    }

    /** Collects the texts of the emulator's messages from now on. */
    static StringBuffer messages() {
        final StringBuffer texts = new StringBuffer();
        Message.addListener(new MessageListener() {
            // Each message text is appended with a newline, and the URL tests search for that
            // newline.
            public void showMessage(int level, String title, String text, Throwable error) {
                texts.append(text).append('\n');
            }
        });
        return texts;
    }

    /** The screen's items, each followed by "|": texts as shown, "[image]" for an image. */
    static String contents(Screen screen) {
        StringBuffer text = new StringBuffer();
        Item[] items = screen.scroller.getItems();
        for (int i = 0; i < items.length; ++i) {
            // An ImageItem with no content height shows as "?", so an image that did not load
            // fails the comparison.
            text.append(items[i] instanceof TextLabel ? ((TextLabel) items[i]).getText()
                    : items[i] instanceof ImageItem && items[i].contentHeight > 0 ? "[image]" : "?").append('|');
        }
        return text.toString();
    }

    /** Waits up to 5 s for the MIDlet to end, that is for the emulator to leave it. */
    static boolean ended() throws InterruptedException {
        // 250 tries of 20 ms make the 5 s limit.
        for (int i = 0; i < 250 && MIDletBridge.getCurrentMIDlet() == Main.instance; ++i) {
            Thread.sleep(20L);
        }
        return MIDletBridge.getCurrentMIDlet() != Main.instance;
    }

    static String s(int index) {
        // The trailing bar matches the separator that contents appends after each item.
        return LocaleStrings.getString(index) + "|";
    }

    private static String info() throws InterruptedException {
        focus(2);
        // Info opens on the right soft key while entry 2 is focused, not on fire.
        Player.press(Player.RIGHT_SOFT);
        String contents = contents(Player.waitFor(MenuScreen.class));
        Player.press(Player.LEFT_SOFT);
        return contents;
    }

    @Test
    public void entriesShowIconAndTextAndUpDownMoveTheFocusAndFireChooses() throws Exception {
        Form2 entries = focus(0);
        Item[] items = entries.getItems();
        int[] texts = { 129, 130, 127, 128, 149 };
        assertEquals(texts.length, items.length);
        for (int i = 0; i < items.length; ++i) {
            TextLabel entry = (TextLabel) items[i];
            assertEquals(LocaleStrings.getString(texts[i]), entry.getText());
            // A label wider than its text alone shows that the icon takes space beside it.
            assertTrue("icon beside the text", entry.contentWidth > entry.font.stringWidth(entry.getText()));
        }
        assertTrue(items[0].style == AppState.FOCUS_STYLE);
        Player.press(Player.key(Canvas.DOWN));
        assertTrue(entries.selected == items[1] && items[1].style == AppState.FOCUS_STYLE
                && items[0].style != AppState.FOCUS_STYLE);
        Player.fire();
        Player.waitFor(StartMenu2.class);
        // Going back from the screen of entry 1 must bring a menu whose focus is again on entry 1.
        Player.press(Player.LEFT_SOFT);
        entries = Player.waitFor(MainMenu.class).scroller;
        assertTrue(entries.selectedIndex == 1 && entries.selected.style == AppState.FOCUS_STYLE);
    }

    @Test
    public void upOnTheFirstEntryFocusesTheLast() throws Exception {
        Form2 entries = focus(0);
        Player.press(Player.key(Canvas.UP));
        // UP from the first entry wraps to the last, index 4.
        assertEquals(4, entries.selectedIndex);
    }

    @Test
    public void infoShowsVersionTextsAndLogoAndBackReturns() throws Exception {
        // Expected order: text 81, the version line, text 121, the logo and text 82.
        assertEquals(s(81) + "Version 1.0.0|" + s(121) + "[image]|" + s(82), info());
        Player.waitFor(MainMenu.class);
    }

    @Test
    public void infoLeavesOutTheVersionLineWhenTheVersionIsMissingOrBlank() throws Exception {
        String version = Main.instance.getAppProperty("MIDlet-Version");
        String noVersion = s(81) + s(121) + "[image]|" + s(82);
        try {
            setAppProperty("MIDlet-Version", null);
            assertEquals(noVersion, info());
            setAppProperty("MIDlet-Version", " ");
            assertEquals(noVersion, info());
        } finally {
            // Restores the jar's version so later tests see it.
            setAppProperty("MIDlet-Version", version);
        }
    }

    @Test
    public void helpShowsTheHelpTextAndBackReturns() throws Exception {
        focus(3);
        Player.fire();
        // Texts 128 and 123, in the order MainMenuScreen adds them.
        assertEquals(s(128) + s(123), contents(Player.waitFor(MainMenuScreen.class)));
        Player.press(Player.LEFT_SOFT);
        Player.waitFor(MainMenu.class);
    }

    @Test
    public void exitAsksTheQuestionAndNoReturns() throws Exception {
        focus(4);
        Player.fire();
        assertEquals(s(147), contents(Player.waitFor(StartMenu.class)));
        Player.press(Player.LEFT_SOFT);
        Player.waitFor(MainMenu.class);
    }

    @Test
    public void alertOverTheMenuStaysUpUntilItsTimeoutThenReturnsToIt() throws Exception {
        MainMenu menu = Player.mainMenu();
        Main.instance.setScreen(new AlertScreen());
        // After a second the alert is still current; the menu it returns to must be the same
        // instance, not a new one.
        Thread.sleep(1000L);
        assertTrue(MainCanvas2.instance.getCurrentScreen() instanceof AlertScreen);
        assertSame(menu, Player.waitFor(MainMenu.class));
    }

    @Test
    public void removedCancelCommandIsNoLongerRunByTheClearKey() throws Exception {
        focus(3);
        MainMenu menu = (MainMenu) MainCanvas2.instance.getCurrentScreen();
        MenuCommand cancel = new MenuCommand("cancel", Command.CANCEL, 1);
        menu.addCommand(cancel);
        menu.removeCommand(cancel);
        // The 700 ms wait gives a still-registered command time to switch screens before the
        // check.
        Player.press(-8);
        Thread.sleep(700L);
        assertSame(menu, MainCanvas2.instance.getCurrentScreen());
    }

    @Test
    public void repeatedKeyWaitsWhileTheScreenIsTickedOrPainted() throws Exception {
        final Form2 entries = focus(0);
        final Screen menu = (Screen) MainCanvas2.instance.getCurrentScreen();
        Field field = Screen.class.getDeclaredField("lock");
        field.setAccessible(true);
        Thread repeat = new Thread() {
            public void run() {
                menu.onKeyRepeat(Player.key(Canvas.DOWN));
            }
        };
        // While the screen's lock is held, the repeat thread must block in onKeyRepeat, so the
        // focus stays on 0; once the lock is released, it moves to 1.
        synchronized (field.get(menu)) {
            repeat.start();
            Thread.sleep(300L);
            assertEquals(0, entries.selectedIndex);
        }
        repeat.join(2000L);
        assertEquals(1, entries.selectedIndex);
    }
}
