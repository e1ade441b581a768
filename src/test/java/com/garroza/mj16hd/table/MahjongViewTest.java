package com.garroza.mj16hd.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garroza.mahjong.Xa_spl;

import app.network.Wire;
import app.session.DealCardPacket;
import app.session.DebugLogger;
import app.session.Opcode;
import app.session.SessionPutCard;
import app.session.SessionRequestPutCard;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.GlSurfaceRenderer;
import app.ui2.TextureCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MahjongViewTest {
	private final List<Integer> events = new ArrayList<Integer>();
	private final List<String> sent = new ArrayList<String>();
	private MahjongView view;

	@After
	public void leaveSinglePlay() {
		GameState.offlineMode = false;
		MahjongView.localServer = null;
	}

	@Test
	public void dealFillsTheBottomHandAndTappingTheRaisedTileDiscardsIt() {
		// The splash loads the art packs and shared options, as when the app starts.
		Activity splash = Robolectric.buildActivity(Xa_spl.class).setup().get();
		stepUntil(() -> Shadows.shadowOf(splash).getNextStartedActivity() != null, 15000);

		// Single play, as Xa_gsgl sets it: client packets go to the local game master.
		GameState.offlineMode = true;
		MahjongView.localServer = sent::add;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Messages from the table come back to the view, as Xa_gsgl's handler passes them on.
		Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				events.add(msg.what);
				if (msg.what < 8050 || msg.what > 8060)
					view.onGameEvent(msg.what, msg.arg1, msg.arg2);
			}
		});

		// Built as Xa_gsgl builds it on the GLES 1 path.
		Object renderLock = new Object();
		TextureCache glConfig = new TextureCache();
		GlSurfaceRenderer renderer = new GlSurfaceRenderer(renderLock, glConfig, 960, 640, true);
		RelativeLayout overlay = new RelativeLayout(activity);
		renderer.setContainer(overlay);
		glConfig.setViewport(renderer);
		view = new MahjongView(activity, renderer, messenger);
		view.setEGLContextClientVersion(glConfig.getTextureUnits());
		renderer.setSurfaceView(view);
		view.setRenderer(renderer);
		FrameLayout frame = new FrameLayout(activity);
		activity.setContentView(frame);
		frame.addView(view);
		frame.addView(overlay);
		synchronized (renderLock) {
			view.startLoading();
		}
		renderer.onSurfaceChanged(null, 960, 640);

		// The table loads and the view tells the game master so.
		stepUntil(() -> !sent.isEmpty(), 5000);
		assertTrue(events.contains(8053));
		assertFalse(events.contains(8051));
		assertEquals(Opcode.LOADED, Integer.parseInt(sent.get(0).split(Wire.FIELD)[0], 16));

		// Sixteen tiles dealt to seat 0 become the bottom hand, sorted.
		int[] hand = {29, 11, 35, 12, 13, 21, 22, 23, 14, 15, 16, 31, 31, 41, 19, 17};
		int[] sorted = {11, 12, 13, 14, 15, 16, 17, 19, 21, 22, 23, 29, 31, 31, 35, 41};
		DebugLogger log = new DebugLogger();
		DealCardPacket deal = new DealCardPacket(log);
		deal.seatId = 0;
		deal.flags[0] = 16;
		System.arraycopy(hand, 0, deal.cardIds, 0, 16);
		assertNull(view.sceneLayer.findChildByTag(1000));
		view.onServerMessage(deal.serialize());
		for (int k = 0; k < 16; k++) {
			BitmapSprite tile = (BitmapSprite) view.sceneLayer.findChildByTag(1000 + k);
			assertNotNull("tile " + k, tile);
			assertSame("tile " + k, GameState.cardImages.loadCachedBitmap(
					String.format(Locale.US, "hcs%02d.png", sorted[k]), GameState.bitmapOptions), tile.getBitmap());
			assertEquals(35 + 55 * k, tile.getX());
			assertEquals(62, tile.getY());
		}

		// Our turn: a tap raises the fifth tile, a second tap on it plays it.
		SessionRequestPutCard turn = new SessionRequestPutCard(log);
		turn.seatId = 0;
		view.onServerMessage(turn.serialize());
		sent.clear();
		tap(35 + 55 * 4, 640 - 62);
		ShadowLooper.idleMainLooper();
		assertTrue(sent.isEmpty());
		tap(35 + 55 * 4, 640 - 62);
		ShadowLooper.idleMainLooper();
		assertEquals(1, sent.size());
		SessionPutCard put = new SessionPutCard(log);
		assertTrue(put.parse(sent.get(0)));
		assertEquals(Opcode.PUT_CARD, put.gameId);
		assertEquals(0, put.seatId);
		assertEquals(15, put.cardId);
	}

	private void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		view.onTouchEvent(down);
		down.recycle();
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		view.onTouchEvent(up);
		up.recycle();
	}

	/** Runs the main looper, and lets worker threads run, until done or maxMillis of real time. */
	private static void stepUntil(BooleanSupplier done, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		boolean reached = done.getAsBoolean();
		while (!reached && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			reached = done.getAsBoolean();
		}
		assertTrue(reached);
	}
}
