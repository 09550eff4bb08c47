package unnamed;

import de.lanvalix.horrorshock.Main;

/**
 * Two-choice start form: play opens the main menu, the other entry opens the more-content screen.
 */
public final class StartMenu extends Form implements CommandHandler, TimerCallback {
    private final MenuCommand playButton = new MenuCommand(LocaleStrings.getString(145), 2, 1);
    private final MenuCommand continueButton = new MenuCommand(LocaleStrings.getString(146), 4, 1);
    private final GameMidlet midlet;
    private boolean openMainMenu = false;
    private DelayedCallback actionTimer;
    private DelayedCallback fadeInTimer;
    private boolean inputEnabled = false;

    public StartMenu() {
        super("", AppState.FORM_STYLE);
        this.midlet = Main.instance;
        this.addText(LocaleStrings.getString(147), AppState.BODY_STYLE);
        this.addCommand(this.playButton);
        this.addCommand(this.continueButton);
        this.setListener(this);
    }

    public final void onCommand(MenuCommand command) {
        if(command == this.playButton) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", (Object)null);
            this.actionTimer = new DelayedCallback(this, 300L);
            // This flag is the only thing that tells onTimer which button was pressed.
            this.openMainMenu = true;
        } else if(command == this.continueButton) {
            this.inputEnabled = false;
            this.sendEvent("hideMenuAndTitle", (Object)null);
            this.actionTimer = new DelayedCallback(this, 300L);
        }

    }

    public final void onTimer(DelayedCallback timer) {
        if(timer == this.actionTimer) {
            if(this.openMainMenu) {
                this.midlet.setScreen(new MainMenu());
            } else {
                GetMoreScreen screen = new GetMoreScreen();
                // When the screen has no url it only refreshes its content height and is not
                // shown.
                if(((screen.url != null ? 1 : 0) & 1) == 0) {
                    screen.refreshContentHeight();
                } else {
                    MainCanvas2 canvas;
                    // The screen is shown only when a canvas exists for its midlet.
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
        // Input stays off for 350 ms after showing, so keys during the fade-in are ignored.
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
