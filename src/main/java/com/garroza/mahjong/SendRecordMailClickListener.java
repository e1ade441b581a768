/*
 * Neutral-button handler of the record-code dialog: builds a mail subject from the recordmailtitle
 * format and the app name, and hands subject and body to the system chooser as an ACTION_SEND
 * intent.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;
import android.content.Intent;

import app.ui.GameState;
import app.response.MailResponseHandler;

class SendRecordMailClickListener implements DialogInterface.OnClickListener
{
	final UploadRecordTask owner;
	private final MailResponseHandler response;
	
	SendRecordMailClickListener(UploadRecordTask taskRef, MailResponseHandler r)
	{
		owner = taskRef;
		response = r;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		//关闭对话框
		GameState.playClickSound();

		//发送邮件
		String emailTitle = String.format(owner.owner.activity.getString(R.string.recordmailtitle), owner.owner.activity.getString(R.string.app_name));
		String emailBody = response.mailText;
		
		// An empty mailText from the server falls back to the recordmailcontent format, filled
		// with the app name and the returned key.
		if (emailBody.length() == 0)
		{
			emailBody = String.format(owner.owner.activity.getString(R.string.recordmailcontent), owner.owner.activity.getString(R.string.app_name), response.key);	
		}		
		
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("plain/text");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
        mailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
        // createChooser lets the user pick the sending app, with the recordmail string as the
        // chooser title.
        owner.owner.activity.startActivity(Intent.createChooser(mailIntent, owner.owner.activity.getString(R.string.recordmail)));
	}
}
