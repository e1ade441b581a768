// Stand-in for AdColony 2.x's com.jirbo.adcolony.aw (the obfuscated supertype of AdColonyV4VCListener).
package com.jirbo.adcolony;

public interface aw {
}
