package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class LayoutElement implements Persistable {
	protected int width, height, x, parentWidth, parentHeight;
	private int y;
	protected int flags;
	private boolean bordered, selectable;
	protected transient Item container;
	private boolean focused;

	/**
	 * Nests this element inside parent at the given origin, delegating its
	 * actual placement to the subclass-specific calculation.
	 */
	protected final void layout(Item parentContext, int availableWidth, int originX, int originY) {
		// The container and origin are stored before onLayout runs, so subclasses can use them
		// there.
		container = parentContext;
		x = originX;
		y = originY;
		onLayout(parentContext, availableWidth, originX, originY);
	}
	/**
	 * The singular element specific logic for locating itself within a layout.
	 */
	protected abstract void onLayout( Item parentContext, int availableWidth, int originX, int originY );
	protected abstract void draw(int offsetY, int offsetX, int clipWidth, int clipHeight, Graphics g);
	/**
	 * Called when this element becomes focused.
	 */
	public final void focus(Properties focusProperties) {
		focused = true;
		// Null properties only change the focus flag. The style stays as it was.
		if (focusProperties != null) {
			applyStyle(focusProperties);
		}
	}
	protected final void unfocus(Properties unfocusProperties) {
		focused = false;
		if (unfocusProperties != null) {
			applyStyle(unfocusProperties);
		}
	}
	/**
	 * Adopts the given properties' flags and the container's area size.
	 */
	protected void applyStyle(Properties properties) {
		if (container != null) {
			parentHeight = container.areaHeight;
			parentWidth = container.areaWidth;
		}
		flags = properties.flags;
		// Bits 0 and 1 together mean bordered and not selectable. Bit 1 alone means selectable.
		// Neither bit clears both.
		if ((flags & 3) == 3) {
			bordered = true;
			selectable = false;
		} else {
			bordered = false;
			if ((flags & 2) == 2) {
				selectable = true;
			} else {
				selectable = false;
			}
		}
		// Passing true skips the re-read, because the container's area size was already copied
		// above.
		refreshBounds(true);
	}
	protected final void refreshBounds(boolean force) {
		// re-reads the container's area size; does nothing when forced
		if (!force && container != null) {
			parentHeight = container.areaHeight;
			parentWidth = container.areaWidth;
		}

	}
	public void onEvent(long delta, ClippingRegion clip) {
	}
	public void reset() {
	}
	public boolean onKey(int key, int state) {
		return false;
	}
	/**
	 * By default, layout is allowed in any parent.
	 */
	protected boolean isLayoutAllowed(Item parentContext) {
		return true;
	}
	public static void drawDrawable(Widget2 drawable, int offsetY, int offsetX, int clipWidth, int clipHeight, Graphics g) {
		drawable.draw(offsetY, offsetX, clipWidth, clipHeight, g);
	}
	public static void drawPainter(Widget painter, int offsetY, int offsetX, int clipWidth, int clipHeight, Graphics g) {
		painter.paint(offsetY, offsetX, clipWidth, clipHeight, g);
	}
	/**
	 * Bare scalar fields only: x, y, width, height, focused, bordered,
	 * selectable, flags, parentWidth, parentHeight. The container is not
	 * persisted.
	 */
	public void readState(DataInputStream in) throws IOException {
		// The read order must mirror writeState exactly, with y first and x second.
		y = in.readInt();
		x = in.readInt();
		height = in.readInt();
		width = in.readInt();
		focused = in.readBoolean();
		bordered = in.readBoolean();
		selectable = in.readBoolean();
		flags = in.readInt();
		parentHeight = in.readInt();
		parentWidth = in.readInt();
	}
	public void writeState(DataOutputStream out) throws IOException {
		out.writeInt(y);
		out.writeInt(x);
		out.writeInt(height);
		out.writeInt(width);
		out.writeBoolean(focused);
		out.writeBoolean(bordered);
		out.writeBoolean(selectable);
		out.writeInt(flags);
		out.writeInt(parentHeight);
		out.writeInt(parentWidth);
	}
}
