package unnamed;

/**
 * Moves a ball or a cup: it follows a point, or runs a Transition from where it stands, and tells
 * its owner once when that move has ended.
 */
public final class Listener {
    private final Drawable owner;
    /**
     * After follow, position is the given Point object itself, so moving that point moves this
     * mover.
     */
    public Point position = new Point();
    private Transition transition;

    public Listener(Drawable owner) {
        this.owner = owner;
    }

    public final void setPosition(Point position) {
        this.position = position;
    }

    /**
     * Puts the mover on the point, as when a ball lies in a moving cup.
     */
    public final void follow(Point point) {
        this.position = point;
    }

    /**
     * Starts the transition from the current position; the flag is not used.
     */
    public final void start(Transition transition, boolean flag) {
        this.transition = transition;
        transition.setListener(this);
        // The start is taken from position.copy() at the time of this call.
        transition.start(this.position.copy(), System.currentTimeMillis());
    }

    public final void tick(long time) {
        if (this.transition != null) {
            // A tick after the move has ended does nothing, because transition is null then.
            this.transition.computePosition(this.position, time);
        }
    }

    /**
     * Called by the transition on every call after its end; only the first call ends the move.
     */
    public final void finished() {
        // The null check also ignores a finished call that comes before any start.
        if (this.transition != null) {
            this.transition = null;
            this.owner.update();
        }
    }
}
