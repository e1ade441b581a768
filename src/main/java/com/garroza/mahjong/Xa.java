/*
 * Base game Activity: onCreate either sends the user back to Xa_spl or builds a full-screen
 * FrameLayout with an optional marquee, banner, analytics hit, interstitial and menu. Subclasses
 * set the protected flags (adsRequired, flipperEnabled, flagMask, adFrequency) before calling
 * super.onCreate, and assign handler and inputHandler after it. The menu is driven by toggleMenu
 * and a showMenu that subclasses override to supply buttons. Lifecycle methods pause and resume
 * music and the banner, and onDestroy releases the game view and clears pending handler work.
 */
package com.garroza.mahjong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Locale;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui.TimedLabel;

public class Xa extends Activity implements ResultListener {
	protected CustomMenu menuView = null;
	protected long flagMask = 0;
	protected FrameLayout adContainer = null;
	protected RelativeLayout overlayLayout = null;
	protected BaseGameView inputHandler = null;
	protected boolean isRunning = false;
	protected boolean hasMusicPlayer = false;
	protected Handler handler = null;
	protected boolean transitioning = false;
	protected boolean paused = false;
	protected boolean flipperEnabled = false;
	protected boolean adsRequired = false;
	protected boolean adTestMode = false;
	protected boolean landscapeMode = true;
	protected int adFrequency = 0;
	
	/**
	 * Posted by scheduleDelayedTask with a 500 ms delay on handler.
	 */
	Runnable delayedTask = new DelayedTaskRunnable(this);
	
	/**
	 * The daemon flag keeps this thread from holding the process open. The delayed task is posted
	 * only if handler is already set, so subclasses assign handler first.
	 */
	protected void startBackgroundTask() {
		Thread thread = new Thread(new BackgroundTaskRunnable(this));
		thread.setDaemon(true);
		thread.start();
		scheduleDelayedTask();
	}	
	
	/**
	 * Adds one single-line, HTML-formatted TextView with clickable links per marquee string. An
	 * empty list adds nothing.
	 */
	private void addFlipperTexts(ViewFlipper flipper, int w, int h) {
		TextView[] texts = new TextView[GameState.marqueeTexts.size()];
		float fontSize;
		
		for (int i = 0; i < GameState.marqueeTexts.size(); i++) {
			texts[i] = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
			params.gravity = Gravity.CENTER;
			texts[i].setGravity(Gravity.CENTER);
			texts[i].setText(Html.fromHtml(GameState.marqueeTexts.get(i)));
			texts[i].setTextSize(24.0f * GameState.textScale);
			texts[i].setMovementMethod(LinkMovementMethod.getInstance());
			texts[i].setLines(1);
			texts[i].setVisibility(TextView.VISIBLE);
			// Shrink the font until the text fits the width or the minimum size is reached
			fontSize = 32.0f;
			do {
				texts[i].setTextSize(fontSize * GameState.textScale);
				texts[i].measure(0, 0);
				fontSize -= 0.5;
			} while (fontSize >= 20.0f && texts[i].getMeasuredWidth() > w);
			flipper.addView(texts[i], params);
		}		
	}	

    /**
     * The transitioning flag makes this run once. Clearing hasMusicPlayer stops this activity's
     * onPause from pausing the shared music player while the next activity starts.
     */
    protected void switchActivity(Class<?> newActivityClass) {
    	
        if (!transitioning) {
        	transitioning = true;
        	hasMusicPlayer = false;
        	isRunning = false;
        	Intent transform = new Intent(this, newActivityClass);
        	startActivity(transform);
        	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        	finish();
        }
    }	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
		
