/*
 * Posted by LoadTask in offline mode: builds a packet for the view's pid with game id 3003 and the
 * local seat, sends its header, then sends 8059 to the messenger.
 */
package com.garroza.mj16hd.table;

import app.imageloader.AppUtils;
import app.session.BasePacket;
import app.ui.GameState;

import java.util.Objects;

class SendLoadedMessage implements Runnable {

	final LoadTask owner;

	SendLoadedMessage(LoadTask outer) {
		owner = outer;
	}

	@Override
	public void run() {
		// A null pid throws here, before anything is sent.
		BasePacket packet = new BasePacket(Objects.requireNonNull(owner.owner.pid));
		packet.gameId = 3003;
		packet.seatId = GameState.localSeat;
		owner.owner.sendMessage(packet.header());
		AppUtils.sendMessage(
				owner.owner.messenger,
				8059,
				0,
				0);
	}
}
