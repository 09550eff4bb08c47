package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * State shared by all screens: the canvas, the render thread, the screen being shown, and the
 * styles the screens are built with.
 */
public final class AppState {
    public static MainCanvas2 mainCanvas;
    public static RenderThread renderThread;
    public static Screen currentScreen;
    /**
     * Built when AppState is first loaded, so the label is looked up only once, at that time.
     */
    public static MenuCommand closeCommand = new MenuCommand(LocaleStrings.getString(120), Command.BACK, 1);

    // Style flags: 3 centres horizontally, 2 aligns right, 0x30 centres vertically.
    private static final int CENTER = 3;
    private static final int BLACK = 0x000000;

    /** Screen styles: no padding of their own, items centred on the screen's height. */
    public static final Properties FORM_STYLE = screen("form");
    public static final Properties formStyle = screen("form");
    public static final Properties rootStyle = screen("root");
    public static final Properties TITLE_STYLE = screen("title");

    /** The soft-key bar: light text on a dark bar. */
    public static final Properties menuStyle = new Properties("menu", 0, new ColorRectangle(0x303050), null,
            new short[] { -17, 32715 }, new Object[] { new PersistentInt(0xFFFFFF, false), new ScaledValue(2) });

    public static final Properties titleStyle = text("title", CENTER, 0x203070, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Properties HEADING_STYLE = text("heading", CENTER, 0x203070, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Shares the name "text" with textStyle, but has the heading's colour and bold weight; the two
     * are separate objects.
     */
    public static final Properties TEXT_STYLE = text("text", CENTER, 0x203070, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Properties textStyle = text("text", CENTER, BLACK, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Properties BODY_STYLE = text("body", CENTER, BLACK, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Properties buttonStyle = text("button", CENTER, BLACK, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Properties imageStyle = text("image", CENTER, BLACK, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /** A menu entry, and the same entry while it has the focus. */
    public static final Properties ITEM_STYLE = text("item", CENTER, BLACK, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Form2 applies this to the focused item and gives the item back its earlier style when the
     * focus leaves.
     */
    public static final Properties FOCUS_STYLE = text("focus", CENTER, 0xD02020, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    private AppState() {
    }

    /**
     * Screens get only the flags 0x30, vertical centring, and no other properties.
     */
    private static Properties screen(String name) {
        return new Properties(name, 0x30, null, null, null, null);
    }

    /**
     * All text styles share these keys in this order; the values array matches the keys array
     * entry by entry.
     */
    private static Properties text(String name, int flags, int color, int fontStyle, int fontSize) {
        return new Properties(name, flags, null, null, new short[] { -17, -14, -15, 32715 },
                new Object[] { new PersistentInt(color, false), new Integer(fontStyle), new Integer(fontSize),
                        new ScaledValue(2) });
    }

    /**
     * Loads an image from the MIDlet's resources. Every caller asks for an uncached image, so the
     * image is loaded anew each time.
     */
    public static Image loadImage(String path, boolean cached) throws IOException {
        // The cached flag is not used. Each call creates a new Image, and a missing resource
        // throws IOException.
        return Image.createImage(path);
    }

    /**
     * The title of a screen that has no style: the one it already shows.
     */
    public static String titleFor(Screen screen) {
        return screen.getTitle();
    }
}
