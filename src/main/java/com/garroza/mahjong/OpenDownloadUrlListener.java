/*
 * When the dialog button is clicked, opens the download page in an external app. The address is
 * built from the shared web base URL, download path and account credentials.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.imageloader.AppUtils;

class OpenDownloadUrlListener implements DialogInterface.OnClickListener {
	final Xa_w activity;
	
	OpenDownloadUrlListener(Xa_w activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		app.ui.GameState.playClickSound();
		String url = app.ui.GameState.buildUrl(
				app.ui.GameState.webBaseUrl + app.ui.GameState.downloadPath, 19, app.ui.GameState.accountId,
				app.ui.GameState.accountToken, "");
		// &dw=1 is appended to buildUrl's result. If starting the activity throws, for example
		// when no app handles the link, the error is printed only in debug builds.
		Uri uri = Uri.parse(url + "&dw=1");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			if (AppUtils.debug) {
				e.printStackTrace();
			}
		}
	}
}
