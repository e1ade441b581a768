/*
 * Hosts the networked mahjong table and connects it to the shared game state in app.ui.GameState.
 * onCreate sends the user back to Xa_spl when appState is 0 or the activity is being recreated.
 * Otherwise it builds a fullscreen landscape screen, shows a loading dialog, chooses the ES1 or
 * ES2 renderer pair and places a MahjongView under an overlay layout. The view reports back
 * through the messenger, and each message reaches dispatchMessage on the handler. Message 8053
 * registers the battery receivers and starts a ReceiveThread, and processMessageQueue then feeds
 * queued server strings to the view one at a time. Every exit goes through startNextActivity,
 * which the navigating flag guards.
 */
package com.garroza.mahjong;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.network.CounterPacket;
import app.network.ReceiveThread;
import app.ui2.GlSurfaceRenderer;
import app.ui2.GlTextureRenderer;
import app.ui2.ShaderSurfaceRenderer;
import app.ui2.TextureCache;
import com.garroza.mj16hd.table.MahjongView;
import app.ui.TitleUrlInfo;

import java.util.Locale;
import java.util.Objects;

public class Xa_gnet extends Activity {

	/**
	 * Created in onCreate, and every message it gets goes to dispatchMessage. It also schedules
	 * statsTask, pollTask and delayedLaunchTask, and onDestroy clears all of its pending callbacks
	 * and messages.
	 */
	protected Handler handler = null;
	/**
	 * Set true only after setupActivity has run and cleared by startNextActivity. While it is
	 * false, onResume and onPause leave the shared music player alone.
	 */
	private boolean musicStarted = false;
	/**
	 * Set once when the activity is leaving, either by startNextActivity or by delayedLaunchTask.
	 * Once set, it blocks further launches and stops onPause from sending the pause packet.
	 */
	private boolean navigating = false;
	/**
	 * True only while a value-1 pause packet has been sent and no resume packet has followed. This
	 * keeps pause and resume packets strictly alternating.
	 */
	private boolean paused = false;
	boolean isReady = false;
	/**
	 * Stays null until message 8053 arrives. processMessageQueue reads its running flag directly,
	 * so queue polling expects 8053 to have run first.
	 */
	private ReceiveThread monitorThread = null;
	
	/**
	 * Wraps handler and is given to MahjongView and to the pretext dialog, so messages from both
	 * reach dispatchMessage on the UI thread.
	 */
	Messenger messenger;
	
    /**
     * Counts onLowMemory calls and limits the warning toast to the first two.
     */
    private int lowMemoryCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Either condition sends the user to Xa_spl instead of building the table. Before leaving,
		// it clears the receive thread's running flag and wakes any thread waiting on the message
		// queue.
		if (app.ui.GameState.appState == 0
				|| savedInstanceState != null) {
			
			if (monitorThread != null) {
				monitorThread.running = false;
			}
			
			if (app.ui.GameState.messageQueue != null) {
				// notify must be called while holding the queue's monitor, otherwise Java throws
				// IllegalMonitorStateException. It wakes one thread waiting on that monitor.
				synchronized (app.ui.GameState.messageQueue) {
				    app.ui.GameState.messageQueue.notify();
			    }
			}
			
			startActivity(new Intent(this, Xa_spl.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		    finish();
		    
		    return;
		}
		
		// Music is marked started only after setupActivity, so onResume starts it only once init
		// has run.
		app.ui.GameState.setupActivity(this, app.ui.GameState.appState);
		musicStarted = true;

		// This screen is the online mode, so the offline and single-play flags are cleared.
		app.ui.GameState.switchingActivity = false;
		app.ui.GameState.offlineMode = false;
		app.ui.GameState.singleMode = false;

		// Android requires window features to be requested before setContentView, which is called
		// further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		SharedPreferences storageInfo = null;
		try {
			// Falls back to defaultStopEffect when "StopEffect" is absent; on an exception
			// the flag keeps its current value.
			storageInfo = getSharedPreferences(app.ui.GameState.prefsName, MODE_PRIVATE);
			if (storageInfo != null) {
				app.ui.GameState.stopEffect = storageInfo.getBoolean("StopEffect",
						app.ui.GameState.defaultStopEffect);
			}
		} catch (Exception e) {
			if (app.imageloader.AppUtils.debug) {
				e.printStackTrace();
			}
		}

		try {
			// Indeterminate and not cancelable, so it stays on screen until message 8059 dismisses
			// it.
			loadingDialog = ProgressDialog.show(this, "", 
					getString(R.string.progress_loading),
					true, false);
		} catch (Exception e) {
			if (app.imageloader.AppUtils.debug) {
				e.printStackTrace();
			}
		}

		// Created on the UI thread, so it uses that thread's looper and dispatchMessage always
		// runs on the UI thread.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Xa_gnet.this.dispatchMessage(msg);
			}
		};

