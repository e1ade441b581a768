/*
 * Runnable that, when run, calls goToMainGame on the Xa_lb it was built with.
 */
package com.garroza.mahjong;

class ActivityRunnable implements Runnable
{
	final Xa_lb activity;
	
	ActivityRunnable( Xa_lb activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.goToMainGame();
	}
}
