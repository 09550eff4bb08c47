/*
 * Item that shows an image, or a single line of text when there is no image. updateLayout sizes it
 * from the image or the font. When the image is wider than the space, updateLayout records the
 * excess in overflow. keyPressed then scrolls the image sideways within that excess, and paint
 * draws it shifted by offsetX inside a clip.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem extends Item {
	private Image icon;
	private String text;
	private int textColor;
	private Font font;
	private int fixedHeight = -1;
	private int offsetX;
	private int overflow;

	public ImageItem(String label, Image icon, int labelWidth, String text, Properties style) {
		this(null, icon, 0, null, 0, style);
	}

	private ImageItem(String label, Image icon, int type, String text, int labelWidth, Properties style) {
		super(label, type, 0, style);
		this.icon = icon;
		this.text = text;
	}

	public final void paint(int screenX, int screenY, int extent, int right, Graphics g) {
		if (this.icon != null) {
			int clipX = 0;
			int clipY = 0;
			int clipW = 0;
			int clipH = 0;
			// A too wide image is clipped to the item and scrolled by offsetX
			if (this.overflow != 0) {
				// The current clip is saved so it can be restored after drawing; only the
				// horizontal extent is narrowed to the item.
				clipX = g.getClipX();
				clipY = g.getClipY();
				clipW = g.getClipWidth();
				clipH = g.getClipHeight();
				g.clipRect(screenX, clipY, this.width, clipH);
			}

			int imageX = screenX + this.offsetX;
			if (this.alignable) {
				if (this.centered) {
					// Centred on the midpoint between the shifted left edge and right; e.g. imageX
					// 10 and right 230 give x 120.
					g.drawImage(this.icon, imageX + ((right - imageX) / 2), screenY, Graphics.HCENTER | Graphics.TOP);
				} else if (this.endAligned) {
					g.drawImage(this.icon, right, screenY, Graphics.RIGHT | Graphics.TOP);
				} else {
					g.drawImage(this.icon, imageX, screenY, Graphics.LEFT | Graphics.TOP);
				}
			} else {
				g.drawImage(this.icon, imageX, screenY, Graphics.LEFT | Graphics.TOP);
			}

			if (this.overflow != 0) {
				g.setClip(clipX, clipY, clipW, clipH);
			}

		} else {
			if (this.text != null) {
				g.setColor(this.textColor);
				g.setFont(this.font);
				g.drawString(this.text, screenX, screenY, Graphics.LEFT | Graphics.TOP);
			}

		}
	}

	protected final void updateLayout(int x, int parentWidth, int parentHeight) {
		this.overflow = 0;
		if (this.icon != null) {
			this.contentHeight = this.icon.getHeight();
			this.contentWidth = this.icon.getWidth();
			if (this.contentWidth > parentWidth) {
				// E.g. a 300 px wide image in 240 px gives overflow 60 and a width capped at 240.
				this.overflow = this.contentWidth - parentWidth;
				this.contentWidth = parentWidth;
				this.wrapMode = 3;
			}

		} else if (this.text != null) {
			if (this.font == null) {
				this.font = Font.getDefaultFont();
			}

			this.contentHeight = this.font.getHeight();
			this.contentWidth = this.font.stringWidth(this.text);
		} else {
			this.contentHeight = 0;
			this.contentWidth = 0;
		}

		if (this.fixedHeight != -1) {
			this.contentHeight = this.fixedHeight;
		}
	}

	protected final String getTypeName() {
		return "img";
	}

	public final void applyStyleWithFont(Properties props, boolean full) {
		super.applyStyleWithFont(props, full);
		if (full) {
			// Text colour and font are taken from the style only on a full apply.
			this.textColor = props.getIntValue();
			this.font = props.getFont();
		}

	}

	protected final boolean keyPressed(int keyCode, int eventType) {
		if (this.overflow != 0) {
			int cap;
			// RIGHT scrolls by 10 px toward -overflow, LEFT back toward 0. Each returns true only
			// when it moves.
			if (eventType == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6 && this.offsetX + this.overflow > 0) {
				cap = this.offsetX;
				// offsetX stays within -overflow..0: with overflow 25, presses go 0, -10, -20,
				// -25, after which the key passes to the superclass.
				if ((cap -= 10) + this.overflow < 0) {
					cap = -this.overflow;
				}

				this.offsetX = cap;
				return true;
			}

			// KEY_NUM4 and KEY_NUM6 are excluded so those digit keys reach the superclass even
			// when they map to LEFT or RIGHT.
			if (eventType == Canvas.LEFT && keyCode != Canvas.KEY_NUM4 && this.offsetX < 0) {
				cap = this.offsetX;
				if ((cap += 10) > 0) {
					cap = 0;
				}

				this.offsetX = cap;
				return true;
			}
		}

		return super.keyPressed(keyCode, eventType);
	}
}
