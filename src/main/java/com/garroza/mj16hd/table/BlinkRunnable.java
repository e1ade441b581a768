/*
 * Flips the computer icons while holding the renderer lock, then reposts itself every 250 ms until
 * it is removed from the handler.
 */
package com.garroza.mj16hd.table;

class BlinkRunnable implements Runnable {

	final TableSender owner;
	
	BlinkRunnable(TableSender xiSender)
	{
		owner = xiSender;
	}
	
	@Override
	public void run()
	{
		synchronized(owner.lock)
		{
			owner.blinkComputers();
		}
		
		owner.handler.postDelayed(this, 250);
	}
}
