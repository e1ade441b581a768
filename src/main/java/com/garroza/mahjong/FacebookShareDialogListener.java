/*
 * Handles the result of the Facebook share dialog. A cancel ends the share without an alert, and
 * other errors show one. A returned post id starts an async graph GET of that post, whose reply
 * goes to FacebookPostRequestCallback.
 */
package com.garroza.mahjong;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import app.ui.GameState;

class FacebookShareDialogListener implements WebDialog.OnCompleteListener {
	final Xa_lb room;
	private final Activity activity;
	private final Session session;

	FacebookShareDialogListener(Xa_lb room, Activity activity, Session session){
		this.room = room;
		this.activity = activity;
		this.session = session;
	}
	
	@Override
	public void onComplete(Bundle values, FacebookException error) {
		if (error != null) {
			if (!(error instanceof FacebookOperationCanceledException)){
				GameState.showAlert(activity, room.getString(R.string.fbshare_dialogtitle), error.getMessage());
			}			
			// A cancel skips the alert but still clears shareInProgress.
			GameState.shareInProgress = false;
		} else {
			String postId = values.getString("post_id");
			// A null or empty post_id ends the share with a failure alert; with a valid id,
			// shareInProgress stays set while the graph request runs.
			if (postId != null && !"".equals(postId)) {
				FacebookPostRequestCallback callback = new FacebookPostRequestCallback(this, activity, postId);
				Request request = new Request(
						session,
				    String.format("/%s", postId),
				    null,
				    HttpMethod.GET,
				    callback);
				request.executeAsync();
			} 
			else {
				GameState.shareInProgress = false;
				GameState.showAlert(activity, room.getString(R.string.fbshare_dialogtitle), room.getString(R.string.fbshare_failed));
			}
		}
	}
}
