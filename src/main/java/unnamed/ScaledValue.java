package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ScaledValue implements Persistable {
	private int value;
	public boolean percent;
	private int scale;

	public ScaledValue(int value) {
		this(value, false);
	}
	public ScaledValue(int value, boolean isPercent) {
		this.value = value;
		this.percent = isPercent;
		scale = 1;
	}
	/**
	 * Resolves this value against a reference dimension: either the raw value
	 * itself, or a percentage of the reference.
	 */
	public final int scaleFor(int reference) {
		// Example: value 50 as a percent with scale 1 and reference 240 gives 240*50/100 = 120.
		// Integer division truncates, and a large reference*value can overflow.
		return percent ?  reference * value / (100 * scale) : value;
	}
	public final void readState(DataInputStream di) throws IOException {
		// The leading int, always written as 100, is read and discarded. The field order must
		// match writeState.
		di.readInt();
		value = di.readInt();
		scale = di.readInt();
		percent = di.readBoolean();
	}
	public final void writeState(DataOutputStream dos) throws IOException {
		dos.writeInt(100);
		dos.writeInt(value);
		dos.writeInt(scale);
		dos.writeBoolean(percent);
	}
}
