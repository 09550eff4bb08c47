package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Positions lines centered horizontally and stacked against the bottom of the view, and holds
 * the state of their brightness animation.
 */
public class TextLayout
{
    boolean animating;
    String[] lines;
    int targetBrightness;
    Point[] lineBounds;
    long animationDuration;

    int startBrightness;
    int brightness;
    long animationStartTime;

    private int viewHeight, viewWidth;
    Font font;

    public TextLayout (int width, int height, String[] lines)
    {
        this.brightness = 0;
        this.animating = false;
        // With lines null, layoutLines does nothing until setLines supplies an array.
        setLines(lines);
        setSize(width, height);
    }

    public final void setLines (String[] lines)
    {
        this.lines = lines;
        // Every change of lines or size recomputes all line positions.
        layoutLines();
    }

    public final void setSize (int width, int height)
    {
        viewWidth = width;
        viewHeight = height;
        layoutLines();
    }

    private void layoutLines ()
    {
        if (lines != null)
        {
            final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            lineBounds = new Point[lines.length];
            final int lineHeight = font.getHeight();
            // The gap between lines is half a line height. For lineHeight 16 and 3 lines, margin
            // is 8 and blockHeight is 3*16 + 2*8 = 64.
            final int lineMargin = (int)(lineHeight * 0.5);
            final int blockHeight = (lines.length * lineHeight)
                    + (lineMargin * (lines.length - 1));
            // The block is bottom-aligned; top goes negative when the block is taller than the
            // view.
            final int top = viewHeight - blockHeight;

            for (int i = 0; i < lines.length; i++)
            {
                final int width = font.stringWidth(lines[i]);
                // Each line is centered; left goes negative when the line is wider than the view.
                final int left = (viewWidth - width) / 2;
                // Line i sits at top + i*(lineHeight + lineMargin), so the second line is at top +
                // 24 in the example above.
                lineBounds[i] = new Point(left, top + (i * (lineHeight + lineMargin)));
            }

            this.font = font;
        }
    }

    public final void startAnimation (long millis)
    {
        // the fade in always takes a fixed time
        animationDuration = 200;
        animationStartTime = System.currentTimeMillis();
        // The fade in starts from the current brightness.
        startBrightness = brightness;
        targetBrightness = 200;
        animating = true;
    }

    public TextLayout ()
    {
    }

