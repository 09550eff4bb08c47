/*
 * Draws a horizontal bar from one image cut into three equal vertical slices: a left end, a
 * repeatable middle and a right end. The image is loaded from path on the first draw, and reset
 * drops it so the next draw loads it again. Each draw centres the bar vertically in the given
 * height and fills exactly the given width.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ThreeSliceBar extends Widget2 {
    private String path;
    private Image image;
    private boolean loadAttempted;
    private boolean ready;
    private int imageWidth;
    private int imageHeight;
    private int sliceWidth;
    private int barHeight;
    private int offsetX;
    private int offsetY;
    private int minValue;
    private int maxValue;

    public ThreeSliceBar(String path) {
        this.loadAttempted = false;
        this.ready = false;
        this.barHeight = 20;
        this.offsetX = 0;
        this.offsetY = 0;
        this.minValue = 1;
        this.maxValue = 2;
        this.path = path;
    }

    public final void draw(int x, int y, int width, int height, Graphics g) {
        if(!this.loadAttempted) {
            try {
                this.image = AppState.loadImage(this.path, false);
            } catch (IOException e) {
                // a missing image leaves the bar undrawn
            }

            if(this.image != null) {
                this.imageWidth = this.image.getWidth();
                this.imageHeight = this.image.getHeight();
                // Integer division: a 62-pixel image gives 20-pixel slices, and in the wide case
                // its pixels 40 and 41 are never drawn.
                this.sliceWidth = this.imageWidth / 3;
                this.ready = true;
            }

            // Set even when loading failed, so a missing image is not retried every frame; only
            // reset clears it.
            this.loadAttempted = true;
        }

        if(this.image != null & this.ready) {
            // A 30-pixel area and a 20-pixel image move y down by 5; an image taller than the area
            // moves it up.
            y += (height - this.imageHeight) / 2;
            // Slice widths needed to cover width, rounded up: width 50 and slices of 20 give 3.
            int count = width / this.sliceWidth;
            if(width % this.sliceWidth > 0) {
                ++count;
            }

            int i;
            if(count <= 2) {
                // too narrow for a middle part: draw the left and right halves only
                i = width >>> 1;
                width -= i;
                g.drawRegion(this.image, 0, 0, i, this.imageHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(this.image, this.imageWidth - width, 0, width, this.imageHeight, Sprite.TRANS_NONE, x + i, y, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawRegion(this.image, 0, 0, this.sliceWidth, this.imageHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                // The right end starts at x + width - sliceWidth, so the bar ends exactly at x +
                // width whatever the tiling.
                g.drawRegion(this.image, this.imageWidth - this.sliceWidth, 0, this.sliceWidth, this.imageHeight, Sprite.TRANS_NONE, x + width - this.sliceWidth, y, Graphics.TOP | Graphics.LEFT);

                for(i = 1; i < count - 2; ++i) {
                    g.drawRegion(this.image, this.sliceWidth, 0, this.sliceWidth, this.imageHeight, Sprite.TRANS_NONE, x + this.sliceWidth * i, y, Graphics.TOP | Graphics.LEFT);
                }

                // Width 50 with slices of 20: count 3, so a 10-pixel middle piece goes at x+20 and
                // meets the right end at x+30.
                if(this.sliceWidth * count > width) {
                    g.drawRegion(this.image, this.sliceWidth, 0, width % this.sliceWidth, this.imageHeight, Sprite.TRANS_NONE, x + this.sliceWidth * (count - 2), y, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawRegion(this.image, this.sliceWidth, 0, this.sliceWidth, this.imageHeight, Sprite.TRANS_NONE, x + this.sliceWidth * (count - 2), y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * Keeps path, so the reload after reset uses the same resource.
     */
    public final void reset() {
        this.ready = false;
        this.loadAttempted = false;
        this.image = null;
    }

    public ThreeSliceBar() {
    }

    /**
     * Fields are read in exactly the order writeState writes them; changing one method alone
     * breaks saved data.
     */
    public final void readState(DataInputStream stream) throws IOException {
        super.readState(stream);
        this.barHeight = stream.readInt();
        this.image = (Image)ArcAnimation.readObject(stream);
        this.imageHeight = stream.readInt();
        this.loadAttempted = stream.readBoolean();
        this.path = (String)ArcAnimation.readObject(stream);
        this.imageWidth = stream.readInt();
        this.ready = stream.readBoolean();
        this.minValue = stream.readInt();
        this.offsetY = stream.readInt();
        this.sliceWidth = stream.readInt();
        this.offsetX = stream.readInt();
        this.maxValue = stream.readInt();
    }

    public final void writeState(DataOutputStream stream) throws IOException {
        super.writeState(stream);
        stream.writeInt(this.barHeight);
        ArcAnimation.writeObject(this.image, stream);
        stream.writeInt(this.imageHeight);
        stream.writeBoolean(this.loadAttempted);
        ArcAnimation.writeObject(this.path, stream);
        stream.writeInt(this.imageWidth);
        stream.writeBoolean(this.ready);
        stream.writeInt(this.minValue);
        stream.writeInt(this.offsetY);
        stream.writeInt(this.sliceWidth);
        stream.writeInt(this.offsetX);
        stream.writeInt(this.maxValue);
    }
}
