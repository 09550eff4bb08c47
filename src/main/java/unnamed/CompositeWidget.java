/*
 * Combines two widgets so they act as one in the same rectangle. Drawing paints the second child
 * and then the first, so the first lands on top; tick and reset go to the first and then the
 * second. Show, hide and handleMessage do nothing here and are not passed on to the children.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class CompositeWidget extends Widget2 {
    private Widget2 first;
    private Widget2 second;

    public CompositeWidget(Widget2 first, Widget2 second) {
        this.first = first;
        this.second = second;
    }

    public final void draw(int x, int y, int width, int height, Graphics g) {
        this.second.draw(x, y, width, height, g);
        this.first.draw(x, y, width, height, g);
    }

    public final void tick(Screen screen, Item parent, long time, ClippingRegion clip) {
        this.first.tick(screen, parent, time, clip);
        this.second.tick(screen, parent, time, clip);
    }

    public final void hide() {
    }

    public final void show() {
    }

    public final void reset() {
        this.first.reset();
        this.second.reset();
    }

    public final void handleMessage(Properties properties) {
    }

    public CompositeWidget() {
    }

    public final void readState(DataInputStream stream) throws IOException {
        super.readState(stream);
        // Children are read second then first, the same order writeState uses; changing one side
        // alone breaks saved data.
        this.second = (Widget2)ArcAnimation.readObject(stream);
        this.first = (Widget2)ArcAnimation.readObject(stream);
    }

    public final void writeState(DataOutputStream stream) throws IOException {
        super.writeState(stream);
        ArcAnimation.writeObject(this.second, stream);
        ArcAnimation.writeObject(this.first, stream);
    }
}
