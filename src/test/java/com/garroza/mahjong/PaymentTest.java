package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.garroza.mahjong.TestSteps.assertScreen;
import static com.garroza.mahjong.TestSteps.fetch;
import static com.garroza.mahjong.TestSteps.find;
import static com.garroza.mahjong.TestSteps.idleUntil;
import static com.garroza.mahjong.TestSteps.link;
import static com.garroza.mahjong.TestSteps.logIn;
import static com.garroza.mahjong.TestSteps.next;
import static com.garroza.mahjong.TestSteps.tap;
import static com.garroza.mahjong.TestSteps.webView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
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
public class PaymentTest extends WithStandIns {
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@After
	@Override
	public void stopServers() {
		for (ActivityController<?> controller : controllers) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished
			}
		}
		super.stopServers();
	}

	/** Launcher, login screen, a new account registered and logged in, then the buy button. */
	private static Xa_py openChooser() throws Exception {
		Intent intent = tap(logIn(), 1002, 3000);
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

	private static Xa_pw openWebPayment(Xa_py chooser) throws Exception {
		Intent intent = tap(chooser, 1004, 3000);
		assertScreen(Xa_pw.class, intent);
		return TestSteps.open(intent);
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
