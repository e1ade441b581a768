/*
 * Turns battery-changed broadcasts into a small status code that is passed to the host through
 * sendCommand.
 */
package com.garroza.mahjong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
	final Xa_gsgl host;
	
	BatteryReceiver(Xa_gsgl activity){
		this.host = activity;
	}
	// low_battery , not charging
	@Override
	 public void onReceive(Context context, Intent intent) {
		// Codes 0 to 4 are charge bands from high to low, 5 means charging or full, and 6 means
		// the scale was not positive.
		int code = 0;
		String action = intent.getAction();
		if(action.equals(Intent.ACTION_BATTERY_CHANGED)){
			int status = intent.getIntExtra("status", 0);
			if(status == BatteryManager.BATTERY_STATUS_CHARGING 
				|| status == BatteryManager.BATTERY_STATUS_FULL)
				code = 5;
			else{
				int scale;
				int rawlevel = intent.getIntExtra("level", 0);
				scale = intent.getIntExtra("scale", 100);
				if (scale > 0) {
				    // For example, level 45 on scale 100 gives 45.0, which falls in the 40 to 59
				    // band and yields code 2.
				    float batPct = (rawlevel * 100) / (float) scale;
				    if(batPct >= 80)
				    	code = 0;
				    else if(batPct >= 60)
				    	code = 1;
				    else if(batPct >= 40)
				    	code = 2;
				    else if(batPct >= 20)
				    	code = 3;
				    else
				    	code = 4;
				}
				else
					code = 6; 
			}
			host.sendCommand(code);
		}
     }	
}
