package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

public final class Properties implements Persistable {
	public static final Boolean TRUE = Boolean.TRUE, FALSE = Boolean.FALSE;
	
	public transient String name;
	
	public Widget2 background;
	public Widget border;
	
	
	/**
	 * Style flags; see LayoutElement.applyStyle().
	 */
	public int flags;

	
	private Font cachedFont;
	
	/**
	 * keys and values are parallel arrays of equal length. Index i pairs a key with its value.
	 */
	private short[] keys;
	private Object[] values;
	private Command2[] extras;
	
	/**
	 * Creates empty properties with the default flags.
	 */
	public Properties() {
		// Default flags are 20, with no background, border or keys.
		this(null, 
				20,
				null, null, null, null);
	}
	public Properties(String name, int flags, 
			Widget2 background, Widget border, short[] keys, Object[] values) {
		this.name = name;
		this.flags = flags;
		this.background = background;
		this.border = border;
		this.keys = keys;
		this.values = values;
	}
	public Properties(String name, int flags, 
			Widget2 background, Widget border, short[] keys, Object[] values, Command2[] extras) {
		// This constructor always leaves border null.
		this(name, flags, 
				background, null, 
				keys, values);
		this.extras = extras;
	}
	/*------------------------------------------------------------------
	 * Raw accessors
	 */
	/**
	 * Returns the String form of the value stored under key 5 (the argument
	 * is ignored), or null if none is set.
	 */
	public final String getString(int attr) {
		if ( keys == null ) {
			return null;
		}

		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == 5) {
				Object v;
				// Only the String form is returned, through toString().
				return ((v = values[i]) != null) ? v.toString(): null;
			}
		}
		return null;
	}
	/**
	 * Returns the raw stored object for the given key, or null if none is set.
	 */
	public final Object getObject(int attr) {
		if ( keys == null ) {
			return null;
		}

		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == attr) {
				return values[i];
			}
		}
		return null;
	}
	/**
	 * Returns the Integer value stored under the given key, or null if
	 * none is set. A key that stores a PersistentInt instead of a plain
	 * Integer yields the provider's value, cached in the PersistentInt and
	 * reused on later calls.
	 */
	public final Integer getInteger(int attr) {
		if ( keys == null ) {
			return null;
		}

		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == attr) {
				Object obj;
				// The provider's value is computed once and cached. Later changes are not seen
				// while cachedValue is non-null.
				if ((obj = values[i]) instanceof PersistentInt) {
					PersistentInt provider = (PersistentInt) obj;
					if (provider.cachedValue == null) {
						provider.cachedValue = new Integer(provider.getValue());
					}
					return provider.cachedValue;
				}
				// A stored value of any other type throws ClassCastException.
				return (Integer) obj;
			}
		}
		return null;
	}
	/**
	 * Returns the PersistentInt stored under key -17 (the argument is
	 * ignored), or null if none, without unwrapping it.
	 */
	public final PersistentInt getIntProvider(int attr) {
		if ( keys == null ) {
			return null;
		}

		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == -17) {
				return (PersistentInt) values[i];
			}
		}
		return null;
	}
	/**
	 * Returns the Boolean value stored under key 381 (the argument is
	 * ignored), or null if none is set.
	 */
	public final Boolean getBoolean(int attr) {
		if ( keys == null ) {
			return null;
		}

		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == 381) {
				return (Boolean) values[i];
			}
		}
		return null;
	}
	/**
	 * Returns the extra commands given at construction.
	 */
	public final Command2[] getExtras() {
		return extras;
	}
	/**
	 * Resets the background widget, if any.
	 */
	public final void update() {
		if (background != null) {
			background.reset();
		}
	}
	/*------------------------------------------------------------------
	 * Typed convenience getters
	 */
	/**
	 * Returns the int value of the PersistentInt stored under key -17, or 0
	 * if none is set.
	 */
	public final int getIntValue() {
		PersistentInt p;
		return ((p = this.getIntProvider(-17)) == null) ? 0 : p.getValue();
	}
	/**
	 * Builds and caches the Font described by the style (-14), size (-15)
	 * and face (-16) keys; returns null when none of them is set. A
	 * ScaledValue size picks the matching or closest Font size.
	 */
	public final Font getFont() {
		// cachedFont is never cleared here, so setProperty() on -14, -15 or -16 does not change a
		// font that has already been built.
		if (this.cachedFont == null) {
			boolean stylePresent = false;
			Integer styleInt;
			int style = 0;
			if ((styleInt = getInteger(-14)) != null) {
				style = styleInt;
				stylePresent = true;
			}

			int size = 0;
			ScaledValue scaledSize = null;
			Object sizeObj;
			// A ScaledValue size alone does not mark the font as set. Style or face must also be
			// present.
			if ((sizeObj = getObject(-15)) instanceof ScaledValue) {
				scaledSize = (ScaledValue) sizeObj;
			} else {
				Integer sizeInt;
				if ((sizeInt = getInteger(-15)) != null) {
					size = sizeInt;
					stylePresent = true;
				}
			}

			int face = 0;
			Integer faceInt;
			if ((faceInt = getInteger(-16)) != null) {
				face = faceInt;
				stylePresent = true;
			}

			if (stylePresent) {
				if (scaledSize != null) {
					if (scaledSize.percent) {
						// scaleFor(100) yields the percentage over scale. For example, 80 gives
						// SMALL, 100 gives MEDIUM and 120 gives LARGE.
						if (scaledSize.scaleFor(100) < 100) {
							size = Font.SIZE_SMALL;
						} else if (scaledSize.scaleFor(100) == 100) {
							size = Font.SIZE_MEDIUM;
						} else {
							size = Font.SIZE_LARGE;
						}
					} else {
						// A plain value is taken as a target pixel height. SMALL or LARGE wins
						// only when strictly closer than MEDIUM, so ties stay at size 0 (MEDIUM).
						int heightTarget = scaledSize.scaleFor(100);
						int medDistance = Math.abs(Font.getFont(face, style, Font.SIZE_MEDIUM).getHeight() - heightTarget);
						
						int smallDistance;
						if ((smallDistance = Math.abs(Font.getFont(face, style, Font.SIZE_SMALL).getHeight() - heightTarget)) < medDistance) {
							size = Font.SIZE_SMALL;
						} else {
							int largeDistance;
							if ((largeDistance = Math.abs(Font.getFont(face, style, Font.SIZE_LARGE).getHeight() - heightTarget)) < medDistance) {
								size = Font.SIZE_LARGE;
							}
						}
					}

					this.cachedFont = Font.getFont(face, style, size);
				} else {
					this.cachedFont = Font.getFont(face, style, size);
				}
			}
		}
		return this.cachedFont;
	}
	
	public final void removeProperty(int n) {
		if ( keys == null ) {
			return;
		}
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == n) {
				// Only the value is nulled. The key slot stays, so getters return null and
				// setProperty() reuses the slot.
				values[i] = null;
				return;
			}
		}
	}
	public final void setProperty(int key, Object value) {
		if( keys == null ){
			// Keys are stored as short, so a key outside the short range is truncated.
			keys = new short[]{ (short) key };
			values = new Object[]{ value };
			return;
		}
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == key) {
				values[i] = value;
				return;
			}
		}
		// The arrays grow by one entry per new key, by copying.
		short[] newKeys = new short[ keys.length + 1 ];
		System.arraycopy( keys, 0, newKeys, 0, keys.length );
		newKeys[ keys.length ] = (short) key;
		Object[] newValues = new Object[ keys.length + 1 ];
		System.arraycopy( values, 0, newValues, 0, keys.length );
		newValues[ keys.length ] = value;
		keys = newKeys;
		values = newValues;
	}
	/*------------------------------------------------------------------
	 * ScaledValue resolution: each getter resolves a stored ScaledValue
	 * against the given reference; 0 or 1 is returned when nothing is
	 * stored.
	 */
	private int resolveOrZero(ScaledValue scaledValue, int reference) {
		if (scaledValue == null) {
			// Key 32715 is the fallback when no specific ScaledValue is given.
			scaledValue = (ScaledValue) getObject(32715);
		}
		if (scaledValue != null) {
			return scaledValue.scaleFor(reference);
		}
		return 0;
	}
	public final int getScaled(int reference) {
		return resolveOrZero(null, reference);
	}
	public final int getScaledAlt(int reference) {
		return resolveOrZero(null, reference);
	}
	public final int getScaledWidth(int reference) {
		return resolveOrZero((ScaledValue) getObject(-4), reference);
	}
	public final int getScaledHeight(int reference) {
		return resolveOrZero((ScaledValue) getObject(-5), reference);
	}
	private int resolveOrOne(ScaledValue scaledValue, int reference) {
		if (scaledValue == null) {
			scaledValue = (ScaledValue) getObject(-6);
		}
		if (scaledValue != null) {
			return scaledValue.scaleFor(reference);
		}
		// With nothing stored, the result is 1, not 0.
		return 1;
	}
	public final int getLeftScale(int reference) {
		return resolveOrOne((ScaledValue) getObject(-7), reference);
	}
	public final int getTopScale(int reference) {
		return resolveOrOne((ScaledValue) getObject(-8), reference);
	}
	public final int getRightScale(int reference) {
		return resolveOrOne((ScaledValue) getObject(-9), reference);
	}
	public final int getBottomScale(int reference) {
		return resolveOrOne((ScaledValue) getObject(-10), reference);
	}
	public final int getUnitScale(int reference) {
		return resolveOrOne(null, reference);
	}
	public final int getUnitScaleAlt(int reference) {
		return resolveOrOne(null, reference);
	}

	/*------------------------------------------------------------------
	 * Persistable
	 *----------------------------------------------------------------*/
	public final void readState(DataInputStream in) throws IOException {
		// The order must mirror writeState. name, cachedFont and extras are not persisted.
		background = (Widget2) ArcAnimation.readObject(in);
		border = (Widget) ArcAnimation.readObject(in);
		flags = in.readInt();
		keys = (short[]) ArcAnimation.readObject(in);
		values = (Object[]) ArcAnimation.readObject(in);
	}
	public final void writeState(DataOutputStream out) throws IOException {
		ArcAnimation.writeObject(background, out);
		ArcAnimation.writeObject(border, out);
		out.writeInt(flags);
		ArcAnimation.writeObject(keys, out);
		ArcAnimation.writeObject(values, out);
	}
}
