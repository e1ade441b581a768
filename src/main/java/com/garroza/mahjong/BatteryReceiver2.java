/*
 * Turns battery-change broadcasts into a command code that is sent to the owner on every
 * broadcast. When the owner's isReady flag is false, it also starts a background report of the
 * level.
 */
package com.garroza.mahjong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver2 extends BroadcastReceiver {
    final Xa_gnet owner;
    BatteryReceiver2(Xa_gnet owner) {
        this.owner= owner;
    }
    
    @Override
    public void onReceive(Context context, Intent inte) {
      if (inte.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
          int command;
          int level;
          int status= inte.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
          // Charging and full both give command 5; the reported level is 255 while charging and
          // 100 when full.
          if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
              if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                  level= 255;
              } else {
                  level= 100;
              }
              command= 5;
          } else {
              // The raw level is scaled to a percentage and bucketed in steps of 20: level 130 on
              // a scale of 200 gives 65%, command 1. A non-positive scale gives command 6 and
              // level -1.
              float batteryLevel= 0.0f;
              level= inte.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
              int maxLevel= inte.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
              if (maxLevel > 0) {
                  batteryLevel= (float)(100 * level) / maxLevel;
                  if (batteryLevel >= 80) {
                      command= 0;
                  } else if (batteryLevel >= 60) {
                      command= 1;
                  } else if (batteryLevel >= 40) {
                      command= 2;
                  } else if (batteryLevel >= 20) {
                      command= 3;
                  } else {
                      command= 4;
                  }
                  // The percentage is truncated for reporting, so 79.9 reports 79 but is still
                  // bucketed as command 1.
                  level= (int)batteryLevel;
              } else {
                  command= 6;
                  level= -1;
              }
          }
          // isReady is set before the task starts, so later broadcasts skip the report while the
          // flag stays true.
          if (owner.isReady == false) {
              owner.isReady= true;
              new BatteryLevelTask(this, level).execute();
          }
          owner.sendCommand(command);
      }
    }
}
