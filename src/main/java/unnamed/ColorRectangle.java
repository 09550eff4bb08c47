/*
 * Fills the given rectangle with one color. The color is either fixed in the constructor or read
 * once from a PersistentInt on the first draw, then cached, and the source is dropped. Its state
 * follows the Widget2 state: the int color, the source as an ArcAnimation record and the resolved
 * flag; readState must read them in that same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ColorRectangle extends Widget2 {

    
    /** Rectangle color as 0x00RRGGBB. */
    private int color;
    private boolean colorResolved;
    private PersistentInt colorSource;

    public ColorRectangle(int color) {
        this.color = color;
        this.colorResolved = true;
    }
    public ColorRectangle(PersistentInt color) {
        this.colorSource = color;
        this.colorResolved = false;
    }


    public final void draw(int x, int y, int w, int h, Graphics g) {
        if (!this.colorResolved) {
            this.color = this.colorSource.getValue();
            this.colorResolved = true;
            this.colorSource = null;
        }
        
        g.setColor(this.color);
        g.fillRect(x, y, w, h);
    }


    public final void handleMessage(Properties message) {
    }
    
    
    /**
     * Used by ArcAnimation.readObject, which creates instances through newInstance before it calls
     * readState.
     */
    public ColorRectangle() {}

    public final void readState(DataInputStream in) throws IOException {
        super.readState(in);
        this.color = in.readInt();
        this.colorSource = (PersistentInt) ArcAnimation.readObject(in);
        this.colorResolved = in.readBoolean();
    }

    public final void writeState(DataOutputStream out) throws IOException {
        super.writeState(out);
        out.writeInt(color);
        ArcAnimation.writeObject(this.colorSource, out);
        out.writeBoolean(colorResolved);
    }
}
