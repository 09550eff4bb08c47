/*
 * Runs in the emulator. table() builds small Form2 grids and lays them out 200 wide to test focus
 * and column offsets. The drawing tests paint into off-screen images and compare single pixels on
 * row 12.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The toolkit's grid and column layouts, text lines, and the bars and sprites it draws. */
@RunWith(InEmulator.class)
public class LayoutIT {
    private static Form2 table(int count, int columns, String sizes, int spacing) {
        Form2 table = new Form2(false);
        table.cyclic = false;
        table.parentHeight = spacing;
        for (int i = 0; i < count; ++i) {
            ItemBase item = new ItemBase("x", null);
            item.setCommand(AppState.closeCommand);
            table.add(item);
        }
        // Keys 4 and 5 of the table style are paired with the column count and the column sizes
        // text.
        table.applyStyle(new Properties("table", 0, null, null, new short[] { 4, 5 },
                new Object[] { new Integer(columns), sizes }));
        table.layout(200, 200, 300);
        return table;
    }

    @Test
    public void downFromAboveAPartlyFilledLastRowWithoutWrapStays() {
        Form2 grid = table(7, 3, "normal", 0);
        grid.setSelectedIndex(5);
        // With 7 items in 3 columns, the last row holds only index 6, so index 5 has nothing below
        // it; with cyclic off, DOWN is refused.
        assertFalse(grid.keyPressed(0, Canvas.DOWN));
        assertEquals(5, grid.selectedIndex);
    }

    @Test
    public void customColumnsStartAfterTheColumnsBeforeThemAndTheSpacing() {
        // In 200 pixels, 40% is 80, and spacing 10 makes 90; a fixed 40 plus 10 makes 50.
        assertEquals(90, table(2, 2, "40%, 60%", 10).getItems()[1].offsetX);
        assertEquals(50, table(2, 2, "40, 60", 10).getItems()[1].offsetX);
    }

    @Test
    public void textLayoutPlacesTheLinesItIsBuiltWith() {
        assertEquals(2, new TextLayout(240, 100, new String[] { "a", "b" }).lineBounds.length);
    }

    @Test
    public void narrowBarEndsInItsRightCapAndSpriteFillsItsBackground() throws Exception {
        Image bar = Image.createImage(40, 24);
        new ThreeSliceBar("/itmbtnn.png").draw(0, 0, 40, 24, bar.getGraphics());
        // The bar's last column must match column 59 of the source image, even though the bar is
        // only 40 wide.
        assertEquals(pixel(Image.createImage("/itmbtnn.png"), 59), pixel(bar, 39));

        Image sprite = Image.createImage(10, 24);
        new ImageSprite(0xFF0000, null, 0, 10, 24).draw(0, 0, 10, 24, sprite.getGraphics());
        // The alpha byte is masked off before comparing.
        assertEquals(0xFF0000, pixel(sprite, 5) & 0xFFFFFF);
    }

    private static int pixel(Image image, int x) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, 12, 1, 1);
        return rgb[0];
    }
}
