/*
 * A label item that wraps its text into lines during layout and caches the wrapped size for the
 * width it was wrapped at. It paints each line with the plain font or through a TextElement
 * decorator taken from the style. setText and style changes set dirty, and updateLayout rewraps
 * only when dirty is set or the width has changed. paint draws the lines stored by the last
 * layout, anchored left, right or centred by the alignment bits.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class
	TextLabel
	extends Item
{
	private String text;
	private String[] lines;
	private int color;
	protected Font font;

	private TextElement decorator;
	/**
	 * A style value of zero or less is stored as Integer.MAX_VALUE.
	 */
	private int maxWidth = Integer.MAX_VALUE;
	private String ellipsis = "...";
	private int truncateAt = 0;
	private int alignment;

	/**
	 * Set when the text, the decorator or maxWidth changes, so that updateLayout rewraps instead
	 * of reusing the cached size.
	 */
	private boolean dirty;
	/**
	 * The width of the last wrap; a different width also forces a rewrap.
	 */
	private int lastWidth;
	private int cachedWidth;
	private int cachedHeight;

	public
	TextLabel(String id, String text)
	{
		this(id, text, 0);
	}

	
	public
	TextLabel(String id, String text, Properties style)
	{
		this(id, text, 0, style);
	}

	
	private
	TextLabel(String id, String text, int elemtag)
	{
		this(id, text, 0, null);
	}

	
	public
	TextLabel(String id, String text, int elemtag, Properties style)
	{
		super(id, 0, elemtag, style);
		this.text = text;
	}

	
	public void
	update(long time, ClippingRegion clip)
	{
		super.update(time, clip);
		
		if (decorator != null)
		{
			decorator.drawTexture(this, clip);
		}
	}

	
	protected void
	reset()
	{
		super.reset();
	}

	
	protected final void
	release()
	{
		super.release();
	}

	
	public final String
	getText()
	{
		return text;
	}

	
	/**
	 * Changes text and invalidates layout
	 */
	public final void
	setText(String value)
	{
		// The check compares references, so an equal but distinct string still invalidates the
		// layout.
		if (value != text)
		{
			text = value;

			if (text == null)
			{
				// Cleared at once so that paint draws nothing before the next layout.
				lines = null;
			}

			dirty = true;

			invalidate();
		}
	}

	
	private Font
	getFont()
	{
		// Resolved once and kept in the field: first the style's font, then the device default.
		if (font == null)
		{
			if (style != null)
			{
				font = style.getFont();
			}

			if (font == null)
			{
				font = Font.getDefaultFont();
			}
		}

		return font;
	}

	
	public void
	paint(int screenx, int screeny, int left, int right, Graphics g)
	{
		String[] lines = this.lines;

		// Nothing is drawn until updateLayout has produced lines.
		if (lines == null)
		{
			return;
		}

		g.setFont(font);
		g.setColor(color);

		int y = screeny;
		int x = screenx;
		int lineheight = getLineHeight() + lineGap;
		boolean center = false;
		boolean right_align = false;
		int center_x = 0;

		// Alignment bits: 3 centers, 2 aligns right, anything else aligns left
		if (decorator != null)
		{
			// Replace the vertical anchor bits with TOP
			int a = ((alignment & ~(Graphics.TOP | Graphics.BOTTOM)) | Graphics.TOP);

			// For example, left 10 and right 110 centre each line at x 60.
			if ((a & 3) == 3)
			{
				center = true;
				center_x = left + ((right - left) / 2);
			}
			else if ((a & 2) == 2)
			{
				right_align = true;
			}

			for (int i = 0; i < lines.length; i++)
			{
				String text = lines[i];
				int lineX = x;
				int anchor;

				if (right_align)
				{
					lineX = right;
					anchor = Graphics.TOP | Graphics.RIGHT;
				}
				else if (center)
				{
					lineX = center_x;
					anchor = Graphics.TOP | Graphics.HCENTER;
				}
				else
				{
					anchor = Graphics.TOP | Graphics.LEFT;
				}

				decorator.drawText(text, this.color, lineX, y, anchor, g);

				// Lines after the first start at the left bound
				x = left;
				y += lineheight;
			}
		}
		else
		{
			if ((alignment & 3) == 3)
			{
				center = true;
				center_x = left + ((right - left) / 2);
			}
			else if ((alignment & 3) == 2)
			{
				right_align = true;
			}

			int anchor = Graphics.TOP;

			if (right_align)
			{
				// The right edge comes from screenx plus the item width minus both paddings; the
				// right parameter is not used here.
				x = (screenx + width) - padLeft - padRight;
				anchor |= Graphics.RIGHT;
			}
			else if (center)
			{
				x = center_x;
				anchor |= Graphics.HCENTER;
			}
			else
			{
				anchor |= Graphics.LEFT;
			}

			for (int i = 0; i < lines.length; i++)
			{
				g.drawString(lines[i], x, y, anchor);
				y += lineheight;
			}
		}
	}

	
	private int
	getLineHeight()
	{
		if (decorator != null)
		{
			return decorator.getTextHeight();
		}

		return getFont().getHeight();
	}

	
	protected void
	updateLayout(int x, int width, int height)
	{
		String text = this.text;

		// Gives the wrap a font even when no style supplied one.
		if (text != null && font == null)
		{
			font = Font.getDefaultFont();
		}

		if (text == null)
		{
			contentWidth = 0;
			contentHeight = 0;
			lines = null;
			return;
		}

		// Check if layout is up-to-date
		if (!dirty && width == lastWidth)
		{
			contentWidth = cachedWidth;
			contentHeight = cachedHeight;
			return;
		}

		dirty = false;
		lastWidth = width;

		String[] lines;

		if (decorator != null)
		{
			lines = TextLayout.wrap(text, font, x, width, maxWidth, ellipsis, truncateAt);
		}
		else
		{
			lines = TextLayout.wrap(text, (font), (x), (width), (maxWidth), (ellipsis), (truncateAt));
		}

		int lineHeight = getLineHeight();

		// Calculate final dimensions
		contentHeight = ((lines.length * (lineHeight + lineGap)) - lineGap);

		// Width of the widest line
		int maxTextWidth = 0;

		if (decorator != null)
		{
			maxTextWidth = decorator.getMaxTextWidth(lines);
		}
		else
		{
			for (int i = 0; i < lines.length; i++)
			{
				int lineWidth;

				if (decorator != null)
				{
					lineWidth = decorator.getTextWidth(lines[i]);
				}
				else
				{
					lineWidth = getFont().stringWidth(lines[i]);
				}

				if (lineWidth > maxTextWidth)
				{
					maxTextWidth = lineWidth;
				}
			}
		}

		contentWidth = maxTextWidth;

		// Stored with the cached size, which the next call at the same width reuses while dirty
		// stays false.
		this.lines = lines;
		cachedWidth = contentWidth;
		cachedHeight = contentHeight;
	}

	
	protected void
	ensureLayout(int maxWidth)
	{
		// Rewraps only when the available width is narrower than the current content; more space
		// keeps the existing lines.
		if (maxWidth < contentWidth)
		{
			layout(maxWidth, maxWidth, height);
		}

		super.ensureLayout(maxWidth);
	}

	
	public void
	applyStyle(Properties style)
	{
		TextElement decorator;

		// Style key 88 holds a prototype TextElement; when it is absent, any current decorator is
		// removed.
		if ((decorator = (TextElement) style.getObject(88)) != null)
		{
			// Reuse the current decorator when the type matches
			if (this.decorator != null && this.decorator.getClass() == decorator.getClass())
			{
				decorator = this.decorator;
			}
			else
			{
				// A visible prototype is replaced by a new instance of its class. If creating it
				// throws, the prototype itself is kept; a prototype that is not visible is used
				// directly.
				if (decorator.visible)
				{
					try
					{
						decorator = (TextElement) decorator.getClass().newInstance();
					}
					catch (Exception e)
					{
						// pass
					}
				}

				this.decorator = decorator;
			}

			decorator.setStyle(style);
			dirty = true;
		}
		else if (this.decorator != null)
		{
			this.decorator = null;
			dirty = true;
		}

		Integer a;

		// Style key 388 sets the alignment; otherwise the style's flags are used.
		if ((a = style.getInteger(388)) != null)
		{
			alignment = a.intValue();
		}
		else
		{
			alignment = style.flags;
		}
		
		super.applyStyle(style);
	}

	
	public void
	applyStyleWithFont(Properties style, boolean full)
	{
		super.applyStyleWithFont(style, full);

		if (full)
		{
			// A full apply takes the color and font from the style; key -17 can then override the
			// color.
			color = style.getIntValue();
			font = style.getFont();
		}

		PersistentInt value;
		
		if ((value = style.getIntProvider(-17)) != null)
		{
			color = value.getValue();
		}

		Integer a;
		
		// Only a changed value marks the layout dirty.
		if ((a = style.getInteger(369)) != null && a.intValue() != maxWidth)
		{
			maxWidth = a.intValue();

			if (maxWidth <= 0)
			{
				maxWidth = Integer.MAX_VALUE;
			}

			dirty = true;
		}

		if ((a = style.getInteger(412)) != null)
		{
			// Does not set dirty, so the new value takes effect at the next rewrap.
			truncateAt = a.intValue();
		}
	}

	
	protected String
	getTag()
	{
		if (tag == 2)
		{
			return "button";
		}

		if (tag == 1)
		{
			return "a";
		}

		return "p";
	}
}
