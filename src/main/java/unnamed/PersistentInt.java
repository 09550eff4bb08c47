/*
 * Integer that saves and restores itself together with a flag; when the flag is set, getValue
 * looks the stored number up through the navigator's getColor instead of returning it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PersistentInt implements Persistable {
	private int value;
	private boolean resolved;
	transient Integer cachedValue;

	public PersistentInt(int value, boolean resolvable) {
		this.value = value;
		this.resolved = false;
	}

	public final int getValue() {
		if (!this.resolved) {
			return this.value;
		}

		// -1 passes through unchanged; any other resolved value needs the main canvas, else
		// IllegalStateException is thrown, which toString catches.
		if (this.value == -1) {
			return -1;
		}

		MainCanvas2 mc;
		if ((mc = AppState.mainCanvas) == null) {
			throw new IllegalStateException();
		}

		return mc.navigator.getColor(this.value);
	}

	public final String toString() {
		try {
			return Integer.toHexString(this.getValue());
		} catch (IllegalStateException e) {
			return super.toString();
		}
	}

	public PersistentInt() {
	}

	public final void readState(DataInputStream in) throws IOException {
		this.value = in.readInt();
		this.resolved = in.readBoolean();
	}

	public final void writeState(DataOutputStream out) throws IOException {
		out.writeInt(this.value);
		out.writeBoolean(this.resolved);
	}
}
