package com.garroza.mj16hd.table;

/**
 * Text fields start as empty strings, not null.
 */
public class GridCell {
	final CellGrid grid;
	
	short
		column = 0, row = 0;
	int
		value = 0;
	String
		label = "", text = "", note = "";
	
	public GridCell(final CellGrid container) {
		grid = container;
		column = 0;
		row = 0;
		value = 0;
		label = "";
		text = "";
		note = "";
	}
}
