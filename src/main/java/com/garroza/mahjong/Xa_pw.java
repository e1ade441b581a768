/*
 * Shows a web payment page in a WebView laid over a PaymentCloseView. onCreate builds the handler,
 * messenger and view, then setupWebView places the WebView with a 720 by 1280 reference layout and
 * loads the page URL. The back key walks the page history, and once there is none it sends 901,
 * the same message the close button sends; touches are forwarded to the view.
 */
package com.garroza.mahjong;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Messenger;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.imageloader.AppUtils;
import app.ui.GameState;

public class Xa_pw extends Xa {
	Messenger messenger;
	
	private PaymentCloseView gameView = null;
	private WebView webView = null;
	/**
	 * backBlocked true lets onKeyUp hand the back key to the base class.
	 */
	boolean loaded = false, backBlocked = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
    	adsRequired = false;
    	flipperEnabled = false;
    	adTestMode = false;
    	landscapeMode = false;
    	// A single bit, 1 << 7.
    	flagMask = 128L;
    	super.onCreate(savedInstanceState);
        if (GameState.appState == 0) return;
        if (savedInstanceState != null) return;
    	handler = new WebPaymentHandler(this);
    	messenger = new Messenger(handler);
    	gameView = new PaymentCloseView(this, this, messenger);
        adContainer.addView(gameView, 0);
    	startBackgroundTask();
    	setupWebView();
    }
	
	private void setupWebView() {
		final Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Scales a 720 by 1280 layout to the visible frame and truncates, e.g. a 1080 by 1920
		// frame gives x 18, y 132, width 1044, height 1770.
		final int x = (int) (12 * (frame.width() / 720f));
		final int y = (int) (88 * (frame.height() / 1280f));
		final int width = (int) (696 * (frame.width() / 720f));
		final int height = (int) (1180 * (frame.height() / 1280f));

		webView = GameState.createWebView(this);
		webView.setBackgroundColor(0xffffffff);
		webView.setWebViewClient(new WebPaymentViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP|Gravity.LEFT);
		params.leftMargin = x;
		params.topMargin = y;
		webView.setLayoutParams(params);
		// Passes 5, the screen size and an empty last argument to buildUrl.
		final String url = GameState.buildUrl(GameState.webBaseUrl+GameState.webPagePath, 5, GameState.screenWidth, GameState.screenHeight, "");
		webView.loadUrl(url);
		// Added after gameView, which sits at index 0, so the page draws above it.
		adContainer.addView(webView);
	}

	@Override
    protected void onDestroy() {
    	// gameView is null when onCreate returned early, so release runs only for a built view.
    	if (gameView != null) gameView.release();
		super.onDestroy();
    }

    @Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null) {
				// When the view exists and back is not blocked, the key goes back in the page's
				// history, or leaves the screen as the close button does. Otherwise the base class
				// handles it.
				if (!backBlocked) {
					if (webView.canGoBack())
						webView.goBack();
					else
						AppUtils.sendMessage(messenger, 901, 0, 0);
					return true;
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (gameView != null) {
			// Coordinates are truncated to whole pixels, and the event still reaches super
			// afterwards.
			gameView.onTouch((int) event.getX(), (int) event.getY(), event.getAction());
		}
		return super.onTouchEvent(event);
	}
}
