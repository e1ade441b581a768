/*
 * Holds a fixed grid of three rows of eight GridCell entries, each built with a back reference to
 * this grid, plus a layoutMode integer. All 24 cells start at position zero, with empty text
 * fields.
 */
package com.garroza.mj16hd.table;

public class CellGrid {
	int
		layoutMode = 0;
	protected GridCell[][] cells = {
			{
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this)
			},
			{
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this)
			},
			{
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this),
				new GridCell(this)
			}
	};
}
