/*
 * Keeps its commands in a StringList. After each add, or a remove that finds its command, it picks
 * the left and right command again and invalidates its layout. Each side is a SoftKeyItem laid out
 * in half the width and painted at its own edge. A bar with no command gets height 0 and paints
 * nothing. The soft keys are matched on press, and their command runs through the screen's
 * dispatchCommand on release.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The command bar at the bottom of a Screen. Of its commands, the BACK, EXIT or CANCEL one with
 * the best priority is shown on the left soft key and the best of the others on the right; the
 * soft keys run them through the screen.
 */
final class SoftkeyMenu extends Item {
    boolean isOpen;
    boolean modal;
    private final StringList commands = new StringList();
    private SoftKeyItem left;
    private SoftKeyItem right;

    SoftkeyMenu(Screen screen, Properties style) {
        super(null, 0, 0, style);
        this.screen = screen;
    }

    final void addCommand(MenuCommand command, Properties style) {
        this.commands.add(command);
        command.owner = style;
        pickCommands();
    }

    final void removeCommand(MenuCommand command) {
        int index;
        // Removing a command that is not in the list changes nothing, so the soft keys and the
        // layout stay as they were.
        if ((index = this.commands.indexOf(command)) != -1) {
            this.commands.removeAt(index);
            pickCommands();
        }
    }

    final Object[] getCommands() {
        // This is the backing array: it can be longer than getCommandCount, with null past the
        // last command.
        return this.commands.elements;
    }

    final int getCommandCount() {
        return this.commands.size;
    }

    final MenuCommand getCommand(int index) {
        return (MenuCommand) this.commands.get(index);
    }

    final boolean contains(MenuCommand command) {
        return this.commands.indexOf(command) != -1;
    }

    final void setOpen(boolean open) {
        this.isOpen = open;
    }

    /**
     * Shows an item outside the screen's container as focused.
     */
    final void focus(Item item) {
        item.focus(AppState.FOCUS_STYLE, 0);
        FormScreen.repaintCurrent();
    }

    private static boolean isBack(MenuCommand command) {
        int type = command.getCommandType();
        // These are the MIDP Command.BACK, CANCEL and EXIT type values.
        return type == 2 || type == 3 || type == 7;
    }

    private void pickCommands() {
        MenuCommand back = null;
        MenuCommand other = null;
        for (int i = 0; i < this.commands.size; ++i) {
            MenuCommand command = (MenuCommand) this.commands.get(i);
            if (isBack(command)) {
                // A lower priority number wins, and on a tie the command added first keeps the
                // key: with BACK at 10 and CANCEL at 1, CANCEL goes left.
                if (back == null || command.getPriority() < back.getPriority()) {
                    back = command;
                }
            } else if (other == null || command.getPriority() < other.getPriority()) {
                other = command;
            }
        }
        this.left = softKey(this.left, back);
        this.right = softKey(this.right, other);
        invalidate();
    }

    private SoftKeyItem softKey(SoftKeyItem shown, MenuCommand command) {
        if (command == null) {
            return null;
        }
        // The same command keeps its existing item, so picking again after an unrelated change
        // does not rebuild it.
        if (shown != null && shown.command == command) {
            return shown;
        }
        SoftKeyItem item = new SoftKeyItem(command, this, null);
        item.screen = this.screen;
        return item;
    }

    /**
     * The bar is as high as its tallest label, and 0 without commands.
     */
    protected final void updateLayout(int firstLineWidth, int availWidth, int availHeight) {
        // For a 240-wide bar each key gets 120, and the taller of the two sets the content height.
        int half = availWidth / 2;
        this.contentWidth = availWidth;
        this.contentHeight = 0;
        if (this.left != null) {
            this.contentHeight = this.left.layout(half, half, availHeight);
        }
        if (this.right != null) {
            this.contentHeight = Math.max(this.contentHeight, this.right.layout(half, half, availHeight));
        }
    }

    public final int layout(int firstLineWidth, int availWidth, int availHeight) {
        super.layout(firstLineWidth, availWidth, availHeight);
        // Forces 0 over any padding the base layout added, so a bar without commands takes no
        // room.
        if (this.contentHeight == 0) {
            this.height = 0;
        }
        return this.height;
    }

    public final void paint(int x, int y, int left, int right, Graphics g) {
        if (this.height == 0) {
            return;
        }
        if (this.style != null && this.style.background != null) {
            this.style.background.draw(x, y, this.width, this.height, g);
        }
        int top = y + this.padTop;
        if (this.left != null) {
            int lx = x + this.padLeft;
            this.left.paint(lx, top, lx, lx + this.left.width, g);
        }
        if (this.right != null) {
            // The right key is aligned to the inner right edge, with its width taken from its last
            // layout.
            int rx = x + this.width - this.padRight - this.right.width;
            this.right.paint(rx, top, rx, rx + this.right.width, g);
        }
    }

    /**
     * The soft keys are taken on press and run their command on release.
     */
    protected final boolean keyPressed(int keyCode, int gameAction) {
        // Returns true only when the key maps to a shown command; the command itself runs on
        // release.
        return commandFor(keyCode, gameAction) != null;
    }

    protected final boolean keyReleased(int keyCode, int gameAction) {
        MenuCommand command;
        if ((command = commandFor(keyCode, gameAction)) != null) {
            this.screen.dispatchCommand(command);
            return true;
        }
        return false;
    }

    private MenuCommand commandFor(int keyCode, int gameAction) {
        // The left key only ever runs the back-type command and the right key the other one; a
        // side without a command yields null.
        if (Screen.isLeftSoftKey(keyCode, gameAction) && this.left != null) {
            return this.left.command;
        }
        if (Screen.isRightSoftKey(keyCode, gameAction) && this.right != null) {
            return this.right.command;
        }
        return null;
    }
}
