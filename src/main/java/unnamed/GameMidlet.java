/*
 * MIDlet base that stores and restores one object under a fixed record store name through its
 * RecordStorage, reads the MIDlet-Version attribute and sets screens on the shared MainCanvas2;
 * its lifecycle methods do nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet {
    public final RecordStorage storage = new RecordStorage();
    private static final String RmsStorageName = "appRms";

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
    }

    /**
     * Returns false, after printing the trace, when flush or save throws IOException.
     */
    public boolean saveAppData(Object data) {
        try {
            this.storage.flush();
            this.storage.save(data, RmsStorageName);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public Object loadAppData() {
        Object data = null;

        try {
            // A failed load, including one for a store never created, prints the trace and returns
            // null.
            data = this.storage.load(RmsStorageName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    public String getMidletVersion() {
        String version;
        try {
            version = this.getAppProperty("MIDlet-Version");
        } catch (Exception e) {
            return null;
        }

        // A blank or whitespace-only value is reported as null, like a missing attribute or a
        // failing lookup.
        return version != null && version.trim().length() == 0?null:version;
    }

    public MainCanvas2 getDisplay() {
        return MainCanvas2.getInstance(this);
    }

    public void setScreen(Screen2 screen) {
        this.getDisplay().setCurrentScreen(screen);
    }
}
