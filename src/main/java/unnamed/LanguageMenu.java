/*
 * Language picker: lists each configured language code as an item showing its name and flag image,
 * and focuses the item for the language in use. Choosing an item switches the language and stores
 * its code in the saved settings; that and the back command both send the hide event and open
 * StartMenu2 after 300 ms. Key input is ignored until 350 ms after the form is shown.
 */
package unnamed;

import de.lanvalix.horrorshock.Main;

import javax.microedition.lcdui.Command;

public final class LanguageMenu extends Form implements CommandHandler, ItemListener, TimerCallback {
    private MenuCommand backButton = new MenuCommand(LocaleStrings.getString(120), Command.BACK, 10);
    private MenuCommand languageAction = new MenuCommand(LocaleStrings.getString(156), Command.OK, 10);
    private final Main app;
    private final String[] languageCodes;
    private final ItemBase[] languageItems;
    private DelayedCallback returnTimer;
    private DelayedCallback fadeInTimer;
    private boolean inputEnabled = false;

    public LanguageMenu() {
        super("", AppState.FORM_STYLE);
        this.app = Main.instance;
        this.addText(LocaleStrings.getString(135), AppState.HEADING_STYLE);
        String currentCode = this.app.language.currentLanguage;
        this.languageCodes = this.app.language.languages;
        this.languageItems = new ItemBase[this.languageCodes.length];

        for(int i = 0; i < this.languageCodes.length; ++i) {
            // The flag path is built from the code, so a code such as en needs the resource
            // /Flagge_en.png.
            this.languageItems[i] = new ItemBase(null, this.app.language.getLanguageName(this.languageCodes[i]), ImageFactory.load("/Flagge_" + this.languageCodes[i] + ".png"));
            this.languageItems[i].setCommand(this.languageAction);
            this.languageItems[i].setListener(this);
            this.addItem(this.languageItems[i], AppState.ITEM_STYLE);
            // When no code matches the current language, no item is focused here.
            if(this.languageCodes[i].equals(currentCode)) {
                this.focusItem(this.languageItems[i], false);
            }
        }

        this.addCommand(this.backButton);
        this.setListener(this);
    }

    public final void onCommand(MenuCommand command) {
        if(command == this.backButton) {
            // Only back turns input off; a language choice leaves keys enabled during its 300 ms
            // delay.
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.returnTimer = new DelayedCallback(this, 300L);
        }

    }

    /**
     * Both timers call back here; comparing the instance tells the return delay from the fade-in
     * delay.
     */
    public final void onTimer(DelayedCallback timer) {
        if(timer == this.returnTimer) {
            this.app.setScreen(new StartMenu2());
        } else if(timer == this.fadeInTimer) {
            this.inputEnabled = true;
        }

    }

    public final void onItemSelected(MenuCommand command, Item item) {
        if(command == this.languageAction) {
            ItemBase[] items = this.languageItems;
            int i = 0;

            int index;
            // Linear search for the chosen item's position; index ends at -1 when item is not one
            // of the language items.
            while(true) {
                if(i < items.length) {
                    if(items[i] != item) {
                        ++i;
                        continue;
                    }

                    index = i;
                    break;
                }

                index = -1;
                break;
            }

            // With -1 the language is left unchanged, but the menu still hides and returns.
            if(index >= 0) {
                this.app.language.setLanguage(this.languageCodes[index]);
                this.app.savings.language = this.languageCodes[index];
            }

            this.sendEvent("hideMenuAndTitle", null);
            this.returnTimer = new DelayedCallback(this, 300L);
        }

    }

    public final void onShow() {
        super.onShow();
        this.fadeInTimer = new DelayedCallback(this, 350L);
    }

    public final void onKeyDown(int key) {
        if(this.inputEnabled) {
            super.onKeyDown(key);
        }

    }

    public final void onKeyUp(int key) {
        if(this.inputEnabled) {
            super.onKeyUp(key);
        }

    }

    public final void onKeyRepeat(int key) {
        if(this.inputEnabled) {
            super.onKeyRepeat(key);
        }

    }
}
