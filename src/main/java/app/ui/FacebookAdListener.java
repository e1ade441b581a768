/*
 * Facebook banner ad listener that keeps GameState in step: a click sets adClicked and records it,
 * a load clears adNetworkError, and an error sets that flag before logging the error message.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookAdListener implements AdListener {

    private final Activity activity;

    FacebookAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad arg0) {
        GameState.adClicked = true;
        GameState.recordAdClick(activity, true);
    }

    @Override
    public void onAdLoaded(Ad arg0) {
        GameState.adNetworkError = false;
    }

    @Override
    public void onError(Ad arg0, AdError err) {
        // Compared by identity with the NETWORK_ERROR constant; any other error leaves the flag
        // unchanged.
        if ( err == AdError.NETWORK_ERROR ) {
            GameState.adNetworkError = true;
        }
        Log.e("XXXXX", err.getErrorMessage());
    }

}
