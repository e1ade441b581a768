package com.garroza.mahjong;

import android.webkit.WebView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's WebView gives the title of the page it loaded, as a device's does (Robolectric's
 * gives the page's address): the title element of the page at that address.
 */
@Implements(WebView.class)
public class PageTitleShadow extends ShadowWebView {
	private static final Pattern TITLE = Pattern.compile("(?s)<title>(.*?)</title>");

	@Implementation
	@Override
	protected String getTitle() {
		try {
			Matcher m = TITLE.matcher(getLastLoadedUrl() == null ? "" : TestSteps.fetch(getLastLoadedUrl()));
			return m.find() ? m.group(1) : getLastLoadedUrl();
		} catch (IOException | AssertionError e) {
			return getLastLoadedUrl();
		}
	}
}
