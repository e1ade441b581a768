package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.GameState;

/** Runs the main looper as the app's host would, and follows the app from screen to screen. */
final class TestSteps {
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private static final Pattern LINK = Pattern.compile("href=\"([^\"]*)\"");

	private TestSteps() {
	}

	/** One step: the main looper's clock 100 ms on, then a short sleep for the app's own threads. */
	private static void step() throws InterruptedException {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Thread.sleep(10);
	}

	/** Steps the main looper until the activity starts another one, at most maxMillis of real time. */
	static Intent next(Activity activity, long maxMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + maxMillis;
		while (true) {
			Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
			if (intent != null || System.currentTimeMillis() >= end) return intent;
			step();
		}
	}

	/** A field of owner that the app keeps to itself (a screen's table, a server's rooms), as it stands. */
	static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Steps the main looper until done holds, at most maxMillis of real time. */
	static void idleUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + maxMillis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			step();
		}
	}

	/** Taps the screen's widget with this tag and returns the screen the app starts within maxMillis. */
	static Intent tap(Xa screen, int tag, long maxMillis) throws InterruptedException {
		((BaseGameView) screen.inputHandler).clickById(tag);
		return next(screen, maxMillis);
	}

	/** A finger put down at x, moved to toX and lifted, in scene units (1280x720). */
	static void swipe(Xa screen, float x, float toX, float y) {
		BaseGameView view = screen.inputHandler;
		float[] point = { x, y, toX, y };
		view.viewMatrix.mapPoints(point);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
		if (toX != x) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 25, MotionEvent.ACTION_MOVE, point[2], point[3], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[2], point[3], 0));
	}

	/** The intent starts the expected screen. */
	static void assertScreen(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
	}

	/** Steps the main looper until a dialog other than before shows that is no progress dialog. */
	static AlertDialog answer(AlertDialog before) throws InterruptedException {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a widget and waits for the answer dialog (not a progress dialog) it leads to. */
	static AlertDialog tapForDialog(Xa screen, int tag) throws InterruptedException {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((BaseGameView) screen.inputHandler).clickById(tag);
		return answer(before);
	}

	/** The last dialog on screen that matches. */
	static AlertDialog shownDialog(Predicate<AlertDialog> matches) {
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && matches.test((AlertDialog) d)) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	/** Types into the text field of the latest dialog and presses OK. */
	static void enter(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps a text field and types into the dialog it opens. */
	static void type(Xa screen, int tag, String text) {
		((BaseGameView) screen.inputHandler).clickById(tag);
		ShadowLooper.idleMainLooper();
		enter(text);
	}

	/** The first view of the type in the tree, depth first. */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The screen's WebView. */
	static WebView webView(Activity screen) {
		return find(screen.getWindow().getDecorView(), WebView.class);
	}

	/** What the server answers for the address (status 200), or "redirect:" and the target of a 302. */
	static String fetch(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setInstanceFollowRedirects(false);
		if (connection.getResponseCode() == 302) {
			return "redirect:" + connection.getHeaderField("Location");
		}
		assertEquals(address, 200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The first link on the page that contains part, as the WebView resolves it (itwjs: links as they are). */
	static String link(String page, String part) throws IOException {
		Matcher m = LINK.matcher(page);
		while (m.find()) {
			String href = m.group(1).replace("&amp;", "&");
			if (href.contains(part))
				return href.startsWith("itwjs:") ? href : new URL(new URL(GameState.webBaseUrl), href).toString();
		}
		throw new AssertionError("no link with " + part + " in " + page);
	}

	/** Creates and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Pauses and destroys every screen opened here, as leaving them does, so their threads end. */
	static void closeAll() {
		for (ActivityController<?> controller : opened) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// A screen that already finished itself has nothing left to stop.
			}
		}
		opened.clear();
	}

	/** Starts the app from its launcher and follows it, through the splash's config sync, to the welcome screen. */
	static Xa_w launch() throws Exception {
		Xa_spl splash = Robolectric.buildActivity(Xa_spl.class).setup().get();
		Intent intent = next(splash, 20000);
		assertScreen(Xa_w.class, intent);
		return open(intent);
	}

	/** The launcher to the login screen, where a new account is registered (its answer the latest dialog). */
	static Xa_lg registerAccount() throws Exception {
		Intent intent = tap(launch(), 1002, 3000);
		assertScreen(Xa_lg.class, intent);
		Xa_lg login = open(intent);
		tapForDialog(login, 1003);
		return login;
	}

	/** A new account registered and logged in: the main menu. */
	static Xa_s logIn() throws Exception {
		Intent intent = tap(registerAccount(), 1001, 10000);
		assertScreen(Xa_s.class, intent);
		return open(intent);
	}
}
