/*
 * Handles the nickname dialog's submit button. It reads and trims the entered text and starts
 * NicknameChangeTask when the length is 2 to 10 characters. Otherwise it shows a non-cancelable
 * error alert whose OK button reopens the nickname dialog.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.ui.GameState;
import app.imageloader.AppUtils;

class NicknameSubmitListener implements DialogInterface.OnClickListener {
	final Xa_s activity;
	NicknameSubmitListener(Xa_s activity, View view, Xa_s context) {
		this.activity = activity;
		this.view = view;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
		// The dialog's view must contain an EditText with id nickname.
		EditText nickname = (EditText)view.findViewById(R.id.nickname);
		String value = nickname.getText().toString().trim();
		int length = value.length();
		// Length is measured after trimming, so "  ab " becomes "ab" with length 2 and is
		// accepted. An 11-character name, or a blank one, is rejected.
		if(length >= 2 && length <= 10) {
			// The user id is passed to the task as a string in its fourth argument.
			String userId = String.valueOf(GameState.userId);
			// change nickname
			new NicknameChangeTask(NicknameSubmitListener.this, value, context, userId).execute();
		}
		else {
			try {
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
				dlgAlert.setTitle(context.getString(R.string.title_update));
				dlgAlert.setMessage(context.getString(R.string.error_accountlength));
				dlgAlert.setIcon(R.drawable.icon_sys3);
				dlgAlert.setPositiveButton(R.string.alert_dlg_ok, new NicknameRetryListener(NicknameSubmitListener.this));
				// Disabling cancel leaves OK as the only way out, and OK reopens the input dialog.
				dlgAlert.setCancelable(false);
				dlgAlert.show();
			}
			catch(Exception ex) {
				if(AppUtils.debug) ex.printStackTrace();
			}
		}
	}
	private final View view;
	private final Xa_s context;
}
