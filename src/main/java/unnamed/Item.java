package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything a Screen lays out and paints: labels, images, the item container and the
 * soft-key menu. Sizes: the content size comes from updateLayout, and width and height add the
 * paddings to it.
 */
public abstract class Item {
    /**
     * x and y are absolute and are set by the container on every paint. offsetX and offsetY are
     * relative to the container.
     */
    protected int x, y, width, height;
    protected int contentWidth, contentHeight;
    protected int padLeft, padRight, padTop, padBottom;
    protected int marginLeft, marginRight;
    protected int lineGap, verticalGap, horizontalGap;
    /** The area the item was last laid out in. */
    protected int areaWidth, areaHeight;
    /** In a container: the gap between rows (parentWidth) and between columns (parentHeight). */
    protected int parentWidth, parentHeight;
    /** Position inside the container. */
    protected int offsetX, offsetY;
    /** Part drawn outside the item's own rows; -9999 means none. */
    protected int pinnedY = -9999, pinnedOffset, pinnedHeight;

    protected Screen screen;
    protected Item parent;
    protected Item nextItem;
    protected Properties style;

    /** Alignment flags of the style: 3 centred, 2 end aligned. */
    protected int flags;
    protected boolean alignable, centered, endAligned;
    protected boolean fixedWidth;
    protected int wrapMode;
    protected int tag;

    /** Non-zero when the item can take the focus. */
    protected int focusFlags;
    protected boolean ignoresFocus;
    protected boolean hidden;
    protected boolean measured, laidOut, shown, styleChanged;

    protected MenuCommand command;
    protected ItemListener listener;

    /**
     * id and type are not kept. Java runs overriding applyStyle code here before the subclass's
     * fields are set, and areaWidth and areaHeight are still 0.
     */
    protected Item(String id, int type, int tag, Properties style) {
        this.tag = tag;
        if (style != null) {
            applyStyle(style);
        }
    }

    /**
     * Works out contentWidth and contentHeight for the given widths (the first line may be
     * narrower) and height, paddings already taken off.
     */
    protected abstract void updateLayout(int firstLineWidth, int availWidth, int availHeight);

    /**
     * Paints the item with its top left corner at x, y, between left and right.
     */
    public abstract void paint(int x, int y, int left, int right, Graphics g);

    /**
     * Lays the item out in the given area and returns its height.
     */
    public int layout(int firstLineWidth, int availWidth, int availHeight) {
        // Kept so that later applyStyle calls scale paddings against this area.
        this.areaWidth = availWidth;
        this.areaHeight = availHeight;
        int pads = this.padLeft + this.padRight;
        // Example: width 100 with paddings 4 and 6 leaves 90 for the content. A contentWidth of 80
        // then gives width 90.
        updateLayout(firstLineWidth - pads, availWidth - pads, availHeight - this.padTop - this.padBottom);
        this.width = this.contentWidth + pads;
        this.height = this.contentHeight + this.padTop + this.padBottom;
        this.measured = true;
        this.laidOut = true;
        return this.height;
    }

    /**
     * Lays the item out and returns its width.
     */
    public final int measure(int firstLineWidth, int availWidth, int availHeight) {
        layout(firstLineWidth, availWidth, availHeight);
        return this.width;
    }

    /**
     * Lays the item out at the final width of its row.
     */
    public final void applyLayout(int firstLineWidth, int availWidth, int availHeight) {
        layout(firstLineWidth, availWidth, availHeight);
        // ensureLayout receives the row's content width, with the paddings taken off.
        ensureLayout(availWidth - this.padLeft - this.padRight);
    }

    /**
     * Called with the final content width; the width follows a changed content width.
     */
    protected void ensureLayout(int maxWidth) {
        this.width = this.contentWidth + this.padLeft + this.padRight;
    }

    /**
     * Marks the item, and the containers around it, for a new layout, and repaints.
     */
    protected void invalidate() {
        // Marks every container up to the top one. Only the top one repaints, so a change asks for
        // one repaint.
        this.measured = false;
        this.laidOut = false;
        if (this.parent != null) {
            this.parent.invalidate();
        } else {
            FormScreen.repaintCurrent();
        }
    }

