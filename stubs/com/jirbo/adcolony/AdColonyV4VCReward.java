// Stand-in for AdColony 2.x's com.jirbo.adcolony.AdColonyV4VCReward: never a successful reward.
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
	public boolean success() {
		return false;
	}
}
