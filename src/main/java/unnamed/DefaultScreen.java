package unnamed;

/**
 * Declares no members; all behavior comes from SoundEffect.
 */
public final class DefaultScreen extends SoundEffect
{
}
