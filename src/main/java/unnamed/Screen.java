package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Base class for the screens of the menu system.
 * Lays out, paints and routes input to a header item (normally the title label),
 * a scrolling item container, an optional backdrop, an optional border and the softkey menu.
 * Subclasses provide the title through createTitle().
 */
public abstract class Screen extends FormScreen implements Updatable, DisplayOwner {

    private boolean shown;

    // Header / body

    /**
     * A widget that displays at the top of the screen
     */
    private Item body;
    /**
     * Whether to draw the body
     */
    private boolean drawBody = true;
    /**
     * Pixels between the body and the item area
     */
    private int gap;

    /**
     * Height of the body item.
     */
    private int bodyHeight;

    // Graphic styling

    /**
     * Visual style for this screen
     */
    private Properties style;
    /**
     * An optional widget drawn behind the other items
     */
    private Widget2 backdrop;
    /**
     * An optional border drawn around the backdrop rectangle.
     */
    private Border border;

    // Layout

    private int fullHeight;
    /**
     * Height available above the softkey menu.
     */
    protected int viewHeight;
    /**
     * Full width of the screen.
     */
    protected int width;

    /**
     * Name of the screen's style, or of its kind when it has no style
     */
    protected String styleName;

    /**
     * Scrolling container holding the screen's items.
     */
    protected Form2 scroller;

    /** Layout of the item area */
    protected int areaX, areaY, areaWidth, areaHeight;

    /**
     * Rectangle filled by the backdrop, inside the border and the paddings.
     */
    private int contentX, contentY, contentWidth, contentHeight;

    private int padLeft, padRight, padTop, padBottom;

    private boolean hAlignCenter;
    private boolean hAlignRight;
    private boolean vAlignCenter;
    private boolean vAlignBottom;
    private boolean needsLayout;
    private boolean laidOut;
    /**
     * Whether the item area shrinks horizontally to fit its items
     */
    private boolean paddedLayout;
    /**
     * Whether the item area shrinks vertically to fit its items
     */
    private boolean scrollable;

    // command state

    /** Full height of the screen, including the softkey menu. */
    private int height;

    /** Height of the softkey menu */
    private int bottomOffset;

    /** OK command, run by the FIRE key. */
    private MenuCommand primaryCommand;
    /** BACK or EXIT command, run by key code -11. */
    private MenuCommand secondaryCommand;
    /** CANCEL command, run by key code -8. */
    private MenuCommand cancelCommand;
    /** Softkey menu showing the commands */
    private final SoftkeyMenu menu;

    /** Receives commands that no item handled; can be null */
    private CommandHandler listener;
    private StringList pendingCommands;
    private MenuRelay commandDispatcher;

    // Input
    protected long lastInputTime;
    private int pressedKeys, releasedKeys;
    private boolean keyHandled;
    private final Object lock;
    private boolean inKeyEvent, repaintPending;

    // Focus

    private Item focusedItem;

    private boolean forceRepaint;

    public Screen (String title, Properties style, boolean isBuilding) {
        scroller = new Form2(true);
        scroller.screen = this;
        scroller.ignoresFocus = true;
        this.style = style;
        commandDispatcher = new MenuRelay(this);
        menu = new SoftkeyMenu(this, AppState.menuStyle);
        setTitle(title);
        lock = new Object();
    }

    /**
     * @param width full screen width (not menu-adjusted width)
     * @param height full screen height (not menu-adjusted height)
     */
    private void applySize (int width, int height) {
        if (height == 0 || width == 0) { return; }

        this.height = this.viewHeight = this.fullHeight = height;
        this.width = width;

        if (style != null) {
            setStyle(style);
        }

        if (style == null) {
            styleName = this.createTitle();
            this.setTitle(AppState.titleFor(this));
        } else {
            this.styleName = style.name;
        }

        if (style != null) {
            this.padLeft = style.getScaled(this.width);
            this.padRight = style.getScaledAlt(this.width);
            this.padTop = style.getScaledWidth(this.viewHeight);
            this.padBottom = style.getScaledHeight(this.viewHeight);
        }

        // The menu is laid out before the body and the item area because its height sets
        // bottomOffset, which fixes how tall the view above it may be.
        this.bottomOffset = this.menu.layout(width, width, height);

        // keep any difference between the full and the view height
        int heightDelta = this.fullHeight - this.viewHeight;
        // The full and view heights now exclude the menu. For example, with a height of 320 and a
        // menu of 40, both become 280.
        this.fullHeight = this.height - this.bottomOffset;
        this.viewHeight = this.fullHeight - heightDelta;

        if (scroller != null) {
            scroller.screen = this;
        }

        int bodyWidth = this.width - this.padLeft - this.padRight;
        if (border != null) {
            bodyWidth -= border.left + border.right;
        }
        if (body != null) {
            this.bodyHeight = body.layout(bodyWidth, bodyWidth, this.viewHeight);
        }

        menu.y = this.viewHeight;
        this.layoutArea(0, 0, this.width, this.viewHeight);

        // the menu may have changed its height during the layout
        int newOffset;
        // The menu is laid out a second time because the item layout can change its height. When
        // it does, the view height and the item area are computed again so that nothing sits under
        // the menu.
        if ((newOffset = this.menu.layout(width, width, height)) != this.bottomOffset) {
            this.bottomOffset = newOffset;
            viewHeight = this.height - this.bottomOffset;
            menu.y = this.viewHeight;
            this.layoutArea(0, 0, this.width, this.viewHeight);
        }
        laidOut = true;
    }

