/*
 * Runnable that builds a default ad request and loads it into the held banner view; any exception
 * from building or loading is swallowed and printed only when AppUtils.debug is on.
 */
package app.ui;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.imageloader.AppUtils;

class AdLoadRunnable implements Runnable {

    private final AdView adView;

    AdLoadRunnable(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {
            if (AppUtils.debug) {
                ex.printStackTrace();
            }
        }
    }

}
