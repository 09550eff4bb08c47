package unnamed;

/**
 * Receives press and release points with a time value, and listener events.
 */
public interface Transition
{
    public void onPressed (Point p, long overTransitionTime);

    public void onEvent (Listener l);

    public void onReleased (Point p, long overTransitionTime);
}
