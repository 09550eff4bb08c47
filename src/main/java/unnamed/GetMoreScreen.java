/*
 * Offers to open a link taken from the application property Basic-Get-More-URL, or to leave the
 * app. Either command clears contentVisible, sends hideMenuAndTitle and schedules exitTask after
 * 300. onTimer then exits at once, or, after the get command, first hands url to platformRequest.
 * Key events reach the Form only while contentVisible is true. showTask sets it 350 after onShow
 * and either command clears it, so keys are ignored while the screen appears and while it closes.
 */
package unnamed;

import de.lanvalix.horrorshock.Main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDletStateChangeException;

public final class GetMoreScreen extends Form
implements CommandHandler, TimerCallback {

    final Main midlet;

    private final MenuCommand exitCommand = new MenuCommand(
            LocaleStrings.getString(145), Command.BACK, 1);


    private final MenuCommand getCommand = new MenuCommand(
            LocaleStrings.getString(146), Command.OK, 1);

    private final String propertyName;
    /** Get more URL. */
    String url;
    private boolean exitOnly = true;

    private DelayedCallback exitTask;
    private DelayedCallback showTask;

    private boolean contentVisible = false;

    public GetMoreScreen() {
        super(" ", AppState.formStyle);

        addText(LocaleStrings.getString(150), AppState.textStyle);

        addCommand(exitCommand);
        addCommand(getCommand);

        setListener(this);
        this.midlet = Main.instance;
        this.propertyName = "Basic-Get-More-URL";
        this.url = this.readUrl();
    }


    /**
     * Returns null when the property is missing, blank after trimming or equal to GMGL after
     * trimming, or when the lookup throws; otherwise it returns the untrimmed value.
     */
    private String readUrl() {
        String url = null;
        try {
            url = midlet.getAppProperty(this.propertyName);
        } catch (Exception err) {
            return null;
        }
        if (url != null) {
            if (url.trim().length() == 0)
                url = null;
            else if(url.trim().equals("GMGL"))
                url = null;
        }
        return url;
    }


    /**
     * Asks the MIDlet to destroy itself unconditionally; notifyDestroyed is called here only when
     * that throws MIDletStateChangeException.
     */
    void exit() {
        try {
            midlet.destroyApp(true);
        } catch (MIDletStateChangeException e) {
            midlet.notifyDestroyed();
        }
    }

    /**
     * exitTask runs 300 ms after a command, which leaves time for the hide event. exitOnly starts
     * true and only getCommand clears it, so exitCommand exits the app and getCommand opens the
     * URL and then exits.
     */
    public final void onTimer(DelayedCallback callback) {
        if (callback == exitTask) {
            if (exitOnly) {
                exit();
                return;
            }

            // "Get" menu item

            try {
                midlet.platformRequest(url);
            } catch (ConnectionNotFoundException e) {
                // A ConnectionNotFoundException is only printed, and the exit below still runs.
                e.printStackTrace();
            }
            exit();
        } else if (callback == showTask) {
            this.contentVisible = true;
        }
    }


    public final void onCommand(MenuCommand cmd) {
        if (cmd == exitCommand) {
            this.contentVisible = false;
            sendEvent("hideMenuAndTitle", null);
            this.exitTask = new DelayedCallback(this, 300);
        } else if (cmd == getCommand) {
            this.contentVisible = false;
            sendEvent("hideMenuAndTitle", null);
            this.exitTask = new DelayedCallback(this, 300);
            this.exitOnly = false;
        }
    }

    public final void onShow() {
        super.onShow();
        this.showTask = new DelayedCallback(this, 350);
    }


    public final void onKeyDown(int keyCode) {
        if (contentVisible)
            super.onKeyDown(keyCode);
    }

    public final void onKeyUp(int keyCode) {
        if (contentVisible)
            super.onKeyUp(keyCode);
    }

    public final void onKeyRepeat(int keyCode) {
        if (contentVisible)
            super.onKeyRepeat(keyCode);
    }

}
