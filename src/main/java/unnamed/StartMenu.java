/*
 * Both commands turn key input off, send the hide event and start a 300 ms timer, and only No also
 * sets openMainMenu. When that timer fires, No shows MainMenu; Yes builds a GetMoreScreen and
 * either puts it on the MIDlet's canvas or, if it has no url, calls its exit. Key input is ignored
 * until 350 ms after the form is shown.
 */
package unnamed;

import de.lanvalix.horrorshock.Main;

import javax.microedition.lcdui.Command;

/**
 * The exit question: No returns to the main menu, Yes opens the more-content screen.
 */
public final class StartMenu extends Form implements CommandHandler, TimerCallback {
    private final MenuCommand noButton = new MenuCommand(LocaleStrings.getString(145), Command.BACK, 1);
    private final MenuCommand yesButton = new MenuCommand(LocaleStrings.getString(146), Command.OK, 1);
    private final GameMidlet midlet;
    /**
     * Set only by No, so when the timer fires while it is false, Yes was chosen.
     */
    private boolean openMainMenu = false;
    private DelayedCallback actionTimer;
    private DelayedCallback fadeInTimer;
    private boolean inputEnabled = false;

    public StartMenu() {
        super("", AppState.FORM_STYLE);
        this.midlet = Main.instance;
        this.addText(LocaleStrings.getString(147), AppState.BODY_STYLE);
        this.addCommand(this.noButton);
        this.addCommand(this.yesButton);
        this.setListener(this);
    }

    public final void onCommand(MenuCommand command) {
        if(command == this.noButton) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
            this.openMainMenu = true;
        } else if(command == this.yesButton) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", null);
            this.actionTimer = new DelayedCallback(this, 300L);
        }

    }

    /**
     * Comparing the instance tells the command delay from the fade-in delay.
     */
    public final void onTimer(DelayedCallback timer) {
        if(timer == this.actionTimer) {
            if(this.openMainMenu) {
                this.midlet.setScreen(new MainMenu());
            } else {
                GetMoreScreen screen = new GetMoreScreen();
                // When the screen has no url it only ends the MIDlet and is not shown.
                if(screen.url == null) {
                    screen.exit();
                } else {
                    MainCanvas2 canvas;
                    // When no canvas is returned, nothing is shown.
                    if((canvas = MainCanvas2.getInstance(screen.midlet)) != null) {
                        canvas.setCurrentScreen(screen);
                    }
                }
            }
        } else if(timer == this.fadeInTimer) {
            this.inputEnabled = true;
        }

    }

    public final void onShow() {
        super.onShow();
        this.fadeInTimer = new DelayedCallback(this, 350L);
    }

    /**
     * Keys reach the form only while inputEnabled is true: set by the fade-in timer, cleared by
     * either command.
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
