/*
 * Holds a position and a size; the no-argument constructor leaves both null.
 */
package unnamed;

public final class Bounds {
    public Point position;
    public Size size;

    public Bounds() {
    }

    public Bounds(int x, int y, int width, int height) {
        this.position = new Point(x, y);
        this.size = new Size(width, height);
    }
}
