/*
 * Lays out a Form2's items either as a single column list or as a grid with a fixed column count,
 * paints them with the focused item last, moves focus on arrow keys, eases a horizontal offset
 * toward a target, and saves or restores its settings through a data stream. applyStyle sets the
 * column count and layout mode that onLayout reads. onLayout stores the form in container2 and
 * copies its selection, and draw, onKey and onEvent all read container2, so onLayout has to run
 * first. Item offsets computed in onLayout are the positions that paintItemsAt and moveFocus use.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class TableLayout extends LayoutElement {

	// --------------------------------------------------------------------------------------------------------

	protected transient Form2 container2;
	private boolean laidOut;

	/**
	 * onLayout sets this to 3 when any item has nonzero focusFlags, otherwise 0.
	 */
	protected int paintFlags;
	/**
	 * offset is the current horizontal scroll, and onEvent moves it toward targetOffset a step at
	 * a time.
	 */
	public int offset, targetOffset;
	private int savedOffset;

	private boolean stretchItems;
	protected boolean multiColumn, multiRow;

	protected boolean cyclic;
	protected boolean sticky;
	protected boolean scrollable;
	private boolean keepFocusVisible;
	protected transient Item focusedItem;
	protected int focusIndex;

	// ---

	private int scrollDirection;
	/**
	 * A fling: scrollVelocity is in pixels per second and loses scrollDecay percent per onEvent
	 * call, while scrollDirection 2 raises offset and any other value lowers it.
	 */
	private int scrollVelocity;
	private int scrollDecay;
	private long lastUpdateTime;

	/**
	 * NORMAL always gives the list layout. applyStyle picks STATIC when a column count is given,
	 * EQUAL_WIDTH for "equal", and CUSTOM for a size list whose length matches the column count.
	 * In onLayout STATIC is the mode that fits columns to their widest items.
	 */
	private static final byte LAYOUT_NORMAL = 0;
	private static final byte LAYOUT_EQUAL_WIDTH = 1;
	private static final byte LAYOUT_STATIC = 2;
	private static final byte LAYOUT_CUSTOM = 3;

	private int layoutMode = LAYOUT_NORMAL;
	private int columns, rowCount;
	/**
	 * Copied from the container's parentWidth in onLayout and added below every row whose height
	 * is nonzero.
	 */
	private int rowGap;

	/**
	 * One entry per column, built in onLayout or parsed in applyStyle for CUSTOM mode.
	 */
	private ScaledValue[] columnSizes;
	private int[] rowHeights;
	/**
	 * A change in available width from the last layout makes every item be measured again.
	 */
	private int lastWidth;

	// ---

	public TableLayout () {
		// -1 means no item is focused.
		this.focusIndex = -1;
		this.cyclic = true;
		this.scrollable = true;
		this.multiColumn = true;
		this.multiRow = true;
		this.keepFocusVisible = true;
	}

	// --------------------------------------------------------------------------------------------------------
	//                                                                                     CONTAINER/SUPER EVENTS
	// --------------------------------------------------------------------------------------------------------

	public final void onEvent(long currentTime, ClippingRegion repaintRegion) {

		super.onEvent(currentTime, repaintRegion);

		// Easing: each call moves a third of the remaining gap plus one pixel, clamped so it never
		// overshoots. From 0 toward 30 it goes 11, 18, 23, 26, 28, 29, 30. The extra pixel keeps
		// it moving when the gap is under 3.
		if (targetOffset != offset) {
			int dif = (targetOffset - offset) / 3;
			int move = dif + (targetOffset > offset ? 1 : -1);

			int newOffset = offset + move;
			if ((move > 0 && newOffset > targetOffset) ||
					(move < 0 && newOffset < targetOffset))
				newOffset = targetOffset;

			move = Math.abs(newOffset - offset);
			offset = newOffset;
			// The repaint height grows by the distance moved so the strip uncovered by the shift
			// is redrawn too.
			repaintRegion.addRect(container2.getContentX() - offset, container2.getContentY(), container2.width, container2.height + move + 1);
		}

		int vel = scrollVelocity;
		if (vel != 0) {
			// For example, velocity 1000 with decay 10 becomes 900.
			vel = vel * (100 - scrollDecay) / 100;
			if (vel <= 0) vel = 0;
			this.scrollVelocity = vel;

			long time = currentTime - lastUpdateTime;
			// A gap over one second is counted as 50 ms, so a stale lastUpdateTime does not
			// produce one huge jump.
			if (time > 1000) time = 50;
			lastUpdateTime = currentTime;

			// At 900 px/s over 50 ms the move is 45 px. Once the move rounds to 0 the fling stops.
			int move = (int) (vel * time / 1000);
			if (move == 0) scrollVelocity = 0;

			int newOffset = offset;
			int newTarget;
			// An overshoot stays in offset for this frame while targetOffset is clamped (to 0, or
			// to x - width), so the easing block pulls offset back on the next calls.
			if (scrollDirection == 2) {
				newOffset += move;
				newTarget = newOffset;
				if (newOffset > 0) {
					scrollVelocity = 0;
					newTarget = 0;
				}
			} else {
				newOffset -= move;
				newTarget = newOffset;
				if (newOffset + width < x) {
					scrollVelocity = 0;
					newTarget = x - width;
				}
			}
			offset = newOffset;
			targetOffset = newTarget;
			repaintRegion.addRect(container2.getContentX() - offset, container2.getContentY(), width, container2.height + 1);
		}

	}

	/**
	 * The smooth flag is not read. Any fling is cancelled so that only the easing moves offset.
	 */
	public final void setTarget(int newOffset, boolean smooth) {
		targetOffset = newOffset;
		scrollVelocity = 0;
	}

	// --------------------------------------------------------------------------------------------------------
	//                                                                                                   LAYOUT
	// --------------------------------------------------------------------------------------------------------

	protected void onLayout(Item container, int firstLineWidth, int availableWidth, int availableHeight) {
		// container must be a Form2, or the cast throws.
		Form2 form = (Form2) container;
		parentHeight = container.parentHeight;
		// Below, parentHeight is the horizontal spacing between columns and rowGap the vertical
		// gap between rows.
		rowGap = container.parentWidth;
		focusIndex = form.selectedIndex;
		focusedItem = form.selected;
		boolean invalidated = (availableWidth != lastWidth);
		lastWidth = availableWidth;
		cyclic = form.cyclic;

		// Wrap-around focus is turned off when any child Form2 shows more than one item.
		for (Item child = form.firstItem; cyclic && child != null; child = child.nextItem)
			if (child instanceof Form2 && ((Form2) child).getVisibleCount() > 1)
				cyclic = false;

		container2 = form;

		Item[] items = form.getItems();
		// The grid path needs a non-NORMAL mode, at least two items and at least two columns;
		// anything else uses the list path.
		if (layoutMode != LAYOUT_NORMAL && items.length > 1 && columns > 1) {
			multiColumn = true;
			int totalHeight = 0;

			// head table
			// ......................................................................................................

			boolean equalWidth = layoutMode == LAYOUT_STATIC;
			// Sizes are rebuilt unless CUSTOM sizes exist. In STATIC mode each column first gets
			// the full width minus spacing so that items report their natural width. Otherwise the
			// width is split evenly: 240 px, 3 columns and spacing 4 give (240 - 8) / 3 = 77.
			if ((layoutMode != LAYOUT_CUSTOM) || (columnSizes == null)) {
				int baseWidth;
				if (equalWidth) {
					int spacing = (columns-1) * parentHeight;
					baseWidth = availableWidth - spacing;
				} else {
					// split the width evenly between the columns
					baseWidth = (availableWidth - ((columns-1) * parentHeight)) / columns;
				}
				columnSizes = new ScaledValue[columns];
				for ( int i = 0; i < columns; i++) {
					columnSizes[i] = new ScaledValue(baseWidth, false);
				}
			}

			// Ceiling division: 7 items in 3 columns give 2 rows plus 1, which is 3.
			rowCount = items.length / columns;
			if (items.length % columns != 0) rowCount++;
			rowHeights = new int[rowCount];

			int rowHeight = 0, row = 0;
			int nextOffsetX = 0;
			int rowStartIndex = 0;
			int maxWidth = 0;
			int column = 0;

			boolean visibleRows = false;

			int[] columnMaxWidth = null;

			if (equalWidth)
				columnMaxWidth = new int[columns];

			// ......................................................................................................

			for (int i = 0; i < items.length; i++) {

				Item c = items[i];
				int w = columnSizes[column].scaleFor(availableWidth);

				if (stretchItems) c.setMeasured(false);

				int targetWidth = c.width;
				// An item is remeasured only when the width changed, it is wider than its column,
				// or it has not been measured yet.
				if (invalidated || targetWidth > w || !c.measured)
					targetWidth = c.measure(w, w, availableHeight);

				int targetHeight = c.height;
				if (c.focusFlags != 0) visibleRows = true;

				if (targetHeight > rowHeight)
					rowHeight = targetHeight;

				// Records each column's widest item for the STATIC width recalculation below.
				if (equalWidth && targetWidth > columnMaxWidth[column])
					columnMaxWidth[column] = targetWidth;

				if (targetWidth > maxWidth)
					maxWidth = targetWidth;

				column++;

				c.offsetX = nextOffsetX;
				// An item narrower than its cell is centered or end-aligned inside it.
				if (targetWidth < w) {
					if (c.centered) {
						c.offsetX += (w - targetWidth) / 2;
					} else if (c.endAligned) {
						c.offsetX += w - targetWidth;
					}
				}

				c.offsetY = totalHeight;

				if (column == columns) {

					// In fill mode an end-aligned item in the last column is pushed to the right
					// edge of the whole width.
					if (c.endAligned && isFillMode()) {
						c.offsetX = availableWidth - targetWidth;
					}

					column = 0;

					// row height and vertical offsets

					nextOffsetX = 0;
					rowHeights[row] = rowHeight;
					totalHeight += rowHeight + (rowHeight != 0 ? rowGap : 0);

					// Items shorter than the row are stretched to the row height when stretchItems
					// is set and they are not size-locked. Otherwise they are moved down by half
					// the difference or by all of it.
					if (rowHeight != 0) {
						for (int j = rowStartIndex; j <= i; j++) {

							Item it = items[j];
							if (it.height >= rowHeight) continue;

							if (stretchItems && !it.isSizeLocked()) {
								it.setMinHeight(rowHeight);
							} else {
								if (it.centered) {
									it.offsetY += (rowHeight - it.height) >> 1;
								} else if (it.endAligned) {
									it.offsetY += rowHeight - it.height;
								}
							}
						}
					}

					rowHeight = 0;
					rowStartIndex = i+1;
					row++;
				} else {

					// derive x position of the next column from the column positions
					int totalWidth = 0;
					// Sums column widths plus spacing in hundredths of a pixel, then rounds half
					// up: a total of 12350 gives 123 + 1 = 124.
					for (int column2 = 0; column2 < column; column2++)
						// scale width by percents; a width in pixels counts in hundredths too
						totalWidth += columnSizes[column2].scaleFor(availableWidth * 100) * (columnSizes[column2].percent ? 1 : 100)
								+ parentHeight * 100;
					nextOffsetX = totalWidth / 100;
					if (totalWidth % 100 >= 50)
						nextOffsetX++;
				}
			}

			if (visibleRows) {
				paintFlags = 3;
			} else {
				paintFlags = 0;
			}

			// clean up the table mess
			// ......................................................................................................

			if (column != 0) {
				rowHeights[row] = rowHeight;
				totalHeight += rowHeight;
			}

			// Columns whose widest item fits the equal share keep that width. If all the maxima
			// fit, they are used as they are. Otherwise the width left over is divided among the
			// wider columns. With 300 px and maxima 60, 150 and 200 the share is 100, the sum 410
			// is too wide, and each wide column gets (300 - 60) / 2 = 120. When every column is at
			// or below the share their sum cannot exceed columnsWidth, so this division only runs
			// with estimatedColumns at least 1.
			if (equalWidth) {

				// we need to recalc column widths
				int columnsWidth = availableWidth - (columns-1) * parentHeight;
				int equalOrAboveTreshold = columnsWidth / columns;

				// get column widths that are narrower than the criterion
				int equalOrBelowTreshold = 0;
				int estimatedColumns = columns;
				int extraWidth = 0;
				for (int i = 0; i < columnMaxWidth.length; ++i) {
					int colWidth = columnMaxWidth[i];
					if (colWidth <= equalOrAboveTreshold) {
						equalOrBelowTreshold += colWidth;
						--estimatedColumns;
					}
					extraWidth += colWidth;
				}

				if (extraWidth <= columnsWidth) {
					// if all columns fit, just use the max column widths
					for (int i = 0; i < columns; ++i)
						columnSizes[i] = new ScaledValue(columnMaxWidth[i], false);
				} else {
					// get a new estimate based on the experimentally deduced column width

					// calculate the available width for the columns below the criterion width
					int modifiedColWidth = (columnsWidth - equalOrBelowTreshold) / estimatedColumns;

					// re-calculate the new column widths
					int[] modifiedColumnWidth = new int[columns];
					// A second pass rebuilds offsetY values and row heights from the narrowed
					// widths.
					totalHeight = 0;
					column = 0;
					row = 0;
					rowHeight = 0;
					rowStartIndex = 0;
					for (int i = 0; i < items.length; ++i) {

						Item c = items[i];
						int targetWidth = c.width;
						int targetHeight = c.height;

						// A column under the share keeps its maximum. Items in wide columns are
						// remeasured at the new width if they are wider than it, and the widest
						// result becomes the column width.
						int colWidth = columnMaxWidth[column];
						// calc. the column width only if it is below the treshold
						if (colWidth <= equalOrAboveTreshold) {
							modifiedColumnWidth[column] = colWidth;
						} else {
							// apply the new, estimated width, and see if it fits
							if (targetWidth > modifiedColWidth) {
								targetWidth = c.measure(modifiedColWidth, modifiedColWidth, availableHeight);
								targetHeight = c.height;
							}
							if (targetWidth > modifiedColumnWidth[column])
								modifiedColumnWidth[column] = targetWidth;
						}

						column++;
						if (targetHeight > rowHeight) rowHeight = targetHeight;

						c.offsetY = totalHeight;

						if (column == columns) {
							column = 0;
							row++;
							rowHeights[row-1] = rowHeight;
							totalHeight += rowHeight + (rowHeight != 0 ? rowGap : 0);
							for (int j = rowStartIndex; j <= i; j++) {
								Item it = items[j];
								if (it.height >= rowHeight) continue;
								if (stretchItems) {
									it.setMinHeight(rowHeight);
								} else if ((it.flags & 0x30) == 0x30) {
									it.offsetY += (rowHeight - it.height) >> 1;
								} else if ((it.flags & 0x20) == 0x20) {
									it.offsetY += (rowHeight - it.height);
								}
							}
							rowStartIndex = i + 1;
							rowHeight = 0;
						}
					}

					// assign new widths
					for (int i = 0; i < columns; ++i)
						columnSizes[i] = new ScaledValue(modifiedColumnWidth[i], false);

					if (column != 0) {
						totalHeight += rowHeight;
					}
				}
			} else if (layoutMode == LAYOUT_EQUAL_WIDTH && !isFillMode()) {
				for (int i = 0; i < columnSizes.length; ++i)
					columnSizes[i] = new ScaledValue(maxWidth, false);
			}

			// fix the horizontal offsets if necessary
			nextOffsetX = 0;
			column = 0;
			for (int i = 0; i < items.length; i++) {
				Item c = items[i];
				int w = columnSizes[column].scaleFor(availableWidth);
				if (layoutMode != LAYOUT_CUSTOM) {
					c.offsetX = nextOffsetX;
					if (c.width < w) {
						if (c.centered) {
							c.offsetX += (w - c.width) / 2;
						} else if (c.endAligned) {
							c.offsetX += w - c.width;
						}
					}
				}
				nextOffsetX += w + parentHeight;
				column++;
				if (column == columns) {
					column = 0; nextOffsetX = 0;
				}
			}

			// final size calculation
			// ......................................................................................................

			int totalWidth;
			// Fill mode takes the whole available width. Otherwise the width is the column widths
			// plus the spacing between them, with the trailing spacing removed.
			if (isFillMode()) {
				totalWidth = availableWidth;
			} else {
				totalWidth = 0;
				for (int i = 0; i < columnSizes.length; ++i)
					totalWidth += columnSizes[i].scaleFor(availableWidth) + parentHeight;
				totalWidth -= parentHeight;
			}

			// onKey reads multiRow to decide whether up and down keys move focus.
			multiRow = (rowCount > 1);

			width = totalWidth;
			height = totalHeight;


		} else // LIST LAYOUT
			// ======================================================================================================
		{
			multiColumn = false;
			multiRow = true;

			int totalHeight = 0;
			int maxWidth = 0;
			boolean visibleRows = false;
			// The list path tests bit 0x400 of the container's flags, while isFillMode tests bit
			// 0x800 of this layout's flags.
			boolean fillMode = (container2.flags & 0x400) == 0x400;

			for (int i = 0; i < items.length; i++) {

				Item c = items[i];
				int targetWidth = c.width;

				if (invalidated || !c.measured)
					targetWidth = c.measure(firstLineWidth, availableWidth, availableHeight);

				int targetHeight = c.height;
				if (c.focusFlags != 0) visibleRows = true;

				int w = targetWidth;
				// In fill mode the focused item's width does not count here; it is handled after
				// the loop.
				if (fillMode && (i == focusIndex)) w = 0;
				if (w > maxWidth) maxWidth = w;

				c.offsetY = totalHeight;
				// Alignment uses w, so in fill mode a centered focused item lands at
				// availableWidth / 2.
				if (!c.hidden) {
					if (c.centered) {
						c.offsetX = (availableWidth - w) / 2;
					} else if (c.endAligned) {
						c.offsetX = availableWidth - w;
					} else {
						c.offsetX = 0;
					}
				} else {
					c.offsetX = 0;
				}

				totalHeight += targetHeight + (targetHeight != 0 ? rowGap : 0);
			}
			if (visibleRows) {
				paintFlags = 3;

				// The focused item's width is found, and a hidden item is briefly unhidden to
				// measure it. The list is widened to that width or to form.minimumLayout if
				// larger, and a hidden item is then laid out at the final width.
				if (fillMode && (focusedItem != null)) {
					Item item = focusedItem;
					item.setMeasured(false);
					boolean hidden = item.hidden;
					int itemWidth;
					if (hidden) {
						item.hidden = false;
						itemWidth = item.measure(availableWidth, availableWidth, availableHeight);
						item.setMeasured(false);
						item.hidden = true;
					} else {
						itemWidth = item.width;
					}
					if (itemWidth > maxWidth) maxWidth = itemWidth;
					if (form.minimumLayout != null && maxWidth < form.minimumLayout.scaleFor(firstLineWidth))
						maxWidth = form.minimumLayout.scaleFor(firstLineWidth);
					if (hidden) {
						item.applyLayout(maxWidth, maxWidth, availableHeight);
					}
				}

			} else {
				paintFlags = 0;
			}

			height = totalHeight;
			width = maxWidth;
		}
	}

	/**
	 * Fill mode is bit 0x800 of this layout's own flags.
	 */
	private boolean isFillMode () {
		if ((flags & 0x800) == 0x800) return true;
		return false;
	}

	// --------------------------------------------------------------------------------------------------------
	//                                                                                                    PAINT
	// --------------------------------------------------------------------------------------------------------

	protected final void draw(int xx, int yy, int ww, int hh, Graphics g) {
		Item[] items = container2.getItems();
		// The graphics clip is passed down so that items outside it are skipped.
		paintItemsAt(container2, items, xx, yy, ww, hh, g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), g);
	}

	public void paintItemsAt(Form2 form, Item[] items, int ox, int oy, int ww, int hh, int clipX, int clipY, int clipW, int clipH, Graphics g) {

		// Each item except the one at focusIndex is painted at the origin plus its stored offsets.
		if (layoutMode != LAYOUT_NORMAL && items.length != 1 && columns > 1) {
			for (int i = 0; i < items.length; i++) {
				if (i == focusIndex)
					continue;

				Item c = items[i];
				int xx = ox + c.offsetX;
				int yy = oy + c.offsetY;
				paintItem(c, xx, yy, xx, xx + c.width, clipX, clipY, clipW, clipH, g);
			}
		} else {
			for (int i = 0; i < items.length; i++) {
				if (i == focusIndex)
					continue;
				Item c = items[i];
				int xx = ox + c.offsetX;
				int yy = oy + c.offsetY;
				paintItem(c, xx, yy, xx, xx + c.width, clipX, clipY, clipW, clipH, g);
			}
		}

		// the focused item is painted last, on top of the others
		Item c = focusedItem;
		// The focused item is painted only when focusedItem is non-null.
		if (c != null) {
			int xx = ox + c.offsetX;
			int yy = oy + c.offsetY;
			paintItem(c, xx, yy, xx, xx + c.width, clipX, clipY, clipW, clipH, g);
		}
	}

	private static void paintItem(Item c, int ox, int oy, int left, int right, int clipX, int clipY, int clipW,
			int clipH, Graphics g) {
		// An item is skipped when it is fully outside the clip horizontally. It is also skipped
		// when it is fully outside vertically and either has no pinned band (pinnedY of -9999) or
		// its pinned band is outside too. With clipY 0, clipH 100 and oy 120, the item is skipped
		// unless its pinned band reaches back into view.
		if ((((oy >= clipY + clipH) || (oy + c.getHeight() <= clipY)) && (c.pinnedY == -9999 ||
				(oy + c.pinnedOffset >= clipY + clipH) || (oy + c.pinnedOffset + c.pinnedHeight <= clipY)))
				|| ((ox >= clipX + clipW) || (ox + c.width <= clipX))) return;
		c.paint(ox, oy, left, right, g);
	}

	// --------------------------------------------------------------------------------------------------------
	//                                                                                              FOCUS EVENTS
	// --------------------------------------------------------------------------------------------------------

	private Item moveFocus(boolean direction, int position, Item[] items) {

		// Without wrap-around, a forward row step stops on the last row (grid) or the last item
		// (list). With 3 columns, 3 rows and focusIndex 7, 7 / 3 = 2 is the last row, so the
		// result is null.
		if (!cyclic && direction && position != 0) {
			int i = focusIndex;
			if (layoutMode != LAYOUT_NORMAL && container2.getItemCount() > 1) {
				if (i / columns == rowCount - 1) 	return null;
			} else {
				if (i == container2.getItemCount() - 1) 	return null;
			}
		}

		// The loop below steps once more, so a row move uses columns - 1. With 3 columns, DOWN
		// from index 1 starts at 3 and then lands on 4, and UP from 4 starts at 2 and then lands
		// on 1.
		int i = focusIndex + position;

		if (position != 0) {
			if (!direction) {
				if (i < 0) {
					if (cyclic) i += items.length; else return null;
				}
			} else {
				if (i >= items.length) {
					if (cyclic) i -= items.length; else return null;
				}
			}
		}

		// During the search, wrapping is allowed only once and only when the container is scrolled
		// fully to the end in the direction of travel.
		boolean cyclic = this.cyclic;

		if (cyclic) {
			if (direction){
				cyclic = container2.getScrollPosition() + container2.height <= container2.getViewHeight() + 1;
			} else  {
				cyclic = container2.getScrollPosition() == 0;
			}
		}

		Item c = null;
		while (true) {
			if (direction) {
				i++;
				if (i >= items.length) {
					if (cyclic){
						cyclic = false;
						i = 0;
					} else break;
				}
			} else {
				i--;
				if (i < 0) {
					if (cyclic){
						cyclic = false;
						i = items.length-1;
					} else break;
				}
			}
			c = items[i];

			// Stops at the first focusable item and returns null if it is already focused.
			if (c.focusFlags != 0){

				if (c == null || c.focusFlags == 0 || c == focusedItem) return null;

				Screen screen = container2.screen;
				Item active = focusedItem;

				// Moving forward onto an item higher up than the current one, as after a wrap,
				// scrolls the container to the top.
				if (direction && active != null && (c.offsetY < active.offsetY)) {
					container2.scrollTo(0, true);
				}

				// The sum reduces to c.offsetY + getGap(). A forward move onto an item below the
				// screen's area is refused.
				if (screen != null && active != null && screen.scroller == container2) {

					// the new item lies beyond the screen's scroll area
					if (direction && i > focusIndex &&
							c.offsetY - active.offsetY + (active.offsetY + container2.getGap()) > screen.areaHeight) {
						return null;
					}
				}

				// Direction code 6 means a higher index, 0 the same index and 1 a lower index.
				container2.setFocus(i, c, focusIndex < i ? 6 : focusIndex == i ?	0 : 1, true);
				return c;
			}
		}

		return null;
	}

	public void applyStyle (Properties properties) {
		super.applyStyle(properties);
		Integer integerValue;
		String stringValue;
		Boolean booleanValue;

		// Property 4 is the column count and property 5 the size spec: "equal", "normal", or
		// comma-separated sizes. A trailing '%' marks a relative size, so "30%, 70%" with 2
		// columns gives CUSTOM mode. A list whose count differs from the column count stays
		// STATIC. An entry that is not a number makes Integer.parseInt throw, and an empty entry
		// makes charAt throw.
		if ((integerValue = properties.getInteger(4)) != null) {
			columns = integerValue.intValue();
			layoutMode = LAYOUT_STATIC;

			if ((stringValue = properties.getString(5)) != null) {
				if ("equal".equals(stringValue)) {
					layoutMode = LAYOUT_EQUAL_WIDTH;
				} else if ("normal".equals(stringValue)) {
					// keep the static column layout
				} else {
					StringList list = null;
					char[] lc = stringValue.toCharArray();
					int it = 0;
					for (int i = 0; i < lc.length; ++i) {
						if (lc[i] == ',') {
							if (list == null) list = new StringList();
							list.add(new String(lc, it, i - it));
							it = i + 1;
						}
					}
					String[] columnSizes = null;
					if (list == null) columnSizes = new String[] {stringValue};
					else {
						list.add(new String(lc, it, lc.length - it));
						columnSizes = (String[]) list.toArray(new String[list.size]);
					}
					if (columnSizes.length != columns) {
						layoutMode = LAYOUT_STATIC;
					} else {
						layoutMode = LAYOUT_CUSTOM;
						this.columnSizes = new ScaledValue[columns];
						for (int i = 0; i < columnSizes.length; ++i) {
							boolean relative = false;
							String size = columnSizes[i].trim();
							if (size.charAt(size.length() - 1) == '%') {
								relative = true;
								size = size.substring(0, size.length() - 1).trim();
							}
							int colWidth = Integer.parseInt(size);
							this.columnSizes[i] = new ScaledValue(colWidth, relative);
						}
						layoutMode = LAYOUT_CUSTOM;
					}
				}
			}
		}

		// Property 381 turns stretching of short items to the row height on or off.
		if ((booleanValue = properties.getBoolean(381)) != null) {
			stretchItems = booleanValue.booleanValue();
		}
	}

	public final void reset () {
		// laidOut is set before the superclass reset runs.
		laidOut = true;
		super.reset();
	}

	// --------------------------------------------------------------------------------------------------------
	//                                                                                                    INPUT
	// --------------------------------------------------------------------------------------------------------

	public final boolean onKey(int keyCode, int gameAction) {
		Item[] items = container2.getItems();

		// Left and right step one item when multiColumn is set. Down and up step a whole row in
		// grid modes and one item in the list. Key codes 6, 8, 4 and 2 are excluded even when they
		// map to those game actions. The result is true only if focus moved.
		Item c = (multiColumn && gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6 ? moveFocus(true, 0, items) :
				(multiRow && gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8 ?
						(gameAction == Canvas.DOWN && layoutMode != LAYOUT_NORMAL ?
								moveFocus(true, columns-1, items) : moveFocus(true, 0, items)) :
								(multiColumn && gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4 ?
										moveFocus(false, 0, items) :
										((multiRow) && ((gameAction == Canvas.UP) && (keyCode != Canvas.KEY_NUM2)) ?
												(gameAction == Canvas.UP && layoutMode != LAYOUT_NORMAL ?
														moveFocus(false, -(columns-1), items) : moveFocus(false, 0, items)) : null))));
		return c != null;
	}

	protected final boolean isLayoutAllowed(Item c) {
		// Only Form2 children may be laid out by this layout.
		return c instanceof Form2;
	}

	public Properties focusItem(int i, Item c, int focusDirection, Properties p) {
		// Records the new focus, then lets the item apply its focus with the direction code.
		focusIndex = i;
		focusedItem = c;
		return c.focus(p, focusDirection);
	}

	public void readState (DataInputStream in) throws IOException {
		// Fields are read in exactly the order writeState writes them. Each array is preceded by a
		// presence flag and a length, so any change must be made in both methods.
		super.readState(in);
		cyclic = in.readBoolean();
		scrollable = in.readBoolean();
		keepFocusVisible = in.readBoolean();
		paintFlags = in.readInt();
		layoutMode = in.readInt();
		if (in.readBoolean()) {
			int l = in.readInt();
			columnSizes = new ScaledValue[l];
			for (int i = 0; i < l; i++) {
				columnSizes[i] = (ScaledValue) ArcAnimation.readObject(in);
			}
		}
		sticky = in.readBoolean();
		focusIndex = in.readInt();
		stretchItems = in.readBoolean();
		multiColumn = in.readBoolean();
		multiRow = in.readBoolean();
		lastUpdateTime = in.readLong();
		lastWidth = in.readInt();
		columns = in.readInt();
		rowCount = in.readInt();
		laidOut = in.readBoolean();
		if (in.readBoolean()) {
			int l = in.readInt();
			rowHeights = new int[l];
			for (int i = 0; i < l; i++) {
				rowHeights[i] = in.readInt();
			}
		}
		scrollDecay = in.readInt();
		scrollDirection = in.readInt();
		scrollVelocity = in.readInt();
		targetOffset = in.readInt();
		offset = in.readInt();
		savedOffset = in.readInt();
	}

	public void writeState (DataOutputStream out) throws IOException {
		// container2 and focusedItem are not written; the next onLayout sets them from the form
		// again.
		super.writeState(out);
		out.writeBoolean(cyclic);
		out.writeBoolean(scrollable);
		out.writeBoolean(keepFocusVisible);
		out.writeInt(paintFlags);
		out.writeInt(layoutMode);
		if (columnSizes != null) {
			out.writeBoolean(true);
			int l = columnSizes.length;
			out.writeInt(l);
			for (int i = 0; i < l; i++) {
				ArcAnimation.writeObject(columnSizes[i], out);
			}
		} else out.writeBoolean(false);
		out.writeBoolean(sticky);
		out.writeInt(focusIndex);
		out.writeBoolean(stretchItems);
		out.writeBoolean(multiColumn);
		out.writeBoolean(multiRow);
		out.writeLong(lastUpdateTime);
		out.writeInt(lastWidth);
		out.writeInt(columns);
		out.writeInt(rowCount);
		out.writeBoolean(laidOut);
		if (rowHeights != null) {
			out.writeBoolean(true);
			int l = rowHeights.length;
			out.writeInt(l);
			for (int i = 0; i < l; i++) {
				out.writeInt(rowHeights[i]);
			}
		} else out.writeBoolean(false);
		out.writeInt(scrollDecay);
		out.writeInt(scrollDirection);
		out.writeInt(scrollVelocity);
		out.writeInt(targetOffset);
		out.writeInt(offset);
		out.writeInt(savedOffset);
	}

}
