/*
 * Tests splitting and character counting in CappedBar, and the languages LanguageManager offers
 * without a device locale.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Splitting the offered language list into its codes. */
public class LanguageListTest {
    @Test
    public void languageListSplitsIntoTrimmedCodes() {
        // The spaces after each comma do not reach the codes.
        assertArrayEquals(new String[] { "en", "fr", "it", "de", "es" },
                CappedBar.splitText("en, fr, it, de, es", ',', true));
    }

    @Test
    public void listsSplitOnTheirOwnSeparatorAndCountNoneOrAdjacentOnes() {
        assertArrayEquals(new String[] { "en", "fr" }, CappedBar.splitText("en; fr", ';', true));
        assertArrayEquals(new String[] { "en" }, CappedBar.splitText("en", ',', true));
        assertEquals(0, CappedBar.countChar("en", ','));
        // Adjacent separators count once each, so two commas give 2.
        assertEquals(2, CappedBar.countChar("en,,fr", ','));
    }

    @Test
    public void deviceWithoutLocaleIsOfferedEveryLanguageAndHasNoneOfItsOwn() {
        // Clearing the locale property before construction is what leaves the manager without a
        // default locale.
        System.clearProperty("microedition.locale");
        LanguageManager language = new LanguageManager();
        assertEquals("", language.defaultLocale);
        assertEquals(5, language.languages.length);
    }
}
