/*
 * Shows a web view that loads a server page carrying the player's single-play records. onCreate
 * sets the ad and flag fields and calls super.onCreate. Only on a fresh start with a non-zero
 * appState does it then create the message handler and messenger, call loadRecordUrl, insert the
 * input view and start the background task. loadRecordUrl reads thirteen decoded counters and the
 * nickname from preferences and formats them into a query. It appends an md5 digest of that query
 * plus the SeedStringTable6 output, with four digest characters swapped, and hands everything to
 * buildUrl. The options menu is built in showMenu and dispatched in onResult.
 */
package com.garroza.mahjong;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.response.ServerApi;
import app.strings.SeedStringTable6;
import app.imageloader.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen that sends the stored SingleRecord_* values to a server page shown in a web view,
 * together with an MD5-based key. It carries the same options menu as Xa_sglrc.
 */
public class Xa_sglrk extends Xa
{
	/**
	 * Created in onCreate around the WebMessageHandler2 and passed to SecondGameView, so the input
	 * view can post messages to that handler. It stays null when onCreate returns early.
	 */
	private Messenger messenger;
	
	/**
	 * Set only in loadRecordUrl, so it stays null whenever onCreate returns before that call.
	 */
	private WebView webView = null;
	
	/**
	 * Creates and attaches the web view using the same 1280x720-scaled layout as Xa_sglrc, then
	 * loads the server URL.
	 */
	private void loadRecordUrl()
	{
		// With screenWidth 1280 and screenHeight 720 this gives x 100, y 120, w 1080 and h 485.
		// Other sizes scale in proportion, and the int cast truncates any fraction.
		int webView_x = (int)(100*((float)app.ui.GameState.screenWidth / 1280f));
		int webView_y = (int)(120*((float)app.ui.GameState.screenHeight / 720f));
		int webView_w = (int)(1080*((float)app.ui.GameState.screenWidth / 1280f));
		int webView_h = (int)(485*((float)app.ui.GameState.screenHeight / 720f));
		
		webView = app.ui.GameState.createWebView(this);
		webView.setWebViewClient(new RecordPageClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams(webView_w, webView_h, Gravity.TOP | Gravity.LEFT);
		rp.leftMargin = webView_x;
		rp.topMargin  = webView_y;
		webView.setLayoutParams(rp);
        // The web view is attached before a URL is loaded. onCreate later inserts the input view
        // at index 0 in front of it.
        adContainer.addView(webView);
		
		String nickname = "";
		// Fifteen slots are allocated, but only indices 0 to 12 are filled and formatted into the
		// query. Slots 13 and 14 are never read.
		String[] recordValues = new String[]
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
		
		// If a read throws, the later slots stay "" and are sent as empty parameters.
		try
		{
			SharedPreferences settings = getSharedPreferences(app.ui.GameState.prefsName, 0);
			if(settings != null)
			{
				// The nickname is read raw, not through decodeRecord. It is URL-encoded only when
				// it is appended as the name parameter.
				nickname = settings.getString("SingleRecord_Nickname", "");
				
				// r1 to r13 follow this array order, with Time first and Login last. The key
				// covers the whole query, so reordering changes both the parameters and the key.
				recordValues[0] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Time", "")));
				recordValues[1] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Round", "")));
				recordValues[2] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Hu", "")));
				recordValues[3] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Zhimo", "")));
				recordValues[4] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Lose", "")));
				recordValues[5] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Gun", "")));
				recordValues[6] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_WinTai", "")));
				recordValues[7] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_LoseTai", "")));
				recordValues[8] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_LosePoint", "")));
				recordValues[9] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_WinPoint", "")));
				recordValues[10] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Game", "")));
				recordValues[11] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Point", "")));
				// SingleRecord_Login has no row on the local record page and is sent only from
				// here, as r13.
				recordValues[12] = String.format(Locale.US, "%d", app.ui.GameState.decodeRecord(settings.getString("SingleRecord_Login", "")));
			}
		}
		catch (Exception e)
		{
			if(AppUtils.debug) e.printStackTrace();
		}
		
		// versionName goes into the query through %s without encoding.
		String ver = app.ui.GameState.versionName;
		
		// Every r value is either a plain decimal string or "". If the preferences read fails
		// early, the query therefore contains empty pairs such as r5=&r6=, and those empty values
		// are still part of the digested text.
		String query = String.format(Locale.US,
			"single=1&ver=%s&r1=%s&r2=%s&r3=%s&r4=%s&r5=%s&r6=%s&r7=%s&r8=%s&r9=%s&r10=%s&r11=%s&r12=%s&r13=%s",
			ver, recordValues[0], recordValues[1], recordValues[2], recordValues[3], recordValues[4],
			recordValues[5], recordValues[6], recordValues[7], recordValues[8], recordValues[9],
			recordValues[10], recordValues[11], recordValues[12]);
		
		// Any change to the query text, including parameter order or spacing, yields a different
		// digest.
		String src = String.format("%s%s", query, new SeedStringTable6().decrypt());
		// The swaps below index up to position 4, so the digest string must have at least five
		// characters.
		char[] key8 = ServerApi.md5(src).toCharArray();
		// Scramble the digest by swapping characters 1<->3 and 2<->4
		char ch = key8[3];
		key8[3] = key8[1];
		key8[1] = ch;
		
		// Together with the first swap, a digest starting "abcde" becomes "adebc". Characters from
		// index 5 onward are unchanged.
		ch = key8[4];
		key8[4] = key8[2];
		key8[2] = ch;
		
		// The key and name are appended after the digest is taken, so they are not part of the
		// digested text. The nickname is the only value passed through Uri.encode.
		String name = String.format(Locale.US, "%s&key=%s&name=%s", query, new String(key8), Uri.encode(nickname));
		// The same webView_w and webView_h used for the layout are passed along with the query
		// string.
		webView.loadUrl(app.ui.GameState.buildUrl(app.ui.GameState.webBaseUrl+app.ui.GameState.rankPagePath,
					                  0, webView_w, webView_h, name));
	}
	
	@Override
	public void onResult(ButtonSkin button)
	{		
		// Both music ids go to one toggle call because showMenu gives the music entry only one of
		// the two ids, depending on musicOn. Ids not listed here fall through to super.onResult,
		// which also runs after every handled case.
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
			 	app.ui.GameState.returnActivity = getClass();
			    switchActivity(Xa_n.class);
			    break;
		}
		
		
		super.onResult(button);
	}
	
