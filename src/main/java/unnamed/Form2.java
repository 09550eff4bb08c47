/*
 * Keeps a screen's items in two matching orders: the children list for index access, and a chain
 * through each item's nextItem for walking them. Both are appended to by add, and nothing here
 * removes an item. setFocus takes the focus off the old item with the style the layout returned
 * for it, then passes the new item's command to the screen. The scroll offset is always 0 or less,
 * and scrolling only sets a target that update eases toward. paint places each item before the
 * layout draws, so the stored item positions follow the current scroll.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The scrolling container of a screen's items. A TableLayout lays the items out, paints them and
 * moves the focus; the focused item is shown in the focus style and its command reaches the
 * screen's soft keys.
 */
public final class Form2 extends Item {
    public final StringList children = new StringList();
    protected Item firstItem;
    private Item lastItem;
    private final TableLayout table = new TableLayout();

    /** The focused item and its index, or null and -1. */
    public Item selected;
    public int selectedIndex = -1;
    private Properties selectedStyle;

    /** Whether the first focusable item, from firstFocusIndex on, takes the focus on show. */
    public boolean autoFocus;
    public int firstFocusIndex;
    public boolean cyclic = true;
    public ScaledValue minimumLayout;
    private int viewportHeight;

    public Form2(boolean autoFocus) {
        super(null, 0, 0, null);
        this.autoFocus = autoFocus;
    }

    /**
     * An item added before the form has a screen gets it in onShow instead; invalidate then marks
     * this form and every container above it for a new layout.
     */
    public final void add(Item item) {
        this.children.add(item);
        if (this.lastItem == null) {
            this.firstItem = item;
        } else {
            this.lastItem.nextItem = item;
        }
        this.lastItem = item;
        item.parent = this;
        if (this.screen != null) {
            item.screen = this.screen;
        }
        invalidate();
    }

    public final int getItemCount() {
        return this.children.size;
    }

    public final Item[] getItems() {
        return (Item[]) this.children.toArray(new Item[this.children.size]);
    }

    public final int indexOf(Item item) {
        return this.children.indexOf(item);
    }

    /**
     * Focuses the item at index; whether an item that takes no focus may be (track) is left to the
     * callers.
     */
    public final void setFocus(int index, Item item, int direction, boolean track) {
        // Focusing the item already focused only corrects the index: no restyle, no change of
        // commands and no scroll.
        if (item == this.selected) {
            this.selectedIndex = index;
            return;
        }
        Item previous = this.selected;
        if (previous != null) {
            previous.unfocus(this.selectedStyle);
        }
        this.selected = item;
        this.selectedIndex = index;
        // The style returned here is kept so that unfocus can hand it back to this item when the
        // focus moves on.
        this.selectedStyle = this.table.focusItem(index, item, direction, AppState.FOCUS_STYLE);
        if (this.screen != null) {
            // An item with a command makes it the screen's only command; one without clears the
            // commands that belonged to the item leaving the focus.
            if (item.command != null) {
                StringList commands = new StringList(1);
                commands.add(item.command);
                this.screen.setCommands(commands, item);
            } else {
                this.screen.clearCommands(previous);
            }
        }
        scrollToFocus();
    }

    /**
     * Focuses the item at index, or clears the focus for -1.
     */
    public final void setSelectedIndex(int index) {
        // An out-of-range index other than -1, or an item whose focusFlags is 0, is silently
        // ignored and the focus stays where it was.
        if (index >= 0 && index < this.children.size) {
            Item item = (Item) this.children.get(index);
            if (item.focusFlags != 0) {
                setFocus(index, item, 0, false);
            }
        } else if (index == -1 && this.selected != null) {
            Item previous = this.selected;
            previous.unfocus(this.selectedStyle);
            this.selected = null;
            this.selectedIndex = -1;
            if (this.screen != null) {
                this.screen.clearCommands(previous);
            }
        }
    }

    public final int getVisibleCount() {
        int count = 0;
        for (Item item = this.firstItem; item != null; item = item.nextItem) {
            if (!item.hidden) {
                ++count;
            }
        }
        return count;
    }

    public final int getScrollPosition() {
        return this.table.offset;
    }

    /**
     * Scrolls to the offset (0 or less); the layout eases toward it frame by frame.
     */
    public final void scrollTo(int offset, boolean smooth) {
        this.table.setTarget(offset, smooth);
    }

    public final int getViewHeight() {
        return this.viewportHeight;
    }

    public final void setViewportHeight(int height) {
        this.viewportHeight = height;
        scrollToFocus();
    }

    /**
     * In a container, parentWidth holds the gap between rows.
     */
    public final int getGap() {
        return this.parentWidth;
    }

    public final int getContentX() {
        return this.x + this.padLeft;
    }

    public final int getContentY() {
        return this.y + this.padTop;
    }

