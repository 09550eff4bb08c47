package unnamed;

/**
 * Declares no members; all behavior comes from MediaPlayback.
 */
public final class DefaultScreen extends MediaPlayback
{
}
