/*
 * Callback that a DelayedCallback invokes, passing itself, once its delay ends.
 */
package unnamed;

public interface TimerCallback {
    void onTimer(DelayedCallback timer);
}
