/*
 * Dialog button handler whose whole response to a press, whichever button it was, is playing the
 * click sound.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class CancelDialogListener3 implements DialogInterface.OnClickListener
{
	final Xa_mi memberActivity;
	
	CancelDialogListener3(Xa_mi memberActivity) {
		this.memberActivity = memberActivity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        GameState.playClickSound();
    }
}
