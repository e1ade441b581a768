/*
 * Holds one seat's three arrow frame sprites and the 0 to 4 step counter that stepArrows advances.
 */
package com.garroza.mj16hd.table;

import app.ui2.BitmapSprite;

class ArrowSet {

	final TableSender owner;
	
	BitmapSprite[] sprites;
	int frame;
	
	ArrowSet(TableSender xiView)
	{
		owner = xiView;
		sprites = new BitmapSprite[3];
		frame = 0;
	}
}
