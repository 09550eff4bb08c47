/*
 * Walks from the main menu into the settings screen (StartMenu2) and the language menu by key
 * presses. Each test checks the item texts, the images the items show, and what
 * Main.instance.savings and language hold. openSettings and openLanguages focus a list entry,
 * press FIRE and wait for the next screen. @Before puts every test on the main menu, and both
 * key-driven tests go back there with the left soft key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.lanvalix.horrorshock.Main;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The settings screen (sound toggle, language entry) and the language menu. */
@RunWith(InEmulator.class)
public class SettingsIT {
    /**
     * Both arrays follow the language list's order, and the list has one entry ahead of them, so
     * language i sits at list index i+1.
     */
    private static final String[] CODES = { "en", "fr", "it", "de", "es" };
    private static final String[] NAMES = { "English", "Français", "Italiano", "Deutsch", "Español" };

    @Before
    public void fromMainMenu() throws Exception {
        Player.mainMenu();
    }

    @Test
    public void soundEntryTogglesAtOnceAndBackReturnsToMainMenu() throws Exception {
        // Items 0 and 2 carry the fixed strings 133 and 134, item 1 is the sound toggle, and item
        // 3 names the current language beside its flag.
        Item[] items = openSettings().scroller.getItems();
        String code = Main.instance.language.currentLanguage;
        assertEquals(LocaleStrings.getString(133), ((TextLabel) items[0]).getText());
        assertEquals(LocaleStrings.getString(134), ((TextLabel) items[2]).getText());
        assertEquals(Main.instance.language.getLanguageName(code), ((TextLabel) items[3]).getText());
        assertTrue(shows(items[3], "/Flagge_" + code + ".png"));

        ItemBase sound = (ItemBase) items[1];
        boolean was = Main.instance.savings.soundEnabled;
        // FIRE toggles sound and the right soft key toggles it back; each key changes savings and
        // the item's text and icon at once, with no wait between.
        Player.fire();
        assertSound(sound, !was);
        Player.press(Player.RIGHT_SOFT);
        assertSound(sound, was);

        Player.press(Player.LEFT_SOFT);
        Player.waitFor(MainMenu.class);
    }

    @Test
    public void chosenLanguageIsStoredAndShownInSettings() throws Exception {
        String code = Main.instance.language.currentLanguage;
        Form2 list = openLanguages(openSettings());
        Item[] items = list.getItems();
        assertEquals(CODES.length + 1, items.length);
        for (int i = 0; i < CODES.length; ++i) {
            assertEquals(NAMES[i], ((TextLabel) items[i + 1]).getText());
            assertTrue(CODES[i], shows(items[i + 1], "/Flagge_" + CODES[i] + ".png"));
        }
        // Opening the language list focuses the current language's entry.
        assertSame(items[Arrays.asList(CODES).indexOf(code) + 1], list.selected);

        // Index 4 is "de" (CODES[3] after the leading entry). Choosing it returns to settings,
        // stores "de", and switches the settings texts to German at once.
        Player.focus(list, 4);
        Player.fire();
        StartMenu2 settings = Player.waitFor(StartMenu2.class);
        Item[] german = settings.scroller.getItems();
        assertEquals("de", Main.instance.savings.language);
        assertEquals("Ton", ((TextLabel) german[0]).getText());
        assertEquals("Deutsch", ((TextLabel) german[3]).getText());
        assertTrue(shows(german[3], "/Flagge_de.png"));

        // On reopening, "de" is focused; the test then chooses the starting language again, so
        // later tests begin in that language.
        list = openLanguages(settings);
        assertSame(list.getItems()[4], list.selected);
        Player.focus(list, Arrays.asList(CODES).indexOf(code) + 1);
        Player.fire();
        Player.waitFor(StartMenu2.class);
        assertEquals(code, Main.instance.savings.language);
        Player.press(Player.LEFT_SOFT);
        Player.waitFor(MainMenu.class);
    }

    @Test
    public void unknownLanguageCodesChangeNothing() {
        LanguageManager language = Main.instance.language;
        String code = language.currentLanguage;
        String heading = LocaleStrings.getString(133);
        // An unknown code makes setLanguage return false and leaves both currentLanguage and the
        // looked-up strings unchanged; getLanguageName gives null for it.
        assertFalse(language.setLanguage("xx"));
        assertEquals(code, language.currentLanguage);
        assertEquals(heading, LocaleStrings.getString(133));
        assertNull(language.getLanguageName("xx"));
    }

    private static StartMenu2 openSettings() throws Exception {
        // Main menu entry 1 opens the settings screen.
        Player.focus(((MainMenu) MainCanvas2.instance.getCurrentScreen()).scroller, 1);
        Player.fire();
        return Player.waitFor(StartMenu2.class);
    }

    private static Form2 openLanguages(StartMenu2 settings) throws Exception {
        // Settings entry 3 opens the language menu.
        Player.focus(settings.scroller, 3);
        Player.fire();
        return Player.waitFor(LanguageMenu.class).scroller;
    }

    private static void assertSound(ItemBase item, boolean on) throws Exception {
        assertEquals(on, Main.instance.savings.soundEnabled);
        // Sound on expects string 132 and the volume icon; sound off expects 131 and the off icon.
        assertEquals(LocaleStrings.getString(on ? 132 : 131), item.getText());
        assertTrue(shows(item, on ? "/IconVolume.png" : "/IconVolumeOff.png"));
    }

    private static boolean shows(Item item, String path) throws Exception {
        // Reads ItemBase's private image by reflection. A null image or a different size gives
        // false; otherwise getRGB, with a scan length of w, fills both arrays row by row for a
        // pixel-by-pixel comparison.
        Field field = ItemBase.class.getDeclaredField("image");
        field.setAccessible(true);
        Image shown = (Image) field.get(item);
        Image expected = Image.createImage(path);
        int w = expected.getWidth();
        int h = expected.getHeight();
        if (shown == null || shown.getWidth() != w || shown.getHeight() != h) {
            return false;
        }
        int[] a = new int[w * h];
        int[] b = new int[w * h];
        shown.getRGB(a, 0, w, 0, 0, w, h);
        expected.getRGB(b, 0, w, 0, 0, w, h);
        return Arrays.equals(a, b);
    }
}
