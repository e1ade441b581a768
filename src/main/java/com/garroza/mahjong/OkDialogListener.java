/*
 * Dialog button handler that plays the click sound and then switches the stored Xa_mi to Xa_m,
 * whichever button was pressed.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class OkDialogListener implements DialogInterface.OnClickListener
{
	final Xa_mi memberActivity;
	
	OkDialogListener(Xa_mi memberActivity) {
		this.memberActivity = memberActivity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        GameState.playClickSound();
        memberActivity.switchActivity(Xa_m.class);
    }
}
