// Stand-in for AdColony 2.x's com.jirbo.adcolony.ay (the obfuscated video ad): no video is available, so showing does nothing.
package com.jirbo.adcolony;

public class ay {
	public ay(String zoneId) {
	}

	// Sets the listener; it is never called, since no video is played.
	public ay a(z listener) {
		return this;
	}

	// Show.
	public void f() {
	}
}
