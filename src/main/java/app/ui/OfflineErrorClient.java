/*
 * WebView client that swaps a failed page for the app's nonetwork HTML message when the error is a
 * host lookup failure; other errors, and this one too, then go to the default handling.
 */
package app.ui;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garroza.mahjong.R;

class OfflineErrorClient extends WebViewClient {

    private final Activity activity;

    OfflineErrorClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
        if (errorCode == ERROR_HOST_LOOKUP) {
            view.loadDataWithBaseURL(null, activity.getString(R.string.nonetwork), "text/html", "UTF-8", null);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
