/*
 * Hosts the offline single-player mahjong table. onCreate either sends the user back to Xa_spl or
 * builds a FrameLayout holding an OpenGL game view, an overlay layout and, later, at most one ad
 * banner. The game view and the local server receive messenger and handler, and handleMessage
 * turns numbered messages into dialogs, screen switches, analytics hits or events passed back to
 * the view. Banner and interstitial choices come from comma-separated weight strings in GameState,
 * with AdMob as the fallback provider. Lifecycle callbacks pause and resume the music player, the
 * view, an AdMob banner and the Vungle SDK, and onDestroy releases the renderer under the same
 * renderLock used while loading.
 */
package com.garroza.mahjong;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;

import com.garroza.mj16hd.table.MahjongView;
import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui.TimedLabel;
import app.strings.EncodedString;
import app.strings.IntCodedString;
import app.ui2.TextureCache;
import app.ui2.GlSurfaceRenderer;
import app.ui2.GlTextureRenderer;
import app.ui2.ShaderSurfaceRenderer;

import java.util.Locale;

public class Xa_gsgl extends Activity {

	//For handling messages
	Messenger messenger;
	
	//For loading dialog
	private ProgressDialog loadingDialog = null;
	
	//For indicating game has started
	private boolean gameStarted = false;
	
	//For indicating activity transition
	private boolean transitioning = false;
	
	//Paused flag
	private boolean paused = false;
	
	//For AdColony
	private String adColonyConfig = "";
	
	//Flag for AdColony ad availibility
	boolean rewardAdAvailable = false;

	//For Vungle Ad
    final VunglePub vunglePub=VunglePub.getInstance();
	/**
	 * Its sound setting is taken from GameState.soundOff in initAds, and showRandomAd passes this
	 * same config to playAd.
	 */
	final AdConfig vungleAdConfig = new AdConfig();

	//For Vungle flag
	int vungleEnabled = 0;

	//For AdColony flag
	int adColonyEnabled = 0;

	//For lowmemory Toast count
	private int lowMemoryCount = 0;
	
	//For ad refresh
	private boolean forceBasicAd = GameState.forceBasicAdAtStart;
	
	//For message handling
	protected Handler handler = null;
	
	//For ad display
	FrameLayout bannerContainer = null;
	
	//For main activity
	MahjongView gameView = null;
	/**
	 * Focusable overlay handed to the renderer as its container; it is added to bannerContainer
	 * after gameView so it stacks above the game view.
	 */
	private RelativeLayout overlayLayout = null;
	
	//For drawing rendering
	private TextureCache glConfig = null;
	/**
	 * Either GlSurfaceRenderer or ShaderSurfaceRenderer, chosen in onCreate by the device's OpenGL
	 * ES level; set to null once onDestroy releases it.
	 */
	private GlSurfaceRenderer gameRenderer = null;
	/**
	 * Shared with both renderer types and held around startLoading in onCreate and around release
	 * in onDestroy, so the release waits until that synchronized loading call has returned.
	 */
	private Object renderLock = new Object();
	
	/**
	 * Posted 500 ms after message 8058 arrives; onDestroy drops it from the handler if it is still
	 * pending.
	 */
	Runnable delayedRunnable = new PendingTaskRunnable(this);
	/**
	 * Posted two seconds after onCreate, and only when analytics is enabled.
	 */
	private Runnable delayedAdRunnable = new AdRefreshTask(this);
	/**
	 * Registered for battery-change broadcasts only when message 8053 arrives, which is why
	 * onDestroy unregisters it inside a try block.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    
	/**
	 * Starts another screen at most once: the transitioning flag turns repeat calls into no-ops,
	 * and clearing gameStarted makes the onPause that follows finish skip pausing the music
	 * player.
	 */
	private void launchActivity(Class<?> c) {
		if(!transitioning) {
			
			transitioning = true;
			gameStarted = false;
			
			startActivity(new Intent(this, c));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	        finish();
		}
	}
	
