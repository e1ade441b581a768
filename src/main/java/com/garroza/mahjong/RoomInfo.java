/*
 * Mutable record tied to an Xa_lb, with a four-entry score array, two text fields, and timing and
 * count values, all starting at zero or empty.
 */
package com.garroza.mahjong;

class RoomInfo
{
	final Xa_lb owner;
	
	int index;
	int[] scores;
	String title;
	String subtitle;
	long startTime;
	long duration;
	byte speed;
	byte rank;
	byte level;
	byte seatCount;
	byte roundCount;
	
	RoomInfo( Xa_lb owner )
	{
		this.owner = owner;
		
		index = 0;
		scores = new int[ 4 ];
		title = "";
		subtitle = "";
		startTime = 0;
		duration = 0;
		speed = 0;
		rank = 0;
		level = 0;
		seatCount = 0;
		roundCount = 0;
	}
}
