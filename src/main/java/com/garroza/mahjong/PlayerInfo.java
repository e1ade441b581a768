/*
 * Plain data holder tied to an Xa_lb; its numbers start at zero and its label starts empty.
 */
package com.garroza.mahjong;

class PlayerInfo
{
	final Xa_lb owner;
	
	int index;
	long time;
	int count;
	long amount;
	String label;
	
	PlayerInfo( Xa_lb owner )
	{
		this.owner = owner;
		
		index = 0;
		time = 0;
		count = 0;
		amount = 0;
		label = "";
	}
}