    /**
     * Makes the next paint lay out the screen again.
     */
    protected final void markForceRepaint() {
        this.forceRepaint = true;
    }

    public final void repaint () {
        if (inKeyEvent) { repaintPending = true; return; }
        MainCanvas2 active;
        if ((active = MainCanvas2.instance) != null) active.repaint();
        FormScreen.repaintCurrent();
    }

    /**
     * Repaints the given region of the canvas; ignored during key handling.
     */
    public final void repaintRegion (int x, int y, int w, int h) {
        if (inKeyEvent) { return; }
        MainCanvas2 active;
        if ((active = MainCanvas2.instance) != null) active.repaint(x, y, w, h);
    }

    // Layout

    /**
     * Positions the body, the item container and the backdrop rectangle within the given area.
     */
    private void layoutArea (int availX, int availY, int availWidth, int availHeight) {
        // A zero or negative area would give negative sizes further down, so nothing is positioned
        // and the previous layout stays in effect.
        if (availWidth <= 0 || availHeight <= 0) { return; }

        // With a border, the origin is set to the border insets rather than offset from the given
        // x and y. This matches the only calls made here, which all pass 0, 0.
        if (border != null) {
            availX = border.left;
            availWidth -= border.left + border.right;
            availY = border.top;
            availHeight -= border.top + border.bottom;
        }

        availX += this.padLeft;
        availWidth -= (this.padLeft + this.padRight);
        availY += this.padTop;
        availHeight -= (this.padTop + this.padBottom);

        Form2 items = this.scroller;
        int layoutWidth = availWidth;

        // In padded layout the body is laid out at the measured width of the items plus their
        // margins, so that it lines up with the shrunk item area instead of the full width.
        if (items != null && this.paddedLayout) {
            layoutWidth = items.measure(availWidth, availWidth, availHeight);
            layoutWidth += items.marginLeft + items.marginRight;
        }

        if (body != null) {
            bodyHeight = body.layout(layoutWidth, layoutWidth, availHeight);
            body.x = availX;
            body.y = availY;
            int bodyWidth = body.width;
            if (bodyWidth < availWidth) {
                // Without padded layout the body's own alignment decides its position. With padded
                // layout the screen's alignment flags decide it.
                if ((body.endAligned && !paddedLayout) || (paddedLayout && hAlignRight)) {
                    body.x = availX + (availWidth - bodyWidth);
                } else if ((body.centered && !paddedLayout) || (paddedLayout && hAlignCenter)) {
                    body.x = availX + (availWidth - bodyWidth) / 2;
                }
            }
        }
        int bodyHeight = 0;
        // The header height and the gap are read under the lock that update and paint also hold.
        synchronized (lock) {
            bodyHeight += this.bodyHeight;
            bodyHeight += this.gap;
            availY += bodyHeight;
        }
        availHeight -= bodyHeight;

        this.areaX = availX;
        this.areaY = availY;
        this.areaWidth = availWidth;
        this.areaHeight = availHeight;

        if (items != null) {
            items.layout(availWidth, availWidth, availHeight);
        }
        // When the items are shorter than the area and the screen is scrollable, the body is moved
        // down with them so that it stays above the aligned items.
        if (items != null && items.height < availHeight && scrollable && body != null) {
            if (vAlignBottom) {
                body.y += availHeight - items.height;
            } else if (vAlignCenter) {
                body.y += (availHeight - items.height) / 2;
            }
        }

        int borderLeft = 0;
        int borderRight = 0;
        int borderTop = 0;
        int borderBottom = 0;
        if (this.border != null) {
            borderLeft = this.border.left;
            borderRight = this.border.right;
            borderTop = this.border.top;
            borderBottom = this.border.bottom;
        }
        // The content rectangle starts from the full screen, not from the given area. It is the
        // rectangle the backdrop fills and the border surrounds.
        this.contentX = this.padLeft + borderLeft;
        this.contentY = this.padTop + borderTop;
        this.contentWidth = this.width - this.contentX - borderRight - this.padRight;
        this.contentHeight = this.height - this.contentY - borderBottom - this.padBottom;
        // For scrollable screens the content stops above the menu, keeping one pixel of overlap.
        if (this.scrollable) {
            this.contentHeight -= (this.bottomOffset - 1);
        }

        int x = this.areaX;
        int y = this.areaY;
        int w = this.areaWidth;
        int h = this.areaHeight;
        if (items != null) {
            items.x = x;
            items.y = y;
            items.setViewportHeight(h);
            int itemsHeight = items.height;
            int itemsWidth = items.width;
            // The leftover height is split according to the vertical alignment. For example, with
            // h = 200 and items 120 tall, centring moves the items down by 40 and bottom alignment
            // moves them down by 80.
            if (itemsHeight < h) {
                if (vAlignCenter) {
                    items.y = y + (h - itemsHeight) / 2;
                    if (scrollable) {
                        this.contentY += (h - itemsHeight) / 2;
                    }
                } else if (vAlignBottom) {
                    items.y = y + (h - itemsHeight);
                    if (scrollable) {
                        this.contentY += h - itemsHeight;
                    }
                }
                // A scrollable screen's backdrop shrinks to wrap the items instead of filling the
                // whole area.
                if (scrollable) {
                    this.contentHeight -= h - itemsHeight;
                }
            }
            if (itemsWidth < w) {
                int margins = 0;
                Properties css;
                // In padded layout the style's scaled margins are kept outside the shrunk backdrop
                // width.
                if (paddedLayout && (css = this.style) != null) {
                    margins = css.getLeftScale(w) + css.getTopScale(w);
                }
                if (hAlignCenter) {
                    items.x = x + (w - itemsWidth) / 2;
                    if (paddedLayout) {
                        this.contentX += (w - itemsWidth - margins) / 2;
                    }
                } else if (hAlignRight) {
                    items.x = x + (w - itemsWidth);
                    if (paddedLayout) {
                        this.contentX += w - itemsWidth - margins;
                    }
                }
                if (paddedLayout) {
                    this.contentWidth -= w - itemsWidth - margins;
                }
            } else {
                items.x = x;
            }
        }
    }

