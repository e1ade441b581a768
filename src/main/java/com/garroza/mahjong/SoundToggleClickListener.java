/*
 * Applies the sound dialog's settings. The seek bar position becomes the game view volume, and the
 * checkbox decides whether effects play; the effects choice is saved to shared preferences.
 */
package com.garroza.mahjong;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;

import app.ui.GameState;
import app.imageloader.AppUtils;

class SoundToggleClickListener implements DialogInterface.OnClickListener {
	final Xa_gsgl host;
	
	private final SeekBar seekBar;
	private final CheckBox checkBox;
	
	SoundToggleClickListener(Xa_gsgl activity, SeekBar seekBar, CheckBox checkBox){
		this.host = activity;
		this.seekBar = seekBar;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		GameState.playClickSound();
		host.gameView.setVolume(seekBar.getProgress());
		// A checked box means effects play, so stopEffect holds its inverse.
		GameState.stopEffect = !checkBox.isChecked();
		
		// write preferences
		try{
			SharedPreferences sp = host.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE);
			if(sp != null){
				SharedPreferences.Editor spEditor = sp.edit();
				spEditor.putBoolean("StopEffect", GameState.stopEffect);
				spEditor.commit();
			}
		}
		catch(Exception e){
			if(AppUtils.debug) e.printStackTrace();
		}
	}
}
