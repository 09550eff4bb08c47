package unnamed;

/**
 * A move from a start point over time; the listener is told when it has ended.
 */
public interface Transition
{
    public void start (Point p, long startTime);

    public void setListener (Listener l);

    public void computePosition (Point p, long currentTime);
}
