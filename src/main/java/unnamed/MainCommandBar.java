package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's bottom bar: a button for each soft key and one in the middle for FIRE. Each is a
 * CappedBar drawn from the normal or, while its key is held, the pressed button image. Shown
 * buttons slide up into the bar and hidden ones slide down below the screen.
 */
public final class MainCommandBar {
    /**
     * Pixels per second.
     */
    private static final int SPEED = 200;

    private final Bounds bounds;
    private final GameScreen game;
    private final int hiddenY;
    private final CappedBar left;
    private final CappedBar right;
    private final CappedBar center;
    private final Bounds tile = new Bounds(0, 0, 0, 0);
    private long lastTick;

    /**
     * @param height the screen height, below which hidden buttons wait
     */
    public MainCommandBar(Image normal, Image pressed, Bounds bounds, int height, GameScreen game) {
        this.bounds = bounds;
        this.game = game;
        // Hidden buttons slide down to this y and are not painted there.
        this.hiddenY = height;
        int x = bounds.position.x;
        int width = bounds.size.width;
        int half = width / 2;
        // Every button starts at the screen height, below the screen, and slides up once it is
        // shown.
        this.left = new CappedBar(normal, pressed, null, new Bounds(x, height, half, bounds.size.height));
        this.right = new CappedBar(normal, pressed, null, new Bounds(x + half, height, width - half, bounds.size.height));
        // Half wide and starting a quarter in, so it is centred. Example: width 240 gives left
        // 0-119, right 120-239, centre 60-179, overlapping both.
        this.center = new CappedBar(normal, pressed, null, new Bounds(x + width / 4, height, half, bounds.size.height));
    }

    public final int getHeight() {
        return this.bounds.size.height;
    }

    public final void setLabels(String left, String right) {
        this.left.setText(left);
        this.right.setText(right);
        this.left.visible = true;
        this.right.visible = true;
        this.center.visible = false;
    }

    public final void setCenterLabel(String text) {
        this.center.setText(text);
        this.center.visible = true;
    }

    /**
     * Hides every button.
     */
    public final void hideAll() {
        this.left.visible = false;
        this.right.visible = false;
        this.center.visible = false;
    }

    public final void tick(long time) {
        // Example: 30 ms at 200 px/s gives 6 px. Under 5 ms gives 0, and lastTick is kept, so
        // short frames add up instead of being lost.
        int step = (int) ((time - this.lastTick) * SPEED / 1000);
        if (step == 0) {
            return;
        }
        this.lastTick = time;
        slide(this.left, step);
        slide(this.right, step);
        slide(this.center, step);
    }

    private void slide(CappedBar bar, int step) {
        Point position = bar.bounds.position;
        if (bar.visible) {
            // Shown buttons stop at the bar's top, and hidden ones stop at hiddenY.
            position.y = Math.max(this.bounds.position.y, position.y - step);
        } else {
            position.y = Math.min(this.hiddenY, position.y + step);
        }
    }

    public final void paint(Graphics g) {
        paint(this.left, g);
        paint(this.right, g);
        paint(this.center, g);
    }

    private void paint(CappedBar bar, Graphics g) {
        Point position = bar.bounds.position;
        if (position.y >= this.hiddenY) {
            return;
        }
        // endImage holds the pressed look and startImage the normal one.
        SpriteSheet sheet = bar.pressed ? bar.endImage : bar.startImage;
        Bounds[] segments = bar.segments;
        for (int i = 0; i < segments.length; ++i) {
            this.tile.position.x = position.x + segments[i].position.x;
            this.tile.position.y = position.y + segments[i].position.y;
            this.tile.size.width = segments[i].size.width;
            this.tile.size.height = segments[i].size.height;
            // Frame 0 for the first segment, 2 for the last and 1 between. A single segment uses
            // frame 0 only.
            sheet.draw(g, i == 0 ? 0 : i == segments.length - 1 ? 2 : 1, 0, this.tile);
        }
        if (bar.text != null) {
            g.setColor(0xFFFFFF);
            g.setFont(bar.font);
            // The label position is relative to the button, so the label slides with it.
            g.drawString(bar.text, position.x + bar.labelPosition.x, position.y + bar.labelPosition.y,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * A key press shows the pressed image on its button.
     */
    public final void onKeyDown(int keyCode, int gameAction) {
        CappedBar bar;
        // A hidden button never shows as pressed.
        if ((bar = barFor(keyCode, gameAction)) != null && bar.visible) {
            bar.pressed = true;
        }
    }

    /**
     * Releasing the key of a shown button runs it: the left one leaves for the main menu, the right one
     * goes on, the middle one steps the round.
     */
    public final void onKeyUp(int keyCode, int gameAction) {
        CappedBar bar;
        if ((bar = barFor(keyCode, gameAction)) == null) {
            return;
        }
        // Cleared even when the button is hidden, so a button hidden while held does not stay
        // pressed.
        bar.pressed = false;
        if (!bar.visible) {
            return;
        }
        if (bar == this.left) {
            this.game.selectMainMenu();
        } else if (bar == this.right) {
            this.game.selectGoOn();
        } else {
            this.game.stepFlow();
        }
    }

    private CappedBar barFor(int keyCode, int gameAction) {
        // The left soft key is tested first, then the right one, then the menu key.
        return Screen.isLeftSoftKey(keyCode, gameAction) ? this.left
                : Screen.isRightSoftKey(keyCode, gameAction) ? this.right
                : Screen.isMenuKey(keyCode, gameAction) ? this.center : null;
    }
}
