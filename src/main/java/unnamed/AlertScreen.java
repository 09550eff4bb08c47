/*
 * Shows a transient alert over the current screen and returns to that screen when any command
 * fires or the timeout passes. onShow records the show time, moves the title into a ticker item
 * and remembers the covered screen. update checks the timeout each frame and calls onCommand,
 * which restores that screen. addCommand and removeCommand swap the default dismiss command out
 * and back in while counting custom commands.
 */
package unnamed;

public final class AlertScreen extends Screen implements CommandHandler {
	private static MenuCommand dismissCommand = AppState.closeCommand;
	/** Milliseconds the alert stays up before it dismisses itself; -2 means no timeout. */
	private int timeout = 3000;
	private long lastShownTime;
	private ItemBase ticker;
	protected Screen2 suspendedScreen;
	private int nestingDepth;

	public AlertScreen() {
		super(null, null, true);
	}

	public final void addCommand(MenuCommand command) {
		super.removeCommand(dismissCommand);
		super.addCommand(command);
		this.nestingDepth += 1;
		// A second custom command turns the timeout off; removeCommand does not turn it back on.
		if (this.nestingDepth > 1) {
			this.timeout = -2;
		}
	}

	public final void removeCommand(MenuCommand command) {
		super.removeCommand(command);
		--this.nestingDepth;
		// Only when the last custom command is gone does the default dismiss command return.
		if (this.nestingDepth == 0) {
			super.addCommand(dismissCommand);
			return;
		}
	}

	public final void setListener(CommandHandler listener) {
		if (listener == null) {
			super.setListener(this);
		} else {
			super.setListener(listener);
		}
	}

	protected final String createTitle() {
		return "alert";
	}

	public final void update(long now, ClippingRegion bounds) {
		super.update(now, bounds);
		if (this.ticker != null) {
			this.ticker.update(now, bounds);
		}
		if (this.timeout != -2 && now - this.lastShownTime > this.timeout) {
			this.onCommand(dismissCommand);
		}
	}

	public final void onCommand(MenuCommand command) {
		if (this.suspendedScreen == null) {
			return;
		} else {
			Screen2 suspended = this.suspendedScreen;
			// Cleared before switching, so later calls do nothing, such as update firing again
			// after the timeout.
			this.suspendedScreen = null;
			AppState.mainCanvas.setCurrentScreen(suspended);
			return;
		}
	}

	public final void onShow() {
		this.lastShownTime = System.currentTimeMillis();
		if (this.ticker == null && this.getTitle() != null) {
			String title = this.getTitle();
			// The title is shown as a ticker item inside the alert instead
			if (this.ticker == null) {
				Properties style = null;
				if (style == null) {
					this.ticker = new ItemBase(title, null);
				} else {
					this.ticker = new ItemBase(title, null, style);
				}

				this.ticker.wrapMode = 0;
				this.scroller.add(this.ticker);
			}

			this.ticker.setText(title);
			this.setTitle(null);
		}

		if (this.suspendedScreen == null) {
			Screen2 current = AppState.mainCanvas.getCurrentScreen();
			// Remembers the screen being covered, but never this alert itself and never null.
			if (current != this && current != null) {
				this.suspendedScreen = current;
			}
		}

		super.onShow();
	}

	public final void setStyle(Properties props) {
		super.setStyle(props);
	}
}
