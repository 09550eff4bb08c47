package unnamed;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {


    private final SplashScreen2 owner;

    SplashTimerTask(SplashScreen2 owner) {
        this.owner = owner;
    }

    /**
     * Cancels the owner's timer and clears it before notifying, so the timer is not left running;
     * when a key has already ended the splash, the listener is not told again.
     */
    public final void run() {
        SplashScreen2 splash = this.owner;
        synchronized (splash) {
            if (splash.timer == null)
                return;
            splash.timer.cancel();
            splash.timer = null;
        }
        splash.listener.splashScreenScreenDone();
    }

}
