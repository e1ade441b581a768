/*
 * One CellGrid cell, holding a back reference to its grid, an x/y position, a repeat count and
 * three text fields that start empty.
 */
package com.garroza.mj16hd.table;

public class GridCell {
	final CellGrid grid;
	
	int
		x = 0, y = 0;
	int
		repeatCount = 0;
	String
		imageNames = "", frameDurations = "", frameOrder = "";
	
	public GridCell(final CellGrid container) {
		grid = container;
		x = 0;
		y = 0;
		repeatCount = 0;
		imageNames = "";
		frameDurations = "";
		frameOrder = "";
	}
}
