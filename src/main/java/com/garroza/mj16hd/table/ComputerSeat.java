/*
 * Tracks one seat's two alternating computer icon sprites, which of them is shown, and whether
 * blinking is on.
 */
package com.garroza.mj16hd.table;

import app.ui2.BitmapSprite;

class ComputerSeat {

	final TableSender owner;
	
	int frame;
	boolean on;
	BitmapSprite[] sprites;
	
	ComputerSeat(TableSender xiView)
	{
		owner = xiView;
		frame = 0;
		on = false;
		sprites = new BitmapSprite[2];
	}
}
