package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class CancelClickListener implements DialogInterface.OnClickListener
{
	CancelClickListener(Xa_gnet activity)
	{
		outer = activity;
	}
	
	final Xa_gnet outer;
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) 
	{
		// Only plays the click sound. Which button was pressed is ignored.
		GameState.playClickSound();
	}
}
