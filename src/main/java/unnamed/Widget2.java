/*
 * Base for drawable widgets: subclasses must draw into a given rectangle and may override tick,
 * reset, show, hide and handleMessage, which do nothing here. Saved state starts with the tag; the
 * shown subclasses call super first so it leads their data.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class Widget2 implements Persistable {
    public int tag = 0;

    public void tick(Screen screen, Item parent, long time, ClippingRegion clip) {
    }

    public abstract void draw(int x, int y, int width, int height, Graphics g);

    public void reset() {
    }

    public void show() {
    }

    public void hide() {
    }

    public void handleMessage(Properties properties) {
    }

    public void readState(DataInputStream stream) throws IOException {
        this.tag = stream.readInt();
    }

    public void writeState(DataOutputStream stream) throws IOException {
        stream.writeInt(this.tag);
    }
}
