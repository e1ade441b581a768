package com.garroza.mahjong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.garroza.mahjong.TestSteps.fetch;
import static com.garroza.mahjong.TestSteps.find;
import static com.garroza.mahjong.TestSteps.idleUntil;
import static com.garroza.mahjong.TestSteps.shownDialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.ui.GameState;
import app.ui.UpdateInfo;
import server.StandInServers;

/**
 * The welcome screen's own jobs (the update offer, the connection toast, the menu's pages) and
 * the come-back notification set when the player leaves, with the stand-in servers answering the
 * config sync the splash makes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeTest extends WithStandIns {
	@Before
	@Override
	public void startServers() throws Exception {
		super.startServers();
		// The notices of earlier config syncs in this process would be shown again.
		GameState.notices.clear();
	}

	@After
	@Override
	public void stopServers() {
		super.stopServers();
		GameState.updateInfo = new UpdateInfo();
		GameState.notices.clear();
	}

	private static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void key(Activity activity, int keyCode) throws InterruptedException {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		ShadowLooper.idleMainLooper();
		// The scene drops keys that follow each other within 100 ms.
		Thread.sleep(150);
	}

	@Test
	public void anUpdateInTheConfigIsOfferedAndConfirmingDownloadsItsApk() throws Exception {
		// An installed version older than the stand-in's release: its config names an update.
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		Xa_w welcome = TestSteps.launch();

		String title = welcome.getString(R.string.title_update);
		AlertDialog update = shownDialog(d -> title.equals(String.valueOf(Shadows.shadowOf(d).getTitle())));
		assertNotNull(update);
		assertEquals(GameState.updateInfo.message, String.valueOf(Shadows.shadowOf(update).getMessage()));
		// Not a forced update: it can be put off.
		assertEquals(View.VISIBLE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Dialog progress = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog) progress = d;
		assertNotNull(progress);

		// ApkDownloadThread saves the config's apk address to Downloads and closes the progress.
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				app.getPackageName() + ".apk");
		Dialog shown = progress;
		idleUntil(() -> welcome.updateProgressDialog == null && !shown.isShowing(), 10000);
		assertFalse(progress.isShowing());
		assertTrue(apk.exists());
		assertArrayEquals(fetch(GameState.updateInfo.apkUrl).getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
		// What came is no archive signed like the installed app, so once the thread has checked
		// that, no install is offered.
		idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ApkDownloadThread), 10000);
		assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void theConnectionToastNamesTheConnectionOnceUntilItChanges() throws Exception {
		// As in a fresh process: no welcome screen shown yet, so no toast either.
		Field shown = Xa_w.class.getDeclaredField("_connectionShown");
		shown.setAccessible(true);
		shown.setBoolean(null, false);
		GameState.started = false;
		setNetwork(ConnectivityManager.TYPE_WIFI);
		Xa_w welcome = TestSteps.launch();
		assertTrue(ShadowToast.showedToast(welcome.getString(R.string.connection_txt_wifi)));

		// Back on the welcome screen over the same connection: no second toast.
		int toasts = ShadowToast.shownToastCount();
		TestSteps.open(new Intent(welcome, Xa_w.class));
		assertEquals(toasts, ShadowToast.shownToastCount());

		// Another connection type is named again.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		TestSteps.open(new Intent(welcome, Xa_w.class));
		assertEquals(welcome.getString(R.string.connection_txt_3G), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theConfigsBannerShowsUntilClosedAndTheMenuOpensTheRateAgreementAndRulesPages() throws Exception {
		Xa_w welcome = TestSteps.launch();
		String base = "http://127.0.0.1:" + StandInServers.HTTP_PORT + "/";
		// A second on, the config's banner page loads at the bottom, shown once its title is the
		// promotion's; its close link takes it down.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		WebView banner = find(welcome.adContainer, WebView.class);
		assertTrue(Shadows.shadowOf(banner).getLastLoadedUrl().startsWith(base + "banner?"));
		assertEquals(View.INVISIBLE, banner.getVisibility());
		Shadows.shadowOf(banner).getWebViewClient().onPageFinished(banner, Shadows.shadowOf(banner).getLastLoadedUrl());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(Shadows.shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "itw:close"));
		assertNull(banner.getParent());
		// Menu grid, four to a row: music, service, rate, notice / language, agreement, rules, exit.
		String[] pages = { "rate", "agreement", "rules" };
		int[][] cells = { { 2, 0 }, { 1, 1 }, { 2, 1 } };
		for (int i = 0; i < pages.length; i++) {
			((BaseGameView) welcome.inputHandler).clickById(900);
			ShadowLooper.idleMainLooper();
			// The first arrow selects the top-left item; the arrows then move to the page's item.
			key(welcome, KeyEvent.KEYCODE_DPAD_RIGHT);
			for (int c = 0; c < cells[i][0]; c++) key(welcome, KeyEvent.KEYCODE_DPAD_RIGHT);
			for (int r = 0; r < cells[i][1]; r++) key(welcome, KeyEvent.KEYCODE_DPAD_DOWN);
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			key(welcome, KeyEvent.KEYCODE_ENTER);
			idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 3000);

			AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(pages[i], page != before && page.isShowing());
			WebView view = find(page.getWindow().getDecorView(), WebView.class);
			String url = Shadows.shadowOf(view).getLastLoadedUrl();
			assertTrue(url, url.startsWith(base + pages[i] + "?"));
			page.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void leavingThroughTheExitDialogSetsTheComeBackNotificationWhichOpensTheSplash() throws Exception {
		Xa_w welcome = TestSteps.launch();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		// Back asks first; Cancel stays and sets nothing.
		key(welcome, KeyEvent.KEYCODE_BACK);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(welcome.getString(R.string.alert_dlg_exitlogoutmsg), String.valueOf(Shadows.shadowOf(exit).getMessage()));
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(alarms.peekNextScheduledAlarm());
		assertFalse(welcome.isFinishing());

		key(welcome, KeyEvent.KEYCODE_BACK);
		long now = System.currentTimeMillis();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(welcome.isFinishing());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.RTC, alarm.type);
		// The config gives the delay in minutes; notificationDelay holds it in seconds.
		long delay = GameState.notificationDelay * 1000L;
		assertTrue(delay > 0);
		assertTrue(alarm.triggerAtTime >= now + delay && alarm.triggerAtTime <= System.currentTimeMillis() + delay);

		// When it goes off, Xr_n posts the config's text; a tap on it opens the splash.
		// (The host delivers no explicit broadcast to a manifest receiver without a filter, so the
		// receiver the manifest declares under the alarm's component takes it here.)
		Intent broadcast = Shadows.shadowOf(alarm.operation).getSavedIntent();
		assertNotNull(app.getPackageManager().getReceiverInfo(broadcast.getComponent(), 0));
		((BroadcastReceiver) Class.forName(broadcast.getComponent().getClassName()).getDeclaredConstructor().newInstance())
				.onReceive(app, broadcast);
		Notification n = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(100);
		assertNotNull(n);
		assertTrue(GameState.notificationMessages.contains(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
		assertEquals(app.getString(R.string.app_name), String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		n.contentIntent.send();
		ShadowLooper.idleMainLooper();
		Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Xa_spl.class.getName(), opened.getComponent().getClassName());
	}
}
