// Stand-in for the Facebook SDK 3.x: sign-in is not rebuilt, so no session ever opens.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
