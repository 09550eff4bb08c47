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
    String list = "en, fr, it, de, es";
    String locale;
    int length;
    // Keeps at most the first two characters of microedition.locale, the language part.
    // A device that reports no locale gets an empty prefix, which matches no language.
    if ((locale = System.getProperty("microedition.locale")) == null)
      locale = "";
    if ((length = locale.length()) > 2)
      length = 2;
    this.defaultLocale = locale.substring(0, length);
    // splitText trims the spaces after the commas.
    this.languages = CappedBar.splitText(list, ',', true);
  }
  
  /**
   * Loads "/<code>.loc"; on failure the current language stays unchanged and false is returned.
   */
  public final boolean setLanguage(String code) {
    try {
      LocaleStrings.load((new StringBuffer()).append("/").append(code).append(".loc").toString());
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } 
    this.currentLanguage = code;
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
