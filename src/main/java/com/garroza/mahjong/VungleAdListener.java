/*
 * Tracks a Vungle video ad. Starting one decrements the host's vungleEnabled counter and sets
 * adState to 2. A viewed or unavailable ad clears the view's ad-active flag and sets adState back
 * to 0.
 */
package com.garroza.mahjong;

import com.vungle.publisher.EventListener;

import app.ui.GameState;

class VungleAdListener  implements EventListener {
	final Xa_gsgl host;
	
	VungleAdListener(Xa_gsgl activity){
		super();
		this.host = activity;
	}
	
	@Override
	public void onAdEnd(boolean wasSuccessfulView) {
	}

	@Override
	public void onAdStart() {
		host.vungleEnabled--;
		GameState.adState = 2;
	}

	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis,
			int videoDurationMillis) {
		host.gameView.setAdActive(false);
		GameState.adState = 0;
	}

	@Override
	public void onAdPlayableChanged(boolean isAdPlayable) {
		
	}

	@Override
	public void onAdUnavailable(String reason) {
		host.gameView.setAdActive(false);
		GameState.adState = 0;
	}
}
