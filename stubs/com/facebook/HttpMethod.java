// Stand-in for the Facebook SDK 3.x: sign-in is not rebuilt, so no session ever opens.
package com.facebook;

public enum HttpMethod {
	GET
}