	/**
	 * The w and h arguments are ignored, and super always receives 3 and 3. Buttons are added in
	 * menu order, and the music entry uses the musicoff art and id while musicOn is true.
	 */
	@Override
	protected boolean showMenu(ArrayList<ButtonSkin> buttons, int w, int h)
	{
		ButtonSkin buttonskin = null;		
		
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		adsRequired    = true;
		flipperEnabled = true;
		adTestMode     = false;
		// This screen uses 0x0004, where the local record page uses 0x0002. These fields are
		// assigned before super.onCreate, so they already hold these values while it runs.
		flagMask       = 0x0004;
		adFrequency    = app.ui.GameState.adFrequency;
		
		// This uses the same guards as Xa_sglrc: nothing is built when q is 0 or when recreating
		// from saved state.
		super.onCreate(savedInstanceState);
		
		if(app.ui.GameState.appState == 0)
		{
			return;
		}
		
		if(savedInstanceState != null)
		{
			return;
		}
		
		// The handler and messenger must exist before SecondGameView is built, because the view
		// receives the messenger.
		handler = new WebMessageHandler2(this);
		messenger = new Messenger(handler);
		
        loadRecordUrl();
        
		inputHandler = new SecondGameView(this, this, messenger);
		// The input view goes in at index 0, ahead of the web view that loadRecordUrl already
		// attached.
		adContainer.addView(inputHandler, 0);
		// startBackgroundTask runs last, after both the web view and the input view are in
		// adContainer.
		startBackgroundTask();
	}

	@Override
	protected void onResume()
	{
		// networkType is refreshed from getNetworkType only when resuming after a pause, and
		// before super.onResume runs.
		if(paused)
		{
			app.ui.GameState.networkType = AppUtils.getNetworkType(this);
		}
		super.onResume();
	}
}
