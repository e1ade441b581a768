/*
 * Runs PointSyncManager.loadPending for the owner on an AsyncTask background thread.
 * doInBackground only delegates to runInBackground, and the task has no result or progress.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.strings.PointSyncManager;

class ExchangeLoadTask extends AsyncTask<Void, Void, Void> {

    final Xa_sfp owner;

    ExchangeLoadTask(final Xa_sfp ownerActivity) {
        this.owner = ownerActivity;
    }

    protected Void runInBackground(Void... params) {
        new PointSyncManager().loadPending(owner);

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }

}
