package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A frame of a plain colour, with its own width on each side, drawn around a screen's backdrop.
 */
public final class Border extends Widget {
    public int left;
    public int top;
    public int right;
    public int bottom;
    private int color;

    public Border(int left, int top, int right, int bottom, int color) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.color = color;
    }

    /**
     * All widths and the colour stay 0, so this border paints nothing.
     */
    public Border() {
    }

    /**
     * The top and bottom strips span the full width, so the corners are painted twice. A side of
     * width 0 paints nothing.
     */
    public final void paint(int x, int y, int width, int height, Graphics g) {
        g.setColor(this.color);
        g.fillRect(x, y, width, this.top);
        g.fillRect(x, y + height - this.bottom, width, this.bottom);
        g.fillRect(x, y, this.left, height);
        g.fillRect(x + width - this.right, y, this.right, height);
    }
}
