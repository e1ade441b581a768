/*
 * Listener for the shared Facebook interstitial: it shows the ad as soon as it loads and tracks
 * network errors and clicks in GameState. When finishOnClose is set, a click, an error or a
 * dismissal each finish the activity with RESULT_OK and call AdController.a(true).
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.imageloader.AdController;

class FacebookInterstitialListener implements InterstitialAdListener {

    private final Activity activity;
    /**
     * True when the activity should end after the ad interaction, as on the exit path.
     */
    private final boolean finishOnClose;

    FacebookInterstitialListener(Activity activity, boolean finishOnClose) {
        this.activity = activity;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void onAdClicked(Ad arg0) {
        GameState.adClicked = true;
        GameState.recordAdClick(activity, true);
        // A click resets both GameState ad counters to zero before any finishing happens.
        GameState.adCounter = 0;
        GameState.adTimer = 0;
        if ( this.finishOnClose ) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            AdController.a(true);
        }
    }

    @Override
    public void onAdLoaded(Ad arg0) {
        // Shows GameState.facebookInterstitial rather than the passed Ad, so this listener must be
        // attached to that shared instance.
        if ( GameState.facebookInterstitial.isAdLoaded() ) {
            GameState.facebookInterstitial.show();
        }
        GameState.adNetworkError = false;
    }

    @Override
    public void onError(Ad arg0, AdError err) {
        if ( err == AdError.NETWORK_ERROR ) {
            GameState.adNetworkError = true;
        }
        Log.e("XXXXX", err.getErrorMessage());
        // Finishing on error means a failed exit ad still closes the activity instead of leaving
        // the user on it.
        if ( this.finishOnClose ) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            AdController.a(true);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad arg0) {
        if ( this.finishOnClose ) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            AdController.a(true);
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad arg0) {
    }

}
