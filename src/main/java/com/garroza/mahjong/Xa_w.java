/*
 * Extends Xa and runs a start-up sequence in onCreate: on a fresh start it adds a WelcomeView,
 * starts background work, toasts the network type, offers an app update or a load-error prompt,
 * starts resource and sound loading, and may ask the user to recommend the app. It also builds the
 * options menu items and acts on the chosen one, creates a bottom-centred web view sized from the
 * screen, and downloads an update behind a progress dialog. Most decisions read and write static
 * GameState fields, which outlive any single instance.
 */
package com.garroza.mahjong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;

import values.BoolValue;
import app.ui.GameState;
import app.imageloader.AppUtils;

public class Xa_w extends Xa 
{
	/**
	 * Static, so the connection toast appears once per process rather than on every onCreate; it
	 * is re-armed only when the connection type changes.
	 */
	private static boolean _connectionShown = false;
	Messenger messenger;
	private WebView _webview = null;
	/**
	 * Kept as a field so onDestroy can dismiss it if the download is still running.
	 */
	ProgressDialog updateProgressDialog = null;
	
   //Downloads the new apk version
   protected void downloadUpdate()
   {
		  // The same BoolValue, starting true, is handed to both the cancel listener and
		  // ApkDownloadThread, so both work on one shared flag object.
		  BoolValue confirmCan = new BoolValue();
		  confirmCan.value = true;
		  updateProgressDialog = new ProgressDialog(this);
		  updateProgressDialog.setMessage(getString(R.string.progress_updateapk));
		  updateProgressDialog.setMax(100);
		  updateProgressDialog.setProgress(0);
		  updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		  // A mandatory update makes the dialog uncancelable and attaches no cancel listener.
		  updateProgressDialog.setCancelable(!GameState.updateInfo.mandatory);
		  if (!GameState.updateInfo.mandatory)
			  updateProgressDialog.setOnCancelListener(new DialogCancelListener2(this, confirmCan));
		  updateProgressDialog.show();
		  try 
		  {
			  Thread t = new ApkDownloadThread(this, confirmCan);		// Start the asynchronous apk downloader.
			  // A daemon thread, so it alone does not keep the process alive.
			  t.setDaemon(true);
			  t.start();
		  }
		  catch (Exception e)
		  {
		  	if (AppUtils.debug)
		  		e.printStackTrace();
		  }
   }

