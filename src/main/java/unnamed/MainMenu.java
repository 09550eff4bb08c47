/*
 * Main menu form with five items, each bound to the same select command and to this form as item
 * listener. Choosing any of them, by command or by item selection, stores the scroller index in
 * the app, turns key input off, sends the hide event and starts a 300 ms timer; only when that
 * timer fires does the stored item decide which screen replaces the menu. Key input stays off
 * until 350 ms after each show.
 */
package unnamed;

import de.lanvalix.horrorshock.Main;

import javax.microedition.lcdui.Command;

public final class MainMenu extends Form implements CommandHandler, ItemListener, TimerCallback {
    private final MenuCommand spacer = new MenuCommand(" ", Command.BACK, 10);
    private final MenuCommand selectAction = new MenuCommand(LocaleStrings.getString(148), Command.OK, 1);
    private final ItemBase newGameItem;
    private final ItemBase settingsItem;
    private final ItemBase infoItem;
    private final ItemBase helpItem;
    private final ItemBase exitItem;
    /**
     * Set on every choice and read again in onTimer, so it carries the choice across the 300 ms
     * delay.
     */
    private Item selectedItem;
    private DelayedCallback actionTimer;
    private final Main app;
    private DelayedCallback fadeInTimer;
    /**
     * Starts false, so keys are ignored from construction until the fade-in timer fires.
     */
    private boolean inputEnabled = false;

    public MainMenu() {
        super("", AppState.FORM_STYLE);
        this.app = Main.instance;
        this.newGameItem = new ItemBase(null, LocaleStrings.getString(129), ImageFactory.load("/IconSmallDice.png"));
        this.newGameItem.setCommand(this.selectAction);
        this.newGameItem.setListener(this);
        this.addItem(this.newGameItem, AppState.ITEM_STYLE);
        this.settingsItem = new ItemBase(null, LocaleStrings.getString(130), ImageFactory.load("/IconSettings.png"));
        this.settingsItem.setCommand(this.selectAction);
        this.settingsItem.setListener(this);
        this.addItem(this.settingsItem, AppState.ITEM_STYLE);
        this.infoItem = new ItemBase(null, LocaleStrings.getString(127), ImageFactory.load("/IconInfo.png"));
        this.infoItem.setCommand(this.selectAction);
        this.infoItem.setListener(this);
        this.addItem(this.infoItem, AppState.ITEM_STYLE);
        this.helpItem = new ItemBase(null, LocaleStrings.getString(128), ImageFactory.load("/IconHelp.png"));
        this.helpItem.setCommand(this.selectAction);
        this.helpItem.setListener(this);
        this.addItem(this.helpItem, AppState.ITEM_STYLE);
        this.exitItem = new ItemBase(null, LocaleStrings.getString(149), ImageFactory.load("/IconExit.png"));
        this.exitItem.setCommand(this.selectAction);
        this.exitItem.setListener(this);
        this.addItem(this.exitItem, AppState.ITEM_STYLE);
        // Restores the index saved by the previous choice, so a new MainMenu opens on the item
        // picked last time.
        this.scroller.setSelectedIndex(this.app.mainMenuLastSelected);
        this.addCommand(this.spacer);
        this.setListener(this);
    }

    public final void onCommand(MenuCommand command) {
        // The command is not checked: whichever item the scroller has selected is acted on, so the
        // spacer command also triggers it.
        this.selectedItem = this.scroller.selected;
        this.app.mainMenuLastSelected = this.scroller.selectedIndex;
        if(this.selectedItem == this.infoItem) {
            // Each branch does the same three steps; input goes off first so no further key can
            // change the choice during the delay.
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        } else if(this.selectedItem == this.helpItem) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        } else if(this.selectedItem == this.settingsItem) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        } else if(this.selectedItem == this.newGameItem) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        } else if(this.selectedItem == this.exitItem) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        }

    }

    /**
     * Both timers call back here; comparing the instance tells the screen-change delay from the
     * fade-in one.
     */
    public final void onTimer(DelayedCallback timer) {
        if(timer == this.actionTimer) {
            // Screen choice is made here, not in onCommand, so it happens after the hide event has
            // had 300 ms.
            if(this.selectedItem == this.infoItem) {
                this.app.setScreen(new MenuScreen());
            } else if(this.selectedItem == this.helpItem) {
                this.app.setScreen(new MainMenuScreen());
            } else if(this.selectedItem == this.settingsItem) {
                this.app.setScreen(new StartMenu2());
            } else if(this.selectedItem == this.newGameItem) {
                this.app.setScreen(new GameScreen());
            } else if(this.selectedItem == this.exitItem) {
                // The exit item leads to the StartMenu question rather than ending the MIDlet
                // directly.
                this.app.setScreen(new StartMenu());
            }
        } else if(timer == this.fadeInTimer) {
            this.inputEnabled = true;
        }

    }

    /**
     * Same flow as onCommand, but the item comes from the listener call and the command argument
     * is ignored.
     */
    public final void onItemSelected(MenuCommand command, Item item) {
        this.selectedItem = item;
        // The stored position is the scroller's current index, not a lookup of item.
        this.app.mainMenuLastSelected = this.scroller.selectedIndex;
        if(this.selectedItem == this.infoItem) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        } else if(this.selectedItem == this.helpItem) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        } else if(this.selectedItem == this.settingsItem) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        } else if(this.selectedItem == this.newGameItem) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        } else if(this.selectedItem == this.exitItem) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        }

    }

    public final void onShow() {
        super.onShow();
        // A fresh 350 ms timer on each show; onTimer re-enables input when it fires.
        this.fadeInTimer = new DelayedCallback(this, 350L);
    }

    /**
     * Key down, up and repeat are all dropped while input is off, so the selection cannot move
     * during either delay.
     */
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
