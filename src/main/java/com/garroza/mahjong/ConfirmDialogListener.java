/*
 * Handles a confirming click by playing the click sound, calling notifyQueue on the screen and
 * then switching to Xa_lb. Because of this order, notifyQueue is called before the activity switch
 * starts.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

/**
 * reset the session and switch activity when confirmed
 * 
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final Xa_o screen;
	
	ConfirmDialogListener(Xa_o screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
		
		screen.notifyQueue();
		screen.switchActivity(Xa_lb.class);
	}		
}
