/*
 * Draws a white screen with the logo dropping from just above the top edge to the vertical middle
 * over DROP_TIME, after which it rests. onShow records the start time and starts the render loop
 * on its own thread. The same call arms a DelayedCallback with SHOW_TIME, and the listener is told
 * when that timer fires. If the logo image cannot be loaded, only the white background is drawn,
 * and the listener is still told.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The animated logo shown first: the logo drops from above the screen to its middle, stays a
 * moment, and then the listener is told, once.
 */
public final class LogoSplashScreen extends AnimationBase implements TimerCallback {
    private static final long DROP_TIME = 1000L;
    private static final long SHOW_TIME = 2500L;

    private final AppListener listener;
    private final Image logo = ImageFactory.load("/logo.png");
    private long startTime;
    private boolean done;

    public LogoSplashScreen(AppListener listener) {
        this.listener = listener;
    }

    protected final void onShow() {
        this.startTime = System.currentTimeMillis();
        this.running = true;
        this.renderLoop = new RenderLoop(this);
        this.animThread = new Thread(this.renderLoop);
        this.animThread.start();
        // The callback is not kept; it reaches onTimer with this screen.
        new DelayedCallback(this, SHOW_TIME);
    }

    protected final void onHide() {
        this.running = false;
        this.animThread = null;
        this.renderLoop = null;
    }

    protected final void paint(Graphics g) {
        int width = MainCanvas2.getScreenWidth();
        int height = getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        if (this.logo != null) {
            this.lastFrameTime = System.currentTimeMillis();
            // The elapsed time is capped at DROP_TIME, so the logo stays at the middle once it
            // arrives. With height 320 and a 60-pixel logo, top is -60 and middle is 130; at 500
            // ms, y = -60 + 190 * 500 / 1000 = 35.
            long elapsed = Math.min(DROP_TIME, this.lastFrameTime - this.startTime);
            int top = -this.logo.getHeight();
            int middle = (height - this.logo.getHeight()) / 2;
            int y = top + (int) ((middle - top) * elapsed / DROP_TIME);
            g.drawImage(this.logo, width / 2, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void onTimer(DelayedCallback timer) {
        // The flag makes sure the listener is told once, even if the timer fires more than once.
        if (!this.done) {
            this.done = true;
            this.listener.animatedLogoScreenDone();
        }
    }
}
