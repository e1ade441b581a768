package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garroza.mj16hd.table.MahjongView;

import app.network.Wire;
import app.session.Opcode;
import app.ui.GameState;
import app.ui2.AnimationManager;
import app.ui2.SceneNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

/**
 * Single play from the title screen's start button: the table Xa_gsgl builds plays hands against
 * its game master, the turn timer playing for the player, up to a score table with tai lines and
 * the record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The table's clock and its animations' are the looper's, so its hands take the time played here.
@Config(instrumentedPackages = { "com.garroza.mj16hd.table", "app.ui2" })
public class SinglePlayTest {
	/** Single play leaves these set (the player's seat too); the app's statics outlive the test. */
	@After
	public void leaveSinglePlay() {
		MahjongView.localServer = null;
		GameState.offlineMode = false;
		GameState.singleMode = false;
		GameState.random = new Random();
		GameState.mySeatNo = 0;
		GameState.selfSeatNo = 0;
		GameState.localSeat = 0;
	}

	@Test
	public void theStartButtonPlaysHandsUpToAScoredWinAndTheRecordAndBackLeavesForTheWelcomeScreen() throws Exception {
		// The shuffle, the dealer and the computer seats follow GameState.random.
		GameState.random = new Random(11);
		Xa_w welcome = TestSteps.launch();
		ActivityController<Xa_sgl> titleScreen = Robolectric.buildActivity(Xa_sgl.class, TestSteps.tap(welcome, 1001, 2000))
				.setup();
		Xa_sgl title = titleScreen.get();
		Intent next = TestSteps.tap(title, SinglePlayListener.MESSAGE_ID, 2000);
		assertEquals(Xa_gsgl.class.getName(), next.getComponent().getClassName());
		// The title screen finished itself as it started the table; the system takes it down.
		assertTrue(title.isFinishing());
		titleScreen.pause().stop().destroy();
		SharedPreferences pref = title.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE);
		Map<String, ?> before = new HashMap<String, Object>(pref.getAll());

		// An earlier table's tally; a new table starts from 0.
		GameState.sessionCount = 9;
		GameState.sessionTime = 900;
		long opened = ShadowSystem.currentTimeMillis();
		Xa_gsgl game = TestSteps.open(next);
		// The table is built on LoadTask's worker thread, which stores its loading time when done.
		TestSteps.idleUntil(() -> pref.contains("loading_games"), 15000);
		// The player's packets still reach the game master; they are noted on the way.
		final MahjongView.LocalServer master = MahjongView.localServer;
		assertNotNull(master);
		final List<Integer> played = new ArrayList<Integer>();
		MahjongView.localServer = text -> {
			played.add(Integer.parseInt(text.split(Wire.FIELD, 2)[0], 16));
			master.onClientMessage(text);
		};
		SceneNode scene = (SceneNode) TestSteps.field(game.gameView, "sceneLayer");

		// The turn timer plays for the player; a pung, chow or win offered on a discard is taken
		// with the keys (first button, confirm). Play goes on, the score table's countdown dealing
		// the next hand, until a claim was offered and a hand is scored with tai lines (a drawn
		// hand, or a win worth no tai, has none).
		boolean dealt = false, offered = false, badges = false;
		SceneNode result = null;
		for (long t = 0; t < 1800_000 && result == null; t += 100) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// The GL thread's frames run the animations.
			AnimationManager.update();
			dealt |= scene.findChildByTag(1015) != null;
			// The win's scoring items show as badges over the winner.
			badges |= scene.findChildByTag(8020) != null && scene.findChildByTag(8020).countNodes() > 0;
			SceneNode panel = scene.findChildByTag(870);
			if (panel != null && (panel.findChildByTag(1) != null || panel.findChildByTag(2) != null
					|| panel.findChildByTag(16) != null)) {
				offered = true;
				game.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
				game.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			}
			SceneNode table = (SceneNode) TestSteps.field(TestSteps.field(game.gameView, "resultScreen"), "resultLayer");
			if (offered && table != null && !taiLines(table).isEmpty())
				result = table;
		}
		assertTrue(dealt);
		assertTrue(offered);
		assertNotNull(result);
		assertTrue(badges);
		// The turn came round to the player again after the three computer seats, and the claim
		// went out.
		assertTrue(Collections.frequency(played, Opcode.PUT_CARD) >= 2);
		assertTrue(played.contains(Opcode.SELECTION));

		// The tai lines name score types; the record counts the hands, and the points of the seats
		// that won or paid are kept.
		assertTrue(Arrays.asList(GameState.scoreTypeNames).containsAll(taiLines(result)));
		assertTrue(record(pref.getAll(), "SingleRecord_Round") > record(before, "SingleRecord_Round"));
		boolean kept = false;
		for (String key : pref.getAll().keySet())
			if (key.equals("SingleRecord_Point") || key.startsWith("Single_RolePoint"))
				kept |= record(pref.getAll(), key) != record(before, key);
		assertTrue(kept);
		// Play goes on to the next hand's end. The hands' time adds up to no more than the table
		// was open; the options show this table's rounds and seconds, as the record counts them.
		long first = record(pref.getAll(), "SingleRecord_Round");
		for (long t = 0; t < 600_000 && record(pref.getAll(), "SingleRecord_Round") == first; t += 100) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			AnimationManager.update();
		}
		long rounds = record(pref.getAll(), "SingleRecord_Round") - record(before, "SingleRecord_Round");
		long time = record(pref.getAll(), "SingleRecord_Time") - record(before, "SingleRecord_Time");
		assertTrue(rounds >= 2 && time > 0);
		assertTrue(time <= (ShadowSystem.currentTimeMillis() - opened) / 1000);
		game.handler.handleMessage(Message.obtain(game.handler, 8055));
		assertEquals("Rounds: " + rounds + ", time: " + time, ((TextView) TestSteps.shownDialog(
				d -> d.findViewById(R.id.sessioninfo) != null).findViewById(R.id.sessioninfo)).getText().toString());
		TestSteps.shownDialog(d -> true).dismiss();

		// Back asks whether to leave; OK leaves single play for the welcome screen, not the lobby.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSteps.assertScreen(Xa_w.class, TestSteps.next(game, 5000));
	}

	private static long record(Map<String, ?> prefs, String key) {
		return GameState.decodeRecord((String) prefs.get(key));
	}

	/** The names of the score table's tai lines (tagged 5000 and up, after its tiles). */
	private static List<String> taiLines(SceneNode table) {
		List<String> lines = new ArrayList<String>();
		for (int tag = 5000; tag < 5200; tag++)
			if (table.findChildByTag(tag) != null)
				lines.add(table.findChildByTag(tag).describe());
		return lines;
	}
}
