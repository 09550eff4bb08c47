/*
 * Command that keeps its own copies of label, long label, type and priority and compares by value.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class MenuCommand extends Command {
	private String longLabel;
	private int commandType;
	private int priority;
	Properties owner;
	private String label;

	public MenuCommand(String label, int commandType, int priority) {
		this(label, label, commandType, priority, null);
	}

	private MenuCommand(String label, String longLabel, int commandType, int priority, Properties style) {
		super(label, longLabel, commandType, priority);
		this.label = label;
		this.longLabel = longLabel;
		this.commandType = commandType;
		this.priority = priority;
		this.owner = null;
	}

	public final String getLabel() {
		return this.label;
	}

	public final String getLongLabel() {
		return this.longLabel;
	}

	public final int getCommandType() {
		return this.commandType;
	}

	public final int getPriority() {
		return this.priority;
	}

	public final boolean equals(Object other) {
		if (!(other instanceof MenuCommand)) {
			return false;
		}
		MenuCommand command = (MenuCommand) other;
		// Two commands are equal when priority, type and label match; long label and owner are not
		// compared. The label must not be null.
		if (command.priority == this.priority && command.commandType == this.commandType && command.label.equals(this.label)) {
			return true;
		}
		return false;
	}

	public final int hashCode() {
		// Built from the same fields as equals, so equal commands hash alike; e.g. priority 1 and
		// type 2 OR 1 and 16 into the label hash.
		return this.label.hashCode() | this.priority | this.commandType << 3;
	}
}
