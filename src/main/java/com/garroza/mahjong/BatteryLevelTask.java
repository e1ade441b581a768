/*
 * Background task that sends one battery level to the server off the main thread; any exception is
 * swallowed, and its stack trace is printed only when debugging is on.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.response.ServerApi;

class BatteryLevelTask extends AsyncTask<Void, Void, Void> {
    final BatteryReceiver2 receiver;
    private final int level;
    
    BatteryLevelTask(BatteryReceiver2 receiver, int level) {
        this.receiver= receiver;
        this.level= level;
    }
    
    protected Void doInBackground(Void... params) {
        try {
            ServerApi.reportBattery(level);
        } catch (Exception e) {
            if (AppUtils.debug) e.printStackTrace();
        }
        return null;
    }
}
