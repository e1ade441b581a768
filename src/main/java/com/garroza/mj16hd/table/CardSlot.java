/*
 * A plain record for one slot owned by a PlayerCard and kept in its slots map.
 * PlayerCard.animateSlots bobs only the slots whose state is 0.
 */
package com.garroza.mj16hd.table;

import app.ui2.BitmapSprite;

public class CardSlot {
	final PlayerCard owner;

	int
		slotId = 0, slotCount = 0;
	boolean
		active = false;
	byte
		state = 0;
	int
		tileCode = 0;
	BitmapSprite
		sprite = null;
	boolean
		locked = false, hidden = false;

	protected CardSlot(final PlayerCard self) {
		owner = self;
		slotId = 0;
		slotCount = 0;
		active = false;
		state = 0;
		tileCode = 0;
		sprite = null;
		locked = false;
		hidden = false;
	}
}