		messenger = new Messenger(handler);

		this.rootLayout = new FrameLayout(this);
		this.setContentView(rootLayout);

		int glesVersion = 1;
		final ActivityManager activityManager =
				(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			final ConfigurationInfo configurationInfo =
					activityManager.getDeviceConfigurationInfo();
			// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL
			// ES 2.0. For example, a device reporting 0x30000 also gets the ES2 path.
			if (configurationInfo.reqGlEsVersion >= 0x20000) {
				glesVersion = 2;
			}
		}

		// Each branch pairs a cache with a renderer of the same generation, and both are given the
		// same renderLock and a 960 by 640 size.
		if (glesVersion == 1) {
			this.glConfig = new TextureCache();
			this.renderer = new GlSurfaceRenderer(renderLock, glConfig, 
					960, 640, true);
		} else {
			this.glConfig = new GlTextureRenderer();
			this.renderer = new ShaderSurfaceRenderer(renderLock, glConfig, 
					960, 640, true);
		}

		// Added to rootLayout after glView, so this overlay draws on top of the GL surface.
		overlayLayout = new RelativeLayout(this);
		this.overlayLayout.setFocusableInTouchMode(true);
		this.renderer.setContainer(overlayLayout);
		glConfig.setViewport(renderer);
		// Reset here so that the first battery broadcast reporting a plugged charger changes the
		// value and sends event 3 to the view.
		app.ui.GameState.powerConnected = false;
		
		glView = new MahjongView(this, renderer, messenger);
		
		// Must come before setRenderer, because GLSurfaceView rejects this call once a renderer is
		// set. It takes its version from glConfig so it matches the renderer chosen above.
		glView.setEGLContextClientVersion(glConfig.getGlesVersion());
		glView.requestFocus();
		glView.setKeepScreenOn(true);

		renderer.setSurfaceView(glView);
		glView.setRenderer(renderer);

		this.rootLayout.addView(glView);
		this.rootLayout.addView(overlayLayout);

		// Holds the same lock that onDestroy takes to release the renderer, so loading cannot
		// start on a renderer that is being released.
		synchronized (renderLock) {
			glView.startLoading();
		}

