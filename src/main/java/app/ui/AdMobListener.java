/*
 * Banner ad listener that mirrors AdMob results into shared GameState: a network failure sets
 * adNetworkError, a successful load clears it, and opening the ad marks and records a click.
 */
package app.ui;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdMobListener extends AdListener {

    private final Activity activity;

    AdMobListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int arg0) {
        // Only network errors set the flag; other failure codes leave it as it was.
        if ( arg0 == AdRequest.ERROR_CODE_NETWORK_ERROR ) {
            GameState.adNetworkError = true;
        }
        super.onAdFailedToLoad(arg0);
    }

    @Override
    public void onAdLoaded() {
        GameState.adNetworkError = false;
    }

    @Override
    public void onAdOpened() {
        GameState.adClicked = true;
        GameState.recordAdClick(activity, true);
        super.onAdOpened();
    }

}
