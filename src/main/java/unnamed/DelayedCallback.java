package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot timer task; each instance starts its own Timer and calls back once after the delay.
 */
public final class DelayedCallback extends TimerTask {
    private final Timer timer;
    private final TimerCallback callback;

    public DelayedCallback(TimerCallback callback, long delay) {
        this.callback = callback;
        this.timer = new Timer();
        // Scheduling inside the constructor means the callback can fire before the caller has
        // stored the returned object, when the delay is short.
        this.timer.schedule(this, delay);
    }

    public final void run() {
        // One shot: the timer's thread ends once the callback has run.
        this.timer.cancel();
        if(this.callback != null) {
            this.callback.onTimer(this);
        }

    }
}