    /**
     * Wrap any supplied text based on a suppled width.
     */
    public static String[] wrap (String text, Font font, int firstWidth, int v_width,
            int maxLines, String cutString, int truncateMode)
    {

        // firstWidth limits only the first line and v_width all later ones. Non-positive widths
        // return the text unwrapped.
        if (firstWidth > 0 && v_width > 0)
        {
            boolean isMultiLine = (text.indexOf('\n') != -1);
            int wp_textWidth = font.stringWidth(text);
            // A single line that already fits is returned as is, with no truncation.
            if (wp_textWidth <= firstWidth && !isMultiLine)
            {
                return new String[]{ text };
            }

            StringList lines = new StringList();

            if (isMultiLine)
            {
                char[] chars = text.toCharArray();
                int lastStart = 0;
                // must be initialized to space.
                char c = ' ';
                int start = 0;
                int count = 0;
                boolean crlf = false;

                // check for newlines
                for (; start < chars.length; start++)
                {
                    // get char at start position
                    c = chars[start];

                    // check whether char at start position is a carriage return.
                    crlf = ((c == '\r') && (start < (chars.length - 1)) &&
                            (chars[start + 1] == '\n'));

                    // check char at start position is a newline.
                    if ((c == '\n') || (start == (chars.length - 1)) || crlf)
                    {

                        // increment the number of lines to be paintered.
                        count++;

                        String line;
                        if (start == (chars.length - 1))
                        {
                            // the last line of the string.
                            line = new String(chars, lastStart, start + 1 - lastStart);
                        } else
                        {
                            // the line up to the line break.
                            line = new String(chars, lastStart, start - lastStart);
                        }

                        // get string pixel length.
                        int lineWidth = font.stringWidth(line);

                        // if the lineWidth is smaller than the first line of paintable width.
                        if (lineWidth <= firstWidth)
                        {
                            // append line to lines.
                            lines.add(line);

                            // if the text lines length is the maximum line length.
                            if (lines.size == maxLines)
                            {
                                // break the loop.
                                break;
                            }
                        } // if the lineWidth is greater than the maximum width.
                        else
                        {
                            // wrap the rest of the text to each line on the maximum
                            // width.
                            wrapLine(line,
                                    font,
                                    firstWidth,
                                    v_width,
                                    lines,
                                    maxLines,
                                    truncateMode);
                        }

                        if (crlf)
                        {
                            // increment the position by putting carriage return and
                            // new line together.
                            start++;
                        }

                        // last start position is the current position plus one.
                        lastStart = start + 1;

                        // the first line is no longer, then it will wrap like other lines.
                        firstWidth = v_width;
                    }
                }

                // is the line empty
                if (count > 1 && (c == '\r' || c == '\n'))
                {
                    // if the text lines length is less than the maximum line length.
                    if (lines.size != maxLines)
                    {
                        // should append the last empty line to lines.
                        lines.add("");
                    }
                }
            } else
            {
                wrapLine(text, font, firstWidth, v_width, lines, maxLines, truncateMode);
            }

            // if the text lines length is larger or equal to the maximum line length.
            if (lines.size >= maxLines)
            {
                // get the last line of text.
                String wrappedLine = (String)lines.get(maxLines - 1);

                // if cut string is null then will use "..." instead.
                if (cutString == null)
                {
                    cutString = "...";
                }
                //Truncate string.
                wrappedLine = truncate(wrappedLine, font, firstWidth, cutString, truncateMode);

                // replace the last line.
                int index = maxLines - 1;

                // if the index is smaller than zero,
                // or the index is larger or equal to the range of lines.
                if (index < 0 || index >= lines.size)
                {
                    // throw a index out of bounder exception.
                    throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list "
                            + "with the size [" + lines.size + "].");
                } else
                {
                    // set element at index position as wrappedLine.
                    lines.elements[index] = wrappedLine;
                }

                // if the text lines is larger than maximum line length.
                while (lines.size > maxLines)
                {
                    // remove last line.
                    lines.removeAt(lines.size - 1);
                }

                return (String[])lines.toArray(new String[lines.size]);

            }
            return (String[])lines.toArray(new String[lines.size]);
        } else
        {
            return new String[]{ text };
        }
    }

    public static void wrapLine (String line, Font font, int firstWidth,
            int v_width, StringList lines, int maxLines, int truncateMode)
    {

        // Mode 1 with one line adds the whole line so truncation can cut its start later.
        if ((truncateMode == 1 && maxLines == 1))
        {
            lines.add(line);
            return;
        }
        // Once lines reaches maxIndex, the whole remainder becomes the last line, for wrap to
        // truncate.
        int maxIndex = maxLines - 1;

        char[] line_char = line.toCharArray();
        int lastStart = 0;
        int lastBreak = -1;
        int width = 0;
        int widthTillLastBreak = 0;

        for (int i = 0; i < line_char.length; i++)
        {
            //get char at current position.
            char c = line_char[i];
            //get width of the previous line.
            width += font.charWidth(c);
            // An embedded newline closes the line, resets width and switches to v_width.
            if (c == '\n')
            {
                // must be a new line to be created, ignoring the break.
                lines.add(new String(line_char, lastStart, i - lastStart));

                lastBreak = -1;

                // lastStart gets set to the beginning of next line.
                lastStart = i + 1;
                width = 0;
                firstWidth = v_width;
                i = lastStart;
                continue;
            }

            // if width is greater or equal to the line length and
            // i greater than 0.
            if (width >= firstWidth && i > 0)
            {
                if (lines.size == maxIndex)
                {
                    lines.add(new String(line_char, lastStart, line_char.length - lastStart));
                    break;
                }
                // if current character is a space or a tab.
                if ((c == ' ') || (c == '\t'))
                {
                    // get substring from the last start position to the current position.
                    String tmpLine = new String(line_char, lastStart, i - lastStart);
                    if (lastBreak != -1 && font.stringWidth(tmpLine) > width)
                    {
                        // a line break, so new line should be created.
                        // line must at least one char taller then last break.
                        if (i > lastStart + 1)
                        {
                            i -= 1;
                        }

                        // add new line to text lines.
                        lines.add(new String(line_char, lastStart, lastBreak - lastStart));

                        // set the lastStart position to the last break.
                        lastStart = lastBreak;

                        // decrement the pixel length.
                        width -= widthTillLastBreak;
                        // the position of last break is set to the current position.
                        lastBreak = i;

                        // the pixel length of last break is set to the current.
                        widthTillLastBreak = width;
                    } else
                    {
                        // get substring and add it to lines.
                        lines.add(tmpLine);

                        // set the last start as it's position plus one.
                        lastStart = i + 1;

                        // set the length of width to zero.
                        width = 0;

                        // set the position of last break to invalid.
                        lastBreak = -1;
                        i = i + 1;
                    }
                } else
                {
                    // if the last break of a string is in valid.
                    if (lastBreak == -1)
                    {
                        // get substring and add it to lines.
                        lines.add(new String(line_char, lastStart, i - lastStart));

                        // set the lastStart of the next line to the current position.
                        lastStart = i;

                        // width is set to last char of the next line lines.
                        width = font.charWidth(line_char[i]);
                    } else
                    {
                        // decrement the width of width by width till last break
                        width -= widthTillLastBreak;
                        // get substring and add it to lines.
                        lines.add(new String(line_char, lastStart, lastBreak - lastStart));

                        // the lastStart is reset to the line length of last break.
                        lastStart = lastBreak + 1;

                        // set the position of last break to invalid.
                        lastBreak = -1;
                    }
                }
                // After the first break every line uses v_width.
                firstWidth = v_width;

                // else if current char is space or tab.
            } else if (c == ' ' || c == '\t')
            {
                // set the last break position to the i.
                lastBreak = i;

                // set the width of last break to width.
                widthTillLastBreak = width;
            }
        }

        // The remaining text becomes the final line unless the limit was already reached.
        if (lines.size != maxLines)
        {
            lines.add(new String(line_char, lastStart, line_char.length - lastStart));
        }
    }

    /**
     * Truncate an passed in text based on which truncate mode is supplied.
     */
    public static String truncate (String mlText, Font font, int v_width, String cutString, int truncateMode)
    {
        try
        {
            int mlCutStringWidth = font.stringWidth(cutString);
            int textWidth = font.stringWidth(mlText);
            int mlTextWidth = textWidth + mlCutStringWidth;
            // if cut string is wider that v_width, only display cut string
            // according to truncateMode.
            if (v_width < mlCutStringWidth)
            {
                // get cut string.
                String temp = cutString;
                int width = mlCutStringWidth;

                // while width of temp is larger than v_width
                while (width > v_width)
                {
                    // substring the cut string to fit the line.
                    if (truncateMode == 0)
                    {
                        temp = temp.substring(0, temp.length() - 1);
                    } else if (truncateMode == 1)
                    {
                        temp = temp.substring(1);
                    }
                    // get the width of new cut string.
                    width = font.stringWidth(temp);
                }
                // after truncating the cut string, return it.
                return temp;
            } // if the mlText is short enough, just return it.
            else if (textWidth <= v_width)
            {
                return mlText;
            } else
            {
                // One character is dropped per pass and the text is remeasured with the cut
                // string's width included.
                while (mlTextWidth > v_width)
                {
                    // if the text string is larger than v_width.
                    if (truncateMode == 0)
                    {
                        mlText = mlText.substring(0, mlText.length() - 1);
                    } else if (truncateMode == 1)
                    {
                        mlText = mlText.substring(1);
                    }

                    // get the new substring of it.
                    mlTextWidth = font.stringWidth(mlText) + mlCutStringWidth;
                }                // return string.

                if (truncateMode == 0)
                {
                    return mlText + cutString;
                } else // truncate at start
                {
                    return cutString + mlText;
                }
            }
        }
        // catch exception.
        catch (ArrayIndexOutOfBoundsException e)
        {
            // return an empty string.
            return "";
        }
    }
}
