/*
 * Passes every menu command received by onCommand straight on to the Screen given to the
 * constructor.
 */
package unnamed;

/** Leitet Menü-Commands an einen Screen weiter */
public class MenuRelay implements CommandHandler {
	MenuRelay(Screen controller) {
		this.controller = controller;
	}

	public final void onCommand(MenuCommand command) {
		this.controller.handleCommand(command);
	}

	public MenuRelay() {
	}

	private Screen controller;
}
