// Stand-in for AdColony 2.x's com.jirbo.adcolony.at (the obfuscated V4VC ad): no video is available, so showing does nothing.
package com.jirbo.adcolony;

public class at {
	public at(String zoneId) {
	}

	// Show.
	public void j() {
	}
}
