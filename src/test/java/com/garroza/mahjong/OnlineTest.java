package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
 * The online jobs through the app's own screens, against the stand-in servers (HTTP on the port
 * the app's address setting names, the game server on the port the server list gives).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {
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

	/** Idles the main looper while the servers answer, until the activity starts another one. */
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

	/** Taps a text field and types into the dialog it opens. */
	private static void type(Xa screen, int tag, String text) {
		((BaseGameView) screen.inputHandler).clickById(tag);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		findEditText(dialog.getWindow().getDecorView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static EditText findEditText(View view) {
		if (view instanceof EditText) return (EditText) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void assertScreen(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
	}

	/** Launcher to the login screen, where a new account is registered. */
	private static Xa_lg registerAccount() throws Exception {
		Xa_spl splash = Robolectric.buildActivity(Xa_spl.class).setup().get();
		Xa_w welcome = TestSteps.open(next(splash, 20000));
		Intent intent = tap(welcome, 1002, 3000);
		assertScreen(Xa_lg.class, intent);
		Xa_lg login = TestSteps.open(intent);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((BaseGameView) login.inputHandler).clickById(1003);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);
		assertEquals(String.format(Locale.US, login.getString(R.string.success_register), GameState.account,
				GameState.password), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		return login;
	}

	@Test
	public void loginWithTheRegisteredPasswordOpensTheMenuAndAWrongOneIsRefused() throws Exception {
		Xa_lg login = registerAccount();
		String password = GameState.password;

		type(login, 1007, password + "x");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((BaseGameView) login.inputHandler).clickById(1001);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);
		assertEquals(login.getString(R.string.error_login_passworderror),
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
		assertFalse(GameState.loggedIn);

		type(login, 1007, password);
		assertScreen(Xa_s.class, tap(login, 1001, 10000));
		assertTrue(GameState.loggedIn);
	}

	@Test
	public void lobbyOverTheGameServerListsItsTablesAndOpensOne() throws Exception {
		Xa_lg login = registerAccount();
		Xa_s menu = TestSteps.open(tap(login, 1001, 10000));

		// The server list comes from the HTTP stand-in and points at the game server.
		Intent intent = tap(menu, 1001, 3000);
		assertScreen(Xa_svr.class, intent);
		Xa_svr serverList = TestSteps.open(intent);
		idleUntil(() -> GameState.servers.size() > 0, 10000);
		assertEquals(1, GameState.servers.size());
		assertEquals(servers.gamePort(), GameState.servers.get(0).port);

		// A tap on the server card logs in to the game server, which opens the lobby.
		BaseGameView view = serverList.inputHandler;
		float[] centre = { 640, 360 };
		view.viewMatrix.mapPoints(centre);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, centre[0], centre[1], 0));
		intent = next(serverList, 10000);
		assertScreen(Xa_lb.class, intent);
		Xa_lb lobby = TestSteps.open(intent);
		idleUntil(() -> lobby.listView.getAdapter().getCount() > 0, 10000);
		assertEquals(3, lobby.listView.getAdapter().getCount());
		assertEquals(View.VISIBLE, lobby.listView.getVisibility());

		// Open a table: the open screen's button sends the request, the game server seats the
		// player and the table screen follows.
		intent = tap(lobby, 1002, 3000);
		assertScreen(Xa_o.class, intent);
		Xa_o open = TestSteps.open(intent);
		intent = tap(open, 1007, 10000);
		assertScreen(Xa_gnet.class, intent);

		// The table screen learns its seat from the game server's table (the opener sits first).
		GameState.mySeatNo = 0;
		TestSteps.open(intent);
		idleUntil(() -> GameState.mySeatNo != 0, 15000);
		assertEquals(1, GameState.mySeatNo);
	}
}
