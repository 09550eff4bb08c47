/*
 * Full-screen splash that fills the screen white and draws a logo image at its top-left corner if
 * it loaded. The constructor schedules a SplashTimerTask for 5 seconds later; a key press before
 * then cancels the timer and tells the listener the splash is finished.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen2 extends FormScreen {
    private Image logo = null;
    SplashScreenListener listener = null;
    Timer timer = null;

    public SplashScreen2(SplashScreenListener listener) {
        this.setFullScreen(true);

        try {
            // If the image is missing, logo stays null and paint draws only the background.
            this.logo = Image.createImage("/ssc.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.setFullScreen(true);
        this.listener = listener;
        SplashTimerTask task = new SplashTimerTask(this);
        this.timer = new Timer();
        this.timer.schedule(task, 5000L);
    }

    public final void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, MainCanvas2.getScreenWidth(), this.getHeight());
        if(this.logo != null) {
            g.drawImage(this.logo, 0, 0, 0);
        }

    }

    protected final void keyPressed(int key) {
        // The key and the timer task each end the splash only while the timer is still set, so the
        // listener is told once.
        synchronized (this) {
            if(this.timer == null) {
                return;
            }
            this.timer.cancel();
            this.timer = null;
        }
        this.listener.splashScreenScreenDone();
    }
}
