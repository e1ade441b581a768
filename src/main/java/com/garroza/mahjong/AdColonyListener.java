/*
 * Implements the ad library's z callbacks, moving GameState.adState between 2 and 0 and updating
 * the host's counter and game view.
 */
package com.garroza.mahjong;

import com.jirbo.adcolony.x;
import com.jirbo.adcolony.z;

import app.ui.GameState;

//AdColony
class AdColonyListener implements z {
	final Xa_gsgl host;	

	AdColonyListener(Xa_gsgl activity){
		super();
		this.host = activity;
	}	
	
	@Override
	public void b(x ad) {
		host.adColonyEnabled--;
		GameState.adState = 2;
	}

	@Override
	public void a(x ad) {
		host.gameView.setAdActive(false);
		GameState.adState = 0;		
	}
}
