/*
 * Calls the navigator's vibrate with the fixed value 25 under a static lock, so callers run one at
 * a time.
 */
package unnamed;

public final class FeatureGate {
	private static Object lock;

	private FeatureGate() {
	}

	public static boolean isEnabled(int id) {
		synchronized (lock) {
			MainCanvas2 mainCanvas = AppState.mainCanvas;
			int feature = 25;
			return mainCanvas.navigator.vibrate(feature);
		}
	}

	static {
		lock = new Object();
	}
}
