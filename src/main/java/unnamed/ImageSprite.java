/*
 * Draws an optional background fill and an image placed in a box by alignment flags plus scaled
 * anchor offsets. The image is loaded on first draw, and reset clears it so the next draw loads it
 * again. The state methods serialize fields in a fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Widget2
{
    private Image image;
    private int backgroundColor;
    private boolean loaded;
    private String path;
    private int alignment;
    private boolean centered;
    private ScaledValue xAnchor;
    private ScaledValue yAnchor;

    public ImageSprite (int backgroundColor, String imagePath, int alignment, int width, int height)
    {
        // The width and height arguments are not used. Both anchors are built from 0.
        this(backgroundColor, imagePath, alignment, new ScaledValue(0), new ScaledValue(0));
    }

    private ImageSprite (int backgroundColor, String imagePath, int alignment, ScaledValue xAnchor, ScaledValue yAnchor)
    {
        this.backgroundColor = backgroundColor;
        this.path = imagePath;
        this.alignment = alignment;
        this.xAnchor = xAnchor;
        this.yAnchor = yAnchor;
        // Only the exact VCENTER|HCENTER combination takes the centered path. Any other mix goes
        // through the per-flag checks in draw.
        centered = alignment == (Graphics.VCENTER | Graphics.HCENTER);
        // A null path counts as already loaded, so draw never tries a load, the image stays null
        // and only the background can appear.
        loaded = imagePath == null;
    }

    public final void draw (int x, int y, int width, int height, Graphics g)
    {
        if (!(loaded))
        {
            try
            {
                // A failed load is swallowed, but loaded is still set true. The image stays null
                // and no retry happens until reset.
                image = AppState.loadImage(path, false);
            }
            catch (IOException e) {}
            loaded = true;
        }

        // A value of -1 means no background fill.
        if (backgroundColor != -1)
        {
            g.setColor(backgroundColor);
            g.fillRect(x, y, width, height);
        }

        x = x + xAnchor.scaleFor(width);
        y = y + yAnchor.scaleFor(height);

        if (image != null)
        {
            if (centered)
            {
                // Moves to the box's middle. For example, a box at x 10 with width 80 draws
                // centered at 50.
                x += width / 2;
                y += height / 2;

                g.drawImage(image, x, y, Graphics.VCENTER | Graphics.HCENTER);
            } else
            {
                // The origin moves to the box point named by the alignment flags, so drawImage
                // with the same flags places the image inside the box. For example, RIGHT with
                // width = 80 adds 80; LEFT and TOP add nothing.
                if ((alignment & Graphics.HCENTER) == Graphics.HCENTER)
                {
                    x += width / 2;
                } else if ((alignment & Graphics.RIGHT) == Graphics.RIGHT)
                {
                    x += width;
                }

                if ((alignment & Graphics.VCENTER) == Graphics.VCENTER)
                {
                    y += height / 2;
                } else if ((alignment & Graphics.BOTTOM) == Graphics.BOTTOM)
                {
                    y += height;
                }

                g.drawImage(image, x, y, alignment);
            }
        }
    }

    public final void reset ()
    {
        // Without a path there is nothing to reload, so the current state is kept.
        if (path != null)
        {
            loaded = false;
            image = null;
        }
    }

    public final void handleMessage (Properties m)
    {
    }

    public ImageSprite ()
    {
    }

    /**
     * Reads in exactly the order writeState writes: superclass state, alignment, color, centered,
     * image, path, loaded, then both anchors. Changing one side without the other misreads the
     * stream.
     */
    public final void readState (DataInputStream in) throws IOException
    {
        super.readState(in);
        this.alignment = in.readInt();
        this.backgroundColor = in.readInt();
        this.centered = in.readBoolean();
        image = (Image) ArcAnimation.readObject(in);
        path = (String) ArcAnimation.readObject(in);
        this.loaded = in.readBoolean();
        this.xAnchor = (ScaledValue) ArcAnimation.readObject(in);
        this.yAnchor = (ScaledValue) ArcAnimation.readObject(in);
    }
    public final void writeState (DataOutputStream out) throws IOException
    {
        super.writeState(out);
        out.writeInt(alignment);
        out.writeInt(this.backgroundColor);
        out.writeBoolean(this.centered);
        ArcAnimation.writeObject(image, out);
        ArcAnimation.writeObject(path, out);
        out.writeBoolean(this.loaded);
        ArcAnimation.writeObject(xAnchor, out);
        ArcAnimation.writeObject(yAnchor, out);
    }
}