		// Puts the app's chosen locale back into any new configuration, so a system configuration
		// change does not revert the game's language.
		if (GameState.locale != null) {
			newConfig.locale = GameState.locale;
			Locale.setDefault(GameState.locale);
			AppUtils.resources.updateConfiguration(newConfig, AppUtils.resources.getDisplayMetrics());
		}
	}		
	
	/**
	 * Empty in the base class; subclasses handle menu button presses here.
	 */
	@Override
	public void onResult(ButtonSkin btn) {
	}
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}	
	
	/**
	 * While the menu is showing, every touch is consumed and ACTION_UP dismisses it. Otherwise
	 * this returns false so the caller handles the event.
	 */
	public boolean handleTouch(MotionEvent event) {
		boolean intercepted = true;
		
		if (menuView != null && menuView.isShowing()) {
			if (event.getAction() == MotionEvent.ACTION_UP)
				toggleMenu(false);
		} else
			intercepted = false;
		
		return intercepted;
	}	
	
	/**
	 * Returns false when there is no menu, the list is empty, the menu is already showing, or
	 * setItems throws. It only loads items; the caller must still call show.
	 */
	protected boolean showMenu(ArrayList<ButtonSkin> buttons, int nrow, int nlandscapecol) {
		boolean shown = false;
		
		if (menuView != null && buttons.size() != 0 && !menuView.isShowing()) {
			try {
				menuView.setItemsPerRow(nrow);
				menuView.setLandscapeItemsPerRow(nlandscapecol);
				menuView.setItems(buttons);
				shown = true;
			} catch (Exception e) {
				if (AppUtils.debug)
					e.printStackTrace();
			}
		}
		
		return shown;
	}
	
	/**
	 * Returns true only when it dismisses a showing menu. Opening the menu returns false. In the
	 * base class the empty list makes showMenu fail, so nothing opens.
	 */
	protected boolean toggleMenu(boolean key) {
		boolean processed = false;
		
		if (menuView != null) {
			if (menuView.isShowing()) {
				menuView.dismiss();
				processed = true;
			} else if (key) {
				// Subclasses fill the empty list with their menu buttons
				if (showMenu(new ArrayList<ButtonSkin>(), 4, 4))
					menuView.show(adContainer);
			}
		}
		
		return processed;
	}	
	
	@Override
	public void onLowMemory() {
		Toast.makeText(this, getString(R.string.memorylow_warning), Toast.LENGTH_LONG).show();
		
		super.onLowMemory();
	}
	
	/**
	 * Back is consumed only when it closes the menu; otherwise it goes to the dispatch below. Menu
	 * always toggles. Other keys go first to the menu and then, for the listed keys, to
	 * inputHandler. The method always returns true without calling super, so no key gets the
	 * default Activity handling.
	 */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (toggleMenu(false))
				return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu(true);
			return true;			
		}
		
		if (!menuView.onKey(keyCode, event)) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_SPACE:
				if (inputHandler != null)
					inputHandler.handleKey(keyCode, event);
				break;
			default:
				break;
			}			
		}
		
		return true;
	}
	
	protected void scheduleDelayedTask() {
		if (handler != null)
			handler.postDelayed(delayedTask, 500);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A zero appState or a recreated instance restarts at Xa_spl. None of the fields below are
		// set on that path.
		if (GameState.appState == 0 || savedInstanceState != null) {
			startActivity(new Intent(this, Xa_spl.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		} else {
        	GameState.setupActivity(this, GameState.appState);
        	hasMusicPlayer = true;           
            // Window features must be requested before setContentView, so this order is required.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(landscapeMode ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            adContainer = new FrameLayout(this);
    		setContentView(adContainer);			
            
            if (adsRequired) {
	            // Positions are laid out for a 1280x720 screen and scaled
	            int margin = (int) (77.0f * (GameState.screenWidth / 1280.0f));
	            int margin_top = (int) (28.0f * (GameState.screenHeight / 720.0f));
	            int marquee_w = (int) (867.0f * (GameState.screenWidth / 1280.0f));
	            int marquee_h = (int) (45.0f * (GameState.screenHeight / 720.0f));

	    		final ViewFlipper flipper = new ViewFlipper(this);
	    		flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	    		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));   
	    		flipper.setClickable(true);
	    		flipper.setFlipInterval(3000);
	    		flipper.setVisibility(ViewFlipper.VISIBLE);

	    		FrameLayout.LayoutParams params_flipper = new FrameLayout.LayoutParams(marquee_w, marquee_h, Gravity.TOP | Gravity.RIGHT);	    		
	    		params_flipper.rightMargin = margin;
	    		params_flipper.topMargin = margin_top;
	    		flipper.setLayoutParams(params_flipper);
	    		// Flipping starts before the texts are added; it rotates them every 3000 ms with
	    		// fades.
	    		flipper.startFlipping();
	    		adContainer.addView(flipper);
    				
	    		addFlipperTexts(flipper, marquee_w, marquee_h);
            }
            
            // Descriptors are checked in list order, and the first one whose timestamp shares a
            // bit with flagMask supplies the URL. For example, flagMask 2048 matches a timestamp
            // of 2048 or 3072 but not 1024.
            if (flipperEnabled) {
            	boolean flipperFound = false;
	            String url = GameState.adBannerUrl;
	            for(TimedLabel flipperDescription : GameState.showAds) {
	            	if ((flagMask & flipperDescription.timestamp) > 0) {
	            		url = flipperDescription.label;
	            		flipperFound = true;
	            		break;
	            	}
	            }
	            // With no descriptor match, the default banner loads only if flagMask shares a bit
	            // with showBanner.
	            if (flipperFound || (flagMask & GameState.showBanner) > 0)
	            	GameState.loadBanner(this, url, adContainer, flagMask, adTestMode);
            }
            
        	if (GameState.analyticsEnabled) {
				// The cast requires the manifest to use ITWMJ16HDApp as the application class. The
				// hit records this package and activity class as the screen.
				Tracker tracker = ((ITWMJ16HDApp) getApplication()).getTracker();
				tracker.setAppName(getPackageName());
				tracker.setScreenName(getLocalClassName());
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}            
	        
        	// nextInt(adFrequency) is zero with probability 1/adFrequency, so a value of 4 shows
        	// an interstitial on about one creation in four. The > 0 guard also keeps nextInt from
        	// throwing on zero.
        	if (adFrequency > 0 && GameState.random.nextInt(adFrequency) == 0)
        		GameState.showInterstitial(this, false);
        	
        	// Created last, so menu keys and touches before this point see a null menu.
        	menuView = new CustomMenu(this, this, getLayoutInflater());
    		menuView.setItemsPerRow(4);
    		menuView.setLandscapeItemsPerRow(4);        		
		}
	}
	
	@Override
    protected void onPause() {
    	// Music is paused only if this activity still owns the player, meaning switchActivity has
    	// not run.
    	if (hasMusicPlayer && GameState.musicPlayer != null)
    		GameState.musicPlayer.pause();
    	
    	// Only a Google AdView under the banner id has a pause call. Other banner types are left
    	// running.
    	View view = adContainer.findViewById(R.id.ADBANNERID);
		if (view != null) {
    		if (view instanceof AdView)
    			((AdView) view).pause();
    	}
    	
    	paused = true;
    	
        super.onPause();
    }   
	
	@Override
    protected void onResume() {
    	if (hasMusicPlayer && GameState.musicPlayer != null)
    		GameState.musicPlayer.start();
    	
    	if (adContainer != null) {
			View view = adContainer.findViewById(R.id.ADBANNERID);
			if (view != null) {
				if (view instanceof AdView)
					((AdView) view).resume();
			}
    	}
		
		// The flag is cleared before showing, so a pending toast appears once. Empty text clears
		// the flag without showing anything.
		if (GameState.pendingToast) {
			GameState.pendingToast = false;
			if (!"".equals(GameState.pendingToastText))
				Toast.makeText(this, GameState.pendingToastText, Toast.LENGTH_SHORT).show();
		}
		
		GameState.networkType = AppUtils.getNetworkType(this);
		AppEventsLogger.activateApp(this, getString(R.string.app_id));
		
		paused = false;
		
		super.onResume();
	}	
	
	@Override
    protected void onDestroy() {
    	isRunning = false;
    	
    	if (inputHandler != null) {
    		// Release runs under the game view's own lock, so it cannot overlap other code that
    		// holds that lock.
    		synchronized (inputHandler.lock) {
    			inputHandler.release();
    		}
    	}
    	
    	if (adContainer != null) {
	    	// The banner is destroyed according to its concrete type. Any exception is swallowed
	    	// and printed only in debug builds.
	    	View ad = adContainer.findViewById(R.id.ADBANNERID);
	    	if (ad != null) {
	    		try {
		    		if (ad instanceof AdView)
		    			((AdView) ad).destroy();
		    		else if (ad instanceof WebView)
		    			((WebView) ad).destroy();
		    		else if (ad instanceof com.facebook.ads.AdView)
		    			((com.facebook.ads.AdView) ad).destroy();
	    		} catch (Exception e) {
	    			if (AppUtils.debug)
	    				e.printStackTrace();
	    		}
	    	}
    	}
    	    	
    	// A null token removes every pending callback and message, including delayedTask, so
    	// nothing posted runs after destruction.
    	if (handler != null)
    		handler.removeCallbacksAndMessages(null);
    	
    	super.onDestroy();
    }	
}
