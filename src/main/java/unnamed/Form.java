/*
 * Screen that collects items in its scroller; addItem attaches an item, styles it, repaints when
 * visible and returns its position, and addText wraps a string in a text label.
 */
package unnamed;

public class Form extends Screen {
	public Form(String title, Properties style) {
		this(title, null, style);
	}

	private Form(String title, Item[] items, Properties style) {
		super(title, style, true);
	}

	public final int addItem(Item item, Properties handler) {
		item.screen = this;
		this.scroller.add(item);
		if (handler != null) {
			item.applyStyle(handler);
		}

		if (this.active) {
			this.repaintCurrent();
		}

		return this.scroller.getItemCount() - 1;
	}

	public final int addText(String text, Properties style) {
		return this.addItem(new TextLabel(null, text, style), null);
	}

	protected final String createTitle() {
		return "form";
	}
}
