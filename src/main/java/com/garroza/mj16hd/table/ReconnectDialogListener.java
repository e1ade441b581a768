package com.garroza.mj16hd.table;

import android.content.DialogInterface;

import app.network.ByteDisplayPacket;
import app.ui.GameState;

import java.util.Objects;

/**
 * Game state is reset before anything else. Online play then sends the packet.
 */
class ReconnectDialogListener implements DialogInterface.OnClickListener {

	final MahjongView owner;
	
	ReconnectDialogListener(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {	
		GameState.playClickSound();
		if (!GameState.offlineMode) {
			// A null netClient throws here, after the click sound and before the dismiss task is posted.
			ByteDisplayPacket packet = new ByteDisplayPacket(Objects.requireNonNull(owner.netClient));
			packet.sequenceNo = 1517;
			packet.level = 2;
			owner.sendMessage(packet.toText());
		}
		owner.handler.post(new DialogDismissTask(this));
	}
}
