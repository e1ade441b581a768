package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.GameState;
import server.StandInServers;
import tw.com.beltetia.mycardsdk.MyCardActivity_Intent;

/**
 * The payment screens from the main menu's buy button, against the stand-in servers: the chooser
 * (Xa_py), MyCard (Xa_pmyc) and the web payment (Xa_pw). The billing stand-ins take no payment,
 * so every path ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentTest {
	private StandInServers servers;
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void startServers() throws Exception {
		servers = new StandInServers(StandInServers.HTTP_PORT, 0);
		servers.start();
	}

	@After
	public void stopServers() {
		for (ActivityController<?> controller : controllers) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished
			}
		}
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

	/** Launcher, login screen, a new account registered and logged in, then the buy button. */
	private static Xa_py openChooser() throws Exception {
		Xa_spl splash = Robolectric.buildActivity(Xa_spl.class).setup().get();
		Xa_w welcome = TestSteps.open(next(splash, 20000));
		Xa_lg login = TestSteps.open(tap(welcome, 1002, 3000));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((BaseGameView) login.inputHandler).clickById(1003);
		// The progress dialog comes first, then the one that gives the new account.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);
		Xa_s menu = TestSteps.open(tap(login, 1001, 10000));
		Intent intent = tap(menu, 1002, 3000);
		assertScreen(Xa_py.class, intent);
		return TestSteps.open(intent);
	}

	private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.add(controller);
		return controller;
	}

	@Test
	public void chooserOffersTheMethodsTheConfigEnables() throws Exception {
		BaseGameView methods = openChooser().inputHandler;
		// The stand-in's config enables Google Play, MyCard and the web payment; Tapjoy is off.
		assertNotNull(methods.scene.findChildByTag(1001));
		assertNotNull(methods.scene.findChildByTag(1002));
		assertNotNull(methods.scene.findChildByTag(1004));
		assertNull(methods.scene.findChildByTag(1003));
	}

	@Test
	public void myCardCreatesTheOrderAndTheSdkComesBackUnpaid() throws Exception {
		Xa_py chooser = openChooser();
		Intent intent = tap(chooser, 1002, 3000);
		assertScreen(Xa_pmyc.class, intent);
		ActivityController<Xa_pmyc> controller = start(Xa_pmyc.class, intent);
		Xa_pmyc myCard = controller.get();

		// One coin: the server makes the order, the SDK's billing window opens with it.
		intent = tap(myCard, 1001, 10000);
		assertScreen(MyCardActivity_Intent.class, intent);
		assertTrue(intent.getStringExtra("CP_TxID"), intent.getStringExtra("CP_TxID").startsWith("SI"));
		assertEquals("30", intent.getStringExtra("NTD"));
		assertEquals(String.format(Locale.US, myCard.getString(R.string.mycard_coin), 1), intent.getStringExtra("Product_Desc"));

		// The SDK stand-in finds no MyGameID and closes its window; back on the screen the
		// balance is checked again and nothing was paid.
		controller.pause();
		MyCardActivity_Intent billing = start(MyCardActivity_Intent.class, intent).get();
		idleUntil(billing::isFinishing, 5000);
		assertTrue(billing.isFinishing());
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		controller.resume();
		assertNull(next(myCard, 2000));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());

		assertScreen(Xa_py.class, tap(myCard, 901, 2000));
	}

	@Test
	public void myCardOrderFailsWithoutTheServerAndLogsOutWhenTheServerForgotTheLogin() throws Exception {
		Xa_py chooser = openChooser();
		Xa_pmyc myCard = TestSteps.open(tap(chooser, 1002, 3000));

		servers.stop();
		Intent intent = tap(myCard, 1001, 15000);
		assertScreen(Xa_py.class, intent);
		assertEquals(myCard.getString(R.string.mycard_failed), ShadowToast.getTextOfLatestToast());

		// A new server knows no login: the order request answers -1.
		servers = new StandInServers(StandInServers.HTTP_PORT, 0);
		servers.start();
		chooser = TestSteps.open(intent);
		myCard = TestSteps.open(tap(chooser, 1002, 3000));
		assertScreen(Xa_w.class, tap(myCard, 1001, 10000));
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the close button the screen draws at the top right of its background. */
	private static Intent close(Xa_pw screen) throws InterruptedException {
		View view = find(screen.getWindow().getDecorView(), PaymentCloseView.class);
		BitmapFactory.Options size = new BitmapFactory.Options();
		GameState.sceneImages.loadBitmap("paymentbg.png", size);
		float scaleX = view.getWidth() / (float) size.outWidth, scaleY = view.getHeight() / (float) size.outHeight;
		int width = size.outWidth;
		GameState.sceneImages.loadBitmap("payment_close.png", size);
		float x = (width - 10 - size.outWidth / 2f) * scaleX, y = (10 + size.outHeight / 2f) * scaleY;
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		return next(screen, 2000);
	}

	private static String fetch(String address) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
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

	private static Xa_pw openWebPayment(Xa_py chooser) throws Exception {
		Intent intent = tap(chooser, 1004, 3000);
		assertScreen(Xa_pw.class, intent);
		return TestSteps.open(intent);
	}

	private static WebView webView(Xa_pw screen) {
		return find(screen.getWindow().getDecorView(), WebView.class);
	}

	@Test
	public void webPaymentPageOpensAndCloseReturnsToTheChooser() throws Exception {
		Xa_pw payment = openWebPayment(openChooser());
		String address = Shadows.shadowOf(webView(payment)).getLastLoadedUrl();
		assertTrue(address, address.startsWith(GameState.webBaseUrl + GameState.webPagePath + "?tp=5&"));
		assertTrue(fetch(address).contains("selectarea.phtml"));

		assertScreen(Xa_py.class, close(payment));
	}

	@Test
	public void webPaymentClosedAfterTheSuccessPageGoesToTheExchangeShop() throws Exception {
		Xa_pw payment = openWebPayment(openChooser());
		WebView view = webView(payment);
		String page = fetch(Shadows.shadowOf(view).getLastLoadedUrl());
		// Area, pack, order, and the order's result page, each link starting to load in turn.
		for (String step : new String[] { "selectarea.phtml", "products.phtml", "order.phtml", "success.phtml" }) {
			String address = link(page, step);
			Shadows.shadowOf(view).getWebViewClient().onPageStarted(view, address, null);
			page = fetch(address);
		}
		assertTrue(page, page.contains("nothing was credited"));

		assertScreen(Xa_c.class, close(payment));
	}
}
