/*
 * Placement listener that shows a placement's content as soon as it reports ready. The other six
 * callbacks have empty bodies, including request failure, purchase and reward requests. The stored
 * activity is therefore never told of any placement event.
 */
package com.garroza.mahjong;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyPlacementListener2 implements TJPlacementListener {
	final Xa_s activity;

	TapjoyPlacementListener2(Xa_s activity) {
		this.activity = activity;
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		// showContent is called directly from the ready callback without any check on the
		// activity's state.
		placement.showContent();
	}

	@Override
	public void onContentShow(TJPlacement placement) {
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String prodid) {
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
	}

	@Override
	public void onRequestSuccess(TJPlacement placement) {
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String prodid, int points) {
	}
}
