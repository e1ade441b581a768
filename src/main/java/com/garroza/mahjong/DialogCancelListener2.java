/*
 * Cancelling the dialog sets the shared BoolValue to false, which other code holding the same
 * object can read.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import values.BoolValue;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
	final Xa_w activity;
	private final BoolValue state;
	
	DialogCancelListener2(Xa_w activity, BoolValue state) {
		this.activity = activity;
		this.state = state;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		state.value = false;
	}
}
