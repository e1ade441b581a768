package com.garroza.mahjong;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.imageloader.AppUtils;

class ExchangeWebViewClient extends WebViewClient {

    private final Activity activity;
    final Xa_c owner;

    ExchangeWebViewClient(final Xa_c ownerWebView, final Activity ownerActivity) {
        this.owner = ownerWebView;
        this.activity = ownerActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only the query string is read; a URL without '?' goes straight to the default handling.
        String[] params = url.split("\\?", 2);
        String[] p;

        if (params != null && params.length > 1) {
            // Limit -1 keeps empty trailing pairs; pairs without '=' are skipped below.
            p = params[1].split("&", -1);
            if (p != null) {
                boolean forceLogout = false;
                // Each page reports its own exchange: one without addpoint shows no dialog.
                owner.lastTimestamp = 0;

                for (int i = 0; i < p.length; i++) {
                    // Limit 2 keeps any further '=' inside the value.
                    String[] r = p[i].split("=", 2);
                    if (r != null && r.length > 1) {
                        // addpoint feeds the success dialog, point replaces the encoded balance
                        // and refreshes the game screen, logout forces a logout only when its
                        // value is 1.
                        try {
                            if (r[0].equals("addpoint"))
                                owner.lastTimestamp = Long.parseLong(r[1]);
                            else if (r[0].equals("point")) {
                                app.ui.GameState.pointBalance = app.ui.GameState.encodePoints(Long.parseLong(r[1]));
                                ((GameScreen) owner.inputHandler).updateInfo();
                            } else if (r[0].equals("logout"))
                                forceLogout = Long.parseLong(r[1]) == 1 ? true : false;
                        } catch (NumberFormatException e) {
                            // A pair whose value is not a plain number is skipped.
                        }
                    }
                }

                // The dialog shows lastTimestamp and the decoded current point, so it runs after
                // all pairs are read.
                if (owner.lastTimestamp > 0) {
                    String msg = String.format(activity.getString(R.string.exchange_success),
                            owner.lastTimestamp, app.ui.GameState.decodePoints(app.ui.GameState.pointBalance));
                    app.ui.GameState.showAlert(activity,
                            activity.getString(R.string.exchange_title), msg);
                }

                // Message -1 on the owner's messenger, sent after the dialog call.
                if (forceLogout)
                    AppUtils.sendMessage(owner.messenger, -1, 0, 0);
            }
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Only host-lookup failures swap in the no-network page; every error still reaches the
        // default handling.
        if (errorCode == ERROR_HOST_LOOKUP)
            view.loadDataWithBaseURL(null, owner.getString(R.string.nonetwork),
                    "text/html", "UTF-8", null);

        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
