/*
 * Cuts frames out of one image using a table of fractional rectangles and anchors, so the same
 * table fits any image size. The constructor loads the image and converts the table into pixel
 * regions once. drawFrame then draws a region so that its anchor lands on the given point.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteSheet2 {
	// Per frame: left, top, right, bottom, anchor x, anchor y as fractions of the image size
	private static final double[][] BOUNDS = new double[][] { { 0.0D, 0.0D, 0.4778694674D, 0.598479613D, 0.2325581395D,
			0.4816862474D }, { 0.4786196549D, 0.0D, 0.9264816204D, 0.193503801D, 0.2145536384D, 0.0780926054D },
			{ 0.4786196549D, 0.194194886D, 0.9249812453D, 0.5770559779D, 0.2145536384D, 0.0D }, { 0.0D, 0.599170698D,
					0.2340585146D, 0.9454042847D, 0.1065266317D, 0.1465100207D }, { 0.2348087022D, 0.599170698D,
					0.9992498125D, 0.999308915D, 0.3825956489D, 0.197650311D } };
	private final int[][] regions;
	private final String imagePath;
	private Image image;

	public SpriteSheet2(String path) {
		this.imagePath = path;
		// One row of six pixel values per table row; they stay zero when the image fails to load.
		this.regions = new int[BOUNDS.length][BOUNDS[0].length];

		try {
			this.image = Image.createImage(this.imagePath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.computeBounds();
	}

	private static int clamp(double normalized, int dimension, int maxValue, int minValue) {
		int result;
		// Truncates toward zero and caps at maxValue, never going below 0; e.g. 0.5 of a 200 px
		// dimension gives 100.
		if ((result = (int) (normalized * dimension)) > maxValue) {
			result = maxValue;
		}

		return result < 0 ? 0 : result;
	}

	private void computeBounds() {
		if (this.image != null) {
			int imgW = this.image.getWidth();
			int imgH = this.image.getHeight();

			for (int i = 0; i < BOUNDS.length; ++i) {
				this.regions[i][0] = clamp(BOUNDS[i][0], imgW, imgW, 0);
				this.regions[i][1] = clamp(BOUNDS[i][1], imgH, imgH, 0);
				this.regions[i][2] = clamp(BOUNDS[i][2], imgW, imgW, 0);
				this.regions[i][3] = clamp(BOUNDS[i][3], imgH, imgH, 0);
				this.regions[i][4] = clamp(BOUNDS[i][4], imgW, imgW, 0);
				this.regions[i][5] = clamp(BOUNDS[i][5], imgH, imgH, 0);
			}

		}
	}

	public final void drawFrame(int index, int screenX, int screenY, Graphics g) {
		int srcX = this.regions[index][0];
		int srcY = this.regions[index][1];
		int srcW = this.regions[index][2] - this.regions[index][0];
		int srcH = this.regions[index][3] - this.regions[index][1];
		// Subtracting the anchor places the frame's anchor point at screenX, screenY.
		int dstX = screenX - this.regions[index][4];
		int dstY = screenY - this.regions[index][5];
		g.drawRegion(this.image, srcX, srcY, srcW, srcH, Sprite.TRANS_NONE, dstX, dstY, Graphics.TOP | Graphics.LEFT);
	}

	public final int getFrameWidth() {
		return this.regions[0][2] - this.regions[0][0];
	}

	public final int getBaselineY() {
		int offset;
		// One and a half times frame 3's anchor y, rounded down by integer division, plus frame
		// 1's anchor y; e.g. 11 and 4 give 11 + 5 + 4 = 20.
		return (offset = this.regions[3][5]) + offset / 2 + this.regions[1][5];
	}

	public final int getFrameHeight() {
		// Measured from frame 0's anchor y down to its bottom edge, not from its top.
		return this.regions[0][3] - this.regions[0][5];
	}
}
