/*
 * AdMob interstitial listener that shows the ad the moment it loads and updates GameState's
 * network-error and click flags. With finishOnClose set, closing the ad, failing to load it or
 * leaving the app through it each finish the activity with RESULT_OK and call
 * AdController.a(true).
 */
package app.ui;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.imageloader.AdController;

class InterstitialCloseListener extends AdListener {

    private final Activity activity;
    private final boolean finishOnClose;
    /**
     * The ad shown from onAdLoaded; the listener must be registered on this same instance for that
     * call to make sense.
     */
    private final InterstitialAd interstitial;

    InterstitialCloseListener(Activity activity, boolean finishOnClose, InterstitialAd interstitial) {
        super();
        this.activity = activity;
        this.finishOnClose = finishOnClose;
        this.interstitial = interstitial;
    }

    @Override
    public void onAdClosed() {
        if ( this.finishOnClose ) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            AdController.a(true);
        }
    }

    @Override
    public void onAdFailedToLoad(int arg0) {
        // Only network failures set adNetworkError; other codes still reach the finishing step
        // below.
        if ( arg0 == AdRequest.ERROR_CODE_NETWORK_ERROR ) {
            GameState.adNetworkError = true;
        }
        // Finishing on load failure keeps an exit flow from stalling when no ad arrives.
        if ( this.finishOnClose ) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            AdController.a(true);
        }
        super.onAdFailedToLoad(arg0);
    }

    @Override
    public void onAdLeftApplication() {
        GameState.adClicked = true;
        GameState.recordAdClick(activity, true);
        // Leaving the app counts as a click and zeroes both ad counters in GameState.
        GameState.adCounter = 0;
        GameState.adTimer = 0;
        if ( this.finishOnClose ) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            AdController.a(true);
        }
        super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        this.interstitial.show();
        GameState.adNetworkError = false;
    }

}
