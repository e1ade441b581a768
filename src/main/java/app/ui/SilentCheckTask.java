/*
 * Background task whose doInBackground calls ServerApi.ping(false) off the UI thread and returns
 * its result, or null when the call throws.
 */
package app.ui;

import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.response.ServerApi;

class SilentCheckTask extends AsyncTask<Void, Void, Boolean> {
    final ConfirmStartListener owner;

    SilentCheckTask(ConfirmStartListener owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return ServerApi.ping(false);
        } catch (Exception ex) {
            if (AppUtils.debug) {
                ex.printStackTrace();
            }
            return null;
        }
    }
}
