package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen MainCanvas2 paints: it is shown and hidden by the canvas, gets the
 * canvas's keys through onKeyDown/onKeyUp/onKeyRepeat and paints into the canvas.
 */
public abstract class FormScreen implements Screen2 {
    /** True while the screen is shown on the canvas. */
    public boolean active;

    public final void show() {
        // active is set before onShow, and the repaint is asked for after it, so onShow's changes
        // are painted.
        this.active = true;
        onShow();
        repaintCurrent();
    }

    public final void hide() {
        // Cleared before onHide runs, so onHide already sees the screen as inactive.
        this.active = false;
        onHide();
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    /**
     * Paints the whole screen; screens that draw themselves override paint.
     */
    public void paintContents(Graphics g) {
        paint(g);
    }

    protected void paint(Graphics g) {
    }

    /**
     * Asks the canvas to repaint the screen being shown.
     */
    public static void repaintCurrent() {
        MainCanvas2 canvas;
        // Does nothing until a MainCanvas2 instance exists. The field is read only once.
        if ((canvas = MainCanvas2.instance) != null) {
            canvas.repaint();
        }
    }

    public void setFullScreen(boolean full) {
        MainCanvas2 canvas;
        if ((canvas = MainCanvas2.instance) != null) {
            canvas.setFullScreenMode(full);
        }
    }

    public int getHeight() {
        return MainCanvas2.getScreenHeight();
    }

    /**
     * Called by the canvas with its new size.
     */
    public void setSize(int width, int height) {
        // The size is not kept here; the screen is only repainted.
        repaintCurrent();
    }

    /**
     * The canvas's key events are passed on to the screen's own key handlers.
     */
    public void onKeyDown(int keyCode) {
        keyPressed(keyCode);
    }

    public void onKeyUp(int keyCode) {
        keyReleased(keyCode);
    }

    public void onKeyRepeat(int keyCode) {
        keyRepeated(keyCode);
    }

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }
}
