/*
 * Background task whose doInBackground calls ServerApi.ping(true) off the UI thread and returns
 * its result; a thrown exception yields null instead.
 */
package app.ui;

import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.response.ServerApi;

class LoginCheckTask extends AsyncTask<Void, Void, Boolean> {
    final LoginConfirmListener owner;

    LoginCheckTask(LoginConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return ServerApi.ping(true);
        } catch (Exception ex) {
            if (AppUtils.debug) {
                ex.printStackTrace();
            }
            // Null, unlike true or false, signals that the ping threw.
            return null;
        }
    }
}
