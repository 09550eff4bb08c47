package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The chooser under the cups. It shows while visible is set; then LEFT (moveLeft) and RIGHT
 * (moveRight) move it one cell, and it glides to the cell it stands for.
 */
public final class SlotSelector {
    private static final int SPEED = 500;

    private final SpriteSheet2 sheet;
    private final Point[] cells;
    private int index;
    private int x;
    private long lastTick;
    public boolean visible;

    public SlotSelector(SpriteSheet2 sheet, Point[] cells) {
        this.sheet = sheet;
        this.cells = cells;
        this.x = cells[0].x;
    }

    public final int index() {
        return this.index;
    }

    public final void moveLeft() {
        if (this.visible && this.index > 0) {
            --this.index;
        }
    }

    public final void moveRight() {
        if (this.visible && this.index < this.cells.length - 1) {
            ++this.index;
        }
    }

    public final void tick(long time) {
        // Pixels due since the last move at 500 per second; e.g. 30 ms gives 15.
        int step = (int) ((time - this.lastTick) * SPEED / 1000);
        // lastTick stays put while step is 0, so short frames add up instead of being lost.
        if (step == 0) {
            return;
        }
        this.lastTick = time;
        int target = this.cells[this.index].x;
        // Clamped to the target, so the chooser never overshoots its cell.
        this.x = this.x < target ? Math.min(target, this.x + step) : Math.max(target, this.x - step);
    }

    public final void paint(Graphics g) {
        if (this.visible) {
            this.sheet.drawFrame(4, this.x, this.cells[this.index].y, g);
        }
    }
}
