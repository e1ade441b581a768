/*
 * Placement callbacks for Xa_py in which only onContentReady acts, showing the placement's content
 * as soon as it is ready. Every other callback, including request failure and purchase or reward
 * requests, has an empty body and so is ignored.
 */
package com.garroza.mahjong;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyPlacementListener implements TJPlacementListener {
	
	final Xa_py activity;
	
	TapjoyPlacementListener(Xa_py activity) {
		this.activity = activity;
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		placement.showContent();
	}

	@Override
	public void onContentShow(TJPlacement placement) {
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productID) {
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
	}

	@Override
	public void onRequestSuccess(TJPlacement placement) {
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String buyID, int price) {
	}
}
