/*
 * Checks the privacy of a just-created Facebook post before the share is reported to the server. A
 * missing privacy field, a missing value or SELF blocks the share; any other value allows it. The
 * post's message text is picked up when present. An allowed share starts a FacebookMessageTask. A
 * blocked share or a request error shows an alert and clears GameState.shareInProgress.
 */
package com.garroza.mahjong;

import android.app.Activity;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import org.json.JSONObject;

import app.ui.GameState;
import app.imageloader.AppUtils;

class FacebookPostRequestCallback implements Request.Callback {
	final FacebookShareDialogListener outer;
	
	private final Activity activity;
	private final String postId;
	
	FacebookPostRequestCallback(FacebookShareDialogListener outer, Activity activity, String postId){
		this.outer = outer;
		this.activity = activity;
		this.postId = postId;
	}
	
	@Override
	public void onCompleted(Response response) {
		boolean shareAllowed = false;
		String message = "";
		FacebookRequestError error = response.getError();
		if(response.getError()==null){
			try{
				GraphObject graphObject = response.getGraphObject();
				if(graphObject != null){
					JSONObject graphResponse = graphObject.getInnerJSONObject();
					if(graphResponse!=null){
			            if (!graphResponse.isNull("privacy")){
			            	String privacyStr = graphResponse.getString("privacy");
			            	// The privacy field holds JSON text, so it is parsed into its own
			            	// object before its value is read.
			            	JSONObject privacyObj = new JSONObject(privacyStr);
			            	shareAllowed = true;
			            	if(privacyObj.isNull("value")){
			            		shareAllowed = false;
			            	}
			            	else if("SELF".equalsIgnoreCase(privacyObj.getString("value"))){
			            		shareAllowed = false;
			            	}
			            }
			            else{
			            	shareAllowed = false;
			            }
			            if (!graphResponse.isNull("message")){
			            	message = graphResponse.getString("message");
			            }
					}
				}
			}
			catch(Exception e){
				// A JSON error is only logged, and shareAllowed keeps whatever it held when the
				// error was thrown.
				if(AppUtils.debug) e.printStackTrace();
			}
		}
		else{
			// When suppressShareError is set, a failed request is treated as allowed and the
			// message stays empty.
			if(GameState.suppressShareError){
				shareAllowed = true;
			}
			else{
				GameState.showAlert(activity, outer.room.getString(R.string.fbshare_dialogtitle), error.getErrorMessage());
				GameState.shareInProgress = false;
				return;
			}
		}

		if(shareAllowed){
			// The post id goes in as the task's message argument and the fetched post text as its
			// title argument.
			FacebookMessageTask msgTask = new FacebookMessageTask(this, this.postId, message);
			msgTask.execute();
		}
		else{
			GameState.showAlert(activity, outer.room.getString(R.string.fbshare_dialogtitle), outer.room.getString(R.string.fbshare_shareself));
			GameState.shareInProgress = false;
		}
	}
}
