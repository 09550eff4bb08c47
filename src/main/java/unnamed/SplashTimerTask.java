package unnamed;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {


    private final SplashScreen2 owner;

    SplashTimerTask(SplashScreen2 owner) {
        this.owner = owner;
    }

    /**
     * Cancels the owner's timer and clears it before notifying, so the timer is not left running.
     */
    public final void run() {
        SplashScreen2 splash = this.owner;
        if (splash.timer != null)
            splash.timer.cancel();
        splash.timer = null;
        splash.listener3.splashScreenScreenDone();
    }

}
