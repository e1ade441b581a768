package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.GameState;
import server.StandInServers;

/**
 * The web page screens (ranking Xa_r, notices Xa_n, exchange shop Xa_c) from the main menu, with
 * the pages served by the HTTP stand-in. Under Robolectric a WebView records what it is asked to
 * load and fetches nothing, so the test fetches the page over HTTP and hands the address of one
 * of its links to the screen's WebViewClient, as the WebView does when the link starts loading.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {
	private StandInServers servers;

	@Before
	public void startServers() throws Exception {
		servers = new StandInServers(StandInServers.HTTP_PORT, 0);
		servers.start();
	}

	@After
	public void stopServers() {
		TestSteps.closeAll();
		servers.stop();
	}

	private static Intent next(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
			if (intent != null) return intent;
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		return null;
	}

	private static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	private static Intent tap(Xa screen, int tag, long millis) throws InterruptedException {
		((BaseGameView) screen.inputHandler).clickById(tag);
		return next(screen, millis);
	}

	private static void assertScreen(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
	}

	/** Launcher, login screen, a new account registered and logged in: the main menu. */
	private static Xa_s logIn() throws Exception {
		Xa_spl splash = Robolectric.buildActivity(Xa_spl.class).setup().get();
		Xa_w welcome = TestSteps.open(next(splash, 20000));
		Xa_lg login = TestSteps.open(tap(welcome, 1002, 3000));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((BaseGameView) login.inputHandler).clickById(1003);
		// The progress dialog comes first, then the one that gives the new account.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);
		Intent intent = tap(login, 1001, 10000);
		assertScreen(Xa_s.class, intent);
		return TestSteps.open(intent);
	}

	private static WebView webView(View view) {
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The address the screen's WebView was asked to load. */
	private static String loaded(Activity screen) {
		return Shadows.shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl();
	}

	/** What the server answers for the address, or its redirect target ("redirect:" first). */
	private static String fetch(String address) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setInstanceFollowRedirects(false);
		if (connection.getResponseCode() == 302) {
			return "redirect:" + connection.getHeaderField("Location");
		}
		assertEquals(address, 200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			return bytes.toString("UTF-8");
		}
	}

	/** The absolute address of the first link on the page whose address matches the pattern. */
	private static String link(String page, String pattern) {
		Matcher m = Pattern.compile("href=\"(/[^\"]*" + pattern + "[^\"]*)\"").matcher(page);
		assertTrue(page, m.find());
		return GameState.webBaseUrl + m.group(1).substring(1);
	}

	/** A link starts loading in the screen's WebView. */
	private static void start(Activity screen, String address) {
		WebView view = webView(screen.getWindow().getDecorView());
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