    public final void setMeasured(boolean measured) {
        this.measured = measured;
    }

    public final void setMinHeight(int minHeight) {
        // Only grows the height, never shrinks it.
        if (this.height < minHeight) {
            this.height = minHeight;
        }
    }

    public final boolean isSizeLocked() {
        return this.fixedWidth;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Gives the item the focus, showing it in focusStyle when one is given; returns the style it
     * had, which unfocus puts back.
     */
    protected Properties focus(Properties focusStyle, int direction) {
        Properties previous = this.style;
        if (focusStyle != null) {
            applyStyle(focusStyle);
        }
        return previous;
    }

    protected void unfocus(Properties previous) {
        if (previous != null) {
            applyStyle(previous);
        }
    }

    /**
     * The menu key is taken on press by an item with a command, which runs it on release.
     */
    protected boolean keyPressed(int keyCode, int gameAction) {
        // Taking the press keeps Form2 from handing the key to its table; the command then runs on
        // release.
        return this.command != null && Screen.isMenuKey(keyCode, gameAction);
    }

    protected boolean keyReleased(int keyCode, int gameAction) {
        if (this.command != null && Screen.isMenuKey(keyCode, gameAction)) {
            // The item's listener is tried first. Only a command it does not take goes to the
            // screen.
            if (!onCommand(this.command) && this.screen != null) {
                this.screen.dispatchCommand(this.command);
            }
            // The release is taken even when nobody handled the command.
            return true;
        }
        return false;
    }

    protected boolean keyRepeated(int keyCode, int gameAction) {
        return false;
    }

    /**
     * Hands the item's own command to its listener; returns whether it was taken.
     */
    protected boolean onCommand(MenuCommand command) {
        if (command == this.command && this.listener != null) {
            this.listener.onItemSelected(command, this);
            return true;
        }
        return false;
    }

    /**
     * Gives the item a command, which makes it take the focus.
     */
    public final void setCommand(MenuCommand command) {
        this.command = command;
        // Clearing the command also makes the item unfocusable, but a focused item keeps the focus
        // until the focus moves.
        this.focusFlags = command != null ? 1 : 0;
    }

    public final void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the style's alignment, paddings, colour and font.
     */
    public void applyStyle(Properties style) {
        this.style = style;
        this.flags = style.flags;
        // Only the low two bits are read. Example: flags 1 is alignable but neither centred nor
        // end aligned; the 0x30 bits are ignored here.
        this.alignable = (this.flags & 3) != 0;
        this.centered = (this.flags & 3) == 3;
        this.endAligned = (this.flags & 3) == 2;
        applyStyleWithFont(style, true);
        this.styleChanged = true;
        // Paddings may have changed, so the item and its containers need a new layout.
        invalidate();
    }

    /**
     * Takes the style's paddings and margins; labels also take its colour, and its font when full
     * is set.
     */
    public void applyStyleWithFont(Properties style, boolean full) {
        // Scaled against the area of the last layout, which is 0 before the first one.
        this.padLeft = style.getScaled(this.areaWidth);
        this.padRight = style.getScaledAlt(this.areaWidth);
        this.padTop = style.getScaledWidth(this.areaHeight);
        this.padBottom = style.getScaledHeight(this.areaHeight);
        this.marginLeft = style.getLeftScale(this.areaWidth);
        this.marginRight = style.getRightScale(this.areaWidth);
    }

    public void update(long time, ClippingRegion clip) {
    }

    protected void onShow() {
        this.shown = true;
    }

    protected void onHide() {
        this.shown = false;
    }

    protected void reset() {
        this.measured = false;
        this.laidOut = false;
    }

    protected void release() {
        reset();
        this.shown = false;
    }

    /**
     * Receives the screen's events; items without effects ignore them.
     */
    public void handleEvent(String name, Object data) {
    }

    /**
     * Adds a part of the item, relative to its position, to the region to repaint.
     */
    public final void fillRegion(ClippingRegion clip, int x, int y, int width, int height) {
        // Uses the position from the last paint, so it is only right after the item has been
        // painted.
        clip.addRect(this.x + x, this.y + y, width, height);
    }
}
