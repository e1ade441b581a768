package com.garroza.mj16hd.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.garroza.mahjong.R;
import com.garroza.mahjong.Xa_gsgl;
import com.garroza.mahjong.Xa_spl;

import app.network.Wire;
import app.session.DealCardPacket;
import app.session.DebugLogger;
import app.session.DumpCardPacket;
import app.session.Opcode;
import app.session.SessionNoEnoughPoint;
import app.session.SessionOption;
import app.session.SessionPutCard;
import app.session.SessionRequestPutCard;
import app.session.SessionWinResult;
import app.ui.GameState;
import app.ui2.AnimationManager;
import app.ui2.BitmapSprite;
import app.ui2.GlSurfaceRenderer;
import app.ui2.TextureCache;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MahjongViewTest {
	private final List<Integer> events = new ArrayList<Integer>();
	private final List<Integer> options = new ArrayList<Integer>();
	private final List<String> sent = new ArrayList<String>();
	private MahjongView view;

	/** An online table of another test leaves the player's seat behind; these tables take seat 0. */
	@Before
	@After
	public void leaveSinglePlay() {
		GameState.offlineMode = false;
		GameState.singleMode = false;
		GameState.mySeatNo = 0;
		GameState.selfSeatNo = 0;
		GameState.localSeat = 0;
		GameState.stopEffect = false;
		GameState.soundEnabled = true;
		GameState.gameSpeed = 0;
		MahjongView.localServer = null;
	}

	@Test
	public void dealFillsTheBottomHandAndTappingTheRaisedTileDiscardsIt() {
		loadTable();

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
		// First the keys: right raises the first tile, down lowers it again and plays nothing.
		// (The table resumes as with its activity, so its tile moves run.)
		view.onResume();
		BitmapSprite first = (BitmapSprite) view.sceneLayer.findChildByTag(1000);
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT));
		stepUntil(() -> animate() && first.getY() == 82, 5000);
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN));
		ShadowLooper.idleMainLooper();
		assertTrue(sent.isEmpty());
		stepUntil(() -> animate() && first.getY() == 62, 5000);
		assertSame(first, view.sceneLayer.findChildByTag(1000));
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

		// A drawn hand: the hands face up, then the score table with every outcome 0. No seat is
		// the winner, so the player's last tile stays in line (no winner's offset).
		DumpCardPacket reveal = new DumpCardPacket(log);
		for (int w = 0; w < 4; w++)
			reveal.players[w].cardId = w;
		reveal.players[0].cardCount = 16;
		System.arraycopy(sorted, 0, reveal.players[0].cardValues, 0, 16);
		view.onServerMessage(reveal.serialize());
		SessionWinResult drawn = new SessionWinResult(log);
		for (int w = 0; w < 4; w++)
			drawn.players[w].seat = w;
		view.onServerMessage(drawn.serialize());
		stepUntil(() -> field(field(view, "resultScreen"), "resultLayer") != null, 5000);
		BitmapSprite table = (BitmapSprite) field(field(view, "resultScreen"), "resultLayer");
		assertEquals(120, table.findChildByTag(4000).getX());
		assertEquals(120 + 43 * 15, table.findChildByTag(4015).getX());
	}

	@Test
	public void theMenusChatLineComesBackOverTheSeatItsOptionsSetTheSpeedAndItsSoundOffStaysOff() {
		splash();
		Xa_gsgl game = Robolectric.buildActivity(Xa_gsgl.class).setup().get();
		view = (MahjongView) find(game.getWindow().getDecorView());
		stepUntil(() -> view.seatTable != null, 15000);

		// The menu's quick chat lists the phrases; the first opens the chat input.
		pickMenuItem(game, 2);
		stepUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null, 5000);
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		stepUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.chattext) != null, 5000);
		AlertDialog chat = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) chat.findViewById(R.id.chattext)).setText("Hi all");
		chat.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The game master echoes the line as the table would; it shows in the bubble over the
		// player's seat (tag 4, its text tag 4 too).
		stepUntil(() -> view.sceneLayer.findChildByTag(4).findChildByTag(4) != null
				&& "Hi all".equals(view.sceneLayer.findChildByTag(4).findChildByTag(4).describe()), 5000);

		// Once the menu has slid out, the options item opens the speed bar at the current speed;
		// its OK hands a new speed to the game master.
		closeMenu();
		GameState.gameSpeed = 1;
		pickMenuItem(game, 3);
		stepUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekbar) != null, 5000);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar bar = options.findViewById(R.id.seekbar);
		assertEquals(1, bar.getProgress());
		bar.setProgress(2);
		options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		stepUntil(() -> Integer.valueOf(2).equals(field(field(MahjongView.localServer, "master"), "speed")), 5000);

		// The sound item switches the table's sound off, and it stays off at the next start.
		closeMenu();
		pickMenuItem(game, 1);
		stepUntil(() -> !GameState.soundEnabled, 5000);
		GameState.soundEnabled = true;
		splash();
		assertFalse(GameState.soundEnabled);
	}

	/** Lets the table's animations run until the menu has slid out. */
	private void closeMenu() {
		stepUntil(() -> {
			synchronized (view.lock) {
				AnimationManager.update();
			}
			return view.menuPanel == null;
		}, 5000);
	}

	/** One frame of the table's animations; true, for use in stepUntil. */
	private boolean animate() {
		synchronized (view.lock) {
			AnimationManager.update();
		}
		return true;
	}

	/** A private field of the single-play server or its game master, as it stands. */
	private static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theTablesOptionsOpenTheirDialogAndAShortfallOfPointsLeavesTheTable() {
		Activity activity = loadTable();

		// The options of the table go to the activity's session-options dialog with their value.
		DebugLogger log = new DebugLogger();
		SessionOption option = new SessionOption(log);
		option.optionValue = 2;
		view.onServerMessage(option.serialize());
		ShadowLooper.idleMainLooper();
		assertEquals(Integer.valueOf(2), options.get(options.size() - 1));

		// Points below the table's entry: a notice whose OK leaves the table (in single play, for
		// the welcome screen).
		SessionNoEnoughPoint shortfall = new SessionNoEnoughPoint(log);
		shortfall.points = 1400;
		view.onServerMessage(shortfall.serialize());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.format(Locale.US, activity.getString(R.string.error_session_pointnoenought), 1400),
				Shadows.shadowOf(notice).getMessage().toString());
		int loaded = events.size();
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(events.subList(loaded, events.size()).contains(8051));
	}

	/** The splash loads the art packs and shared options, as when the app starts. */
	private static void splash() {
		Activity splash = Robolectric.buildActivity(Xa_spl.class).setup().get();
		stepUntil(() -> Shadows.shadowOf(splash).getNextStartedActivity() != null, 15000);
	}

	/**
	 * A table view in single play, built as Xa_gsgl builds it on the GLES 1 path, loaded; its
	 * packets go to sent, its messages to events (and 8055's value to options).
	 */
	private Activity loadTable() {
		splash();
		// Single play, as Xa_gsgl sets it: client packets go to the local game master.
		GameState.offlineMode = true;
		MahjongView.localServer = sent::add;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Messages from the table come back to the view, as Xa_gsgl's handler passes them on.
		Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				events.add(msg.what);
				if (msg.what == 8055)
					options.add(msg.arg1);
				if (msg.what < 8050 || msg.what > 8060)
					view.onGameEvent(msg.what, msg.arg1, msg.arg2);
			}
		});

		Object renderLock = new Object();
		TextureCache glConfig = new TextureCache();
		GlSurfaceRenderer renderer = new GlSurfaceRenderer(renderLock, glConfig, 960, 640, true);
		RelativeLayout overlay = new RelativeLayout(activity);
		renderer.setContainer(overlay);
		glConfig.setViewport(renderer);
		view = new MahjongView(activity, renderer, messenger);
		view.setEGLContextClientVersion(glConfig.getGlesVersion());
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
		return activity;
	}

	/** The table view in the window's views. */
	private static View find(View view) {
		View found = view instanceof MahjongView ? view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = find(((ViewGroup) view).getChildAt(i));
		return found;
	}

	/** The menu key opens the menu; the right key moves to the item at place (from 1), enter picks it. */
	private static void pickMenuItem(Activity game, int place) {
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		for (int i = 0; i < place; i++)
			game.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		game.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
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
