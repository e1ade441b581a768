/*
 * Handles a dialog click by playing the click sound and switching the owning Xa_mrl to Xa_m. Any
 * button does this, because which is never read.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

/**
 *  switch to the messenger activity
 * 
 */
class ReturnToHomeClickListener implements DialogInterface.OnClickListener {
	final Xa_mrl owner;
	
	ReturnToHomeClickListener(Xa_mrl owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
		owner.switchActivity(Xa_m.class);
	}
}
