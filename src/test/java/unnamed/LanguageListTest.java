package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Splitting the offered language list into its codes. */
public class LanguageListTest {
    @Test
    public void languageListSplitsIntoTrimmedCodes() {
        assertArrayEquals(new String[] { "en", "fr", "it", "de", "es" },
                CappedBar.splitText("en, fr, it, de, es", ',', true));
    }
}
