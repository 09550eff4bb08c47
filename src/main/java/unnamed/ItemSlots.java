/*
 * Places three sprite slots in evenly spaced cells across the middle of the game screen and finds
 * which slot sits on a given cell. The constructor lays out the cells first. It then creates one
 * sprite per cell, before building the renderer and selector that share those cells.
 */
package unnamed;

public final class ItemSlots {
	private SpriteSheet2 sheet;
	public final GameScreen game;
	public Sprite[] slots;
	public Point[] cells;
	public final SlotSelector selector;
	public final SlotRenderer renderer;
	final short[] drawOrder;
	public int running;

	public ItemSlots(SpriteSheet2 sheet, GameScreen game, int slotCount) {
		this.game = game;
		this.sheet = sheet;
		this.layoutCells(3);
		this.drawOrder = new short[3];
		this.resetSlots(3);
		this.renderer = new SlotRenderer(this);
		this.selector = new SlotSelector(this.sheet, this.cells);
	}

	private void layoutCells(int count) {
		this.cells = new Point[count];
		int y = this.game.getHeight() / 2;
		int cellW = this.sheet.getFrameWidth();
		int totalW = cellW * count;
		int gap;
		// The gap splits the leftover width into count+1 equal parts; e.g. screen 240, frame 40,
		// three cells: gap 30, centres at 50, 120, 190.
		int startX = (gap = (MainCanvas2.getScreenWidth() - totalW) / (count + 1)) + cellW / 2;

		for (int i = 0; i < this.cells.length; ++i) {
			this.cells[i] = new Point(startX + i * (cellW + gap), y);
		}

	}

	private void resetSlots(int count) {
		if (this.slots != null) {
			for (int i = 0; i < this.slots.length; ++i) {
				this.slots[i] = null;
			}
		}

		this.slots = new Sprite[count];

		for (int i = 0; i < this.slots.length; ++i) {
			this.slots[i] = new Sprite(this.sheet, this);
			// Each sprite gets a copy, so moving it leaves the cell point unchanged.
			Point cell = this.cells[i].copy();
			this.slots[i].actor.setPosition(cell);
		}

	}

	public final Sprite slotAt(int cellIndex) {
		// Matches only exact coordinates, so a sprite that has moved off the cell is not found and
		// null comes back; hasItemAt needs a sprite on the selected cell.
		for (int i = 0; i < this.slots.length; ++i) {
			Point position = this.slots[i].actor.position;
			Point cell = this.cells[cellIndex];
			if (position.x == cell.x & position.y == cell.y) {
				return this.slots[i];
			}
		}

		return null;
	}

	public final int getCellHeight() {
		return this.cells[0].y + 50;
	}

	public final boolean hasItemAt() {
		if (this.slotAt(this.selector.index()).ball != null) {
			return true;
		}

		return false;
	}

	public final int getContentWidth() {
		return this.cells[0].y + this.sheet.getFrameHeight();
	}
}
