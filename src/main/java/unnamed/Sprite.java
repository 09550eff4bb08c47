package unnamed;

/**
 * A cup of the round: drawn from its level's sheet, carried by its mover (actor), opened and
 * closed by its bullet, and holding the ball once the ball has been handed to it.
 */
public final class Sprite implements Drawable {
    public final SpriteSheet2 sheet;
    public final ItemSlots parentSlots;
    public final Listener actor;
    public final Bullet bullet;
    public GamePanel ball;

    /**
     * A new cup stands open, lifted by the sheet's baseline height, and closes as its level
     * begins.
     */
    public Sprite(SpriteSheet2 sheet, ItemSlots parentSlots) {
        this.sheet = sheet;
        this.parentSlots = parentSlots;
        this.actor = new Listener(this);
        int lift = sheet.getBaselineY();
        // The sheet's baseline height is passed for all three values.
        this.bullet = new Bullet(this, lift, lift, lift);
    }

    /**
     * Opens the cup over the given number of milliseconds.
     */
    public final void tick(long time) {
        // Starts from the current offset, so a close that is cut short opens from where it stands.
        this.bullet.startTime = System.currentTimeMillis();
        this.bullet.startOffset = this.bullet.offset;
        this.bullet.duration = time;
        this.bullet.mode = 3;
    }

    /**
     * The cup has reached the cell it was shuffled to.
     */
    public final void update() {
        // Each arrival counts toward the pair in SlotRenderer.onMoved; the shuffle goes on only
        // after both.
        this.parentSlots.renderer.onMoved();
    }
}
