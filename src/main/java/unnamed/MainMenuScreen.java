/*
 * Shows a title and the help text with a Back command. Back turns keys off, sends the
 * hideMenuAndTitle event and, when a 300 ms timer fires, replaces this screen with a new MainMenu.
 * A second timer, started on each show, turns key handling on, and the three key methods pass keys
 * to Form only while it is on.
 */
package unnamed;

import de.lanvalix.horrorshock.Main;

import javax.microedition.lcdui.Command;

/**
 * The help screen: how a round is played; Back returns to the main menu.
 */
public final class MainMenuScreen extends Form implements CommandHandler, TimerCallback {
    private final MenuCommand backCommand = new MenuCommand(LocaleStrings.getString(120), Command.BACK, 10);
    private final GameMidlet app;
    private DelayedCallback backTimer;
    private DelayedCallback enableTimer;
    /**
     * False until the enable timer fires, and false again from Back onward, so keys pressed during
     * either transition are dropped.
     */
    private boolean inputEnabled = false;

    public MainMenuScreen() {
        super("", AppState.rootStyle);
        this.app = Main.instance;
        addText(LocaleStrings.getString(128), AppState.titleStyle);
        addText(LocaleStrings.getString(123), AppState.textStyle);
        addCommand(this.backCommand);
        setListener(this);
    }

    public final void onCommand(MenuCommand command) {
        if (command == this.backCommand) {
            this.inputEnabled = false;
            sendEvent("hideMenuAndTitle", null);
            this.backTimer = new DelayedCallback(this, 300L);
        }
    }

    public final void onTimer(DelayedCallback timer) {
        // Callbacks are told apart by identity against the two timer fields; one that matches
        // neither is ignored.
        if (timer == this.backTimer) {
            this.app.setScreen(new MainMenu());
        } else if (timer == this.enableTimer) {
            this.inputEnabled = true;
        }
    }

    public final void onShow() {
        super.onShow();
        // Keys are ignored for 350 ms after showing, as on the other menu screens.
        this.enableTimer = new DelayedCallback(this, 350L);
    }

    public final void onKeyDown(int keyCode) {
        if (this.inputEnabled) {
            super.onKeyDown(keyCode);
        }
    }

    public final void onKeyUp(int keyCode) {
        if (this.inputEnabled) {
            super.onKeyUp(keyCode);
        }
    }

    public final void onKeyRepeat(int keyCode) {
        if (this.inputEnabled) {
            super.onKeyRepeat(keyCode);
        }
    }
}
