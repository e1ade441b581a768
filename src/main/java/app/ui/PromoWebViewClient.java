/*
 * WebView client for a promo page. On the first finished load it reveals the view only if the page
 * title matches GameState.promoTitle, and it intercepts navigation: itw: URLs ignore, remove the
 * view or show an AdMob or Facebook interstitial, and ordinary links open externally unless they
 * carry stay=1.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.imageloader.AppUtils;

class PromoWebViewClient extends WebViewClient {

    private final WebView webView;
    private final FrameLayout container;
    private final Activity activity;
    /**
     * Set on the first onPageFinished, so only the first page load can make the view visible.
     */
    protected boolean pageLoaded = false;

    PromoWebViewClient(WebView promoWebView, FrameLayout container, Activity activity) {
        this.webView = promoWebView;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if ( !this.pageLoaded ) {
            this.pageLoaded = true;
            String t0 = view.getTitle();
            // A null or mismatched title falls through to default handling and leaves visibility
            // unchanged.
            if ( t0 != null && t0.compareTo(GameState.promoTitle) == 0 ) {
                this.webView.setVisibility(View.VISIBLE);
                this.webView.requestLayout();
                return;
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ( "itw:none".equals(url) ) {
            return true;
        } else if ( "itw:close".equals(url) ) {
            this.container.removeView(this.webView);
            return true;
        } else if ( "itw:admob".equals(url) && Build.VERSION.SDK_INT > 8 ) {
            GameState.showAdMobInterstitial(activity, false);
            return true;
        } else if ( "itw:fbad".equals(url) && Build.VERSION.SDK_INT > 8 ) {
            GameState.showFacebookInterstitial(activity, false);
            return true;
        } else if ( url.indexOf("?stay=1") == -1 && url.indexOf("&stay=1") == -1 ) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(i);
            } catch (Exception ex) {// catch any exception which may happens but ignore
                if (AppUtils.debug) {
                    ex.printStackTrace();
                }
            }
            return true;
        } else {
            return false;// continue with loading a normal page
        }
    }
}