	//////////////////Ad handling stuff
	private void showRandomAd(String seq) {
        // On API level 8 or lower the whole method does nothing, so no interstitial is requested.
        if (Build.VERSION.SDK_INT > 8) {
        	// Slot indexes are 0 web, 1 AdMob, 2 Facebook, 3 Vungle and 4 AdColony; the defaults
        	// below admit only AdMob.
        	boolean randIncluded[] = new boolean[5];
        	
        	//Random algorithm goes here
        	randIncluded[0] = false;	//No web ads here
        	randIncluded[1] = true;		//Admob is enabled
        	randIncluded[2] = false;	//No Facebook interstitials here
        	randIncluded[3] = false;	//No Vungle here
        	randIncluded[4] = false;	//No AdColony here

        	//Check the sequence
        	String[] est = seq.split(",");
        	// Field 0 of seq is skipped, and each later field turns its slot on when positive. For
        	// seq "x,1,0,1", AdMob and Vungle are on and Facebook is off. An unparsable field
        	// keeps its default, and fields past index 4 throw inside the try and are ignored.
        	for(int i=1;i<est.length;i++) {
        		try {
	        		int val = Integer.parseInt(est[i]);
	        		randIncluded[i] = val > 0;
        		}
        		catch(Exception e) {
        			if(AppUtils.debug) {
        				e.printStackTrace();
        			}
        		}
        	}
        	
        	//Add network ads if available
        	if(vungleEnabled > 0 && vunglePub.isAdPlayable() && Build.VERSION.SDK_INT >= 10) {
        		// Vungle and AdColony can be turned on here even when seq left them off, but only
        		// if initAds enabled the network and it has an ad ready.
        		randIncluded[3] = true;
        	}
        	if(adColonyEnabled > 0 && this.rewardAdAvailable && Build.VERSION.SDK_INT >= 10) {
        		randIncluded[4] = true;
        	}

        	//Disable others if needed
        	if(this.forceBasicAd) {
        		// Leaves AdMob as the only provider among slots 1 to 4, while slot 0 keeps
        		// whatever seq gave it. The flag is cleared right after, so only the first
        		// interstitial after startup can be forced this way.
        		randIncluded[4] = false;
        		randIncluded[3] = false;
        		randIncluded[2] = false;
        		randIncluded[1] = true;	//Admob ad
        	}
        	
        	//Turn off the flag
        	this.forceBasicAd = false;
        	
        	//Randomly choose an ad provider
        	int count = 0;
        	// Picks uniformly among enabled slots: it counts them, draws rem in [0, count), then
        	// takes the rem-th enabled slot. With slots 1 and 3 on, rem 1 skips slot 1 and selects
        	// 3.
        	for(int i=0;i<randIncluded.length;i++) {
        		if(randIncluded[i]) {
        			count++;
        		}
        	}
        	// adChoice stays 0 when no slot is on, and 0 has no case below, so it reaches the
        	// default AdMob interstitial, as a pick of the web slot does.
        	int adChoice = 0;
            if(count > 0) {
            	int rem = GameState.random.nextInt(count);
            	for(int i=0;i<randIncluded.length;i++) {
            		if(randIncluded[i]) {
            			if(rem > 0) {
            				rem--;
            			}
            			else {
            				adChoice = i;
            				break;
            			}
            		}
            	}
            }
            GameState.lastAdChoice = 1;

            //Show the ad
            switch(adChoice) {
	        case 3: {
	        	vunglePub.playAd(vungleAdConfig);
	        	break;
	        }
	        case 4: {
	        	com.jirbo.adcolony.ay intAd = new com.jirbo.adcolony.ay(adColonyConfig);
	        	intAd.a(new AdColonyListener(this));
        		intAd.f();
        		break;
	        }
	        case 2: {
	        	this.showFacebookInterstitial();
	        	break;
	        }
	        default: {
	        	this.showAdmobInterstitial();
	        	break;
	        }
            }
        }
	}
	/**
	 * Adds a WebView banner only when GameState.adBannerUrl is non-empty. Returns 2 for the
	 * centred preferFirst slot, 1 for the top-left slot and 0 when skipped.
	 */
	private int showWebBanner(boolean preferFirst) {
		int res = 0;
		if(!"".equals(GameState.adBannerUrl) ) {
			AppUtils.logError("XXXXX", "Showing Web Banner");
			int[] fSize = new int[2];
			// computeBannerSize writes the slot's width and height into fSize[0] and fSize[1].
			GameState.computeBannerSize(getBaseContext(), preferFirst, fSize);
			
			WebView ab = new WebView(this);
	    	ab.setId(R.id.ADBANNERID);
	    	ab.setWebViewClient(new GameWebViewClient(this, ab));
	    	ab.setWebChromeClient(new WebChromeClient());

	    	FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(fSize[0], fSize[1]);
        	if(preferFirst) {
        		lParams.gravity = Gravity.CENTER;
        	}
        	else {
        		lParams.gravity = Gravity.LEFT | Gravity.TOP;
        	}
        	bannerContainer.addView(ab, lParams);
        	
        	// The id query value is the same bit that showBanner tests: 65536 for the preferFirst
        	// slot and 32768 otherwise. A 320 by 50 top-left slot sends "&id=32768&w=320&h=50".
        	long adFlag = 65536L;
        	if(!preferFirst) {
        		adFlag = 32768L;
        	}
        	
        	final int netType = 0;
        	ab.loadUrl(GameState.buildUrl(GameState.adBannerUrl, netType, GameState.bannerHost, GameState.bannerPath, String.format(Locale.US, 
        			"&id=%d&w=%d&h=%d", adFlag, fSize[0], fSize[1])));
        	
        	// The WebView is added hidden, and nothing in this method makes it visible.
        	ab.setVisibility(View.INVISIBLE);
        	
        	res = preferFirst? 2: 1;
		}
		return res;
	}
	/**
	 * Sends one screen-view hit named after this activity's class; unlike message 8060, it does
	 * not check GameState.analyticsEnabled.
	 */
	final void trackScreenView() {
		Tracker t = ((ITWMJ16HDApp) getApplication()).getTracker();

        t.setAppName(getPackageName());
        // Set screen name.
        t.setScreenName(this.getLocalClassName());

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
	/**
	 * Shows the session count and time from GameState, a sound checkbox ticked when effects are
	 * not stopped, and a three-step seek bar (0 to 2) starting at selectedOption. The OK listener
	 * receives both widgets.
	 */
	private void showSessionOptions(int selectedOption) {
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = factory.inflate(R.layout.sessionoptionsingle, null);
		TextView text_info = (TextView) dialogView.findViewById(R.id.sessioninfo);
		String infoText = String.format(Locale.US, getString(R.string.option_info_single), GameState.sessionCount, GameState.sessionTime);
		text_info.setText(infoText);		
        
		CheckBox enableSoundView = (CheckBox) dialogView.findViewById(R.id.enableeffect);
		enableSoundView.setChecked(!GameState.stopEffect);
		
		SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.seekbar);
		seekBar.setMax(2);
        seekBar.setProgress(selectedOption);
        
        // Any failure while building or showing the dialog is swallowed, so nothing appears.
        try {
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setView(dialogView);
	        builder.setIcon(R.drawable.icon_neutral);
	        builder.setPositiveButton(R.string.alert_dlg_ok, new SoundToggleClickListener(this, seekBar, enableSoundView));
	        builder.setNegativeButton(R.string.alert_dlg_cancel, new DialogDismissListener(this));
	        builder.show();
        }
        catch(Exception e) {
        	if(AppUtils.debug) {
        		e.printStackTrace();
        	}
        }
	}
	/**
	 * Needs an API level above 8 and a non-empty GameState.admobBannerId. Otherwise, or if
	 * construction throws, it returns 0.
	 */
	private int showAdmobBanner(boolean preferFirst) {
		int result = 0;
		if(Build.VERSION.SDK_INT > 8 && !"".equals(GameState.admobBannerId) ) {
			AppUtils.logError("XXXXX", "Showing Admob Banner");
			int[] fSize = new int[2];
			AdSize rSize = GameState.computeBannerSize(this, preferFirst, fSize);
			
			try {
				FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(fSize[0], fSize[1]);
	        	if(preferFirst) {
	        		lParams.gravity = Gravity.CENTER;
	        	}
	        	else {
	        		lParams.gravity = Gravity.LEFT | Gravity.TOP;
	        	}
	        	
	        	AdView ab = new AdView(this);
	        	ab.setId(R.id.ADBANNERID);
	        	ab.setAdUnitId(GameState.admobBannerId);
	        	ab.setAdSize(rSize);
	        	ab.setAdListener(new BannerAdListener(this, ab));

	        	bannerContainer.addView(ab, lParams);
	        	
	        	// The ad request is deferred 500 ms on the main looper through BannerAdLoader,
	        	// after the view is already in the container.
	        	Handler handler = new Handler(Looper.getMainLooper());
	        	handler.postDelayed(new BannerAdLoader(this, ab), 500);

	        	result = preferFirst? 2: 1;
			}
			catch(Exception e) {
				if(AppUtils.debug) {
					e.printStackTrace();
				}
			}
		}
    	return result;
	}
	/**
	 * Builds the list from the pretext string array. When GameState flag 4 is set, the first entry
	 * is dropped, so five entries show as four items.
	 */
	private void showPretextDialog() {
		String[] pretextList = AppUtils.resources.getStringArray(R.array.pretext);
        int nTexts = pretextList.length;
        String[] items = null;
        
        boolean isChineseLocale = GameState.isFlagSet(4);
        
        if(isChineseLocale) {
        	items = new String[nTexts-1];
            for(int i=1;i<nTexts;i++) {
            	items[i-1] = pretextList[i];
            }
	    }
	    else {
	    	items = new String[pretextList.length];
	    	for(int i=0;i<nTexts;i++) {
	    		items[i] = pretextList[i];
	    	}
	    }
        try {
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(R.string.title_pretext);
	        // The listener gets the same items array that is shown, so a clicked index maps to the
	        // trimmed list and not to the resource array.
	        builder.setItems(items, new ItemChoiceClickListener(this, items));
	        builder.show();
        }
        catch(Exception e) {
        	if(AppUtils.debug) {
        		e.printStackTrace();
        	}
        }
	}
	/**
	 * Sizes a Facebook banner from the same computeBannerSize result and returns 2, 1 or 0 like
	 * the other banner methods; an exception leaves 0.
	 */
	private int showFacebookBanner(boolean preferFirst) {
		int result = 0;
		AppUtils.logError("XXXXX", "Showing Facebook Banner");
		int[] fSize = new int[2];
		
		AdSize rSize = GameState.computeBannerSize(this, preferFirst, fSize);
		
		try {
			// facebookBannerHeight first takes the computed slot height, then is overwritten below
			// with the height of the chosen Facebook size.
			GameState.facebookBannerWidth = fSize[0];
			GameState.facebookBannerHeight = fSize[1];
			// Only the width is fixed; the height wraps the ad's content.
			FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(fSize[0], FrameLayout.LayoutParams.WRAP_CONTENT);
        	if(preferFirst) {
        		lParams.gravity = Gravity.CENTER;
        	}
        	else {
        		lParams.gravity = Gravity.LEFT | Gravity.TOP;
        	}
        	
        	// Size mapping: preferFirst gives a 250-high rectangle, an AdMob LEADERBOARD slot
        	// gives a 90-high banner, FULL_BANNER gives a 50-high banner, and anything else gives
        	// 320 by 50.
        	com.facebook.ads.AdSize rSize2 = com.facebook.ads.AdSize.BANNER_320_50;
        	if(preferFirst) {
        		rSize2 = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        	}
        	else if(rSize == AdSize.LEADERBOARD) {
        		rSize2 = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
        	}
        	else if(rSize == AdSize.FULL_BANNER) {
        		rSize2 = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        	}
        	
        	GameState.facebookBannerHeight = rSize2.getHeight();
        	com.facebook.ads.AdView ab = new com.facebook.ads.AdView(this, GameState.fbAdBannerId, rSize2);
        	ab.setId(R.id.ADBANNERID);
        	ab.setAdListener(new FacebookBannerListener(this, ab));
        	bannerContainer.addView(ab, lParams);
        	
        	ab.loadAd();

        	result = preferFirst? 2: 1;
		}
		catch(Exception e) {
			if(AppUtils.debug) {
				e.printStackTrace();
			}
		}
    	return result;
	}
	//Chat dialog method
	private void showChatInputDialog() {
		// Inflates the inputtext layout into an OK/Cancel dialog, and ChatInputClickListener
		// receives that inflated view.
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = factory.inflate(R.layout.inputtext, null);
		
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(R.string.title_chattext);
	        builder.setView(dialogView);
	        builder.setIcon(R.drawable.icon_neutral);
	        builder.setPositiveButton(R.string.alert_dlg_ok, new ChatInputClickListener(this, dialogView));
	        builder.setNegativeButton(R.string.alert_dlg_cancel, new DialogCancelListener(this));
	        builder.show();
		}
		catch(Exception e) {
			if(AppUtils.debug) {
				e.printStackTrace();
			}
		}
	}
	//Initialize ad network
	private void initAds() {
		// Below API level 10 neither network is initialised. vungleEnabled and adColonyEnabled
		// then stay 0, which keeps showRandomAd from adding their slots.
		if(Build.VERSION.SDK_INT >= 10 ) {
			
			//Init Vungle
			if(GameState.vungleFlag > 0) {
				// The enabled flags are copied from GameState only here, so showRandomAd can add a
				// network only after initAds has run for it.
				this.vungleEnabled = GameState.vungleFlag;
				vunglePub.init(this, getPackageName());
				vunglePub.setEventListeners(new VungleAdListener(this));
				// Ad sound follows the game's own sound setting.
				vungleAdConfig.setSoundEnabled(!GameState.soundOff);
			}

			//Init AdColony
			if(GameState.adColonyFlag > 0) {
				this.adColonyEnabled = GameState.adColonyFlag;
				// adColonyConfig is filled here and reused by showRandomAd for each AdColony
				// interstitial; it stays empty when the AdColony flag is 0.
				adColonyConfig = new EncodedString().decode();
				
				IntCodedString st = new IntCodedString();
				
		        // For example, userId 42 and appState 7 give "<adColonyAppId>_42_7".
		        String userId = String.format(Locale.US, "%s_%d_%d", GameState.adColonyAppId, GameState.userId, GameState.appState);
		        com.jirbo.adcolony.s.a(userId);
		        
		        com.jirbo.adcolony.s.a(this, String.format(Locale.US, "version:%s,store:google", GameState.versionName), st.decodeString(), adColonyConfig);
		        AdStateListener adStateListener = new AdStateListener(this);
		        com.jirbo.adcolony.s.a(adStateListener);
			}
		}
	}
	/**
	 * Requests a fresh AdMob interstitial with a default AdRequest on every call. This method only
	 * starts the load and never calls show itself.
	 */
	private void showAdmobInterstitial() {
		if(!"".equals(GameState.admobInterstitialId)) {
			AppUtils.logError("XXXXX", "Showing Admob Interstitial");
			try {
	    		InterstitialAd intAd = new InterstitialAd(this);
	    		intAd.setAdUnitId(GameState.admobInterstitialId);
	    		intAd.setAdListener(new AdMobInterstitialListener(this, intAd));

	    		AdRequest.Builder regBuilder = new AdRequest.Builder();
	    		AdRequest adReq = regBuilder.build();
	    		intAd.loadAd(adReq);
			}
			catch(Exception e) {
				if(AppUtils.debug) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Only one Facebook interstitial is kept, in GameState.facebookInterstitial; any earlier one
	 * is destroyed and dropped before the new one is created and loaded.
	 */
	private void showFacebookInterstitial() {
		if(!"".equals(GameState.facebookInterstitialId)) {
			AppUtils.logError("XXXXX", "Showing Facebook Interstitial");
			try {
				if(GameState.facebookInterstitial != null) {
					GameState.facebookInterstitial.destroy();
					GameState.facebookInterstitial = null;
				}
				GameState.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, GameState.facebookInterstitialId);
				GameState.facebookInterstitial.setAdListener(new FacebookInterstitialListener(this));
				GameState.facebookInterstitial.loadAd();
			}
			catch(Exception e) {
				if(AppUtils.debug) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Removes any previous banner first, so at most one view tagged ADBANNERID is in
	 * bannerContainer. Returns 2 for the preferFirst slot, 1 for the other slot and 0 when nothing
	 * is shown. A non-zero result means a provider method was called, not that an ad loaded.
	 */
	public int showBanner(boolean preferFirst) {

		int res = 0;
		
    	//Remove existing view first
		removeBanner();
		
		// Bit 16 (65536) selects the preferFirst slot and bit 15 (32768) the other one; the same
		// bit is tested against showAds timestamps and GameState.showBanner.
		long adFlag = 65536L;
    	if(!preferFirst) {
    		adFlag = 32768L;
    	}
    	
		String adSequence = GameState.adSequence;
		boolean adFound = false;
		// The first TimedLabel whose timestamp has the slot's bit replaces GameState.adSequence
		// with its label.
		for(TimedLabel tl: GameState.showAds) {
			if((tl.timestamp & adFlag) > 0) {
				adSequence = tl.label;
				adFound = true;
				break;
			}
		}
		
    	// With no matching label and the bit clear in showBanner, nothing is shown and 0 is
    	// returned.
    	if(adFound || (GameState.showBanner & adFlag) > 0) {
    		GameState.lastAdChoice = 0;
    		
    		// When both the caller and GameState prefer the first slot, an interstitial from
    		// showRandomAd takes the place of a banner, and 2 is returned.
    		if(preferFirst && GameState.preferFirst) {
    			
    			//Only applicable if banner comes first
    			this.showRandomAd(adSequence);
    			res = preferFirst? 2: 1;
    		}
    		else {
    			
    			String[] est = null;
    			int[] ests = null;
    			int nIndex = 0;
    			// A sequence needs at least two comma fields to be used; otherwise the fallback
    			// below gives AdMob a weight of 1 and every other slot 0.
    			if(!"".equals(adSequence) && (est = adSequence.split(",")).length > 1) {
    				
    				ests = new int[est.length];
    				for(int i=0;i<ests.length;i++) {
    					ests[i] = 0;
    				}
    				// Slot 1 defaults to weight 1, so an unparsable AdMob field still keeps AdMob
    				// in play.
    				ests[1] = 1;	//Default to admob
    				
    				for(int i=0;i<est.length;i++) {
    	            	try {
    	            		ests[i] = Integer.parseInt(est[i], 10);
    		            }
    		            catch(Exception e) {
    		            	if(AppUtils.debug) {
    		            		e.printStackTrace();
    		            	}
    		            }
    		            
    	            	//Store running totals as thresholds
    	            	if(ests[i] != 0) {
    	            		// Non-zero weights become running totals: "0,2,1" gives ests {0,2,3}
    	            		// and nIndex 3.
    	            		nIndex += ests[i];
    	            		ests[i] = nIndex;
    	            	}
    		        }	//For
    				
    			}	//A string with sequence
    			else {
    				ests = new int[4];
    				ests[1] = 1;	//Default to admob
    				nIndex = 1;
    			}
    			
    			//Randomly choose a sequence
    			if(nIndex >= 1) {
    				// Reached only with a positive total; with all weights zero, nIndex stays 0,
    				// nothing is shown and 0 is returned.
    				if(Build.VERSION.SDK_INT > 8 ) {

    					// A draw r in [0, nIndex) picks the first non-zero slot whose total
    					// exceeds r. With {0,2,3}, r of 0 or 1 gives AdMob and r of 2 gives
    					// Facebook, a 2:1 split.
    					nIndex = GameState.random.nextInt(nIndex);
    					for(int i=0;i<ests.length;i++) {
    	    		    	if(ests[i] != 0) {
    	    		    		if(nIndex < ests[i]) {
    	    		    			
    	    		    			switch(i) {
    	    		    			case 0:
    	    		    				//Web banner
    	    		    				res = showWebBanner(preferFirst);
    	    		    				break;
    	    		    			case 2:
    	    		    				//Facebook
    	    		    				res = showFacebookBanner(preferFirst);
    	    		    				break;
	    		    				// Slot 1, and any slot from 3 upward, shows an AdMob banner.
	    		    				default:
	    		    					//Admob banner
	    		    					res = showAdmobBanner(preferFirst);
	    		    					break;
	    		    				} //Switch
    	    		    			
    	    			    		break;
    	    		    		}
    	    		    	}	//Sequence non-zero
    	    		    }	//For loop
    				}
    				else {
    					// On API level 8 or lower the weights are ignored and the web banner is
    					// tried.
    					res = showWebBanner(preferFirst);
    				}
    			}
    		}
    	}
    	//No ad mask (same as 0)
    	return res;
	}
	
	/**
	 * Removes the single view tagged ADBANNERID, if any, and destroys it by its type: AdMob,
	 * WebView or Facebook. Any other view type is only removed, and nothing happens before
	 * bannerContainer exists.
	 */
	public void removeBanner() {
		if(bannerContainer != null) {
	    	View bannerView = bannerContainer.findViewById(R.id.ADBANNERID);
	    	if(bannerView != null) {
	    		bannerContainer.removeView(bannerView);
	    		try {
		    		if(bannerView instanceof AdView) {
						((AdView) bannerView).destroy();
					}
					else if(bannerView instanceof WebView) {
						((WebView) bannerView).destroy();
					}
					else if(bannerView instanceof com.facebook.ads.AdView) {
						((com.facebook.ads.AdView) bannerView).destroy();
					}
				}
				catch(Exception e) {
					if(AppUtils.debug) {
						e.printStackTrace();
					}
				}
	    	}
		}
	}
	
	/**
	 * Commands travel to the view as game event 8009, with the command as the first argument and 0
	 * as the second.
	 */
	protected void sendCommand(int command) {
		//Pass the command to view
		gameView.onGameEvent(8009, command, 0);
	}
	
	//////////////////Protected member function for handling messages
	protected void handleMessage(Message ms) {
		// Messages are dropped while gameView is null, as it is after onCreate redirects to
		// Xa_spl.
		if(gameView != null) {
			switch(ms.what) {
	    	case 8050: {
	    		// 8050 carries a String in obj, which is handed to the view as a server message.
	    		String classFullName = (String)ms.obj;
	    		gameView.onServerMessage(classFullName);
	    		break;
	    	}
	    	case 8051: {
	    		launchActivity(Xa_w.class);
	    		break;
	    	}
	    	case 8052: {
	    		launchActivity(Xa_lb.class);
	    		break;
	    	}
	        // 8053 starts battery monitoring and closes the loading dialog opened in onCreate,
	        // while 8059 closes the dialog without registering the receiver.
	        case 8053: {
	        	IntentFilter iFilter = new IntentFilter();
	        	iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
	        	this.registerReceiver(this.batteryReceiver, iFilter);
	        	
	        	if(this.loadingDialog != null) {
	    			this.loadingDialog.dismiss();
	    			this.loadingDialog = null;
	    		}
	        	break;
	        }
	        case 8054: {
	        	GameState.applyOptions(this);
	        	break;
	        }
	        // arg1 becomes the seek bar's starting position, from 0 to 2.
	        case 8055: {
	        	//Session options
	        	this.showSessionOptions(ms.arg1);
	        	break;
	        }
	        case 8056: {
	        	this.showPretextDialog();
	        	break;
	        }
	        case 8057: {
	        	this.showChatInputDialog();
	        	break;
	        }
	        case 8058: {
	        	handler.postDelayed(delayedRunnable, 500);
	        	break;
	        }
	        case 8059: {
	        	if(this.loadingDialog != null) {
	    			this.loadingDialog.dismiss();
	    			this.loadingDialog = null;
	    		}
	        	break;
	        }
	        case 8060: {
	        	
	        	//Track view
				if(GameState.analyticsEnabled) {
					// Sends the same hit as trackScreenView, but only when analytics is enabled.
					Tracker t = ((ITWMJ16HDApp) getApplication()).getTracker();
					
			        // Set app name.
			        t.setAppName(getPackageName());
			        // Set screen name.
			        t.setScreenName(this.getLocalClassName());

			        // Send a screen view.
			        t.send(new HitBuilders.AppViewBuilder().build());
				}
				break;
			}
	    	default: {
	        	// Every other code is forwarded to the view unchanged, with both int arguments.
	        	gameView.onGameEvent(ms.what, ms.arg1, ms.arg2);
	        	break;
	    	}
			}	//Switch
		}
	}
	
	//Reset the locale configuration
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies GameState.locale to the new configuration, the default Locale and
		// AppUtils.resources, so a system configuration change does not switch the game's
		// language. With no locale set, the system's own is kept.
		if(GameState.locale != null) {
			newConfig.locale = GameState.locale;
			Locale.setDefault(GameState.locale);
			AppUtils.resources.updateConfiguration(newConfig, AppUtils.resources.getDisplayMetrics());
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Go back to the splash screen unless freshly started with a loaded state
        if(GameState.appState == 0 || savedInstanceState != null) {
	        // The splash screen is shown when no state has been loaded (appState 0) or when the
	        // system recreates this activity from a saved bundle; all setup below is then skipped.
	        startActivity(new Intent(this, Xa_spl.class));
	        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	        finish();
        }
        else {

			GameState.setupActivity(this, GameState.appState);
			gameStarted = true;
			// MahjongView sends to the local game master, not the socket.
			GameState.offlineMode = true;
	        
			// Window features must be requested before setContentView below, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
	        
			try {
				SharedPreferences preferences = getSharedPreferences(GameState.prefsName, MODE_PRIVATE);
		    	if(preferences != null) {
		    		// A missing key gives GameState.defaultStopEffect, while an exception keeps
		    		// the previous value.
		    		GameState.stopEffect = preferences.getBoolean("StopEffect", GameState.defaultStopEffect);
		    	}
			}
			catch(Exception e) {
			   	if(AppUtils.debug) {
			   		e.printStackTrace();
			   	}
			}
	    	
			// The dialog cannot be cancelled by the user; it stays until message 8053 or 8059
			// dismisses it.
			try {
				//Always show loading dialog
				this.loadingDialog = ProgressDialog.show(this, "", getString(R.string.progress_loading), true, false);
	    	}
	    	catch(Exception e) {
	    		if(AppUtils.debug) {
	    			e.printStackTrace();
	    		}
	    	}
			
			// handler and messenger must exist before MahjongView and SingleTableServer are built,
			// since both are passed to them.
			handler = new WeakActivityHandler(this);
			messenger = new Messenger(handler);
			
			//Create a layout for banner ad display
			bannerContainer = new FrameLayout(this);
			setContentView(bannerContainer);
			
			//Setup the main game
			//Check if Open GL ES 2.0 is supported
			int glesMode = 1;
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// A reqGlEsVersion of 0x20000 means OpenGL ES 2.0. Below it, or with no
			// ActivityManager, TextureCache with GlSurfaceRenderer is used, otherwise
			// GlTextureRenderer with ShaderSurfaceRenderer, both at 960 by 640.
			final boolean supportsGles20 = (am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000);
			glesMode = supportsGles20? 2: 1;

			if(glesMode == 1) {
				glConfig = new TextureCache();
				gameRenderer = new GlSurfaceRenderer(renderLock, glConfig, 960, 640, true);
			}
			else {
				glConfig = new GlTextureRenderer();
				gameRenderer = new ShaderSurfaceRenderer(renderLock, glConfig, 960, 640, true);
			}
			GameState.glReady = true;
			overlayLayout = new RelativeLayout(this);
			overlayLayout.setFocusableInTouchMode(true);
			
			gameRenderer.setContainer(overlayLayout);
			// The renderer and texture config refer to each other: the renderer got glConfig at
			// construction, and glConfig gets the renderer here.
			glConfig.setViewport(gameRenderer);
			
			gameView = new MahjongView(this, gameRenderer, messenger);
			// The local server is stored statically on MahjongView and gets handler, and the
			// session counters restart at zero for every new table.
			MahjongView.localServer = new SingleTableServer(this, handler);
			GameState.singleMode = true;
			GameState.sessionCount = 0;
			GameState.sessionTime = 0;
			// The EGL client version comes from glConfig, so it matches whichever renderer pair
			// was chosen above.
			gameView.setEGLContextClientVersion(glConfig.getGlesVersion());
			gameView.requestFocus();
			gameView.setKeepScreenOn(true);
			gameRenderer.setSurfaceView(gameView);
			
			gameView.setRenderer(gameRenderer);
			
			//Add game view and overlay to layout
			bannerContainer.addView(gameView);
			// Children stack in the order they are added, so the overlay sits above the game view
			// and a banner added later by showBanner sits above both.
			bannerContainer.addView(overlayLayout);
			
			synchronized(renderLock) {
				gameView.startLoading();
			}
			
			//Show launch dialog randomly
			GameState.showPage(this, GameState.random.nextBoolean()? 7: 8);
			
	    	if(GameState.analyticsEnabled) {
	    		handler.postDelayed(delayedAdRunnable, 2000);
	    	}
			
			//Init ad networks
			this.initAds();
        }
    }
	
	@Override
    protected void onDestroy() {
		
		//Unregister battery receiver
		try {
			// This throws if message 8053 never registered the receiver, and the catch lets
			// teardown continue.
			unregisterReceiver(batteryReceiver);
		}
		catch(Exception e) {
			if(AppUtils.debug) {
				e.printStackTrace();
			}
		}
		

		//Release OpenGL resources
		try {
			synchronized(renderLock) {
				//In case app-create is not called
				if(gameRenderer != null) {
					gameRenderer.release();
					gameRenderer = null;
				}
			}
		}
		catch(Exception e) {
			if(AppUtils.debug) {
				e.printStackTrace();
			}
		}
		
		if(gameView != null) {
			gameView.onDestroyView();
		}
		removeBanner();
		if(handler != null) {
			// Drops a pending delayedRunnable, delayedAdRunnable and any queued messages, so none
			// reach a destroyed activity.
			handler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		//Key event handled by view
		if(gameView != null && gameView.onKeyDown(keyCode)) {
			// Keys the view consumes stop here; all others go to the default Activity handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The post-increment means calls made with the count at 0 and 1 show the toast, while the
	 * third and later calls only pass through.
	 */
	@Override
	public void onLowMemory() {
		
		//Only show toast twice
		if(this.lowMemoryCount++ < 2) {
			//Limited memory visual indicator
			Toast toast = Toast.makeText(this, getString(R.string.memorylow_warning), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
		super.onLowMemory();
	}
	
	@Override
    protected void onPause() {
		
		//Pause background music
		if(gameStarted) {
			if(GameState.musicPlayer != null) {
				GameState.musicPlayer.pause();
			}
		}
		
		//Pause main game view
		if(gameView != null) {
			gameView.onPause();
		}
		// Only an AdMob banner is paused; WebView and Facebook banners get no call here.
		View ab = bannerContainer.findViewById(R.id.ADBANNERID);
		if(ab != null) {
			if(ab instanceof AdView) {
				((AdView)ab).pause();
			}
		}

		// The ad SDKs are touched only on API level 10 and up, matching the check in initAds.
		if(Build.VERSION.SDK_INT >= 10) {
			try {
				if(GameState.adColonyFlag > 0) {
					com.jirbo.adcolony.s.c();
				}
				if(GameState.vungleFlag > 0) {
					vunglePub.onPause();
				}
			} catch (Exception e) {
				if(AppUtils.debug) {
					e.printStackTrace();
				}
			}
		}	//Min API 10 OK
		
		paused = true;
		super.onPause();
	}

	@Override
    protected void onResume() {
		
		if(paused) {
			GameState.networkType = AppUtils.getNetworkType(this);
		}
		
		//Resume paused sounds
		if(gameStarted && GameState.musicPlayer != null) {
			GameState.musicPlayer.start();
		}
		
		if(gameView != null) {
			gameView.onResume();
		}
		
		if(bannerContainer != null) {
	    	View ab = bannerContainer.findViewById(R.id.ADBANNERID);
	    	if(ab != null) {
	    		if(ab instanceof AdView) {
					((AdView)ab).resume();
				}
	    	}
		}
		
		// The flag is cleared before the text check, so a pending toast is shown at most once, and
		// an empty text just clears the flag.
		if(GameState.pendingToast) {
			GameState.pendingToast = false;
			if(!"".equals(GameState.pendingToastText)) {
				final Toast toast = Toast.makeText(this, GameState.pendingToastText, Toast.LENGTH_LONG);
				toast.show();
			}
		}
		
		if(Build.VERSION.SDK_INT >= 10) {
			try {
				if(GameState.adColonyFlag > 0) {
					com.jirbo.adcolony.s.a(this);
				}
				if(GameState.vungleFlag > 0) {
					vunglePub.onResume();
				}
			} catch (Exception e) {
				if(AppUtils.debug) {
					e.printStackTrace();
				}
			}
		}	//Min API 10 OK
		
		GameState.networkType = AppUtils.getNetworkType(this);
		
		paused = false;
		super.onResume();
	}
}
