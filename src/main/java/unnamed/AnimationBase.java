/*
 * Abstract full-screen form base holding animation state: a running flag, a 35 ms frame delay, a
 * thread, a render loop and the last frame time.
 */
package unnamed;

public abstract class AnimationBase extends FormScreen {

	boolean running = false;
	public int frameDelay = 35;
	Thread animThread;
	RenderLoop renderLoop;

	long lastFrameTime;

	// --------------------------------------------------------------------------------------------------------
	//                                                                                                 METHODS
	// --------------------------------------------------------------------------------------------------------

	public AnimationBase () {
		setFullScreen(true);
	}


}
