/*
 * Holds one flower tile that PlayerCard has placed: its value, a sequence tag and its sprite.
 */
package com.garroza.mj16hd.table;

import app.ui2.BitmapSprite;

public class CardPiece {
	final PlayerCard owner;

	int
		sequence = 0, tileValue = 0;
	BitmapSprite
		sprite = null;

	protected CardPiece(final PlayerCard self) {
		owner = self;
		sequence = 0;
		tileValue = 0;
		sprite = null;
	}
}
