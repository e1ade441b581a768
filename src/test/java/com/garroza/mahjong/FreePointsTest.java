package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static com.garroza.mahjong.TestSteps.assertScreen;
import static com.garroza.mahjong.TestSteps.logIn;
import static com.garroza.mahjong.TestSteps.next;
import static com.garroza.mahjong.TestSteps.shownDialog;
import static com.garroza.mahjong.TestSteps.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.GameState;
import app.ui2.Touchable;

/**
 * The free-point screen reached from the main menu's free-point offer, with the stand-in servers
 * and the ad stand-ins (no network ever has a video).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreePointsTest extends WithStandIns {
	private static <T extends Activity> T open(Class<T> expected, Intent intent) throws Exception {
		assertScreen(expected, intent);
		return TestSteps.open(intent);
	}

	private static AlertDialog shownWithMessage(String message) {
		return shownDialog(d -> message.equals(String.valueOf(Shadows.shadowOf(d).getMessage())));
	}

	@Test
	public void theVideoButtonsFindNoVideoAndNoPointsAreCredited() throws Exception {
		// Launcher, welcome, a new account logged in, the main menu.
		Xa_s menu = logIn();

		// The menu offers free points once after a login; taking the offer opens the screen.
		AlertDialog offer = shownWithMessage(menu.getString(R.string.alert_dlg_freepoint));
		assertNotNull(offer);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Xa_sfp free = open(Xa_sfp.class, next(menu, 3000));
		long balance = GameState.pointBalance;
		int dialogs = ShadowDialog.getShownDialogs().size();

		// AdColony never reports a zone with a video, so its button stays disabled.
		Field enabled = Touchable.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		assertFalse(enabled.getBoolean(free.inputHandler.scene.findChildByTag(AdColonyThrottledListener.MESSAGE_ID)));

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
