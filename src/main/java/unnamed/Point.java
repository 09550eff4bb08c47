/*
 * Mutable integer x, y pair; copy returns an independent Point with the same values.
 */
package unnamed;

public final class Point {
    public int x;
    public int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final Point copy() {
        return new Point(this.x, this.y);
    }
}