    /**
     * Called when the screen becomes visible: lays it out if needed, sends the
     * "show-first" and "show" events and shows the items.
     */
    public void onShow() {
        // Exceptions from the layout or from the show handlers are swallowed, so that
        // currentScreen, lastInputTime and needsLayout are still set below.
        try {
            if (!this.laidOut) {
                applySize(MainCanvas2.getScreenWidth(), getAvailableHeight());
            }
            // "show-first" is sent only on the first show of this instance. "show" is sent on
            // every show.
            if (!shown) {
                EventBus.dispatch("show-first", this, null);
                shown = true;
            }
            EventBus.dispatch("show", this, null);
            // This array is always empty, so the loop below does nothing. Items are shown only
            // through the container and the body.
            Item[] items = new Item[0];
            for (int i = 0; i < items.length; ++i) {
                (items[i]).screen = this;
                items[i].onShow();
            }
            if (scroller != null) {
                this.scroller.onShow();
            }
            if (this.body != null) {
                body.onShow();
            }
            this.menu.onShow();
        } catch (Exception ex) {}
        AppState.currentScreen = this;
        if (this.backdrop != null) {
            backdrop.show();
        }

        this.lastInputTime = System.currentTimeMillis();
        this.needsLayout = false;
    }

    public final void onHide() {
        // currentScreen is cleared only if it still points to this screen, so hiding a screen
        // after another one has taken over does not clear the newer one.
        if (AppState.currentScreen == this) {
            AppState.currentScreen = null;
        }

        EventBus.dispatch("hide", this, null);

        Item[] items = new Item[0];
        for (int i = 0; i < items.length; ++i)
            (items[i]).onHide();
        if (scroller != null) {
            this.scroller.onHide();
        }
        if (this.body != null) {
            this.body.onHide();
        }
        this.menu.onHide();
    }

