package unnamed;

import java.io.IOException;

/**
 * Holds the supported language codes and the device locale's language prefix.
 */
public final class LanguageManager {
  public final String[] languages;
  
  public String currentLanguage;
  
  public final String defaultLocale;
  
  private final String[][] languageNames = new String[][] { { "de", "Deutsch" }, { "en", "English" }, { "fr", "Français" }, { "es", "Español" }, { "it", "Italiano" } };
  
  public LanguageManager() {
    String text = "en, fr, it, de, es";
    String text2;
    int length;
    // Keeps at most the first two characters of microedition.locale, the language part.
    // A device that reports no locale gets an empty prefix, which matches no language.
    if ((text2 = System.getProperty("microedition.locale")) == null)
      text2 = "";
    if ((length = text2.length()) > 2)
      length = 2;
    this.defaultLocale = text2.substring(0, length);
    // The last argument of split presumably trims the spaces after the commas.
    this.languages = CappedBar.splitText(text, ',', true);
  }
  
  /**
   * Loads "/<code>.loc"; on failure the current language stays unchanged and false is returned.
   */
  public final boolean setLanguage(String currentFullLanguage) {
    try {
      LocaleStrings.load((new StringBuffer()).append("/").append(currentFullLanguage).append(".loc").toString());
    } catch (IOException iOException) {
      iOException.printStackTrace();
      return false;
    } 
    this.currentLanguage = currentFullLanguage;
    return true;
  }
  
  public final String getLanguageName(String language) {
    for (int i = 0; i < this.languageNames.length; i++) {
      if (this.languageNames[i][0].equals(language))
        return this.languageNames[i][1]; 
    } 
    // Returns null for codes not in the table.
    return null;
  }
}
