/*
 * Handles the confirm button of a chat dialog by reading the text field from the dialog's root
 * view and choosing one of three outcomes. Text longer than 20 characters is refused with a long
 * toast. Text equal to the decoded EncodedStringCommand, ignoring case, flips
 * GameState.hiddenOption and shows an alert with the new on or off text. Anything else is passed
 * to outer.glView.sendChatMessage.
 */
package com.garroza.mahjong;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.GameState;
import app.strings.EncodedStringCommand;
import app.strings.EncodedStringOff;
import app.strings.EncodedStringOn;
import app.strings.EncodedStringTitle;

class ChatSendClickListener implements DialogInterface.OnClickListener {
	ChatSendClickListener(Xa_gnet activity, View rootView, Activity context)
	{
		outer = activity;
		_rootView = rootView;
		_context = context;
	}
	
	private final View _rootView;
	private final Activity _context;
	final Xa_gnet outer;
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) 
	{
        //If text entered, then send
    	GameState.playClickSound();
    	// The click sound plays before the text is checked. The text is trimmed, so
    	// whitespace-only input sends nothing.
    	String chat = ((EditText)_rootView.findViewById(R.id.chattext)).getText().toString().trim();
        {
        	if (!"".equals(chat))
        	{
				// The limit counts characters after trimming, so surrounding spaces never push a
				// message over it; the same 20 is fed into the error string's format argument.
				if (chat.length() > 20)
				{
					String errMsg = String.format(outer.getString(R.string.error_sendtext), 20);
					Toast.makeText(_context, errMsg, Toast.LENGTH_LONG).show();
				}
				else if (chat.equalsIgnoreCase(new EncodedStringCommand().decode()))
				{
					GameState.hiddenOption = !GameState.hiddenOption;
					EncodedStringOn onString = new EncodedStringOn();
					EncodedStringOff offString = new EncodedStringOff();
					EncodedStringTitle titleString = new EncodedStringTitle();
					GameState.showAlert(_context, titleString.decode(), (GameState.hiddenOption ? onString.decode() : offString.decode()));
				}
				else
				{
					outer.glView.sendChatMessage(chat);
				}
        	}
        }
	}
}