    /**
     * Changes the screen appearance and caches the alignment flags of the style.
     */
    public void setStyle(Properties css) {
        // The style being replaced is updated once before it is swapped out. Setting the same
        // style again skips this.
        if (css != this.style && this.style != null)
            this.style.update();

        this.style = css;

        backdrop = css.background;
        border = (Border) css.border;

        if (this.scroller != null) {
            this.scroller.applyStyle(css);
        }
        // The flag tests mask first and then compare, so a centred value (both bits set) is never
        // also taken as bottom-aligned or right-aligned.
        this.vAlignCenter = (css.flags & 0x30) == 48;
        this.vAlignBottom = !vAlignCenter && (css.flags & 0x20) == 32;
        this.hAlignCenter = (css.flags & 3) == 3;
        this.hAlignRight = !hAlignCenter && (css.flags & 2) == 2;
        this.paddedLayout = (css.flags & 0x400) == 1024;
        this.scrollable = (css.flags & 0x1000) == 4096;

        if (this.body != null && this.body.styleChanged) {
            this.body.styleChanged = false;
            // A changed body is relaid out only once the screen has a size. Before that, width and
            // viewHeight are still zero.
            if (this.laidOut) {
                int wrapSpace = this.width - (this.padLeft + this.padRight);
                this.bodyHeight = this.body.layout(wrapSpace, wrapSpace, this.viewHeight);
            }
        }
        // setStyle always passes true, so none of the padding or child updates in setDisplay run
        // from here.
        setDisplay(css, true);
    }

    public final void setDisplay( Properties css, boolean unsafe) {
        ScaledValue padding;
        // The padding overrides apply only once the screen has a size, because they are scaled
        // from width and viewHeight. The top and bottom values then override the shared value read
        // from the first key.
        if (!unsafe && this.laidOut) {
            if ((padding = (ScaledValue) css.getObject(32715)) != null) {
                int value = padding.scaleFor(this.width);
                this.padLeft = value;
                this.padRight = value;
                this.padTop = value;
                this.padBottom = value;
            }

            if ((padding = (ScaledValue) css.getObject(-4)) != null) {
                this.padTop = padding.scaleFor(this.viewHeight);
            }
            if ((padding = (ScaledValue) css.getObject(-5)) != null) {
                this.padBottom = padding.scaleFor(this.viewHeight);
            }
        }
        if (!unsafe) {
            if (this.scroller != null) {
                this.scroller.applyStyleWithFont(css, unsafe);
            }
            if (backdrop != null) {
                this.backdrop.handleMessage(css);
            }
            if (border != null) {
                this.border.update();
            }
        }
    }

    /**
     * Advances the backdrop, the menu, the items and the body.
     */
    public void update( long delta, ClippingRegion r) {
        if (!this.laidOut) {
            return;
        }
        // The same lock as paintContents, so that ticking and painting never interleave.
        synchronized (lock) {
            try {
                if (this.backdrop != null) {
                    backdrop.tick(this, null, delta, r);
                }
                // The items are not advanced while the softkey menu is open.
                boolean menuOpen = isMenuOpen();
                this.menu.update(delta, r);
                if (this.scroller != null && !menuOpen) {
                    scroller.update(delta, r);
                }
                if (this.body != null) {
                    body.update(delta, r);
                }
            } catch (Exception ex) {
            }
        }
    }

