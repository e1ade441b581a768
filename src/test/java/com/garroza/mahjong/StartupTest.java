package com.garroza.mahjong;

import static org.junit.Assert.assertTrue;

import static com.garroza.mahjong.TestSteps.assertScreen;
import static com.garroza.mahjong.TestSteps.tap;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.ui2.Touchable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {
	@Test
	public void launcherReachesWelcomeWhoseButtonsAndNoticeMenuOpenTheirScreens() throws Exception {
		Xa_w welcome = TestSteps.launch();
		assertScreen(Xa_sgl.class, tap(welcome, 1001, 2000));

		welcome = TestSteps.open(new Intent(welcome, Xa_w.class));
		assertScreen(Xa_lg.class, tap(welcome, 1002, 2000));

		// The menu button (900) opens the standard menu; its notice item opens Xa_n.
		welcome = TestSteps.open(new Intent(welcome, Xa_w.class));
		((BaseGameView) welcome.inputHandler).clickById(900);
		ShadowLooper.idleMainLooper();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.menu_notice).performClick();
		Intent notice = TestSteps.next(welcome, 2000);
		assertScreen(Xa_n.class, notice);

		// Xa_n's back button returns to the screen that opened it.
		Xa_n noticeScreen = TestSteps.open(notice);
		assertScreen(Xa_w.class, tap(noticeScreen, 901, 2000));

		// Opened by a screen that names no return target (the game menu's notice button), back
		// goes to the game menu, not to the target the last opening left.
		assertScreen(Xa_s.class, tap(TestSteps.open(new Intent(welcome, Xa_n.class)), 901, 2000));
	}

	@Test
	public void touchOnWelcomeWidgetPostsItsTag() throws Exception {
		Xa_w welcome = TestSteps.launch();
		BaseGameView view = welcome.inputHandler;

		// A real touch at the login button's centre reaches its listener, which posts the tag.
		Touchable login = (Touchable) view.scene.findChildByTag(1002L);
		RectF rc = new RectF(login.getTouchRect());
		Matrix m = new Matrix(view.viewMatrix);
		m.preConcat(login.computeMatrix());
		m.mapRect(rc);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rc.centerX(), rc.centerY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rc.centerX(), rc.centerY(), 0));
		assertTrue(welcome.handler.hasMessages(1002));
		welcome.handler.removeMessages(1002);
	}
}
