package unnamed;

/**
 * Owner of a Listener: told once when the move it runs has finished.
 */
public interface Drawable {
    /**
     * Called by Listener.finished at most once per transition started.
     */
    void update();
}