   @Override 
   protected void onCreate(Bundle savedInstanceState) 
   {
	   // Both fields are assigned before super.onCreate, so that call already sees them.
	   flagMask = 0x200000;
	   adFrequency = GameState.adFrequency;
	   super.onCreate(savedInstanceState);

		// Nothing below runs while GameState.appState is 0, or when the object is recreated from a
		// saved state, as after a rotation.
		if (GameState.appState != 0)
		{
			if (savedInstanceState == null)
			{
				// The Messenger wraps MessageHandler2 so that WelcomeView, which receives it, can
				// send messages to this object's handler.
				handler = new MessageHandler2(this);
				messenger = new Messenger(handler);
				inputHandler = new WelcomeView(this, this, messenger);
				// Index 0 places the welcome view first among adContainer's children, ahead of the
				// web view added later.
				adContainer.addView(inputHandler, 0);
			
				startBackgroundTask();
				GameState.setupActivity(this);
			
				boolean resourceConfigChange = false;
				byte cnt = AppUtils.getNetworkType(this);
				// started is still false on the first pass (it is set further down), so a first
				// start never counts as a change. A changed type, or a stored type of 0, re-arms
				// the toast and forces the sound reload below. The first pass takes the type as the
				// one to compare with, since nothing before it stores one.
				if (!GameState.started)
					GameState.connectionType = cnt;
				if (GameState.started && (GameState.connectionType == 0 || GameState.connectionType != cnt))
				{
					GameState.connectionInfo = AppUtils.getConnectionInfo(this);
					GameState.connectionType = AppUtils.getNetworkType(this);
					GameState.connectionType = cnt;
					_connectionShown = false;
					resourceConfigChange = true;
				}

				// Connection types 1 to 5 each pick their own text; any other value, 0 included,
				// shows the no-connection text, and nothing is shown while reviewState is 3.
				if ((!_connectionShown) && GameState.reviewState != 3)
				{
					int stringId = R.string.connection_txt_none;
					switch (GameState.connectionType)
					{
						case 1:	stringId = R.string.connection_txt_wifi; break;
						case 2:	stringId = R.string.connection_txt_3G; break;
						case 3:	stringId = R.string.connection_txt_3GR; break;
						case 4:	stringId = R.string.connection_txt_lan; break;
						case 5:	stringId = R.string.connection_txt_bluetooth; break;
					}
					Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
					_connectionShown = true;
				}

				//If there is an app update, then show it before other messages
				if (GameState.updateInfo.available)
				{
					try
					{
						// The update dialog can't be dismissed by back or an outside touch, and a
						// mandatory update adds no cancel button, leaving OK as the only choice.
						AlertDialog.Builder cDialog = new AlertDialog.Builder(this);
						cDialog.setTitle(R.string.title_update);
						cDialog.setIcon(R.drawable.icon_sys5);
						cDialog.setMessage(GameState.updateInfo.message);
						cDialog.setCancelable(false);
						cDialog.setPositiveButton(R.string.alert_dlg_ok, new OkDialogListener2(this));
						if (!GameState.updateInfo.mandatory)
							cDialog.setNegativeButton(R.string.alert_dlg_cancel, new DismissDialogListener2(this));
						cDialog.show();
					}
					catch (Exception e)
					{
						if (AppUtils.debug)
							e.printStackTrace();
					}
				}
				else 
				{
					//If error loading app, prompt the user
					if (GameState.loadError)
					{
						// The flag is cleared before prompting, so the error dialog appears once
						// and not on every later onCreate.
						GameState.loadError = false;
						try
						{
							AlertDialog.Builder cDialog = new AlertDialog.Builder(this);
							cDialog.setTitle(R.string.app_name);
							cDialog.setMessage(R.string.error_loading);
							cDialog.setIcon(R.drawable.icon_sys5);
							cDialog.setPositiveButton(R.string.alert_dlg_ok, new OpenDownloadUrlListener(this));
							cDialog.setNegativeButton(R.string.alert_dlg_cancel, new CloseDialogListener2(this));
							cDialog.show();
						}
						catch (Exception e)
						{
							if (AppUtils.debug)
								e.printStackTrace();
						}
					}
				}
			
				// Resource loading starts on every fresh start, unlike the sound task below.
				LoadResourcesTask checkTask = new LoadResourcesTask(this);
				checkTask.execute(new Void[0]);


				// 900000 ms is 15 minutes. Sounds reload, with a new config request, when the last
				// config request is older than that or the connection changed.
				if (((System.currentTimeMillis() - GameState.lastRequestTime) > 900000) || resourceConfigChange)
				{
					SoundLoadTask soundTask = new SoundLoadTask(this, this);
					soundTask.execute(new Void[0]);
				}
			
				GameState.started = true;
			
				//Recommend the app once it has been used enough
				try
				{
					SharedPreferences prefs = getSharedPreferences(GameState.prefsName, MODE_PRIVATE);
					if (prefs != null)
					{
						long splashCount = prefs.getLong("loading_splash", 0);
						long gameCount = prefs.getLong("loading_games", 0);
						long recommendCount = prefs.getLong("loading_noticecount", 0);
						Time now = new Time();
						now.setToNow();
						String lastRecommend = prefs.getString("loading_lastnotice", "");			//The last date of the recommendation notice
						boolean showRecommendation = true;
						// With no stored date, or a date that fails to parse, showRecommendation
						// stays true.
						if (!"".equals(lastRecommend))
						{
							try
							{
								Time last = new Time();
								last.parse(lastRecommend);
								// The required gap grows by a day for each notice already counted:
								// with recommendCount 3 more than 86400 × 2 = 172800 seconds (48
								// hours) must pass, and with count 1 any positive gap is enough.
								long seconds = (now.toMillis(true) - last.toMillis(true)) / 1000;
								//Only show recommend message every 24 hours x number of times already shown
								if (seconds > (86400 * (recommendCount - 1)))
									showRecommendation = true;
								else
									showRecommendation = false;
							}
							catch (Exception e)
							{
								if (AppUtils.debug)
									e.printStackTrace();
							}
						}
						if (showRecommendation)
						{
							SharedPreferences.Editor ed = prefs.edit();
							// Only heavy use qualifies, above 30000 splash loads or 15000 games;
							// the first qualifying pass just stores the date and raises the count
							// to 1, and the dialog appears from the second pass on.
							if (splashCount > 30000 || gameCount > 15000)
							{
								ed.putString("loading_lastnotice", now.format2445());
								ed.putLong("loading_noticecount", recommendCount + 1);
								if (recommendCount > 0)			//Not shown the first time
								{
									AlertDialog.Builder cDialog = new AlertDialog.Builder(this);
									cDialog.setTitle(R.string.app_name);
									cDialog.setMessage(R.string.error_recommend);
									cDialog.setIcon(R.drawable.icon_sys5);
									cDialog.setPositiveButton(R.string.alert_dlg_ok, new OpenDownloadLinkListener(this));
									cDialog.setNegativeButton(R.string.alert_dlg_cancel, new ConfirmDialogListener2(this));
									cDialog.show();
								}
							}
							else
							{
								// Below both thresholds the notice state resets, so a later
								// qualifying pass starts over at count 0 and again shows no dialog
								// the first time.
								ed.putString("loading_lastnotice", "");
								ed.putLong("loading_noticecount", 0);
							}
							ed.commit();
						}
					}
				}
				catch (Exception e)
				{
					if (AppUtils.debug)
						e.printStackTrace();
				}
			
				if (GameState.noticeKill)		//If notice to kill, show it
				{
					GameState.noticeKill = false;
					GameState.showAlert(this, getString(R.string.app_name), getString(R.string.error_noticekill));
				}
			
				// The pending message is shown once and then cleared.
				if (GameState.pendingMessage.length() > 0)
				{
					GameState.showPendingMessage(this);
					GameState.pendingMessage = "";
				}
			
				// The callback is posted on handler with a one-second delay; nothing is posted
				// while webViewUrl is empty.
				if (!"".equals(GameState.webViewUrl))
					handler.postDelayed(new CallbackRunnable(this), 1000);
			}
		}
   }
   
