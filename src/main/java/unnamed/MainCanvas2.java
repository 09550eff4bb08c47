/*
 * Runs one shared full-screen canvas that switches between screens. FormScreen instances are
 * painted by the canvas and receive its key, size and show/hide callbacks; any other screen is
 * handed to the navigator. setCurrentScreen swaps activeScreen and hides the previous one, and
 * showNotify shows and sizes it using the cached width and height. The first showNotify creates
 * and starts the shared render thread. While the switching flag is set, showSplash makes both
 * visibility callbacks do nothing, so the active form is neither hidden nor shown around the
 * splash.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class MainCanvas2 extends Canvas implements CommandListener {
	public static MainCanvas2 instance;
	private Screen2 currentScreen;
	protected FormScreen activeScreen;
	public DisplayPort navigator;
	/**
	 * A width or height of 0 means "not yet known": the screen getters fill them lazily,
	 * sizeChanged overwrites them, and setSize is skipped while width is 0. lastKey is
	 * Integer.MAX_VALUE when no key is held.
	 */
	private int width, height, lastKey;
	/**
	 * Counts repeats that arrive for a key other than lastKey; past 100 of them, longPressed is
	 * set and a ResetThread is started.
	 */
	int keyRepeatCount;
	boolean longPressed;
	private boolean switching;
	private CommandHandler commandHandler;
	protected int screenHeight;
	
	private MainCanvas2(MIDlet root, DisplayPort display){
		navigator = display;
		// Captured before full-screen mode is switched on; showNotify reads it again only if it is
		// still 0.
		screenHeight = super.getHeight();
		super.setFullScreenMode(true);
	}
	/**
	 * Returns the single instance, creating it if needed.
	 */
	public static MainCanvas2 getInstance(MIDlet rootMidlet){
		if( instance == null){
			MidletDisplay port = MidletDisplay.create( rootMidlet );
			 // The new canvas is also published as AppState.mainCanvas.
			 AppState.mainCanvas = instance = new MainCanvas2( rootMidlet, port );
		}
		return instance;
	}
	public final Screen2 getCurrentScreen() {
		return currentScreen;
	}
	/**
	 * Makes the given screen current. FormScreens are painted by this canvas;
	 * any other screen is handed to the navigator.
	 */	
	public final void setCurrentScreen( Screen2 toScreen ) {
		// Selecting the current screen again only repaints it.
		if (toScreen == currentScreen) {
			repaint();
			return;
		}

		if( toScreen != null && toScreen instanceof FormScreen ){
			AlertScreen alert;
			// An AlertScreen records the screen it covers only when none is recorded yet, so
			// showing it again keeps the original screen to return to.
			if (toScreen instanceof AlertScreen && currentScreen != toScreen
					&& (alert = (AlertScreen) toScreen).suspendedScreen == null) {
				alert.suspendedScreen = instance.currentScreen;
			}
			FormScreen nextForm = (FormScreen) toScreen;
			// If the canvas is already visible, the new form is shown and sized now; otherwise
			// showNotify does this once the navigator puts the canvas on screen. Dropping the
			// command handler also restores full-screen mode.
			if (isShown()) {
				if( commandHandler != null ){
					commandHandler = null;
					super.setFullScreenMode(true);
				}
				if (nextForm != null) nextForm.show();
				if (width != 0) nextForm.setSize(width, height);
			}
			// The fields point at the new form before the old one is hidden.
			FormScreen prev = activeScreen;
			activeScreen = nextForm;
			currentScreen = toScreen;
			if (prev != null) prev.hide();
			if (!isShown()) navigator.setScreen( this );
			else repaint();
		}
		else{
			// A null non-form screen still reaches the navigator, but currentScreen and
			// activeScreen keep their values.
			if (toScreen != null) {
				if (activeScreen != null) {
					activeScreen.hide();
					activeScreen = null;
				}
				currentScreen = toScreen;
			}
			navigator.setDisplayable(toScreen);
		}
	}
	final protected void paint(Graphics g) {
		if (activeScreen != null) activeScreen.paintContents(g);
	}
	/**
	 * Routes menu commands to the given handler.
	 */
	public final void setCommandHandler(CommandHandler h) {
		commandHandler = h;
		super.setCommandListener(this);
	}
	/*------------------------------------------------------------------
	 * Canvas callbacks
	 *----------------------------------------------------------------*/
	final protected void hideNotify() {
		if (switching) return;
		if (activeScreen != null) activeScreen.hide();
	}
	final protected void showNotify() {
		if (switching) return;

		if( screenHeight == 0 ){
			screenHeight = super.getHeight();
		}
		super.setFullScreenMode(true);

		boolean firstShow = false;
		if ( AppState.renderThread == null ){
			AppState.renderThread = new RenderThread();
			firstShow = true;
		}

		// Both calls fill the cached width and height, so the setSize below receives real values.
		getScreenWidth();
		getScreenHeight();
		if( activeScreen != null ){
			activeScreen.show();
			if (width != 0) activeScreen.setSize(width, height);
		}
		if( firstShow ){
			AppState.renderThread.start();
		}
	}
	final protected void keyPressed(int code) {
		lastKey = code;
		if (activeScreen != null) activeScreen.onKeyDown(code);
	}
	final protected void keyRepeated(int code) {
		if (activeScreen == null) return;
		// A repeat for another key sets lastKey to MAX_VALUE, so later repeats also count as
		// mismatches. The count is incremented before the test, so the 101st mismatch starts the
		// ResetThread. Because longPressed stays true afterwards, this happens only once.
		if (code != lastKey) {
			lastKey = Integer.MAX_VALUE;
			if (!longPressed && ++keyRepeatCount > 100) {
				longPressed = true;
				new ResetThread(this).start();
			}
			return;
		}
		activeScreen.onKeyRepeat(code);
	}
	final protected void keyReleased(int code) {
		// MAX_VALUE matches no real key code, so repeats that arrive after a release fall into the
		// mismatch branch.
		lastKey = Integer.MAX_VALUE;
		if (activeScreen != null) activeScreen.onKeyUp(code);
	}
	public final void sizeChanged(int w, int h) {
		width = w;
		height = h;
		if (activeScreen != null) activeScreen.setSize(width, height);
		repaint();
	}
	/**
	 * Lazily resolved once and cached; refreshed via sizeChanged().
	 */
	public static int getScreenHeight() {
		int h;
		if (instance != null) {
			// When there is no instance yet, a separate HeightProbe canvas is measured and nothing
			// is cached.
			if ((h = instance.height) == 0) {
				h = instance.getHeight();
				instance.height = h;
			}
		} else {
			h = new HeightProbe().getHeight();
		}
		return h;
	}
	/** Cached the same way as getScreenHeight(). */
	public static int getScreenWidth() {
		int w;
		if (instance != null) {
			if ((w = instance.width) == 0) {
				w = instance.getWidth();
				instance.width = w;
			}
		} else {
			w = new HeightProbe().getWidth();
		}
		return w;
	}
	/*------------------------------------------------------------------
	 * CommandListener -- MenuCommand presses go to the command handler if
	 * one is set, else to the active screen.
	 */
	public final void commandAction(Command cmd, Displayable d) {
		// Commands that are not MenuCommand instances are ignored.
		if (!(cmd instanceof MenuCommand)) return;
		MenuCommand mc = (MenuCommand) cmd;
		if (commandHandler != null) {
			commandHandler.onCommand(mc);
			return;
		}
		if (activeScreen instanceof Screen) {
			((Screen) activeScreen).handleCommand(mc);
		}
	}
	/**
	 * Briefly shows the splash canvas directly on the underlying Display,
	 * then returns to this canvas. While switching, hideNotify() and
	 * showNotify() do nothing.
	 */
	public final void showSplash() {
		//This method blocks
		switching = true;
		// Blocks the caller for about 600 ms. The splash is set directly on the Display behind the
		// navigator, which getInstance creates as a MidletDisplay. Switching stays true through
		// the 100 ms pause after this canvas is restored, so callbacks arriving in that window are
		// ignored too.
		MainCanvas splash = new MainCanvas( this );			
		((MidletDisplay) navigator).display.setCurrent( splash );
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}
		
		navigator.setScreen(this);
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		switching = false;
	}
}
