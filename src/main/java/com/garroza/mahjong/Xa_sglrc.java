/*
 * Shows the player's single-game record in a WebView laid over the game's input view, and also
 * builds a menu and the reset, save and restore dialogs. onCreate sets the ad fields and calls the
 * parent. Unless appState is 0 or state is being restored, it then builds the message handler and
 * messenger, the WebView, which loads the record page at once, and the MainGameView, and finally
 * starts the background task. The record page reads counters from the preferences named by
 * GameState.prefsName and fills an HTML asset template with them and their localized labels
 * through String.format. Menu taps arrive in onResult, which acts on the button id and then always
 * passes the button to the parent.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.imageloader.AppUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class Xa_sglrc extends Xa
{
	/**
	 * Wraps the MenuMessageHandler created in onCreate and is handed to MainGameView, so that view
	 * can send messages back to this screen's handler.
	 */
	private Messenger messenger;
	
	/**
	 * Stays null until initWebView runs from onCreate, which is skipped when appState is 0 or
	 * savedInstanceState is non-null.
	 */
	WebView webView  = null;
	
	String[] recordKeys = new String[]
	{
		"SingleRecord_Point",
		"SingleRecord_Round",
		"SingleRecord_Zhimo",
		"SingleRecord_Hu",
		"SingleRecord_Lose",
		"SingleRecord_Gun",
		"SingleRecord_WinTai",
		"SingleRecord_LoseTai",
		"SingleRecord_WinPoint",
		"SingleRecord_LosePoint",
		"SingleRecord_Game",
		"SingleRecord_Time",
		"Single_RolePoint1",
		"Single_RolePoint2",
		"Single_RolePoint3",
		"Single_RolePoint4",
		"Single_RolePoint5",
		"Single_RolePoint6",
		"Single_RolePoint7",
		"Single_RolePoint8",
		"Single_RolePoint9",
		"Single_RolePoint10"
	};
	
	/**
	 * Fills html/record/record.html with localized labels and the values stored under
	 * GameState.prefsName. If the preferences or the asset can't be read, the page still loads, with
	 * blank values or no content.
	 */
	void loadRecordPage(WebView view)
	{
		// Passed as the first format argument, ahead of everything else.
		String recordTitle      = getString(R.string.html_record_title);
		// Fourteen labels; label i is paired with recordValues[i + 1] in the format call below, so
		// the two arrays must be reordered together.
		String recordCategories[] = new String[]
		{
			getString(R.string.html_record_account),
            getString(R.string.html_record_point),
			getString(R.string.html_record_zhiomo),
			getString(R.string.html_record_hu),
			getString(R.string.html_record_gun),
			getString(R.string.html_record_lose),
			getString(R.string.html_record_game),
			getString(R.string.html_record_wintai),
			getString(R.string.html_record_losetai),
			getString(R.string.html_record_winpoint),
			getString(R.string.html_record_losepoint),
			getString(R.string.html_record_time),
			getString(R.string.html_record_round),
			getString(R.string.html_record_last)
		};
		// Fifteen slots, with index 0 never filled or passed to the template; each starts blank,
		// so a failed preferences read still leaves strings the template can take.
		String recordValues[] = new String[]
		{
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		};
		
		try
		{
			// Mode 0 is Context.MODE_PRIVATE. Each counter is stored as a string and turned into a
			// number by GameState.decodeRecord before %d formatting; a missing key passes an empty
			// string to it.
			SharedPreferences settings = getSharedPreferences(app.ui.GameState.prefsName, 0);
			if(settings != null)
			{
				// The nickname is shown as stored, without decodeRecord.
				recordValues[1] = settings.getString("SingleRecord_Nickname", "");
				recordValues[2] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Point", "")));
				recordValues[3] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Zhimo", "")));
				recordValues[4] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Hu", "")));
				recordValues[5] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Gun", "")));
                recordValues[6] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Lose", "")));
				recordValues[7] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Game", "")));
				recordValues[8] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_WinTai", "")));
				recordValues[9] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_LoseTai", "")));
				recordValues[10] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_WinPoint", "")));
				recordValues[11] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_LosePoint", "")));
				// Split the stored play time in seconds into days, hours, minutes and seconds
				long timeSeconds = app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Time", ""));
 		        // For 90061 seconds: 1 day leaves 3661, 1 hour leaves 61, 1 minute leaves 1,
 		        // giving "1 01:01:01"; for 3725 seconds there is no day part and the result is
 		        // "01:02:05".
 		        long day = timeSeconds / (24*3600);
 		        timeSeconds = timeSeconds - day*(24*3600); 
		        long hour = timeSeconds / 3600;
		        timeSeconds = timeSeconds - hour*3600; 
		        long minute = timeSeconds / 60;
		        timeSeconds = timeSeconds - minute*60; 
		        long second = timeSeconds;
		        if(day > 0)
		        {
                    recordValues[12] = String.format(Locale.US, "%d %02d:%02d:%02d", day,hour,minute,second);
		        }
		        else
		        {
	 		        recordValues[12] = String.format(Locale.US, "%02d:%02d:%02d",hour,minute,second);
                }
				recordValues[13] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Round", "")));
				// Kept as raw text, like the nickname, not decoded.
				recordValues[14] = settings.getString("SingleRecord_Last", "");
			}
		}
		catch (Exception e)
		{
			// Only logged when AppUtils.debug is set; slots filled before the failure keep their
			// values and the rest stay blank.
			if(AppUtils.debug) e.printStackTrace();
		}
        
		// When no last time was stored, or the read failed, the current local time is shown
		// instead; it is only displayed, never written back to the preferences.
		boolean createTime = true;
		if(!"".equals(recordValues[14]))
		{
            createTime = false;
		}

		if(createTime)
		{
            Time time = new Time();
            time.setToNow();
			recordValues[14] = time.format("%Y/%m/%d %H:%M:%S");
		}
		
		String rez = "";
		try
		{
			ByteArrayOutputStream bis = new ByteArrayOutputStream(64*1024);
			BufferedInputStream input = new BufferedInputStream(getAssets().open("html/record/record.html"), 16*1024);
			byte[] buf = new byte[1024];
			int sz;
			// read returns -1 at the end of the stream, which ends the loop; a zero-length read
			// writes nothing.
			while((sz = input.read(buf, 0, 1024)) >= 0)
			{
				if(sz > 0) bis.write(buf, 0, sz);
			}
			// toString decodes with the platform default charset. If any step above throws, rez
			// stays empty, and formatting an empty template yields an empty page.
			rez = bis.toString();
			input.close();
			bis.close();
		}
	    catch (Exception e)
	    {
	    	if(AppUtils.debug) e.printStackTrace();
	    }

		String baseUrl = "file:///android_asset/html/record/";
		// Argument order must match the template's specifiers: the title, GameState.cp twice,
		// fourteen label/value pairs, then GameState.cp three times, 34 arguments in all.
		view.loadDataWithBaseURL(baseUrl, String.format(Locale.US, rez,
			recordTitle,
            app.ui.GameState.cp, app.ui.GameState.cp,
			recordCategories[0], recordValues[1],
			recordCategories[1], recordValues[2],
			recordCategories[2], recordValues[3],
			recordCategories[3], recordValues[4],
			recordCategories[4], recordValues[5],
            recordCategories[5], recordValues[6],
            recordCategories[6], recordValues[7],
            recordCategories[7], recordValues[8],
            recordCategories[8], recordValues[9],
            recordCategories[9], recordValues[10],
            recordCategories[10], recordValues[11],
            recordCategories[11], recordValues[12],
            recordCategories[12], recordValues[13],
            recordCategories[13], recordValues[14],
            app.ui.GameState.cp, app.ui.GameState.cp, app.ui.GameState.cp), "text/html", "UTF-8", null);		
	}
	
	private void initWebView()
	{
		// Positions are given on a 1280x720 layout and scaled by screenWidth and screenHeight. With screenWidth 1920 the x
		// offset is 150 and the width 1620. With screenHeight 1080 the y offset is 180 and the height is 727
		// (727.5 truncated).
		int webView_x = (int)(100*((float)app.ui.GameState.screenWidth / 1280f));
		int webView_y = (int)(120*((float)app.ui.GameState.screenHeight / 720f));
		int webView_w = (int)(1080*((float)app.ui.GameState.screenWidth / 1280f));
		int webView_h = (int)(485*((float)app.ui.GameState.screenHeight / 720f));
		
		// GameState.createWebView builds the view; this class then sets its own WebViewClient and
		// WebChromeClient on it.
		webView = app.ui.GameState.createWebView(this);
		webView.setWebViewClient(new GameWebViewClient2(this));
		webView.setWebChromeClient(new WebChromeClient());
		FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams(webView_w, webView_h, Gravity.TOP | Gravity.LEFT);
		rp.leftMargin = webView_x;
		rp.topMargin  = webView_y;
		webView.setLayoutParams(rp);
        // The WebView goes into adContainer here; onCreate later inserts the input view at index
        // 0, so that view sits beneath this one.
        adContainer.addView(webView);
        
		// Within this class only this call loads the page, so changed records show only when the
		// screen is built again.
		loadRecordPage(webView);
	}
	
	@Override
	public void onResult(ButtonSkin button)
	{		
		// Both music ids toggle, since the menu shows only one of them depending on musicOn. Ids
		// not listed take no local action.
		switch(button.getId())
		{
			case R.id.menu_musicoff:
			case R.id.menu_musicon:
				app.ui.GameState.toggleMusic(this);
				break;
			case R.id.menu_service:
				app.ui.GameState.openService(this, false);
				break;
			case R.id.menu_language:
				app.ui.GameState.chooseLanguage(this);
				break;
			case R.id.menu_exit:
				app.ui.GameState.exitGame(this);
			    break;
			case R.id.menu_nickname:
				app.ui.GameState.promptNickname(this, false);
				break;
			case R.id.menu_notice:
			 	// The current class is stored in returnActivity before switching to Xa_n.
			 	app.ui.GameState.returnActivity = getClass();
			    switchActivity(Xa_n.class);
			    break;
		}
		
		
		// Runs for every button, including those handled above, after the local action.
		super.onResult(button);
	}
	
	/**
	 * The w and h passed in are ignored, and super always receives 3 and 3. The order of adds is
	 * the menu order. The music entry uses the musicoff art and id when musicOn is set, and musicon
	 * otherwise.
	 */
	@Override
	protected boolean showMenu(ArrayList<ButtonSkin> buttons, int w, int h)
	{
		ButtonSkin buttonskin = null;		
		
		// The first button added, so music is always the first menu entry.
		buttonskin = new ButtonSkin();
	    if(app.ui.GameState.musicOn)
	    {
	    	buttonskin.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_musicoff.png", app.ui.GameState.bitmapOptions));
			buttonskin.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_musicoff2.png", app.ui.GameState.bitmapOptions));
			buttonskin.setImageName(getString(R.string.menu_txt_musicoff));
			buttonskin.setId(R.id.menu_musicoff);
	    }
	    else
	    {
	    	buttonskin.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_musicon.png", app.ui.GameState.bitmapOptions));
			buttonskin.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_musicon2.png", app.ui.GameState.bitmapOptions));
			buttonskin.setImageName(getString(R.string.menu_txt_musicon));
			buttonskin.setId(R.id.menu_musicon);
	    }
		buttons.add(buttonskin);
		
		buttonskin = new ButtonSkin();
		buttonskin.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_service.png", app.ui.GameState.bitmapOptions));
		buttonskin.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_service2.png", app.ui.GameState.bitmapOptions));
		buttonskin.setImageName(getString(R.string.menu_txt_service));
		buttonskin.setId(R.id.menu_service);
		buttons.add(buttonskin);
		
		buttonskin = new ButtonSkin();
		buttonskin.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_notice.png", app.ui.GameState.bitmapOptions));
		buttonskin.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_notice2.png", app.ui.GameState.bitmapOptions));
		buttonskin.setImageName(getString(R.string.menu_txt_notice));
		buttonskin.setId(R.id.menu_notice);		
		buttons.add(buttonskin);
		
		buttonskin = new ButtonSkin();
		buttonskin.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_nickname.png", app.ui.GameState.bitmapOptions));
		buttonskin.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_nickname2.png", app.ui.GameState.bitmapOptions));
		buttonskin.setImageName(getString(R.string.menu_txt_changenick));
		buttonskin.setId(R.id.menu_nickname);
		buttons.add(buttonskin);
		
		buttonskin = new ButtonSkin();
		buttonskin.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_language.png", app.ui.GameState.bitmapOptions));
		buttonskin.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_language2.png", app.ui.GameState.bitmapOptions));
		buttonskin.setImageName(getString(R.string.menu_txt_language));
		buttonskin.setId(R.id.menu_language);
		buttons.add(buttonskin);

		buttonskin = new ButtonSkin();
		buttonskin.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_exit.png", app.ui.GameState.bitmapOptions));
		buttonskin.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_exit2.png", app.ui.GameState.bitmapOptions));
		buttonskin.setImageName(getString(R.string.menu_txt_exit));
		buttonskin.setId(R.id.menu_exit);
		buttons.add(buttonskin);
		
		return super.showMenu(buttons, 3, 3);
	}

	/**
	 * Any exception while building or showing the dialog is caught and only logged when
	 * AppUtils.debug is set, so no dialog appears and the caller is not told.
	 */
	protected void showResetDialog()
	{
		try
		{			
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(R.string.alert_dlg_resettitle);
			builder.setMessage(R.string.alert_dlg_reset);
			builder.setIcon(R.drawable.icon_neutral);
			
			// OK goes to ClearRecordClickListener and Cancel to CloseDialogClickListener; both
			// receive this activity.
			builder.setPositiveButton(R.string.alert_dlg_ok, new ClearRecordClickListener(this));
			builder.setNegativeButton(R.string.alert_dlg_cancel, new CloseDialogClickListener(this));
			builder.show();
		}
		catch (Exception e)
		{
			if(AppUtils.debug) e.printStackTrace();
		}			
	}

    protected void showSaveDialog()
    {
        try
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.recordsave);
            // Cancelable, so Back dismisses the dialog without calling either button listener.
            builder.setCancelable(true);  
            builder.setNegativeButton(R.string.alert_dlg_cancel, new DismissDialogClickListener2(this));
            builder.setPositiveButton(R.string.alert_dlg_ok, new UploadRecordClickListener(this));
            builder.show();
        }
        catch (Exception e)
        {
            if(AppUtils.debug) e.printStackTrace();
        }
    }

    protected void showRestoreDialog()
    {
        // The inflated view is later given to DownloadRecordClickListener along with this
        // activity, so that listener holds the view containing the code field.
        LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.record, null);
        TextView infoLabel = (TextView)view.findViewById(R.id.info);
        infoLabel.setText(R.string.recordrestore);
        String record = "";
        try
        {
            SharedPreferences settings = getSharedPreferences(app.ui.GameState.prefsName, 0);
            if(settings != null)
            {
                // Prefills the field with the stored RecordKey; it stays empty when the key is
                // absent or the read throws.
                record = settings.getString("RecordKey", "");
            }
        }
        catch (Exception e)
        {
            if(AppUtils.debug) e.printStackTrace();
        }

        EditText rc = (EditText)view.findViewById(R.id.code);
        // Left editable so the player can replace the prefilled code before pressing OK.
        rc.setEnabled(true);
        rc.setText(record);

        try
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setView(view);
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.alert_dlg_cancel, new ConfirmCloseDialogClickListener(this));
            builder.setPositiveButton(R.string.alert_dlg_ok, new DownloadRecordClickListener(this, view));
            builder.show();
        }
        catch (Exception e)
        {
            if(AppUtils.debug) e.printStackTrace();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// These fields are set before super.onCreate runs, so they already hold these values
		// during that call.
		adsRequired    = true;
		flipperEnabled = true;
		adTestMode     = false;
		flagMask       = 0x0002;
		adFrequency    = app.ui.GameState.adFrequency;
		
		super.onCreate(savedInstanceState);
		
		// appState 0 stops here after the parent has run, leaving the handler, messenger, WebView
		// and input view unbuilt.
		if(app.ui.GameState.appState == 0)
		{
			return;
		}
		
		// A non-null bundle means the activity is being recreated; this also returns before
		// anything below is built, so messenger and webView stay null.
		if(savedInstanceState != null)
		{
			return;
		}
		
		// The handler must exist before the Messenger wraps it, and the Messenger before
		// MainGameView receives it.
		handler = new MenuMessageHandler(this);
		messenger = new Messenger(handler);
		
        initWebView();
        
        inputHandler = new MainGameView(this, this, messenger);
		// Index 0 places the input view first in adContainer's child order, so it is drawn beneath
		// the WebView added earlier.
		adContainer.addView(inputHandler, 0);
			
		// Started last, after the handler, WebView and input view exist.
		startBackgroundTask();
	}
	
	@Override
	protected void onResume()
	{
		// networkType is refreshed from getNetworkType only when resuming after a pause, and before
		// super.onResume runs.
		if(paused)
		{
			app.ui.GameState.networkType = AppUtils.getNetworkType(this);
		}
		super.onResume();
	}
}
