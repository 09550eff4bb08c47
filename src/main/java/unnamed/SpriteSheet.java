/*
 * Splits an image into a fixed grid of three equal columns and one row and precomputes each tile's
 * Bounds. Draws a chosen tile cropped to a destination's size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Simple sprite grid
 */
public class
	SpriteSheet
{
	private Image sheet;
	/**
	 * Lets draw return without drawing until buildTiles has run, as after the private constructor.
	 */
	private boolean ready;
	private Bounds tiles[][];
	public Size tileSize;
	private int columns;
	private int rows;

	
	private
	SpriteSheet()
	{
		ready = false;
	}

	
	public
	SpriteSheet(Image sheet, int tex_width, int tex_height)
	{
		ready = false;
		this.sheet = sheet;

		columns = 3;
		rows = 1;
		
		buildTiles();
	}

	
	private void
	buildTiles()
	{
		// The array is indexed [column][row], so the outer loop walks the columns.
		tiles = new Bounds[columns][rows];

		int width = sheet.getWidth();
		int height = sheet.getHeight();
		
		// Integer division drops leftover pixels. For example, a 100-pixel-wide sheet gives
		// 33-pixel tiles and leaves the last pixel column unused.
		tileSize = new Size(width / columns, height / rows);

		for (int i = 0; i < tiles.length; i++)
		{
			Bounds[] row = tiles[i];

			for (int j = 0; j < row.length; j++)
			{
				tiles[i][j] = new Bounds(i * tileSize.width, j * tileSize.height, tileSize.width, tileSize.height);
			}
		}

		ready = true;
	}

	
	public final void
	draw(Graphics g, int column, int row, Bounds dest)
	{
		if (!ready)
		{
			return;
		}

		// Only the first row is used
		Bounds tile = tiles[column][0];

		// Takes the smaller size on each axis. For example, a 33x40 tile drawn into a 20x50
		// destination draws 20x40.
		int w = (dest.size.width < tile.size.width) ? dest.size.width : tile.size.width;
		int h = (dest.size.height < tile.size.height) ? dest.size.height : tile.size.height;

		// Draw the tile clipped to the destination size
		g.drawRegion(sheet, tile.position.x, tile.position.y, w, h, Sprite.TRANS_NONE, dest.position.x, dest.position.y, Graphics.TOP | Graphics.LEFT);
	}
}
