/*
 * Reacts to the account dialog being confirmed: stores its text as GameState.account, looks up a
 * saved password in slots Saveacc_1 to Saveacc_4, and updates the password dialog held in pdId. If
 * the account equals the saved FBAccount, only the Facebook hint is set; otherwise the password
 * hint and the found password are set. Both paths, and an empty account, end by invalidating the
 * scene.
 */
package com.garroza.mahjong;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Locale;

import app.ui2.InputDialog;
import app.ui2.TextButton;
import app.ui2.TextListener;
import app.ui.GameState;
import app.imageloader.AppUtils;

class UseAccountListener implements TextListener
{
	final LoginScene scene;
	private final InputDialog pdId;

	UseAccountListener(LoginScene scene, InputDialog inputDialog)
	{
		this.scene = scene;
		this.pdId = inputDialog;
	}

	@Override
	public void onConfirmed(TextButton b)
	{
		int index;
		GameState.account = b.getText();
		if (!"".equals(GameState.account))
		{
			try
			{
				SharedPreferences prefs = this.scene.activity3.getSharedPreferences(GameState.prefsName, Activity.MODE_PRIVATE);
				if (prefs != null)
				{
					// Reset first, so an account with no saved slot gets an empty password rather
					// than the previous account's.
					GameState.password = "";
					for (index = 0; index < 4; index++)
					{
						if (!GameState.account.equalsIgnoreCase(prefs.getString(String.format(
								Locale.US, "Saveacc_%d", index + 1), ""))) continue;
						GameState.password = prefs.getString(String.format(
								Locale.US, "Savepwd_%d", index + 1), "");
						break;
					}
					String fbAccount = prefs.getString("FBAccount", "");
					if (GameState.account.equals(fbAccount))
					{
						this.pdId.setHint(this.scene.activity3.getString(R.string.hint_fblogin));
					}
					else
					{
						this.pdId.setHint(this.scene.activity3.getString(R.string.hint_loginpassword));
						this.pdId.setText(GameState.password);
					}
				}
			}
			catch (Exception e)
			{
				if (AppUtils.debug) e.printStackTrace();
			}
		}
		this.scene.invalidate();
	}

	@Override
	public void onCancelled(TextButton b)
	{
		this.scene.invalidate();
	}
}
