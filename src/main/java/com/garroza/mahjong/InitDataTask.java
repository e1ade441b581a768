/*
 * Background task that loads stored purchases and then pending point syncs for the activity, in
 * that order. It returns nothing and has no main-thread follow-up.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.billing.PurchaseManager;
import app.strings.PointSyncManager;

class InitDataTask extends AsyncTask<Void, Void, Void> {
	final Xa_s activity;

	InitDataTask(Xa_s activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		new PurchaseManager().loadPurchases(activity);
		new PointSyncManager().loadPending(activity);
		return null;
	}
}
