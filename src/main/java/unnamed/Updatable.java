package unnamed;

/**
 * Per-frame update callback
 */
public interface
	Updatable
{
	/**
	 * Called once per frame with the elapsed ticks and the clip area.
	 */
	void update(long time, ClippingRegion clip);
}
