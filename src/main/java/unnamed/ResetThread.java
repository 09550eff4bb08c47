/*
 * On its own thread, shows the target's splash, then clears its key repeat count and long-press
 * flag.
 */
package unnamed;

final class ResetThread extends Thread {

    private final MainCanvas2 target;

    ResetThread(MainCanvas2 target) {
        this.target = target;
    }

    public final void run() {
        target.showSplash();
        target.keyRepeatCount = 0;
        target.longPressed = false;
    }
}
