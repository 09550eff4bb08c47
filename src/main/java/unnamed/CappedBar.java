/*
 * Builds a horizontal bar from two three-frame sprite sheets and centers a text label in it. The
 * constructor first splits the bar's width into tile-wide segments, then computes the label
 * position, and only then sets ready. Static helpers split a string on a separator and count
 * occurrences of a character.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class CappedBar
{
    public boolean ready;
    public boolean visible;
    public boolean pressed;

    public Bounds bounds;
    public Point labelPosition;
    public Bounds[] segments;
    public SpriteSheet startImage;
    public SpriteSheet endImage;
    public Font font;
    public String text;

    public CappedBar (Image startImage, Image endImage, String text, Bounds bounds)
    {
        ready = false;
        pressed = false;
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

        // Each image is cut into 3 columns and 1 row. Only the start sheet's tile size drives the
        // segment layout.
        this.startImage = new SpriteSheet(startImage, 3, 1);
        this.endImage = new SpriteSheet(endImage, 3, 1);

        this.text = text;
        this.bounds = bounds;

        layoutSegments();
        centerText();
        ready = true;
    }

    /**
     * Returns false and leaves labelPosition untouched when there are no bounds. The position is
     * relative to the bar's origin and goes negative when the text is wider or taller than the
     * bar.
     */
    private boolean centerText ()
    {
        if (bounds == null)
        {
            return false;
        } else if (text == null)
        {
            labelPosition = new Point(0, 0);
            return true;
        }

        int textHeight = font.getHeight();
        int textWidth = font.stringWidth(text);

        labelPosition = new Point((bounds.size.width - textWidth) / 2
                , (bounds.size.height - textHeight) / 2);

        return true;
    }

    private void layoutSegments ()
    {
        ready = false;
        SpriteSheet sprites = startImage;
        Size frameSize = sprites.tileSize;
        // Ceiling division. For example, width 100 with 30-pixel tiles gives 3 with remainder 10,
        // so 4 segments.
        int segmentCount = bounds.size.width / frameSize.width;
        if (bounds.size.width % frameSize.width > 0)
        {
            segmentCount++;
        }

        if (segmentCount <= 2)
        {
            // its too small for anything but two segments cut down the middle
            int halfWidth = bounds.size.width / 2;
            int otherHalfWidth = bounds.size.width - halfWidth;

            segments = new Bounds[2];
            segments[0] = new Bounds(0, 0, halfWidth, frameSize.height);
            segments[1] = new Bounds(halfWidth, 0, otherHalfWidth, frameSize.height);
        } else
        {
            segments = new Bounds[segmentCount];
            segments[0] = new Bounds(0, 0, frameSize.width, frameSize.height);
            // The last segment sits flush with the right edge. For width 100 and 30-pixel tiles it
            // starts at 70.
            segments[segments.length - 1] = new Bounds((bounds.size.width - frameSize.width), 0,
                    frameSize.width, frameSize.height);
            for (int i = 1; i < (segments.length - 1); i++)
            {
                segments[i] = new Bounds((frameSize.width * i), 0,
                        frameSize.width, frameSize.height);
            }

            // clip if last is overlapping second to last
            int pastEnd = segments[segments.length - 2].position.x + segments[segments.length - 2].size.width;
            int nextStart = segments[segments.length - 1].position.x;

            // Continuing the example, segment 2 spans 60 to 90 and overlaps the last segment at
            // 70, so its width is cut to 10.
            if (pastEnd > nextStart)
            {
                segments[segments.length - 2].size.width = segments[segments.length - 1].position.x -
                        segments[segments.length - 2].position.x;
            }
        }
    }

    public final void setText (String text)
    {
        this.text = text;
        centerText();
    }

    /**
     * Leaves every field at its default, with ready false and no segments.
     */
    public CappedBar ()
    {
    }

    /**
     * Produces one more piece than there are separators, each trimmed. Adjacent separators yield
     * empty strings, so "a, b,,c" split on ',' gives "a", "b", "" and "c".
     */
    public static String[] splitText (String text, char separator, boolean fillLeadingItem)
    {
        String tmp = new String(text);
        int sepCount = countChar(text, separator);
        String[] result = new String[sepCount + 1];
        if (sepCount > 0)
        {
            int pos = 0;
            int i = text.indexOf(separator);
            while (i >= 0)
            {
                result[pos++] = tmp.substring(0, i).trim();
                tmp = tmp.substring(i + 1);
                i = tmp.indexOf(separator);
            }
            // add the remaining part after the last separator.
            result[pos] = tmp.trim();
        }
        else
        {
            // no separator: the whole text is the one piece.
            result[0] = tmp.trim();
        }
        return result;
    }

    /**
     * Counts occurrences by searching again from one past each match until indexOf returns -1.
     */
    public static int countChar (String toCnt, char cnt)
    {
        int count = 0;
        int pos = toCnt.indexOf(cnt, 0);
        while (pos >= 0)
        {
            count++;
            pos = toCnt.indexOf(cnt, pos + 1);
        }

        return count;
    }
}
