// Stand-in for the Facebook SDK 3.x: sign-in is not rebuilt, so no session ever opens.
package com.facebook;

public class FacebookException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
