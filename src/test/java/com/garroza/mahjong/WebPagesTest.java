package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static com.garroza.mahjong.TestSteps.assertScreen;
import static com.garroza.mahjong.TestSteps.fetch;
import static com.garroza.mahjong.TestSteps.link;
import static com.garroza.mahjong.TestSteps.logIn;
import static com.garroza.mahjong.TestSteps.next;
import static com.garroza.mahjong.TestSteps.tap;
import static com.garroza.mahjong.TestSteps.webView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.GameState;

/**
 * The web page screens (ranking Xa_r, notices Xa_n, exchange shop Xa_c) from the main menu, with
 * the pages served by the HTTP stand-in. Under Robolectric a WebView records what it is asked to
 * load and fetches nothing, so the test fetches the page over HTTP and hands the address of one
 * of its links to the screen's WebViewClient, as the WebView does when the link starts loading.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest extends WithStandIns {
	/** The address the screen's WebView was asked to load. */
	private static String loaded(Activity screen) {
		return Shadows.shadowOf(webView(screen)).getLastLoadedUrl();
	}

	/** A link starts loading in the screen's WebView. */
	private static void start(Activity screen, String address) {
		WebView view = webView(screen);
		WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
		client.onPageStarted(view, address, null);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rankingPageListsThePlayerAndItsLogoutLinkGoesToWelcome() throws Exception {
		Xa_s menu = logIn();
		Intent intent = tap(menu, 1006, 3000);
		assertScreen(Xa_r.class, intent);
		Xa_r ranking = TestSteps.open(intent);

		String address = loaded(ranking);
		assertTrue(address, address.startsWith(GameState.webBaseUrl + GameState.webContentPath + "?"));
		String page = fetch(address);
		assertTrue(page, page.contains("<li>" + GameState.account + ": " + GameState.decodePoints(GameState.pointBalance) + " points</li>"));

		start(ranking, link(page, "logout=1"));
		assertScreen(Xa_w.class, next(ranking, 1000));
	}

	@Test
	public void noticePageLoadsAndItsLogoutLinkGoesToWelcome() throws Exception {
		Xa_s menu = logIn();
		Intent intent = tap(menu, 1004, 3000);
		assertScreen(Xa_n.class, intent);
		Xa_n notices = TestSteps.open(intent);

		String address = loaded(notices);
		assertTrue(address, address.startsWith(GameState.webBaseUrl + GameState.noticePath + "?"));
		String page = fetch(address);
		assertTrue(page, page.contains("<h1>Notices</h1>"));

		start(notices, link(page, "logout=1"));
		assertScreen(Xa_w.class, next(notices, 1000));
	}

	@Test
	public void exchangeLinkShowsTheSuccessDialogAndTheNewBalanceOnlyWhenTheExchangeIsDone() throws Exception {
		Xa_s menu = logIn();
		Intent intent = tap(menu, 1003, 3000);
		assertScreen(Xa_c.class, intent);
		Xa_c shop = TestSteps.open(intent);
		long points = GameState.decodePoints(GameState.pointBalance);

		String address = loaded(shop);
		assertTrue(address, address.startsWith(GameState.webBaseUrl + GameState.webPagePath + "?tp=0&"));
		String page = fetch(address);

		// More coins than the account has: the server refuses and the page it gives reports no
		// exchange, so no dialog and the same balance.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		String refused = link(page, "coins=100&");
		start(shop, refused);
		assertTrue(fetch(refused).contains("Not enough coins"));
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(points, GameState.decodePoints(GameState.pointBalance));

		// One coin: the server answers with the shop page carrying addpoint and point.
		String done = fetch(link(page, "coins=1&"));
		assertTrue(done, done.startsWith("redirect:/page?"));
		start(shop, GameState.webBaseUrl + done.substring("redirect:/".length()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		long added = 1000;
		assertEquals(points + added, GameState.decodePoints(GameState.pointBalance));
		assertEquals(String.format(Locale.US, shop.getString(R.string.exchange_success), added, points + added),
				Shadows.shadowOf(dialog).getMessage().toString());
		assertEquals(shop.getString(R.string.exchange_title), Shadows.shadowOf(dialog).getTitle().toString());
		assertNull(Shadows.shadowOf(shop).getNextStartedActivity());

		start(shop, link(fetch(address), "logout=1"));
		assertScreen(Xa_w.class, next(shop, 1000));
	}
}