	@SuppressLint("NewApi")
    final void setupWebView()
    {
  	  // Sizes scale a 960 by 150 box from a 1280 by 720 layout: a 1920 by 1080 screen gives 960 ×
  	  // 1.5 = 1440 by 150 × 1.5 = 225 pixels, and the same width and height go into
  	  // GameState.buildUrl.
  	  int width = (int)(960.0f * (GameState.screenWidth / 1280.0f));
  	  int height = (int)(150.0f * (GameState.screenHeight / 720.0f));

  	  _webview = GameState.createWebView(this);
	  _webview.setWebViewClient(new AdWebViewClient(this));
	  _webview.setWebChromeClient(new WebChromeClient());
	  FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	  _webview.setLayoutParams(lp);
	  // Starts invisible; nothing in this method makes it visible.
	  _webview.setVisibility(View.INVISIBLE);

	  String url = GameState.buildUrl(GameState.webViewUrl, 0, width, height, "");
      _webview.loadUrl(url);
      adContainer.addView(_webview);
    }
  
   @Override
   public void onResult(ButtonSkin button)
   {
		// Music off and on share one toggle, since showMenu offers only the id that matches the
		// current music state.
		switch (button.getId())
		{
		  case R.id.menu_musicoff:
		  case R.id.menu_musicon:
			  GameState.toggleMusic(this);
			  break;
		  case R.id.menu_service:
			  GameState.openService(this, false);
			  break;
		  case R.id.menu_rate:
				GameState.showPage(this,  2);
			  break;
		  case R.id.menu_language:
			  GameState.chooseLanguage(this);
			  break;
		  case R.id.menu_exit:
			  GameState.exitGame(this);
			  break;
		  case R.id.menu_useragreement:
			  GameState.showPage(this, 14);
			  break;
		  case R.id.menu_rule:
			  GameState.showPage(this, 15);
			  break;
		  case R.id.menu_notice:
			  // returnActivity records this class before switching to Xa_n.
			  GameState.returnActivity = this.getClass();
			  switchActivity(Xa_n.class);
			  break;
		}

		// super.onResult runs for every id, whether or not it was handled above.
		super.onResult(button);
   }

