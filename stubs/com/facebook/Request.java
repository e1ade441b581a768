// Stand-in for the Facebook SDK 3.x: sign-in is not rebuilt, so no session ever opens.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	private Callback callback;
	private GraphUserCallback userCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET, null);
		request.userCallback = callback;
		return request;
	}

	// Every request fails; the answer is posted on the main looper, as the real SDK answers on
	// the UI thread.
	public void executeAsync() {
		final Response response = new Response(new FacebookRequestError("Facebook is not available"));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (userCallback != null)
				userCallback.onCompleted(null, response);
			else if (callback != null)
				callback.onCompleted(response);
		});
	}

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
