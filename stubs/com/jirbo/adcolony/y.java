// Stand-in for AdColony 2.x's com.jirbo.adcolony.y (the obfuscated supertype of AdColonyAdAvailabilityListener).
package com.jirbo.adcolony;

public interface y {
}
