/*
 * Undoes a login attempt when its progress dialog is cancelled: it dismisses the dialog,
 * reconnects, refreshes the server cards and clears loginInProgress.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
	final LoginTask2 task;

	
	LoginCancelListener(LoginTask2 task2) {
		this.task = task2;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.server.dismissProgress();
		task.server.reconnectToServer();
		((ServerListView) task.server.inputHandler).refreshServers();
		task.server.loginInProgress = false;
	}
}
