// Stand-in for AdColony 2.x's com.jirbo.adcolony.x (the obfuscated ad object): only a callback parameter type.
package com.jirbo.adcolony;

public class x {
}
