package unnamed;

/**
 * Runs one timed effect of a style: each update sets the effect's property on the target's style
 * to the command's value at that time, until the effect's time is over.
 */
final class EffectRunner implements Updatable {
    final Command2 definition;
    final DisplayOwner target;
    /**
     * -1 until the first update, which fixes the time the effect counts from.
     */
    private long firstUpdate = -1;

    EffectRunner(Command2 definition, DisplayOwner target) {
        this.definition = definition;
        this.target = target;
    }

    public final void update(long now, ClippingRegion clip) {
        advance(false, now);
        this.target.setHandler(clip);
    }

    /**
     * Applies the value for the given time, counted from the first update plus the effect's
     * start delay. Past the duration, or when finish is set, the last value is applied and the
     * runner leaves the render thread's list.
     */
    final void advance(boolean finish, long now) {
        if (this.firstUpdate < 0) {
            this.firstUpdate = now;
        }
        // Example: first update at 1000, startTime 200, now 1500 gives time 300.
        long time = now - this.firstUpdate - this.definition.startTime;
        if (time < 0 && !finish) {
            return;
        }
        // finish applies the end value even before the start delay has passed.
        boolean over = finish || time >= this.definition.duration;
        Properties style = this.target.getDisplay();
        if (style != null) {
            style.setProperty(this.definition.id, this.definition.valueAt(over ? this.definition.duration : time));
        }
        StringList running = RenderThread.listeners;
        int index;
        // Only a runner that is over and still in the list is removed. A missing list or entry is
        // skipped.
        if (over && running != null && (index = running.indexOf(this)) != -1) {
            running.removeAt(index);
        }
    }
}
