package unnamed;

public final class MoveTransition implements Transition {

    private Point endPoint;
    private Point startPoint;
    private double speed = 50D;

    private long duration;
    private long startTime;
    private long endTime;

    private Listener listener;

    /**
     * Speed is in distance units per second; the duration is fixed when start is called.
     */
    public MoveTransition (Point end, double speed) {
        this.endPoint = end;
        this.speed = speed;
    }

    // Sets the interpolated point for the given time.
    public final void computePosition(Point transientPoint, long currentTime) {
        // From the end time on the point snaps to the end and the listener is told; this happens on
        // every later call, not once.
        if (currentTime >= endTime) {
            transientPoint.x = endPoint.x;
            transientPoint.y = endPoint.y;
            if (listener != null) listener.finished();
            return;
        }
        // Fraction of the duration elapsed, from 0 at startTime to 1 at endTime; with zero
        // distance the duration is 0, and the earlier end check catches every time.
        double proportion = (double) (duration - (endTime - currentTime)) / duration;
        Stage.lerp(startPoint, endPoint, proportion, transientPoint);
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void start(Point startPoint, long startTime) {
        this.startPoint = startPoint;
        this.startTime = startTime;
        // E.g. a distance of 100 at speed 50 gives a duration of 2000 ms.
        this.duration = (long) ((Stage.distance(this.startPoint, endPoint) / speed) * 1000D);
        this.endTime = this.startTime + this.duration;
    }

}
