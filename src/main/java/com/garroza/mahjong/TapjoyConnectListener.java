/*
 * Callback passed to Tapjoy.connect by TapjoyConnectTask; both success and failure callbacks are
 * empty, so the connection outcome has no effect.
 */
package com.garroza.mahjong;

import com.tapjoy.TJConnectListener;

class TapjoyConnectListener implements TJConnectListener
{
	final TapjoyConnectTask owner;
	
	TapjoyConnectListener(TapjoyConnectTask taskRef)
	{
		owner = taskRef;
	}
	
	@Override
	public void onConnectSuccess()
	{
	}
	
	@Override
	public void onConnectFailure()
	{
	}
}
