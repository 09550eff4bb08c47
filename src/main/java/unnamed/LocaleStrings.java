/*
 * Loads a table of localized strings from a resource on first use and hands them out by index.
 * getString picks the resource from the device locale, falling back to the language code and then
 * English; load reads a named resource instead. Both go through readTable, which fills the shared
 * array and must read the stream's sections in order.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LocaleStrings {
	private static String[] strings;
	private static boolean loaded;
	private static boolean loadFailed;

	public static final String getString(int index) {
		if (!loaded) {
			try {
				InputStream stream = null;
				String locale;
				String path;
				// Try the full locale, then its language part, then English
				if ((locale = System.getProperty("microedition.locale")) != null && (stream = (path = new StringBuffer()
						.append("/").append(locale).append(".loc").toString()).getClass().getResourceAsStream(path)) == null
						&& locale.length() > 2) {
					String languagePath;
					stream = (languagePath = new StringBuffer().append("/").append(locale.substring(0, 2)).append(".loc")
							.toString()).getClass().getResourceAsStream(languagePath);
				}

				if (stream == null) {
					stream = "/en.loc".getClass().getResourceAsStream("/en.loc");
				}

				if (stream != null) {
					try {
						readTable(new DataInputStream(stream));
					} finally {
						stream.close();
					}
					loaded = true;
					loadFailed = false;
				} else {
					loadFailed = true;
				}
			} catch (Exception e) {
				loadFailed = true;
			}

			// A failed load leaves loaded false, so every later call retries and returns an empty
			// string until a load succeeds.
			if (loadFailed) {
				return "";
			}
		}

		return strings[index];
	}

	public static void load(String path) throws IOException {
		InputStream stream;
		// A missing resource is reported as IOException, and the table is left unchanged.
		if ((stream = path.getClass().getResourceAsStream(path)) == null) {
			throw new IOException();
		} else {
			try {
				readTable(new DataInputStream(stream));
			} finally {
				stream.close();
			}
		}
	}

	private static void readTable(DataInput in) throws IOException {
		try {
			// Layout: a count and that many UTF strings, then key/value pairs, then blocks of
			// strings with one byte threshold fewer than strings per block.
			String[] table = new String[in.readInt()];

			for (int i = 0; i < table.length; ++i) {
				table[i] = in.readUTF();
			}

			strings = table;
			String[] keys = new String[in.readInt()];
			String[] values = new String[keys.length];

			for (int i = 0; i < keys.length; ++i) {
				keys[i] = in.readUTF();
				values[i] = in.readUTF();
			}

			int blockCount = in.readInt();
			String[][] blocks = new String[blockCount][];
			short[][] thresholdSets = new short[blockCount][];

			for (int i = 0; i < blockCount; ++i) {
				String[] block = new String[in.readUnsignedByte()];

				for (int j = 0; j < block.length; ++j) {
					block[j] = in.readUTF();
				}

				// A block of zero strings gives a negative size here; the catch below turns that
				// into an IOException.
				short[] thresholds = new short[block.length - 1];

				for (int j = 0; j < thresholds.length; ++j) {
					thresholds[j] = (short) in.readUnsignedByte();
				}

				blocks[i] = block;
				thresholdSets[i] = thresholds;
			}

			// The remaining fields are read in sequence to match the format; a non-empty string
			// after them means three more strings follow.
			in.readUTF();
			in.readUTF();
			in.readChar();
			in.readChar();
			in.readChar();
			in.readChar();
			in.readChar();
			in.readChar();
			in.readChar();
			in.readUTF();
			if (in.readUTF().length() > 0) {
				in.readUTF();
				in.readUTF();
				in.readUTF();
			}

			loaded = true;
			loadFailed = false;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}
}
