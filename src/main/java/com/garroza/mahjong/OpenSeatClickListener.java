/*
 * Listener bound to one Room. On click it plays the click sound and joins that room through the
 * adapter's activity; RoomListAdapter sets it on the chair of a taken seat.
 */
package com.garroza.mahjong;

import android.view.View;

import app.ui.GameState;

class OpenSeatClickListener implements View.OnClickListener
{
	final RoomListAdapter adapter;
	private final Room room;
		
	OpenSeatClickListener( RoomListAdapter adapter, Room room )
	{
		this.adapter = adapter;
		this.room = room;
	}
	
	@Override
	public void onClick(View view)
	{
		GameState.playClickSound();
		adapter.activity.joinRoom( room.roomId );
	}
}
