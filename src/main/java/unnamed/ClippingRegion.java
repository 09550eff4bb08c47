package unnamed;

/**
 * The area to repaint after a frame, grown by addRect. Edges are inclusive; an empty region holds
 * MAX_VALUE on the left and top edges and MIN_VALUE on the right and bottom edges.
 */
public final class ClippingRegion {
    public int leftX = Integer.MAX_VALUE;
    public int topY = Integer.MAX_VALUE;
    public int rightX = Integer.MIN_VALUE;
    public int bottomY = Integer.MIN_VALUE;
    /**
     * Set even for a zero-sized rect, whose right edge then ends left of its left edge.
     */
    public boolean containsRegion;

    public final void addRect(int x, int y, int width, int height) {
        this.leftX = Math.min(this.leftX, x);
        this.topY = Math.min(this.topY, y);
        // Inclusive edge: a rect at x 10 with width 5 covers 10 to 14.
        this.rightX = Math.max(this.rightX, x + width - 1);
        this.bottomY = Math.max(this.bottomY, y + height - 1);
        this.containsRegion = true;
    }
}
