// Stand-in for AdColony 2.x's com.jirbo.adcolony.z (the obfuscated ad listener).
package com.jirbo.adcolony;

public interface z {
	// Attempt finished.
	void a(x ad);

	// Started.
	void b(x ad);
}
