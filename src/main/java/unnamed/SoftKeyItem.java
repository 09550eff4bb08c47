/*
 * Wraps a MenuCommand as a form item. The item takes its label from the command and its style from
 * the given properties, or from the command's owner when none are given. Key handling checks the
 * sub-menu flag first: while it is set, key presses are always reported as handled, number keys
 * pick entries and other keys close the menu. Without a sub-menu, releasing a menu key dispatches
 * the command to the screen. Losing focus closes an open sub-menu before the superclass unfocuses.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An action item in a FormScreen that carries a menu command; releasing the
 * menu key on it dispatches the command to its screen. `subMenuOpen`
 * remembers whether the item's sub-menu is currently open.
 */
public final class SoftKeyItem extends ItemBase {
	protected final MenuCommand command;
	/**
	 * focus recomputes both heights from the font only when textHeight is 0.
	 */
	private int textHeight = 5, rowHeight = 5;
	private boolean subMenuOpen;
	private int mode;
	
	/**
	 * @param properties style to use; the command's own when null
	 */
	public SoftKeyItem(MenuCommand command, Item menuOwner, Properties properties) {
		super(null, command.getLabel(), null, properties == null ? command.owner : properties);
		// Any non-zero mode turns on the menu-key branches in keyPressed and keyReleased.
		mode = 3;
		this.command = command;
		this.parent = menuOwner;
	}
	protected final void updateLayout(int x, int y, int width) {
		super.updateLayout(x, y, width);
		
	}
	public final void paint(int x, int y, int width, int height, Graphics g) {
		super.paint(x, y, width, height, g);
	}
	protected final boolean keyPressed(int dir, int code) {
		boolean isMenuKey = Screen.isMenuKey(dir, code);
		if (subMenuOpen) {
			if (code == 2 && dir != 52) {
				closeMenu();
				
			} else {
				((Form2) null).shown = true;
				if (!((Form2) null).keyPressed(dir, code)) {
					int i;
					// number keys 1-9 pick a sub-menu item
					if (dir >= 49 && dir <= 57 && (i = dir - 49) <= ((Form2) null).getItemCount()) {
						return ((SoftKeyItem) ((Form2) null).getItems()[i]).closeMenu();
					}
					closeMenu();
				}
			}
			return true;
		}
		// A menu key is consumed on press; the command is dispatched only on release.
		return isMenuKey && mode != 0 ? closeMenu() : super.keyPressed(dir, code);
	}
	protected final boolean keyReleased(int dir, int code) {
		// An item that is not laid out and has no open sub-menu falls back to the default release
		// handling.
		if (!laidOut && !subMenuOpen) {
			return super.keyReleased(dir, code);
		}
		SoftKeyItem item;
		if (subMenuOpen) {
			if (code != 2 || dir == 52) {
				if (((Form2) null).keyReleased(dir, code)) {
					return true;
				}
				// number keys 1-9 pick a sub-menu item
				if (dir >= 49 && dir <= 57) {
					int i;
					// The index is dir - 49, so key '1' (49) selects entry 0 and '9' selects entry
					// 8.
					if ((i = dir - 49) <= ((Form2) null).getItemCount()
						&& (item = (SoftKeyItem) ((Form2) null).getItems()[i]).mode
							!= 0) {
						item.closeMenu();
						item.keyReleased(0, 8);
						return true;
					}
					return false;
				}
				// Codes 1 and 6 are left unhandled and the sub-menu stays open; any other key
				// falls through and closes it.
				if (code == 1 || code == 6) {
					return false;
				}
			}
			setSubMenuOpen(false);
			closeMenu();
			return true;
		}
		boolean isMenuKey = Screen.isMenuKey(dir, code);
		if (isMenuKey && mode != 0) {
			closeMenu();
			screen.dispatchCommand(command);
			return true;
		}
		return super.keyReleased(dir, code);
	}
	private void setSubMenuOpen(boolean openIfTrue) {
		this.subMenuOpen = openIfTrue;
		if (openIfTrue) {
			((Form2) null).children.clear();
			((Form2) null).keyPressed(((Form2) null).selectedIndex, 0);
			((Form2) null).setSelectedIndex(0);
		}
	}
	/**
	 * Closes the sub-menu; the key that did so counts as handled.
	 */
	private boolean closeMenu() {
		subMenuOpen = false;
		return true;
	}
	public final Properties focus(Properties props, int direction) {
		Properties previous = super.focus(props, direction);

		// A default font is set so that the heights can be measured.
		if (font == null) {
			font = Font.getDefaultFont();
		}
		if (textHeight == 0) {
			rowHeight = textHeight = font.getHeight();
		}
		return previous;
	}
	public final void update(long time, ClippingRegion silhouette) {
		super.update(time, silhouette);
		if (subMenuOpen) {
			((Form2) null).update(time, silhouette);
		}
	}
	public final void handleEvent(String name, Object value) {
		super.handleEvent( name, value );
	}
	protected final void unfocus(Properties props) {
		if (subMenuOpen) {
			setSubMenuOpen(false);
		}
		super.unfocus(props);
	}
}
