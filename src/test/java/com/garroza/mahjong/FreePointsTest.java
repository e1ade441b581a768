package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.GameState;
import server.StandInServers;

/**
 * The free-point screen reached from the main menu's free-point offer, with the stand-in servers
 * and the ad stand-ins (no network ever has a video).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreePointsTest {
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

	private static <T extends Activity> T open(Class<T> expected, Intent intent) throws Exception {
		assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
		return TestSteps.open(intent);
	}

	private static AlertDialog shownWithMessage(String message) {
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()
					&& message.equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getMessage()))) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	@Test
	public void theVideoButtonsFindNoVideoAndNoPointsAreCredited() throws Exception {
		// Launcher, welcome, a new account logged in, the main menu.
		Xa_spl splash = Robolectric.buildActivity(Xa_spl.class).setup().get();
		Xa_w welcome = open(Xa_w.class, next(splash, 20000));
		Xa_lg login = open(Xa_lg.class, tap(welcome, 1002, 3000));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((BaseGameView) login.inputHandler).clickById(1003);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000);
		Xa_s menu = open(Xa_s.class, tap(login, 1001, 10000));

		// The menu offers free points once after a login; taking the offer opens the screen.
		AlertDialog offer = shownWithMessage(menu.getString(R.string.alert_dlg_freepoint));
		assertNotNull(offer);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Xa_sfp free = open(Xa_sfp.class, next(menu, 3000));
		long balance = GameState.pointBalance;
		int toasts = ShadowToast.shownToastCount();
		int dialogs = ShadowDialog.getShownDialogs().size();

		// AdColony never reports a zone with a video, so its button stays off.
		assertNull(tap(free, AdColonyThrottledListener.MESSAGE_ID, 500));
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// The video button asks first; a second tap within five seconds only says it is busy.
		assertNull(tap(free, VungleThrottledListener.MESSAGE_ID, 500));
		AlertDialog notice = shownWithMessage(free.getString(R.string.vunglenotice));
		assertNotNull(notice);
		assertNull(tap(free, VungleThrottledListener.MESSAGE_ID, 500));
		assertEquals(free.getString(R.string.progress_update), ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

		// OK asks the rewarded zone for its video: there is none, so nothing plays, no reward
		// notice comes and the balance stays.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNull(next(free, 2000));
		assertFalse(ShadowToast.showedToast(free.getString(R.string.delaypoint)));
		assertEquals(balance, GameState.pointBalance);

		// Back returns to the menu.
		open(Xa_s.class, tap(free, BackButtonListener4.MESSAGE_ID, 3000));
	}
}
