package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemBase extends TextLabel
{
    private Image image;
    private int alignment2 = Graphics.LEFT;
    private boolean textVisible = true;

    private int imageX;
    private int imageY;
    private int imageWidth;
    private int imageHeight;
    private int topOffset;

    public ItemBase (String text, Image image)
    {
        this(null, text, image, null);
    }

    public ItemBase (String text, Image image, Properties styleProps)
    {
        this(null, text, image, styleProps);
    }

    public ItemBase (String name, String text, Image image)
    {
        this(name, text, image, null);
    }

    public ItemBase (String name, String text, Image image, Properties styleProps)
    {
        // Text is centered on both axes by default.
        super(name, text, Graphics.HCENTER | Graphics.VCENTER, styleProps);
        if (image != null)
        {
            setImage(image);
        }
    }

    protected final String getTag ()
    {
        return "icon";
    }

    protected void updateLayout (int width, int v_width, int height)
    {
        // With no image, the layout is text-only, or zero-sized when the text is hidden.
        if (this.image == null)
        {
            if (textVisible)
            {
                super.updateLayout(width, v_width, height);
                this.topOffset = 0;
            } else
            {
                contentWidth = contentHeight = 0;
            }
            return;
        }

        int image_width = image.getWidth();
        int image_height = image.getHeight();

        // save images post-scaling dimensions
        this.imageWidth = image_width;
        this.imageHeight = image_height;

        int offsetY = 0;
        // if image above or below
        if (this.alignment2 != Graphics.LEFT && this.alignment2 != Graphics.RIGHT)
        {
            // add the vertical gap between the image and text
            image_height += this.verticalGap;
            this.imageHeight = image_height;

            if (textVisible)
            {
                super.updateLayout(width, v_width, height);
            } else
            {
                contentHeight = contentWidth = 0;
            }

            // increase the width and height of text column by adding above
            // information about the image
            contentHeight += image_height;
            // Content width is whichever is wider, the text or the image.
            if (image_width > contentWidth)
            {
                contentWidth = image_width;
            }
        } else // Graphics.LEFT or Graphics.RIGHT
        {
            // add the horizontal gap between the image and text
            image_width += this.horizontalGap;
            this.imageWidth = image_width;

            // The text only gets the width left after the image and its gap.
            width -= image_width;
            v_width -= image_width;

            if (textVisible)
            {
                if (v_width <= 0)
                {
                    // we are actually at the start of the line so this considered lineWidth
                    v_width += image_width;
                }
                super.updateLayout(width, v_width, height);
            } else
            {
                contentWidth = 0;
                this.contentHeight = image_height;
            }

            if (image_height > contentHeight)
            {
                // the labels height is smaller than the images height
                // we have to offset the label (depending on its alignment)
                switch (flags & (Graphics.TOP | Graphics.BOTTOM))
                {
                    case Graphics.TOP | Graphics.BOTTOM:
                    case 0:
                        this.topOffset = (image_height - contentHeight) / 2;
                        break;
                    case Graphics.BOTTOM:
                        this.topOffset = image_height - contentHeight;
                        break;
                    default:
                        this.topOffset = 0;
                }
                // and the labels height is the images height
                contentHeight = image_height;
            } else if (contentHeight > image_height)
            {
                // the labels height is bigger than the images height
                // here the image might be aligned inside the row (depending on its alignment)
                this.topOffset = 0;
                // Here the image is offset inside the taller text block instead, using the same
                // flag rules.
                switch (flags & (Graphics.TOP | Graphics.BOTTOM))
                {
                    case Graphics.TOP | Graphics.BOTTOM:
                    case 0:
                        offsetY = (contentHeight - image_height) / 2;
                        break;
                    case Graphics.BOTTOM:
                        offsetY = contentHeight - image_height;
                        break;
                    default:
                        offsetY = 0;
                }
            } else
            {

                this.topOffset = 0;
            }

            // a right aligned image on a fixed width item uses the whole available width
            if (this.fixedWidth && this.alignment2 == Graphics.RIGHT)
            {
                this.contentWidth = width;
            }
            // increase the width by adding above information about the image
            this.contentWidth += image_width;
        }

        // the x position of the image
        int offX = 0;
        // the y position of the image
        int offY = offsetY;
        // LEFT keeps the image at x 0 and RIGHT puts it after the text. Above or below, it is
        // centered: contentWidth 100 and image 40 give offX 30.
        if (this.alignment2 != Graphics.LEFT)
        {
            if (this.alignment2 == Graphics.RIGHT)
            {
                // the image is aligned on the right side
                offX = width;
            } else if (this.fixedWidth)
            {
                offX = (v_width - image_width) >> 1;
            } else
            {
                offX = (this.contentWidth - image_width) >> 1;
            }
            if (this.alignment2 == Graphics.BOTTOM)
            {
                // In this branch image_height includes the vertical gap.
                offY += contentHeight - image_height;
            }
        }
        this.imageX = offX;
        this.imageY = offY;
    }

    /**
     * Runs with the final row width, after layout, so the image positions can be corrected for it.
     */
    protected final void ensureLayout (int v_width)
    {
        // ensure that right aligned images always stick on the right side
        if (this.alignment2 == Graphics.RIGHT)
        {
            // the X and Y positions of the image may have changed
            this.imageX = v_width - this.imageWidth;
        } else if (this.alignment2 == Graphics.TOP ||
                this.alignment2 == Graphics.BOTTOM)
        {
            // Spare width is split evenly. For example, v_width 120 and contentWidth 100 move the
            // image 10 right.
            int centerOffset = v_width - this.contentWidth;
            this.imageX += centerOffset / 2;
        }
        super.ensureLayout(v_width);
    }

    public void paint (int x, int y, int left, int right, Graphics g)
    {
        if (this.image != null)
        {
            // imageX and imageY are top-left offsets, so the image is drawn with a TOP|LEFT anchor
            // before the text.
            g.drawImage(this.image, x + this.imageX, y + this.imageY, Graphics.TOP | Graphics.LEFT);
            if (this.alignment2 == Graphics.LEFT)
            {
                // imageWidth includes the horizontal gap, so the text starts past image and gap.
                x += this.imageWidth;
                left += this.imageWidth;
                y += this.topOffset;
            } else if (this.alignment2 == Graphics.RIGHT)
            {
                right -= this.imageWidth;
                y += this.topOffset;
            } else if (this.alignment2 == Graphics.TOP)
            {
                // Text starts below the image plus its vertical gap.
                y += this.imageHeight;
            }
        }

        if (textVisible)
        {
            super.paint(x, y, left, right, g);
        }
    }

    public void applyStyle (Properties props)
    {
        super.applyStyle(props);
    }

    public void applyStyleWithFont (Properties props, boolean backgroundOnly)
    {
        super.applyStyleWithFont(props, backgroundOnly);
    }

    public final void setImage (Image image)
    {
        // Setting the same image reference does nothing.
        if (image != this.image)
        {
            this.image = image;
            // A size change after layout needs a relayout. Otherwise a shown item only repaints,
            // and an item that is neither laid out nor shown is left alone.
            if (laidOut && image != null &&
                    (this.imageWidth != image.getWidth() ||
                    this.imageHeight != image.getHeight()))
            {
                invalidate();
            } else if (this.shown)
            {
                invalidate();
            }
        }
    }

    public final void resetAlignment (int align)
    {
        this.alignment2 = Graphics.LEFT;
        hidden = true;
    }
}
