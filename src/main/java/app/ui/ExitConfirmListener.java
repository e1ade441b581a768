/*
 * Exit-confirm handler: it schedules a notification, stops and releases the shared music player,
 * logs out through ServerApi, and then either shows an interstitial or finishes the activity with
 * RESULT_OK and calls AdController.a(true).
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import com.garroza.mahjong.Xr_n;

import app.imageloader.AdController;
import app.response.ServerApi;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    ExitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        GameState.playClickSound();
        GameState.scheduleNotification(this.activity, Xr_n.class);
        if ( GameState.musicPlayer != null ) {
            GameState.musicPlayer.stop();
            GameState.musicPlayer.release();
        }
        ServerApi.logout();
        // show one interstitial on exit when the flag allows it, otherwise finish right away
        if ( GameState.exitAdCount++ < 1
                && (GameState.flags & 0x400000L) > 0
                && Build.VERSION.SDK_INT > 8 ) {
            GameState.showInterstitial(this.activity, true);
        } else {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            AdController.a(true);
        }
    }

}
