/*
 * Mutable record of one lobby table as RoomListAdapter reads it: four seats in parallel arrays,
 * bet limits, a password and owner name, and small settings bytes.
 */
package com.garroza.mahjong;

class Room
{
	final Xa_lb owner;
	
	int roomId;
	String[] playerNames;
	int[] avatarIds;
	byte[] icons;
	byte[] ranks;
	String password;
	String ownerName;
	long minBet;
	long maxBet;
	byte speedLevel;
	byte roundLimit;
	byte gameType;
	byte state;
	byte tableLevel;
	byte flags;
	
	Room( Xa_lb owner )
	{
		this.owner = owner;
		
		roomId = 0;
		// Every seat array has length 4, indexed by seat, and an empty name marks a free seat.
		playerNames = new String[]{ "", "", "", "" };
		avatarIds = new int[ 4 ];
		icons = new byte[ 4 ];
		ranks = new byte[ 4 ];
		password = "";
		ownerName = "";
		minBet = 0;
		maxBet = 0;
		speedLevel = 0;
		roundLimit = 0;
		gameType = 0;
		state = 0;
		tableLevel = 0;
		flags = 0;
	}
}
