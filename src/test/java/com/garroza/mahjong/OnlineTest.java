package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.garroza.mahjong.TestSteps.assertScreen;
import static com.garroza.mahjong.TestSteps.idleUntil;
import static com.garroza.mahjong.TestSteps.next;
import static com.garroza.mahjong.TestSteps.swipe;
import static com.garroza.mahjong.TestSteps.tap;
import static com.garroza.mahjong.TestSteps.tapForDialog;
import static com.garroza.mahjong.TestSteps.type;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.imageloader.PackedImageLoader;
import app.network.LocatedPacket;
import app.response.ServerApi;
import app.ui.GameState;
import app.ui.TitleUrlInfo;
import app.ui2.SceneNode;
import app.ui2.TextSprite;

/**
 * The online jobs through the app's own screens, against the stand-in servers (HTTP on the port
 * the app's address setting names, the game server on the port the server list gives).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest extends WithStandIns {
	/** Launcher to the login screen, where a new account is registered. */
	private static Xa_lg registerAccount() throws Exception {
		Xa_lg login = TestSteps.registerAccount();
		assertEquals(String.format(Locale.US, login.getString(R.string.success_register), GameState.account,
				GameState.password), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		return login;
	}

	@Test
	public void loginWithTheRegisteredPasswordOpensTheMenuAndAWrongOneIsRefused() throws Exception {
		Xa_lg login = registerAccount();
		String password = GameState.password;
		// The config's fblogin shows the Facebook button; the Facebook stand-in opens no session.
		assertEquals(String.format(Locale.US, login.getString(R.string.error_fblogin), ""),
				Shadows.shadowOf(tapForDialog(login, 1002)).getMessage().toString());

		type(login, 1007, password + "x");
		assertEquals(login.getString(R.string.error_login_passworderror),
				Shadows.shadowOf(tapForDialog(login, 1001)).getMessage().toString());
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
		assertFalse(GameState.loggedIn);

		type(login, 1007, password);
		assertScreen(Xa_s.class, tap(login, 1001, 10000));
		assertTrue(GameState.loggedIn);
	}

	@Test
	public void lobbyOverTheGameServerListsItsTablesAndNoticesAndOpensOneWhoseHostSetsItsNote() throws Exception {
		// A start of a screen the manifest does not declare fails, as on a device.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Xa_lg login = registerAccount();
		Xa_s menu = TestSteps.open(tap(login, 1001, 10000));
		// The player has a character, as the member centre's role choice gives it.
		ServerApi.requestRole(2);

		// The server list comes from the HTTP stand-in and points at the game server.
		Intent intent = tap(menu, 1001, 3000);
		assertScreen(Xa_svr.class, intent);
		Xa_svr serverList = TestSteps.open(intent);
		// The screen's own fetch ends when it closes its progress dialog and lays out the cards.
		idleUntil(() -> serverList.progressDialog == null, 10000);
		assertEquals(1, GameState.servers.size());
		assertEquals(servers.gamePort(), GameState.servers.get(0).port);

		// A tap on the server card logs in to the game server, which opens the lobby.
		TitleUrlInfo lobbyNotice = new TitleUrlInfo();
		lobbyNotice.title = "Lobby notice";
		lobbyNotice.id = 4;
		GameState.notices.add(lobbyNotice);
		Xa_lb lobby;
		Field children = SceneNode.class.getDeclaredField("children");
		children.setAccessible(true);
		try {
			swipe(serverList, 640, 640, 360);
			intent = next(serverList, 10000);
			assertScreen(Xa_lb.class, intent);
			lobby = TestSteps.open(intent);

			// The lobby draws the titles of its type (4) only; the other notices are not its own.
			List<String> lines = new ArrayList<String>();
			for (Object node : (List<?>) children.get(lobby.inputHandler.scene))
				if (node instanceof TextSprite)
					lines.add(((TextSprite) node).describe());
			assertTrue(lines.contains(lobbyNotice.title));
			for (TitleUrlInfo notice : GameState.notices)
				assertEquals(notice.title, notice == lobbyNotice, lines.contains(notice.title));
			assertTrue(GameState.notices.size() > 1);
		} finally {
			GameState.notices.remove(lobbyNotice);
		}
		// The welcome names the level the game server's login reply gave (the stand-in's 1).
		assertTrue(ShadowToast.showedToast(String.format(Locale.US, lobby.getString(R.string.lobby_txt_welcome),
				GameState.nickname, 1, GameState.decodePoints(GameState.pointBalance))));
		idleUntil(() -> lobby.listView.getAdapter().getCount() > 0, 10000);
		assertEquals(3, lobby.listView.getAdapter().getCount());
		// Each player's portrait is the icon slot of the character it plays (slot k is role k + 1).
		Map<?, ?> seated = (Map<?, ?>) TestSteps.field(TestSteps.field(servers, "game"), "players");
		Map<?, ?> listed = (Map<?, ?>) TestSteps.field(lobby, "players");
		assertEquals(2 - 1, TestSteps.field(listed.get(GameState.userId), "count"));
		for (Object id : listed.keySet())
			assertEquals((int) TestSteps.field(seated.get(id), "role") - 1, TestSteps.field(listed.get(id), "count"));
		assertEquals(View.VISIBLE, lobby.listView.getVisibility());
		// A join 20 s after the last attempt names the 10 s left of the 30 s wait (the app's
		// clock is still while the tap is handled).
		GameState.lastJoinAttempt.setToNow();
		GameState.lastJoinAttempt.second -= 20;
		lobby.inputHandler.clickById(1001);
		ShadowLooper.idleMainLooper();
		assertEquals(String.format(Locale.US, lobby.getString(R.string.alert_dlg_reopen), 10),
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The config's enablefbshare shows the share button: the stand-in answers its query, then
		// the Facebook stand-in refuses the session.
		assertEquals(lobby.getString(R.string.fbshare_failed), Shadows.shadowOf(tapForDialog(lobby, 1004)).getMessage().toString());

		// Open a table: the open screen's button sends the request, the game server seats the
		// player and the table screen follows.
		intent = tap(lobby, 1002, 3000);
		assertScreen(Xa_o.class, intent);
		Xa_o open = TestSteps.open(intent);
		intent = tap(open, 1007, 10000);
		assertScreen(Xa_gnet.class, intent);

		// The table screen learns its seat from the game server's table (the opener sits first).
		GameState.mySeatNo = 0;
		Xa_gnet table = TestSteps.open(intent);
		idleUntil(() -> GameState.mySeatNo != 0, 15000);
		assertEquals(1, GameState.mySeatNo);
		// The player's panel shows the points the server gave (the lobby's welcome named them).
		SceneNode panel = ((SceneNode) TestSteps.field(TestSteps.field(table.glView, "seatTable"), "container")).findChildByTag(100);
		List<String> texts = new ArrayList<String>();
		for (Object node : (List<?>) children.get(panel))
			texts.add(((SceneNode) node).describe());
		assertTrue(texts.contains(Long.toString(GameState.decodePoints(GameState.pointBalance))));
		// The battery shows its level's icon: 45% unplugged is battery2.png, charging battery5.png.
		PackedImageLoader icons = new PackedImageLoader(R.drawable.empty);
		icons.loadFromAsset("wallpaper.pkg");
		SceneNode scene = (SceneNode) TestSteps.field(table.glView, "sceneLayer");
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
				.putExtra(BatteryManager.EXTRA_SCALE, 100);
		for (boolean charging : new boolean[] { false, true }) {
			table.sendBroadcast(battery.putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0)
					.putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
							: BatteryManager.BATTERY_STATUS_DISCHARGING));
			ShadowLooper.idleMainLooper();
			assertTrue(((Bitmap) TestSteps.field(scene.findChildByTag(2), "bitmap")).sameAs(
					icons.loadBitmap(charging ? "battery5.png" : "battery2.png", GameState.bitmapOptions)));
		}

		// The server opens the table's options: the stakes it was opened with, and its host may
		// set the password and note; a new note reaches the server.
		idleUntil(() -> TestSteps.shownDialog(d -> d.findViewById(R.id.sessioninfo) != null) != null, 10000);
		AlertDialog options = TestSteps.shownDialog(d -> d.findViewById(R.id.sessioninfo) != null);
		int[] speeds = { R.string.option_speed0, R.string.option_speed1, R.string.option_speed2 };
		assertEquals(String.format(Locale.US, table.getString(R.string.option_info_network), open.timeA, open.timeB,
				open.levelB, table.getString(speeds[open.levelA])), ((TextView) options.findViewById(R.id.sessioninfo)).getText().toString());
		assertTrue(options.findViewById(R.id.sessionpass).isEnabled());
		((EditText) options.findViewById(R.id.sessionnote)).setText("Quiet table");
		options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "Quiet table".equals(noteOnServer()), 10000);
		assertEquals("Quiet table", noteOnServer());

		// A player who joined from the lobby is no host: the fields are shut.
		LocatedPacket joined = new LocatedPacket(GameState.codec);
		joined.count = 99;
		joined.labelA = joined.labelB = "";
		lobby.onJoined(joined.toText());
		table.handler.handleMessage(Message.obtain(table.handler, 8055));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sessionnote).isEnabled());
	}

	/** The note the game server keeps for the table the player opened. */
	private String noteOnServer() {
		try {
			Object game = TestSteps.field(servers, "game");
			Object room = ((Map<?, ?>) TestSteps.field(game, "rooms")).get(GameState.sessionCode);
			return room == null ? null : (String) TestSteps.field(room, "note");
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
