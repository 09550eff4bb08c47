/*
 * Full-screen canvas that passes painting and key press, release and repeat events to its owner;
 * showNotify sets full-screen mode again each time the canvas becomes visible.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class MainCanvas extends Canvas {
	private final MainCanvas2 owner;

	public MainCanvas(MainCanvas2 owner) {
		this.owner = owner;
		this.setFullScreenMode(true);
	}

	public final void showNotify() {
		this.setFullScreenMode(true);
	}

	protected final void paint(Graphics g) {
		this.owner.paint(g);
	}

	protected final void keyPressed(int keyCode) {
		this.owner.keyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		this.owner.keyReleased(keyCode);
	}

	protected final void keyRepeated(int keyCode) {
		this.owner.keyRepeated(keyCode);
	}
}
