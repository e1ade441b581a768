// Stand-in for the Facebook SDK 3.x: sign-in is not rebuilt, so no session ever opens.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session {
	private static Session activeSession;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	private Session() {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	// Login always fails at once: the callback hears CLOSED_LOGIN_FAILED with a cancellation.
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (callback != null)
			callback.call(activeSession, SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException(""));
		return null;
	}

	public static void saveSession(Session session, Bundle bundle) {
	}

	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean isOpened() {
		return false;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}

	// Login always fails at once: every registered callback hears CLOSED_LOGIN_FAILED with a
	// cancellation, once each even when it was registered twice.
	public void openForRead(OpenRequest openRequest) {
		if (openRequest != null)
			addCallback(openRequest.callback);
		FacebookException exception = new FacebookOperationCanceledException("");
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
			callback.call(this, SessionState.CLOSED_LOGIN_FAILED, exception);
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class Builder {
		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session();
		}
	}

	public static final class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}
