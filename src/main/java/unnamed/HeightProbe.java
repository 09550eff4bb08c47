package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Throwaway full-screen canvas that tells the screen size before the main canvas exists. It is
 * never shown.
 */
final class HeightProbe extends Canvas {
    HeightProbe() {
        // In full-screen mode the height includes the area the soft-key labels would take.
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g) {
    }
}
