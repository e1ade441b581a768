package com.garroza.mahjong;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.garroza.mj16hd.table.MahjongView;

import app.session.GameMaster;
import app.ui.GameState;

import java.util.Locale;

/**
 * Single play's stand-in for the game server: Xa_gsgl installs it as MahjongView's local
 * server. The view's packets reach the game master on the activity's handler, and every message
 * of the game master goes back as message 8050 (obj = the text), which Xa_gsgl hands to
 * MahjongView.onServerMessage. The player sits at seat 1 with the points of SingleRecord_Point;
 * three characters picked at random take the other seats with their Single_RolePoint points.
 */
class SingleTableServer implements MahjongView.LocalServer, GameMaster.Output {
	/**
	 * The characters with voices and animations; 3 is played as 10.
	 */
	private static final int[] ROLES = { 1, 2, 4, 5, 6, 7, 8, 9, 10 };

	private final Handler handler;
	private final GameMaster master;

	SingleTableServer(Context context, Handler handler) {
		this.handler = handler;
		// There is no login to seat the player: the player takes the first seat, and the view
		// knows it as its own before it loads.
		int playerSeat = 1;
		GameState.mySeatNo = playerSeat;
		GameState.selfSeatNo = playerSeat;
		GameState.localSeat = playerSeat;
		master = new GameMaster(GameState.random, this, playerSeat, GameState.gameSpeed);

		SharedPreferences pref = context.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE);
		int[] roles = ROLES.clone();
		for (int i = roles.length - 1; i > 0; i--) {
			int j = GameState.random.nextInt(i + 1);
			int t = roles[i];
			roles[i] = roles[j];
			roles[j] = t;
		}
		int next = 0;
		for (int seat = 1; seat <= 4; seat++) {
			if (seat == playerSeat) {
				master.setSeat(seat, GameState.nickname, readPoints(pref, "SingleRecord_Point"), 0);
			} else {
				int role = roles[next++];
				master.setSeat(seat, String.format(Locale.US, "CPU %d", seat), readPoints(pref,
						String.format(Locale.US, "Single_RolePoint%d", role)), role);
			}
		}
	}

	private static long readPoints(SharedPreferences pref, String key) {
		return GameState.decodeRecord(pref.getString(key, ""));
	}

	@Override
	public void onClientMessage(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				master.onClientMessage(text);
			}
		});
	}

	@Override
	public void send(String text) {
		handler.obtainMessage(8050, text).sendToTarget();
	}

	@Override
	public void post(Runnable step, long delay) {
		handler.postDelayed(step, delay);
	}
}
