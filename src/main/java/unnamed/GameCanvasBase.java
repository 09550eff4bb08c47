/*
 * Full-screen base for animated screens. Each show sets running and starts a new RenderLoop2 for
 * this canvas on a new thread. Hiding clears running and drops both references.
 */
package unnamed;

public abstract class
	GameCanvasBase
	extends FormScreen
{
	boolean running = false;
	private Thread thread;
	private RenderLoop2 loop;

	public
	GameCanvasBase()
	{
		setFullScreen(true);
	}

	protected abstract void tick(long deltaTicks);

	public void
	onShow()
	{
		super.onShow();
		
		running = true;

		loop = new RenderLoop2(this);

		thread = new Thread(loop);
		thread.start();
	}

	protected final void
	onHide()
	{
		super.onHide();
		
		// Signal shutdown
		running = false;

		thread = null;
		loop = null;
	}
}