    /**
     * Scrolls so that the focused item lies inside the viewport.
     */
    private void scrollToFocus() {
        Item item = this.selected;
        // With no focus, or a viewport height not yet set (0), there is nothing to keep in view.
        if (item == null || this.viewportHeight <= 0) {
            return;
        }
        int target = this.table.targetOffset;
        // Above the viewport: offsetY 10 with target -40 gives -30, so the target becomes -10.
        // Below it: viewport 100, offsetY 150, height 30 and target 0 give 180 > 100, so the
        // target becomes 100 - 150 - 30 = -80, and the item shows at 70 to 100.
        if (item.offsetY + target < 0) {
            target = -item.offsetY;
        } else if (item.offsetY + item.height + target > this.viewportHeight) {
            target = this.viewportHeight - item.offsetY - item.height;
        }
        // Clamping to 0 keeps the content from scrolling down past its top.
        this.table.setTarget(Math.min(0, target), true);
    }

    protected final void updateLayout(int firstLineWidth, int availWidth, int availHeight) {
        this.table.layout(this, firstLineWidth, availWidth, availHeight);
        this.contentWidth = this.table.width;
        this.contentHeight = this.table.height;
        scrollToFocus();
    }

    public final void paint(int x, int y, int left, int right, Graphics g) {
        int contentX = x + this.padLeft;
        // The current eased offset, not the target, moves the content, so the items glide while a
        // scroll runs.
        int contentY = y + this.padTop + this.table.offset;
        for (Item item = this.firstItem; item != null; item = item.nextItem) {
            // Positions are set to absolute coordinates on every paint; fillRegion and anything
            // else that reads x and y sees the last painted frame.
            item.x = contentX + item.offsetX;
            item.y = contentY + item.offsetY;
        }
        this.table.draw(contentX, contentY, this.contentWidth, this.contentHeight, g);
    }

    /**
     * Keys go to the focused item first; UP/DOWN then move the focus, or scroll a container
     * without focusable items.
     */
    protected final boolean keyPressed(int keyCode, int gameAction) {
        // A key goes first to the focused item, then to the layout, and it only scrolls the form
        // when nothing has the focus.
        if (this.selected != null && this.selected.keyPressed(keyCode, gameAction)) {
            return true;
        }
        if (this.table.onKey(keyCode, gameAction)) {
            return true;
        }
        return this.selected == null && scrollBy(gameAction);
    }

    protected final boolean keyRepeated(int keyCode, int gameAction) {
        // Repeats skip the focused item and go straight to the layout.
        return this.table.onKey(keyCode, gameAction) || this.selected == null && scrollBy(gameAction);
    }

    protected final boolean keyReleased(int keyCode, int gameAction) {
        return this.selected != null && this.selected.keyReleased(keyCode, gameAction);
    }

    private boolean scrollBy(int gameAction) {
        // DOWN lowers the offset by 20 so the content moves up; any other action gives 0 and is
        // refused below.
        int step = gameAction == Canvas.DOWN ? -20 : gameAction == Canvas.UP ? 20 : 0;
        // Viewport 100 and height 260 give a lowest offset of -160; content no taller than the
        // viewport gives 0, so it cannot scroll.
        int lowest = Math.min(0, this.viewportHeight - this.height);
        int target = Math.max(lowest, Math.min(0, this.table.targetOffset + step));
        // At either end the target does not change, so false lets the key go elsewhere.
        if (step == 0 || target == this.table.targetOffset) {
            return false;
        }
        this.table.setTarget(target, true);
        return true;
    }

    protected final boolean onCommand(MenuCommand command) {
        return this.selected != null && this.selected.onCommand(command);
    }

    public final void applyStyle(Properties style) {
        super.applyStyle(style);
        this.table.applyStyle(style);
    }

    public final void update(long time, ClippingRegion clip) {
        // The layout advances its scroll before the items update, so they work with this frame's
        // offset.
        this.table.onEvent(time, clip);
        for (Item item = this.firstItem; item != null; item = item.nextItem) {
            item.update(time, clip);
        }
    }

    protected final void onShow() {
        super.onShow();
        for (Item item = this.firstItem; item != null; item = item.nextItem) {
            // Screens are handed down again here for items that were added before the form had
            // one.
            item.screen = this.screen;
            item.onShow();
        }
        // Only the first focusable item from firstFocusIndex on is chosen, and only when nothing
        // is focused yet; items before that index never take the focus this way.
        if (this.selected == null && this.autoFocus) {
            Item[] items = getItems();
            for (int i = this.firstFocusIndex; i < items.length; ++i) {
                if (items[i].focusFlags != 0) {
                    setFocus(i, items[i], 0, false);
                    break;
                }
            }
        }
    }

    protected final void onHide() {
        super.onHide();
        for (Item item = this.firstItem; item != null; item = item.nextItem) {
            item.onHide();
        }
    }
}
