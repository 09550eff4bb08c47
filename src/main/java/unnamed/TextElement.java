/*
 * Measures text with the Font described by its style Properties, falling back to the default font;
 * subclasses do the drawing. Only the visible flag is persisted. The style is transient, so after
 * readState text is measured with the default font until setStyle is called.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class TextElement implements Persistable {
	private transient Properties style;
	protected boolean visible;

	public void setStyle(Properties newProperties) {
		this.style = newProperties;
	}
	public boolean isVisible() {
		return false;
	}
	public final void drawTexture(Item item, ClippingRegion clip) {
		if (isVisible()) {
			item.fillRegion(clip, 0, 0, item.width, item.height);
		}
	}
	public abstract void drawText(String text, int color, int x, int y, int anchor, Graphics g);
	public final int getTextWidth(String text) {
		return getFont().stringWidth(text);
	}
	public final int getTextHeight() {
		return getFont().getHeight();
	}
	/**
	 * Shared font lookup for every getter that needs the element's effective
	 * Font, falling back to the library's default font when none is stored.
	 */
	private Font getFont() {
		// Properties caches the Font it builds, so the second getFont call returns the same
		// object. A style that sets no font keys yields null and falls back to the default font.
		return style != null && style.getFont() != null ? style.getFont() : Font.getDefaultFont();
	}
	public final int getMaxTextWidth(String[] lines) {
		// An empty array yields 0.
		int maxWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			int length;
			if ((length = this.getTextWidth(lines[i])) > maxWidth) {
				maxWidth = length;
			}
		}
		return maxWidth;
	}
	public void readState(DataInputStream is) throws IOException {
		visible = is.readBoolean();
	}
	public void writeState(DataOutputStream os) throws IOException {
		os.writeBoolean(visible);
	}
}