		// track screen
        if (app.ui.GameState.analyticsEnabled) {
        	// The screen view is sent 2 seconds later, and statsTask checks the analytics flag
        	// again when it runs.
        	this.handler.postDelayed(statsTask, 2000);
        }
	}

	@Override
	protected void onDestroy() {
		
		// The receivers are registered only on message 8053. Unregistering one never registered
		// throws, which is caught here.
		try {
			// Both receivers share one try block, so if the first unregister throws, the second is
			// skipped.
			unregisterReceiver(batteryReceiver);
			unregisterReceiver(levelReceiver);
		} catch (Exception e) {
			if (app.imageloader.AppUtils.debug) {
				e.printStackTrace();
			}
		}
		
		// The renderer is set to null under the lock, so later work that takes renderLock can see
		// that it has been released.
		synchronized (renderLock) {
		    if (this.renderer != null) {
			        this.renderer.release();
			    this.renderer = null;
		    }
		}
		
		if (glView != null) {		
			glView.onDestroyView();
		}
		
		// The thread is stopped before the handler is cleared, and clearing the handler drops any
		// pollTask or delayedLaunchTask still pending.
		stopMessageThread();
		
		if (handler != null) {
		    handler.removeCallbacksAndMessages(null);
		}
		
		super.onDestroy();
	}
	
	MahjongView glView = null;

    private Object renderLock = new Object();

	private ProgressDialog loadingDialog = null;
	private FrameLayout rootLayout = null;
	private RelativeLayout overlayLayout = null;

	private TextureCache glConfig = null;
	private GlSurfaceRenderer renderer = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		
		if (this.glView != null) {
			// The view gets the key first. A true result means it consumed the key and the
			// system's default handling, such as back, is skipped.
			if (this.glView.onKeyDown(keyCode)) {
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, e);
	}
	
	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		if (musicStarted) {
		    if (app.ui.GameState.musicPlayer != null) {
			    app.ui.GameState.musicPlayer.start();
		    }
		}

		// Code 1708 with value 0 is sent only after a value-1 packet went out in onPause, so the
		// first resume after onCreate sends nothing.
		if (paused) {
			if (app.ui.GameState.codec != null) {
				CounterPacket p = new CounterPacket(Objects.requireNonNull(app.ui.GameState.codec));
				p.sequenceNo = 1708;
				p.value = 0;

				app.ui.GameState.sendText(p.toText());
			}
		}
		paused = false;

		if (this.glView != null) {
			this.glView.onResume();
		}

		// Read again on every resume, because the connection type can change while the activity is
		// in the background.
		app.ui.GameState.networkType = app.imageloader.AppUtils.getNetworkType(this);
		
		super.onResume();
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		if (musicStarted) {
			if (app.ui.GameState.musicPlayer != null) {
			    app.ui.GameState.musicPlayer.pause();
		    }
		}

		// The packet is sent only once per pause and never while navigating. paused then stays
		// false, so the next screen's resume pairs with nothing.
		if (!paused) {	
			if (!this.navigating) {
				if (app.ui.GameState.codec != null) {
					CounterPacket p = new CounterPacket(Objects.requireNonNull(app.ui.GameState.codec));
					p.sequenceNo = 1708;
					p.value = 1;

					app.ui.GameState.sendText(p.toText());
				}			
				paused = true;
			}
		}

		if (this.glView != null) {
			this.glView.onPause();
		}

		super.onPause();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        
        // Puts the app's chosen locale back after a system configuration change, so resources keep
        // the in-game language instead of the device language.
        if (app.ui.GameState.locale != null) {
            newConfig.locale = app.ui.GameState.locale;  
            Locale.setDefault(app.ui.GameState.locale);
            app.imageloader.AppUtils.resources.updateConfiguration(newConfig, 
            		app.imageloader.AppUtils.resources.getDisplayMetrics());	
        }
    }	
	
	@Override
    public void onLowMemory() {
		// Post-increment shows the toast when the count is 0 and 1. From the third call on, the
		// counter keeps rising but nothing is shown.
		if (this.lowMemoryCount++ < 2) {
		    Toast toast = Toast.makeText(this,
				    this.getString(R.string.memorylow_warning),
				    Toast.LENGTH_LONG);
		    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		    toast.show();
		}
		
		super.onLowMemory();
    }
	
	final void trackScreenView() {
        // Casting the application to ITWMJ16HDApp fails with a ClassCastException if the app runs
        // under another Application class.
        Tracker t = ((ITWMJ16HDApp)getApplication()).getTracker();
        // Set screen name.
        t.setAppName(this.getPackageName());
        t.setScreenName(this.getLocalClassName());
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
	}
	
    private Runnable statsTask = new Runnable() {
    	public void run() {
    		if (app.ui.GameState.analyticsEnabled) {
    		    trackScreenView();
    		}
    	}
    };
    
	boolean navigatingDelayed = false;
	/**
	 * Runs processMessageQueue on the UI thread and does nothing if glView is null. It is also
	 * handed to the ReceiveThread.
	 */
	private Runnable pollTask = new Runnable() {
		public void run() {
			if (glView != null) {
				processMessageQueue();
			}
		}
	};
	
    /**
     * Starts no activity. On its first run it sets navigatingDelayed and navigating, which blocks
     * startNextActivity, and each run stops the receive thread the same way stopMessageThread
     * does.
     */
    Runnable delayedLaunchTask = new Runnable() {
		public void run() {
			if (!navigatingDelayed) {
			    navigatingDelayed = true;
			    navigating = true;
			}
						
			if (monitorThread != null) {
				monitorThread.running = false;
			}
			
			if (app.ui.GameState.messageQueue != null) {
				synchronized (app.ui.GameState.messageQueue) {
				    app.ui.GameState.messageQueue.notify();
			    }
			}
		} 	
	};
	
	/**
	 * Only the first call takes effect. Clearing musicStarted stops this activity's onPause from
	 * pausing the shared music player during the transition.
	 */
	private void startNextActivity(Class<?> activityClass) {
		if (!this.navigating) {
		    this.navigating = true;
		    musicStarted = false;
		    
		    startActivity(new Intent(this, activityClass));
		    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		    finish();
		}
	}
	
	/**
	 * Stops queue processing before disconnecting the socket, then runs CacheFlushTask with this
	 * activity.
	 */
	private void disconnectAndExit() { 
        stopMessageThread();

        if (app.ui.GameState.socketClient != null) {
			app.ui.GameState.socketClient.disconnect();
		}
        
        new CacheFlushTask(this).execute();
	}
        	
	/**
	 * Handles one message per call and reposts itself 100 ms later while more remain. A null entry
	 * is dropped, and a later message is polled only if the queue is still not empty.
	 */
	protected void processMessageQueue() {
		if (monitorThread.running) {		
			String message = null;
			
			synchronized (app.ui.GameState.messageQueue) {
				if (app.ui.GameState.messageQueue.isEmpty()) {
					return;
				}
				message = app.ui.GameState.messageQueue.remove(0);
				if (message == null) {
					if (!app.ui.GameState.messageQueue.isEmpty()) {
				        handler.postDelayed(pollTask, 100);
					}
					return;
				}
			}
		
			// The string "0" stands for a lost connection. The error text is queued in
			// pendingMessages under id 8192 for the next screen, and delayedLaunchTask is posted
			// before the move to Xa_s.
			if (message.equals("0")) {	// Disconnected
				disconnectAndExit();
				
				TitleUrlInfo titleInfo = new TitleUrlInfo(); 
				titleInfo.id = 8192;
				titleInfo.url = getString(R.string.error_login_loseconnection);
				app.ui.GameState.pendingMessages.add(titleInfo);
				
				this.handler.postDelayed(delayedLaunchTask, 500);
				
				startNextActivity(Xa_s.class);
				return;
			}
		
			// Called outside the queue lock, so the receiving side can keep adding messages while
			// the view handles this one.
			glView.onServerMessage(message);
			
		    synchronized (app.ui.GameState.messageQueue) {
		    	if (!app.ui.GameState.messageQueue.isEmpty()) {
				    handler.postDelayed(pollTask, 100);
			    }
		    }
		}
	}

	/**
	 * Sends event 8009 to the view with the command id as its first argument. The battery receiver
	 * uses the same event code with 3 and 4.
	 */
	protected void sendCommand(final int commandID) {
		glView.onGameEvent(8009, commandID, 0);
	}
	
	/** Shows the battery's level code 0..6 and reports the level once. */
	private BroadcastReceiver levelReceiver = new BatteryReceiver2(this);

	/**
	 * AC or USB power, or a full battery, counts as connected. Any other plug value, including the
	 * -1 default when the extra is missing, counts as unplugged unless the status is full. The
	 * view is told only on a change: for example, plugging in USB while powerConnected is false
	 * sets it true and sends event 8009 with 3, and unplugging later sends 4.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		
	    // Handle battery changed	
	    public void onReceive(Context context, Intent intent) {
	    	if (intent == null) {
	    		return;
	    	}
	    	
	        boolean isPlugged = false;
	 
	        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	        
	        switch (plugged) {
	            case BatteryManager.BATTERY_PLUGGED_AC:
	            case BatteryManager.BATTERY_PLUGGED_USB:
	            	isPlugged = true;
	                break;
	        }

	        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	        
	        isPlugged = isPlugged || status == BatteryManager.BATTERY_STATUS_FULL;

	        if (isPlugged != app.ui.GameState.powerConnected) {
	        	app.ui.GameState.powerConnected = isPlugged;
	        	if (glView != null) {
	        		glView.onGameEvent(8009,
	        				app.ui.GameState.powerConnected ? 3 : 4, 0);
	        	}
	        }
	    }
	};
	
    protected void dispatchMessage(final Message message) {
		// Every message, including 8053, is ignored while glView is null.
		if (glView == null) {
			return;
		}
		
        switch(message.what){
        	case 8055: // Handle setting dialog
        		showNetworkSessionDialog(message.arg1);
        		break;
        	case 8051:
                disconnectAndExit();
        		this.startNextActivity(Xa_w.class);
        		break;
        	case 8052:
    			// Unlike 8051, this leaves the socket connected and only stops queue processing
    			// before moving to Xa_lb.
    			stopMessageThread();

        		this.startNextActivity(Xa_lb.class);
        		break;
        	case 8053: {
        		// Message 8053 registers the battery receivers and starts the receive thread. The
        		// thread is a daemon so it does not keep the process alive.
        		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        		// Both receivers listen to the same sticky broadcast. registerReceiver delivers
        		// the current battery state at once, so powerConnected is set right away.
        		registerReceiver(batteryReceiver, ifilter);
        		registerReceiver(levelReceiver, ifilter);
				monitorThread = new ReceiveThread(this.handler, pollTask);
				// Runs one step above normal priority. As a daemon thread, it does not keep the
				// JVM alive.
				monitorThread.setPriority(Thread.NORM_PRIORITY + 1);
				monitorThread.setDaemon(true);
        		monitorThread.start();
        		break;
        	}
        	case 8054:
        		app.ui.GameState.applyOptions(this);
        		break;
        	case 8056: // Pretext
        		showPretextDialog();
        		break;
        	case 8057: // Chat
        		showChatInputDialog();
        		break;
        	case 8058:
        		handler.postDelayed(delayedLaunchTask, 500);
        		break;
        	case 8050:
        		glView.onServerMessage((String)message.obj);
        		break;
        	case 8059: // Stop loading dialog
        		// Setting the field to null makes a repeated 8059 do nothing.
        		if (loadingDialog != null) {
        			loadingDialog.dismiss();
        			loadingDialog = null;
        		}
        		break;
        	case 8060: {
        		if (app.ui.GameState.analyticsEnabled) {
        			trackScreenView();	
        		}
        		break;
        	}
        	default:
        		// Any code not listed above goes straight to the view with both arguments.
        		glView.onGameEvent(message.what, message.arg1, message.arg2);
        }
        
        return;
	}
	
	/**
	 * Stops the receive thread only through its running flag, and does not join it. It wakes any
	 * thread waiting on the queue so it can see the flag.
	 */
	private void stopMessageThread() {
		if (monitorThread != null) {
			monitorThread.running = false;
		}
		
		if (app.ui.GameState.messageQueue != null) {
		    synchronized (app.ui.GameState.messageQueue) {
			    app.ui.GameState.messageQueue.notify();
		    }
		}
	}
	
    private void showNetworkSessionDialog(int actionID) {
		
		LayoutInflater factory = (LayoutInflater)this.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);  
    	View view = factory.inflate(R.layout.sessionoptionnetwork, null);
    	
    	String speedText = "";
		// Speeds 0 and 2 have their own strings, and any other value, including 1, shows the
		// speed1 text.
		switch (app.ui.GameState.gameSpeed) {
			case 0:
				speedText = this.getString(R.string.option_speed0);
				break;
			case 2:
				speedText = this.getString(R.string.option_speed2);
				break;
			default:
				speedText = this.getString(R.string.option_speed1);
		}	
    	
    	TextView info = (TextView)view.findViewById(R.id.sessioninfo); 
    	// Locale.US keeps the number formatting the same whatever language the app is set to.
    	info.setText(String.format(Locale.US, this.getString(R.string.option_info_network),
    			app.ui.GameState.sessionBase,
				app.ui.GameState.sessionPerPoint,
				app.ui.GameState.sessionRounds,
				speedText));
    	
    	final EditText mpEdit = (EditText)view.findViewById(R.id.sessionpass); 
		mpEdit.setText(app.ui.GameState.sessionPassword);
		// Only the session master can edit the password and note. Other users see the current
		// values greyed out, with a hint explaining why.
		mpEdit.setEnabled(app.ui.GameState.isSessionMaster);		
		if (!app.ui.GameState.isSessionMaster) {
			mpEdit.setHint(R.string.option_notmasterpasshint);
		}
		
		final EditText meEdit = (EditText)view.findViewById(R.id.sessionnote);
		meEdit.setText(app.ui.GameState.sessionNote);
		meEdit.setEnabled(app.ui.GameState.isSessionMaster);		
		if (!app.ui.GameState.isSessionMaster) {
			meEdit.setHint(R.string.option_notmasternotehint);
		}
		
	    final CheckBox enableBox = (CheckBox)view.findViewById(R.id.enableeffect);
		// The checkbox shows effects enabled, the inverse of stopEffect. SessionDialogListener is
		// given this box and the view when OK is pressed.
		enableBox.setChecked(!app.ui.GameState.stopEffect);    	
    	
    	// Any failure while building or showing the dialog is swallowed, and the stack trace is
    	// printed only in debug builds.
    	try {
    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	    builder.setView(view);
    		builder.setIcon(R.drawable.icon_neutral);
    		builder.setPositiveButton(R.string.alert_dlg_ok, new SessionDialogListener(this, view, enableBox));
    			builder.setNegativeButton(R.string.alert_dlg_cancel,
    					new DialogInterface.OnClickListener(){ 
    						@Override
    						public void onClick(DialogInterface dlg, int arg1) {
    							dlg.dismiss(); 
    						}
    					});
    		    builder.show();  
	    } catch (Exception e) {
		    if (app.imageloader.AppUtils.debug) {
		        e.printStackTrace();
		    }
	    }
    }
    
	private void showPretextDialog() {
		
	    String[] pretextItems = app.imageloader.AppUtils.resources.getStringArray(R.array.pretext);
		// When flag 4 is set, at least one pretext entry must exist, or the smaller array would
		// have a negative size.
		int itemsNum = pretextItems.length;

		String[] items;
		// With flag 4 set, the first pretext entry is left out: 5 entries give 4 items.
		if (app.ui.GameState.isFlagSet(4)) {
			items = new String[itemsNum - 1];
			int pos = 0;
			for (int i = 1; i < itemsNum; i++, pos++) {
				items[pos] = pretextItems[i];
			}
		} else {
		    items = new String[pretextItems.length];
		    for (int i = 0; i < itemsNum; i++) {
			    items[i] = pretextItems[i];
		     }
		}
		
		try {
    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.title_pretext);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// item indexes items, not pretextItems, so with the first entry dropped, index
					// 0 sends pretextItems[1].
					// Otherwise the first entry opens the chat input, as in single play.
					if (item == 0 && !app.ui.GameState.isFlagSet(4))
						app.imageloader.AppUtils.sendMessage(messenger, 8057, 0, 0);
					else
						app.ui.GameState.sendChatInput(items[item], Xa_gnet.this);
					dialog.dismiss();
				}
			});
			builder.show();
	    } catch (Exception e) {
		    if (app.imageloader.AppUtils.debug) {
		        e.printStackTrace();
		    }
	    }
	}
    
    /**
     * The chat text is read only when OK is pressed. Surrounding spaces are trimmed, and an empty
     * result is still passed to sendChatInput.
     */
    private void showChatInputDialog() {
		
		LayoutInflater factory = (LayoutInflater)this.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);  
    	View view = factory.inflate(R.layout.inputtext, null);
		
    	try {
    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(R.string.title_chattext);
    		builder.setView(view);
    		builder.setIcon(R.drawable.icon_neutral);
    		builder.setPositiveButton(R.string.alert_dlg_ok,
    				new DialogInterface.OnClickListener(){
    					public void onClick(DialogInterface dialog,int which) {
    						// The inflated view is captured by the listener, so the field is
    						// looked up in the same layout the dialog shows.
    						EditText text = (EditText)view.findViewById(R.id.edittext);
    						String input = text.getText().toString().trim();
    						app.ui.GameState.sendChatInput(input, Xa_gnet.this);
    						dialog.dismiss();
    					}
    		});
    		builder.setNegativeButton(R.string.alert_dlg_cancel,
    				new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dlg,int arg1) {
    						dlg.dismiss();
    					}
    		});
    		builder.show();
	    } catch (Exception e) {
		    if (app.imageloader.AppUtils.debug) {
		        e.printStackTrace();
		    }
	    }
	}
}
