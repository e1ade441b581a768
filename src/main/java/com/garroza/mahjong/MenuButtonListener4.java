/*
 * Defers a menu-button touch on the table view by posting a MenuButtonRunnable to the activity's
 * handler.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;

/**
 *  handle menu button click
 * 
 */
class MenuButtonListener4 implements TouchListener {
	final TableView owner;
	
	MenuButtonListener4(TableView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTouched(Touchable widget) {
		owner.activity4.handler.post(new MenuButtonRunnable(this));
	}
}
