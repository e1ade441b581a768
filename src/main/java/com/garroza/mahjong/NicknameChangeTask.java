/*
 * Calls the server's first-time login with the new nickname off the main thread. On the main
 * thread it then saves the nickname with the current user id, redraws the game view and shows a
 * success alert. On failure it shows an update alert with the server's message or a default
 * failure text.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.response.ServerApi;
import app.response.UserInfoHandler;

/**
 * Sends the new nickname; on success it is saved as the player's nickname.
 */
class NicknameChangeTask extends AsyncTask<Void, Void, UserInfoHandler> {
	final NicknameSubmitListener owner;
	NicknameChangeTask(NicknameSubmitListener owner, String nickname, Xa_s activity, String currentNickname) {
		this.owner = owner;
		this.nickname = nickname;
		this.activity = activity;
		this.currentNickname = currentNickname;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected UserInfoHandler doInBackground(Void... params) {
		UserInfoHandler result = null;
		try {
			// The nickname is sent with an empty second argument and true as the third.
			result = ServerApi.loginFirstTime(nickname, "", true);
		}
		catch(Exception ex) {
			if(AppUtils.debug) ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(UserInfoHandler result) {
		showNicknameResult(result);
	}

	/**
	 * Show user account change result
	 * @param result UserInfoHandler object
	 */
	protected void showNicknameResult(UserInfoHandler result) {
		// The response code is parsed as an integer, and only a value of 100 counts as success.
		// For example, "100" leads to the save, while a null result maps to -1 and takes the error
		// branch.
		int resultCode = (result != null ? Integer.parseInt(result.resultCode) : -1);
		// show dialogs
		if(resultCode == 100) {
			// set changed nickname
			GameState.saveNickname(activity, nickname, GameState.userId, "");
			activity.refreshGameView();
			GameState.showAlert(activity, activity.getString(R.string.title_update), activity.getString(R.string.nickname_success));
		}
		// show error message
		else {
			String defaultMsg = owner.activity.getString(R.string.nickname_failed);
			// The server's message is shown only when it is non-empty. A null result or an empty
			// message falls back to the nickname_failed string.
			String message = (result != null && result.message.length() > 0 ? result.message : defaultMsg);
			GameState.showAlert(activity, activity.getString(R.string.title_update), message);
		}
	}

	private final String nickname;
	private final Xa_s activity;
	private final String currentNickname;
}
