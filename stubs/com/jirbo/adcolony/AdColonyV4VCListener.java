// Stand-in for AdColony 2.x's com.jirbo.adcolony.AdColonyV4VCListener.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener extends aw {
	void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