	/**
	 * Appends eight items in a fixed order, each with normal and pressed bitmaps loaded from
	 * sceneImages; the music item offers the opposite of the current state, so musicOn gives
	 * menu_musicoff.
	 */
	@Override
	protected boolean showMenu(ArrayList<ButtonSkin> menuItems, int defaultReturnId, int buttonResourceMask)
	{
        ButtonSkin menuItem1 = new ButtonSkin();
        if (GameState.musicOn)
        {
            menuItem1.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicoff.png", GameState.bitmapOptions));
            menuItem1.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicoff2.png", GameState.bitmapOptions));
            menuItem1.setImageName(getString(R.string.menu_txt_musicoff));
            menuItem1.setId(R.id.menu_musicoff);

        }
        else
        {
            menuItem1.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicon.png", GameState.bitmapOptions));
            menuItem1.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicon2.png", GameState.bitmapOptions));
            menuItem1.setImageName(getString(R.string.menu_txt_musicon));
            menuItem1.setId(R.id.menu_musicon);
        }
        menuItems.add(menuItem1);
        
        ButtonSkin menuItem7 = new ButtonSkin();
        menuItem7.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_service.png", GameState.bitmapOptions));
        menuItem7.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_service2.png", GameState.bitmapOptions));
        menuItem7.setImageName(getString(R.string.menu_txt_service));
        menuItem7.setId(R.id.menu_service);
        menuItems.add(menuItem7);
        
        ButtonSkin menuItem2 = new ButtonSkin();
        menuItem2.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_rate.png", GameState.bitmapOptions));
        menuItem2.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_rate2.png", GameState.bitmapOptions));
        menuItem2.setImageName(getString(R.string.menu_txt_rate));
        menuItem2.setId(R.id.menu_rate);
        menuItems.add(menuItem2);

        ButtonSkin menuItem3 = new ButtonSkin();
        menuItem3.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_notice.png", GameState.bitmapOptions));
        menuItem3.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_notice2.png", GameState.bitmapOptions));
        menuItem3.setImageName(getString(R.string.menu_txt_notice));
        menuItem3.setId(R.id.menu_notice);
        menuItems.add(menuItem3);
        
        ButtonSkin menuItem4 = new ButtonSkin();
        menuItem4.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
        menuItem4.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
        menuItem4.setImageName(getString(R.string.menu_txt_language));
        menuItem4.setId(R.id.menu_language);
        menuItems.add(menuItem4);
        
        ButtonSkin menuItem5 = new ButtonSkin();
        menuItem5.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_useragreement.png", GameState.bitmapOptions));
        menuItem5.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_useragreement2.png", GameState.bitmapOptions));
        menuItem5.setImageName(getString(R.string.menu_txt_useragreement));
        menuItem5.setId(R.id.menu_useragreement);
        menuItems.add(menuItem5);
        
        ButtonSkin menuItem6 = new ButtonSkin();
        menuItem6.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_rule.png", GameState.bitmapOptions));
        menuItem6.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_rule2.png", GameState.bitmapOptions));
        menuItem6.setImageName(getString(R.string.menu_txt_rule));
        menuItem6.setId(R.id.menu_rule);
        menuItems.add(menuItem6);
        
        ButtonSkin menuItem8 = new ButtonSkin();
        menuItem8.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
        menuItem8.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
        menuItem8.setImageName(getString(R.string.menu_txt_exit));
        menuItem8.setId(R.id.menu_exit);
        menuItems.add(menuItem8);

        // The fixed 4 and 4 are passed on in place of the caller's defaultReturnId and
        // buttonResourceMask.
        return super.showMenu(menuItems, 4, 4);
	}
   
   @Override
   protected void onDestroy()
   {
	   // The progress dialog is dismissed and the web view destroyed before super.onDestroy, and
	   // both references cleared, so neither is left tied to a finished window.
	   if (updateProgressDialog != null)
	   {
		   updateProgressDialog.dismiss();
	   	   updateProgressDialog = null;
	   }
	   if (_webview != null)
	   {
		   _webview.destroy();
		   _webview = null;
	   }
	   super.onDestroy();
   }

   @Override
   protected void onResume()
   {
       // The network type is re-read only when returning from a pause, before super.onResume runs.
       if (paused)
       {
           GameState.connectionType = AppUtils.getNetworkType(this);
       }
       super.onResume();
   }
 }
