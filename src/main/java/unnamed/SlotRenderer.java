package unnamed;

import java.util.Random;

/**
 * Shuffles the cups: two at a time swap their cells along arcs, one over and one under, until
 * the given time has passed; then the chooser shows and the round waits for the player.
 */
public final class SlotRenderer {
    private final ItemSlots slots;
    private final Random random = new Random();
    private long endTime;
    private int moving;

    public SlotRenderer(ItemSlots slots) {
        this.slots = slots;
    }

    /**
     * Shuffles for the given number of milliseconds.
     */
    public final void tick(long time) {
        this.endTime = System.currentTimeMillis() + time;
        swap();
    }

    /**
     * A cup has reached its new cell; when both have, the next pair swaps or the shuffle ends.
     */
    final void onMoved() {
        // Both cups of a swap report, and only the second arrival, with moving at 0, goes on.
        if (--this.moving > 0) {
            return;
        }
        // The end time is checked only between swaps, so the last swap may finish after it.
        if (System.currentTimeMillis() < this.endTime) {
            swap();
        } else {
            this.slots.selector.visible = true;
            this.slots.game.stateMachine.state = 70;
        }
    }

    private void swap() {
        Point[] cells = this.slots.cells;
        int a = this.random.nextInt(cells.length);
        // b is a + 1 to a + length - 1, modulo length, so it is never a; there must be two or more
        // cells. E.g. length 3, a 2, draw 0: b 0.
        int b = (a + 1 + this.random.nextInt(cells.length - 1)) % cells.length;
        Sprite first = this.slots.slotAt(a);
        Sprite second = this.slots.slotAt(b);
        this.moving = 2;
        first.actor.start(new ArcAnimation(cells[b], 500.0, (byte) 1, 0.5), false);
        second.actor.start(new ArcAnimation(cells[a], 500.0, (byte) 2, 0.5), false);
    }
}
