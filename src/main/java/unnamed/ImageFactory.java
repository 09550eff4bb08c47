package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageFactory {
    private ImageFactory() {
    }

    /**
     * Returns the image at the resource path, or null when it cannot be loaded.
     */
    public static Image load(String path) {
        try {
            return AppState.loadImage(path, false);
        } catch (IOException e) {
            // A missing or unreadable resource gives null, which callers must check.
            return null;
        }
    }
}
