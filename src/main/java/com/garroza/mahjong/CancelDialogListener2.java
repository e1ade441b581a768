/*
 * Dialog cancel listener that forwards every cancel of its dialog to the activity's
 * onCancelDialog.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnCancelListener
{
	final Xa_lb activity;
	
	CancelDialogListener2( Xa_lb activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.onCancelDialog();
	}	
}