    public final void paintContents(Graphics g) {
        // The first paint lays out the screen if onShow has not. A forced repaint only repeats the
        // area layout and keeps the sizes.
        if (!this.laidOut) {
            applySize(MainCanvas2.getScreenWidth(), getAvailableHeight());
        } else if (forceRepaint) {
            layoutArea(0, 0, width, viewHeight);
            forceRepaint = false;
        }
        synchronized (lock) {
            if (this.backdrop != null) {
                this.backdrop.draw(this.contentX, this.contentY, this.contentWidth, this.contentHeight, g);
            } else {
                // Without a backdrop the content rectangle is filled with white (0xFFFFFF).
                g.setColor(16777215);
                g.fillRect(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
            }
            Border frame;
            if ((frame = this.border) != null) {
                // The border is drawn around the content rectangle, extended outward by its own
                // insets.
                frame.paint(this.contentX - frame.left, this.contentY - frame.top,
                        this.contentWidth + frame.left + frame.right, this.contentHeight + frame.top
                                + frame.bottom, g);
            }
            Item bodyItem;

            if ((bodyItem = this.body) != null && drawBody) {
                if (g.getClipY() < bodyItem.y + bodyItem.height) {
                    bodyItem.paint(bodyItem.x, bodyItem.y,
                            bodyItem.x, bodyItem.x + bodyItem.width, g);
                }
            }

            Form2 scroller2;
            if ((scroller2 = this.scroller) != null && scroller2.getItemCount() != 0) {
                // An item container that is not laid out is laid out again here, before its clip
                // is computed.
                if (!scroller2.laidOut) {
                    this.layoutArea(0, 0, this.width, this.viewHeight);
                }
                // clip to the item area, then restore the previous clip
                int x = g.getClipX();
                int y = g.getClipY();
                int w = g.getClipWidth();
                int h = g.getClipHeight();
                g.clipRect(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
                // The items are skipped when the clip does not reach the item area at all.
                if (g.getClipHeight() > 0) {
                    scroller2.paint(scroller2.x, scroller2.y,
                            scroller2.x, scroller2.x + scroller2.width, g);
                }
                // The clip is restored so that the menu, painted next, is not cut to the item
                // area.
                g.setClip(x, y, w, h);
            }
            // draw the command menu
            Item bottomItem;
            bottomItem = this.menu;
            int right = bottomItem.x + bottomItem.width;
            bottomItem.paint(bottomItem.x, bottomItem.y, bottomItem.x, right, g);
        }
    }

    /**
     * @return the text of the title label, or null if the body is not a title label
     */
    public final String getTitle() {
        if (body == null) {
            return null;
        }
        if (!(body instanceof TextLabel)) {
            return null;
        }
        return ((TextLabel) body).getText();
    }

    /**
     * Sets the text of the title label, creating the label if needed, and
     * lays out the screen again when it is laid out and active.
     */
    public final void setTitle(String title) {
        if (title != null) {
            if (this.body != null && this.body instanceof TextLabel) {
                ((TextLabel) this.body).setText(title);
            } else {
                this.body = new TextLabel(null, title, AppState.titleStyle);
                this.body.screen = this;
            }
        }
        // Relayout happens only when the screen is both sized and active. Otherwise the new title
        // is picked up by the next applySize.
        if (this.laidOut) {
            if (super.active) {
                if (this.body != null) {
                    int wrapSpace = this.width - this.padLeft - this.padRight;
                    if (this.border != null) {
                        wrapSpace -= this.border.left + this.border.right;
                    }
                    this.bodyHeight = this.body.layout(wrapSpace, wrapSpace, this.viewHeight);
                }
                this.layoutArea(0, 0, this.width, this.viewHeight);
                this.repaint();
            }
        }
    }

    // Key handling

    public void keyPressed(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        synchronized (this.lock) {
            try {
                // While inKeyEvent is set, repaint() only records repaintPending. A single repaint
                // is then issued at the end of the key event.
                inKeyEvent = true;
                int gameAction = 0;
                try {
                    gameAction = MainCanvas2.instance.getGameAction(keyCode);
                } catch (Exception ex) {}
                // Each game action gets one bit, so a press sets its pressed bit and clears its
                // released bit.
                if (gameAction != 0) {
                    int bit = 1 << gameAction;
                    pressedKeys |= bit;
                    releasedKeys &= ~bit;
                }
                boolean handled = false;
                // The items see the key only while the menu is closed. A key they do not use goes
                // to the menu.
                if (!menu.isOpen) {
                    handled = scroller == null ? false : scroller.keyPressed(keyCode, gameAction);
                }
                if (!handled) {
                    if (menu.keyPressed(keyCode, gameAction)) {
                        repaintCurrent();
                        return;
                    }
                    // A modal menu takes every key, even one it did not use.
                    if (menu.modal) {
                        return;
                    }
                }
                if (handled || repaintPending) {
                    repaintPending = false;
                    repaintCurrent();
                }
            } finally {
                inKeyEvent = false;
                keyHandled = false;
            }
        }
    }

    public void keyRepeated(int keyCode) {
        try {
            synchronized (lock) {
                inKeyEvent = true;
                lastInputTime = System.currentTimeMillis();
                int gameAction = 0;
                try {
                    gameAction = MainCanvas2.instance.getGameAction(keyCode);
                } catch (Exception ex) {}
                // Unlike a press, a repeated key goes to the menu first. While the menu is open it
                // never reaches the items.
                if (menu.keyRepeated(keyCode, gameAction)) {
                    repaintCurrent();
                    return;
                }
                if (menu.isOpen) {
                    return;
                }
                boolean handled;
                if ((handled = scroller == null ? false : scroller.keyRepeated(keyCode, gameAction)) || repaintPending) {
                    repaintPending = false;
                    repaintCurrent();
                }
            }
        } finally {
            inKeyEvent = false;
        }
    }

    public void keyReleased(int keyCode) {
        try {
            synchronized (lock) {
                inKeyEvent = true;
                lastInputTime = System.currentTimeMillis();
                int gameAction = 0;
                try {
                    gameAction = MainCanvas2.instance.getGameAction(keyCode);
                } catch (Exception ex) {}
                if (gameAction != 0) {
                    releasedKeys |= 1 << gameAction;
                }
                // While the menu is open, releases go only to the menu, and the command shortcuts
                // below are skipped.
                if (isMenuOpen()) {
                    if (menu.keyReleased(keyCode, gameAction)) {
                        repaintCurrent();
                    }
                    return;
                }
                boolean handled;
                if (!(handled = scroller == null ? false : scroller.keyReleased(keyCode, gameAction)) && !isMenuOpen()) {
                    handled = menu.keyReleased(keyCode, gameAction);
                }
                // FIRE from a key other than 5 runs the OK command
                if (!handled && gameAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5 && primaryCommand != null && !isMenuOpen()
                        && scroller.ignoresFocus) {
                    dispatchCommand(primaryCommand);
                    handled = true;
                }
                if (!handled && keyCode == -8 && cancelCommand != null) {
                    dispatchCommand(cancelCommand);
                    handled = true;
                }
                if (!handled && keyCode == -11) {
                    // falls back to a single OK command in the menu
                    MenuCommand backCommand;
                    // Key -11 runs the BACK/EXIT command. Without one, it runs the menu's command
                    // only when that is the single command and it is of type OK.
                    if ((backCommand = this.secondaryCommand) == null && menu.getCommandCount() == 1
                            && menu.getCommand(0).getCommandType() == Command.OK) {
                        backCommand = menu.getCommand(0);
                    }
                    if (backCommand != null) {
                        dispatchCommand(backCommand);
                        handled = true;
                    }
                }
                if (handled || repaintPending) {
                    repaintPending = false;
                    repaintCurrent();
                }
            }
        } finally {
            inKeyEvent = false;
        }
    }

    /**
     * @return the title used when the screen has no style
     */
    protected abstract String createTitle();

    public void setListener(CommandHandler listener) {
        this.listener = listener;
    }

    public void addCommand(MenuCommand command) {
        Properties menuStyle = null;
        // menuStyle is always null here, so commands always get AppState.menuStyle.
        if (menuStyle != null) {
            this.registerCommand(command, menuStyle);
            return;
        }
        this.registerCommand(command, AppState.menuStyle);
    }

    private void registerCommand (MenuCommand li, Properties menuStyle) {
        int affinity;
        // For each slot the command with the lowest priority value wins. On equal priority the
        // command added first is kept.
        if ((affinity = li.getCommandType()) == Command.OK
                && (this.primaryCommand == null
                || this.primaryCommand.getPriority() > li.getPriority())) {
            this.primaryCommand = li;
        } else if (affinity == Command.CANCEL
                && (this.cancelCommand == null || this.cancelCommand.getPriority() > li.getPriority())) {
            this.cancelCommand = li;
        } else if ((affinity == Command.BACK || affinity == Command.EXIT)
                && (this.secondaryCommand == null || this.secondaryCommand.getPriority() > li.getPriority())) {
            this.secondaryCommand = li;
        }
        menu.addCommand(li, menuStyle);
        // When adding the command changed the menu height, laidOut is cleared so that the next
        // paint lays out the screen again.
        if (this.laidOut) {
            this.refreshContentHeight();
        }
        if (super.active) {
            this.repaint();
        }
    }

    public void removeCommand(MenuCommand command) {
        // Removing the BACK/EXIT command promotes the remaining BACK or EXIT command with
        // the lowest priority value. The scan stops at the first null slot of the command array.
        if (command == this.secondaryCommand) {
            this.secondaryCommand = null;

            // pick the remaining BACK or EXIT command with the best priority
            Object[] commands = menu.getCommands();
            for (int i = 0; i < commands.length; ++i) {
                MenuCommand other;
                if ((other = (MenuCommand) commands[i]) == null) {
                    break;
                }

                int affinity = other.getCommandType();
                if (other != command
                        && (affinity == Command.BACK || affinity == Command.EXIT)
                        && (this.secondaryCommand == null || other.getPriority() < this.secondaryCommand
                                .getPriority())) {
                    this.secondaryCommand = other;
                }
            }
        }
        // The OK and CANCEL slots are not refilled, so they stay empty until another matching
        // command is added.
        if (this.primaryCommand == command) {
            this.primaryCommand = null;
        }
        if (this.cancelCommand == command) {
            this.cancelCommand = null;
        }

        menu.removeCommand(command);
        if (this.laidOut) {
            this.refreshContentHeight();
        }
        if (super.active) {
            this.repaint();
        }
    }

    private void refreshContentHeight() {
        // The menu's current height is compared, so a change forces a full relayout on the next
        // paint.
        final int oldOffset = menu.height;
        int newOffset;
        if ((newOffset = menu.layout(width, width, height)) != oldOffset) {
            this.bottomOffset = newOffset;
            viewHeight = height - this.bottomOffset;
            this.menu.y = this.viewHeight;
            this.laidOut = false;
        }
    }

    /**
     * Replaces the commands previously added through this method with the given ones;
     * commands already in the menu are not added twice. A null list only forgets
     * the previous commands.
     */
    protected final void setCommands(StringList list, Item owner) {
        this.focusedItem = owner;
        if (list != null) {
            Object[] adding = list.elements;
            // The first call only creates the list. Later calls first remove the commands added
            // last time, then add the new ones.
            if (this.pendingCommands == null) {
                this.pendingCommands = new StringList(adding.length);
            } else if (this.pendingCommands.size > 0) {
                Object[] dropping = this.pendingCommands.elements;
                for (int i = 0; i < dropping.length; ++i) {
                    MenuCommand li;
                    if ((li = (MenuCommand) dropping[i]) == null)
                        break;
                    this.removeCommand(li);
                }
                if (this.menu.getCommandCount() == 0) {
                    this.bottomOffset = 0;
                }
                if (super.active) {
                    this.repaint();
                }
                if (this.pendingCommands != null) {
                    this.pendingCommands.clear();
                }
            }

            for (int i = 0; i < adding.length; ++i) {
                MenuCommand li;
                if ((li = (MenuCommand) adding[i]) == null)
                    break;
                // Commands already in the menu are neither added again nor recorded, so a later
                // clear never removes them.
                if (!menu.contains(li)) {
                    this.addCommand(li);
                    this.pendingCommands.add(li);
                }
            }
        } else if (this.pendingCommands != null) {
            this.pendingCommands.clear();
        }
        if (super.active) {
            this.repaint();
        }
    }

    /**
     * Removes the commands added through setCommands.
     */
    protected final void clearCommands(Item owner) {
        if (this.pendingCommands != null && this.pendingCommands.size > 0) {
            Object[] remove = this.pendingCommands.elements;
            for (int i = 0; i < remove.length; ++i) {
                final MenuCommand item;
                if ((item = (MenuCommand) remove[i]) == null)
                    break;
                this.removeCommand(item);
            }
            this.pendingCommands.clear();
            if (this.menu.getCommandCount() == 0) {
                this.bottomOffset = 0;
            }
            if (this.focusedItem == owner) {
                this.focusedItem = null;
            }
            if (super.active) {
                this.repaint();
            }
        }
    }

    protected final void dispatchCommand(MenuCommand li) {
        this.menu.setOpen(false);
        if (commandDispatcher != null) {
            try {
                commandDispatcher.onCommand(li);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Offers the command to the item container (or the command owner), then to the listener.
     * @return whether one of them took the command
     */
    protected final boolean handleCommand (MenuCommand li) {
        Item item;
        // The target search runs only when there is no container. Its container branch therefore
        // never runs, and the focused item from setCommands receives the command.
        if ((item = this.scroller) == null) {
            Item candidate;
            findTarget: {
                if (this.scroller != null) {
                    if (this.scroller.autoFocus) {
                        Item[] controls = this.scroller.getItems();
                        for (int i = 0; i < controls.length; ++i) {
                            if (i >= this.scroller.firstFocusIndex && controls[i].focusFlags != 0) {
                                candidate = controls[i];
                                break findTarget;
                            }
                        }
                    }
                    candidate = this.scroller.selected;
                } else {
                    candidate = this.focusedItem;
                }
            }
            item = candidate;
        }
        if (item != null && item.onCommand(li)) {
            return true;
        }

        CommandHandler listener;
        // Once a listener is set, every command is reported as handled, whatever the listener does
        // with it.
        if ((listener = this.listener) != null) {
            listener.onCommand(li);
            return true;
        }
        return false;
    }

    public final void setFullScreen(boolean full) {
        this.drawBody = !full;
        this.viewHeight = full ? this.height : this.fullHeight;
        this.repaint();
    }

    /**
     * Called when the screen size changes.
     * @param width new width
     * @param height new height
     */
    public final void setSize(int width, int height) {
        // Guards against a call made during construction, before the final lock field has been
        // assigned.
        if (lock == null) { return; }

        boolean sizeChanged = width != this.width || height != this.height;
        if (sizeChanged) {
            int delta;
            // keep the scroll position when the screen grows
            if (this.height != 0 && (delta = height - this.height) > 0 && this.scroller != null) {
                int offset;
                if ((offset = this.scroller.getScrollPosition() + delta) > 0) {
                    offset = 0;
                }
                this.scroller.scrollTo(offset, false);
            }
            this.height = height;

            // The heights are set ahead of applySize, which resets them from the new height
            // anyway.
            this.viewHeight = height - this.bottomOffset;
            this.fullHeight = this.viewHeight;
            this.width = width;
        }
        if (sizeChanged) {
            applySize(width, height);
        }
    }

    /**
     * Moves the focus to the given item, which may be nested inside the container's items;
     * null clears the focus.
     */
    public final void focusItem(Item item, boolean fade) {
        int index;
        if (item == null) {
            index = -1;
        } else {
            if (item.ignoresFocus) {
                return;
            }
            // An item that is not a direct child is found through its parents. The path is then
            // focused from the outside in, and the walk stops at the first item that takes no
            // focus.
            if ((index = this.scroller.children.indexOf(item)) == -1) {
                // walk up to the container's direct child, remembering the path
                StringList children = new StringList();
                children.add(item);
                for (Item item2 = item.parent; item2 != null; item2 = item2.parent) {
                    if (item2.parent == this.scroller && (index = this.scroller.children.indexOf(item2)) != -1) {
                        this.setFocusIndex(index, item2, false);
                        for (int b = children.size - 1; b >= 0; b--) {
                            Item c;
                            if ((c = (Item) children.get(b)).focusFlags == 0) {
                                return;
                            }
                            Form2 parent;
                            (parent = (Form2) c.parent).setFocus(parent.indexOf(c), c, 0, false);
                        }
                        return;
                    }
                    children.add(item2);
                }
                // An item not inside the container is assumed to belong to the softkey menu.
                if (index == -1) {
                    this.menu.focus(item);
                    return;
                }
            }
        }
        this.setFocusIndex(index, item, false);
    }

    /**
     * @param index index of the item in the container, -1 to clear the focus
     * @param item the item to focus
     * @param track whether to focus the item even if it takes no focus
     */
    private void setFocusIndex(int index, Item item, boolean track) {
        if (item != null && item.ignoresFocus) {
            return;
        }
        // An item that takes no focus is focused only when track is true. Index 0 also scrolls to
        // the top.
        if (index != -1 && item != null && (item.focusFlags != 0 || track)) {
            this.scroller.setFocus(index, item, 0, track);
            if (index == 0) {
                this.scroller.scrollTo(0, false);
            }
        } else if (index == -1) {
            this.scroller.setSelectedIndex(-1);
        }
        repaintCurrent();
    }

    private boolean isMenuOpen() {
        return menu.isOpen;
    }

    /**
     * @return The full screen height, or the canvas height if it is not known yet.
     */
    private int getAvailableHeight () {
        return (this.height == 0)
                ? MainCanvas2.getScreenHeight()
                : this.height;
    }

    /**
     * @return whether FIRE was pressed by a key other than 5
     */
    public static boolean isMenuKey(int keyCode, int gameAction) {
        // Only a FIRE press from a key other than 5 (key code 53) counts, so the numeric 5 key
        // never acts as the menu key.
        if (gameAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5) {
            return true;
        }
        return false;
    }

    public static boolean isLeftSoftKey(int keyCode, int gameAction) {
        // LEFT, RIGHT, UP and DOWN are never soft keys
        if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction != Canvas.UP && gameAction != Canvas.DOWN) {
            return keyCode == -6;
        }
        return false;
    }

    public static boolean isRightSoftKey(int keyCode, int gameAction) {
        if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction != Canvas.UP && gameAction != Canvas.DOWN) {
            return keyCode == -7;
        }
        return false;
    }

    /**
     * Adds the screen bounds to the given region.
     */
    public final void setHandler(ClippingRegion r) {
        r.addRect(0, 0, width, getAvailableHeight());
    }

    public final Properties getDisplay() {
        return this.style;
    }

    public final void sendEvent(String cause, Object data) {
        EventBus.dispatch(cause, this, data);
        menu.handleEvent(cause, data);
        if (scroller != null) {
            scroller.handleEvent(cause, data);
        }
        if (body != null) {
            body.handleEvent(cause, data);
        }
    }

    /**
     * @return The height of the header body.
     */
    public final int getBodyHeight() {
        return this.bodyHeight;
    }

}
