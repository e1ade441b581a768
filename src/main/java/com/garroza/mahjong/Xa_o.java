/*
 * Screen for opening a new game table. openSession sends a join request, then processMessages
 * takes server messages from the shared GameState.messageQueue one per call. Depending on the
 * reply, the screen moves to the game, back to Xa_w, or shows an error. On a fresh start onCreate
 * launches a daemon ReceiveThread; notifyQueue stops it by clearing its running flag and waking
 * the queue monitor, and each screen switch in this class is preceded by a call to it. onPause and
 * onResume report pause state with packet 0x06ac and arm or disarm a delayed finishTask.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Messenger;

import app.ui.GameState;
import app.ui.TitleUrlInfo;
import app.imageloader.AppUtils;
import app.network.BasePacket;
import app.network.CounterPacket;
import app.network.DescribedPacket;
import app.network.LabelPacket;
import app.network.LocatedPacket;
import app.network.LongPairPacket;
import app.network.ReceiveThread;

import java.util.ArrayList;
import java.util.Locale;

public class Xa_o extends Xa {
	private Messenger messenger;
	protected int timeA = 0;
	protected int timeB = 0;
	protected byte levelA = 0;
	protected byte levelB = 0;
	protected String labelA = "";
	protected String labelB = "";
	private ReceiveThread receiveThread = null;
	/**
	 * Set when the join request goes out and cleared only in handleJoinError; while it is true,
	 * openSession does nothing.
	 */
	private boolean opening = false;
	@SuppressWarnings("deprecation")
	private ProgressDialog progressDialog = null;
	/**
	 * Makes onPause send its paused packet only once, and tells onResume to send the matching
	 * resumed packet.
	 */
	private boolean pauseSent = false;
	private Runnable refreshTask = new RefreshRunnable(this);
	private Runnable finishTask = new FinishRunnable(this);
	
	/**
	 * The progress dialog can be cancelled, and CancelDialogListener4 handles that; if showing it
	 * fails, the error is swallowed and the request is still sent.
	 */
	final void openSession() {
		if (!opening) {
			opening = true;
			try {
				progressDialog = ProgressDialog.show(this, "", getString(R.string.progress_opensession), true, true);
				progressDialog.setOnCancelListener(new CancelDialogListener4(this));
			}
			catch (Exception e) {
				if (AppUtils.debug) {
					e.printStackTrace();
				}
			}
			DescribedPacket join = new DescribedPacket(GameState.codec);
			join.sequenceNo = 0x06a9;
			join.timeA = timeA;
			join.timeB = timeB;
			join.levelB = levelB;
			join.levelA = levelA;
			join.labelA = labelB;
			join.labelB = labelA;
			GameState.sendText(join.toText());
		}
	}
	
	final void enterLobby() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		notifyQueue();
		switchActivity(Xa_lb.class);
	}
	
	/**
	 * Handles at most one queued message per call, and only while the receive thread's running
	 * flag is set. The head is removed under the queue lock, but the message is handled outside
	 * it.
	 */
	final void processMessages() {
		if (receiveThread.running) {
			String message;
			synchronized (GameState.messageQueue) {
				if (GameState.messageQueue.isEmpty()) {
					return;
				}
				message = GameState.messageQueue.remove(0);
				// A null entry is dropped; if more entries remain, refreshTask is posted again
				// after 100 ms.
				if (null == message) {
					if (!GameState.messageQueue.isEmpty()) {
						handler.postDelayed(refreshTask, 100);
					}
					return;
				}
			}
			// The text "0" is handled as a lost connection: the open is cancelled, a notice with
			// id 0x2000 and the lose-connection string is queued, and the screen switches to Xa_w.
			if (message.equals("0")) {
				cancelOpen();
				TitleUrlInfo title = new TitleUrlInfo();
				title.id = 0x2000;
				title.url = getString(R.string.error_login_loseconnection);
				GameState.notices.add(title);
				scheduleDelayedTask();
				switchActivity(Xa_w.class);
			} else {
				BasePacket packet = new BasePacket(GameState.codec);
				packet.parseHeader(message);
				// Only the header is parsed here; the cases that need the body re-parse the full
				// message with their own packet type.
				switch (packet.sequenceNo){
				// Returns before the re-post below, so refreshTask is not scheduled again.
				case 0x05ec:
					cancelOpen();
					switchActivity(Xa_w.class);
					return;
					
				case 0x06a7:
					GameState.sendText(packet.header());
					break;
					
				// These sequence numbers are consumed with no action; 0x06e1 and 0x06e3 are not
				// listed and reach the default log.
				case 0x06d7:
				case 0x06d8:
				case 0x06d9:
				case 0x06da:
				case 0x06db:
				case 0x06dc:
				case 0x06dd:
				case 0x06de:
				case 0x06df:
				case 0x06e0:
				case 0x06e2:
					break;
					
				case 0x06e4:
					handleLocated(message);
					break;
					
				case 0x06e5:
					handleJoinError(message);
					break;
					
				case 0x09C5:  //pop up information
					LabelPacket infoCode = new LabelPacket(GameState.codec);
					infoCode.parse(message);
					TitleUrlInfo title = new TitleUrlInfo();
					title.id = infoCode.code;
					title.url = infoCode.nameB;
					title.title = infoCode.nameA;
					GameState.notices.add(title);
					scheduleDelayedTask();
					break;
					
				default:
					AppUtils.logError("OpenSession", String.format(Locale.US, "Receive Unknow Message %d", packet.sequenceNo));
					break;
				}
				// While messages remain, refreshTask is posted again after 100 ms instead of
				// handling them in this call.
				synchronized (GameState.messageQueue) {
					if (!GameState.messageQueue.isEmpty()) {
						handler.postDelayed(refreshTask, 100);
					}
				}
			}
		}
	}
	
	/**
	 * Clearing the flag also makes processMessages return at once; notify wakes one thread waiting
	 * on the queue's monitor. With no thread created, only the wake-up happens.
	 */
	final void notifyQueue() {
		if (receiveThread != null) {
			receiveThread.running = false;
		}
		synchronized (GameState.messageQueue) {
			GameState.messageQueue.notify();
		}
	}
	
	final void cancelOpen() {
		notifyQueue();
		if (GameState.socketClient != null) {
			GameState.socketClient.disconnect();
		}
		NotifyTask2 task = new NotifyTask2(this);
		task.execute(new Void[] {});
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onResult(ButtonSkin button) {
		switch (button.getId()) {
		case R.id.menu_language:
			GameState.chooseLanguage(this);
			break;
		case R.id.menu_musicoff:
		case R.id.menu_musicon:
			GameState.toggleMusic(this);
			break;
		case R.id.menu_service:
			GameState.openService(this, false);
			break;
		case R.id.menu_exit:
			GameState.exitGame(this);
			break;
		}
		super.onResult(button);
	}

	/**
	 * The dialog is dismissed first; if parsing fails nothing else happens and the screen stays as
	 * it is. On success the table parameters go into GameState and the screen moves to Xa_gnet.
	 */
	protected void handleLocated(String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		LocatedPacket packet = new LocatedPacket(GameState.codec);
		if (packet.parse(message)) {
			GameState.pointBalance = GameState.encodePoints(packet.idLong);
			GameState.sessionCode = packet.count;
			GameState.sessionBase = packet.timeA;
			GameState.sessionPerPoint = packet.timeB;
			GameState.gameSpeed = packet.flagA;
			GameState.sessionPassword = packet.labelA;
			GameState.sessionNote = packet.labelB;
			GameState.sessionRounds = packet.flagB;
			// Only a sessionFlagC of exactly 1 counts as true.
			GameState.sessionFlagC = packet.flagC == 1;
			// The player who opened the table is its host.
			GameState.isSessionMaster = true;
			notifyQueue();
			switchActivity(Xa_gnet.class);
		}
	}
	@Override
	protected boolean showMenu(ArrayList<ButtonSkin> a_buttons, int a_column,
			int a_row) {
		ButtonSkin aButton;
		aButton = new ButtonSkin();
		if (GameState.musicOn) {
			aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicoff.png", GameState.bitmapOptions));
			aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicoff2.png", GameState.bitmapOptions));
			aButton.setImageName(getString(R.string.menu_txt_musicoff));
			aButton.setId(R.id.menu_musicoff);
		} else {
			aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicon.png", GameState.bitmapOptions));
			aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicon2.png", GameState.bitmapOptions));
			aButton.setImageName(getString(R.string.menu_txt_musicon));
			aButton.setId(R.id.menu_musicon);
		}
		a_buttons.add(aButton);
		aButton = new ButtonSkin();
		aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_service.png", GameState.bitmapOptions));
		aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_service2.png", GameState.bitmapOptions));
		aButton.setImageName(getString(R.string.menu_txt_service));
		aButton.setId(R.id.menu_service);
		a_buttons.add(aButton);
		aButton = new ButtonSkin();
		aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
		aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
		aButton.setImageName(getString(R.string.menu_txt_language));
		aButton.setId(R.id.menu_language);
		a_buttons.add(aButton);
		aButton = new ButtonSkin();
		aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
		aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
		aButton.setImageName(getString(R.string.menu_txt_exit));
		aButton.setId(R.id.menu_exit);
		a_buttons.add(aButton);
		return super.showMenu(a_buttons, 4, 4);
	}
	/**
	 * The open button is refreshed and opening is cleared in both outcomes, so openSession works
	 * again; only a parsed packet updates the balance and shows a dialog.
	 */
	protected void handleJoinError(String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		((OpenSessionView)inputHandler).refreshOpenButton();
		LongPairPacket packet = new LongPairPacket(GameState.codec);
		if (!packet.parse(message)) {
			opening = false;
		} else {
			opening = false;
			GameState.pointBalance = GameState.encodePoints(packet.timeB);
		
			((OpenSessionView)inputHandler).hideInfo();
			AlertDialog.Builder builder = null;
			String text = null;
			// The index picks the message. Cases 0x2ee2, 0x2ee6, 0x2ee8 and 0x2ee9 format timeA
			// into the text, so a timeA of 500 is shown as error_session_pointnoenought formatted
			// with 500. Any unlisted index gets the generic error.
			switch (packet.index) {
			case 0x2ee1:
				text = getString(R.string.error_session_full);
				break;
			case 0x2ee2:
				text = String.format(Locale.US, getString(R.string.error_session_pointnoenought), packet.timeA);
				break;
			case 0x2ee3:
				text = getString(R.string.error_session_disablesession);
				break;
			case 0x2ee4:
				text = getString(R.string.error_session_banjoin);
				break;
			case 0x2ee5:
				text = getString(R.string.error_session_banopen);
				break;
			case 0x2ee6:
				text = String.format(Locale.US, getString(R.string.error_session_creditnoenought), packet.timeA);
				break;
			case 0x2ee7:
				text = getString(R.string.error_session_sameseat);
				break;
			case 0x2ee8:
				text = String.format(Locale.US, getString(R.string.error_session_dinoenought), packet.timeA);
				break;
			case 0x2ee9:
				text = String.format(Locale.US, getString(R.string.error_session_tainoenought), packet.timeA);
				break;
			case 0x2eea:
				text = getString(R.string.error_session_neariprange);
				break;
			case 0x2eeb:
				text = getString(R.string.error_session_notvip);
				break;
			case 0x2eec:
				text = getString(R.string.error_session_banjoinother);
				break;
			case 0x2eed:
				text = getString(R.string.error_session_freeroundlimit);
				break;
			case 0x2eee:
				text = getString(R.string.error_session_freetimelimit);
				break;
			default:
				text = getString(R.string.error_session_other);
				break;
			}
			try {
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_sad);
				builder.setTitle(R.string.title_joinsession);
				builder.setMessage(text);
				builder.setPositiveButton(R.string.alert_dlg_ok, new ConfirmDialogListener(this));
				builder.show();
			}
			catch (Exception e) {
				if (AppUtils.debug) {
					e.printStackTrace();
				}
			}
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		adsRequired = true;
		flipperEnabled = false;
		adTestMode = false;
		flagMask = 0;
        super.onCreate(savedInstanceState);
        
        if (GameState.appState != 0 && savedInstanceState == null) {
			handler = new ScreenHandler(this);
			messenger = new Messenger(handler);
			inputHandler = new OpenSessionView(this, this, messenger);
			adContainer.addView(inputHandler, 0);
        	startBackgroundTask();
        	// The thread receives the handler and refreshTask, so it is created after both exist;
        	// as a daemon it does not keep the process alive, and MAX_PRIORITY - 4 gives priority
        	// 6.
        	receiveThread = new ReceiveThread(handler, refreshTask);
        	receiveThread.setPriority(Thread.MAX_PRIORITY - 4);
        	receiveThread.setDaemon(true);
        	receiveThread.start();
        } else {
        	// On a recreated activity or app state 0 no thread is started; any running flag is
        	// cleared and the queue monitor is woken.
        	if (receiveThread != null) {
        		receiveThread.running = false;
        	}
        	if (GameState.messageQueue != null) {
        		synchronized (GameState.messageQueue) {
        			GameState.messageQueue.notify();
        		}
        	}
        }
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a pending finishTask before the activity goes away, then stops the receive loop.
		if (handler != null) {
			handler.removeCallbacks(finishTask);
		}
		notifyQueue();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// While the receive loop is live, pausing arms finishTask for 10 s unless flag 19 is set.
		// It also sends 0x06ac with value 1 once, but not while transitioning is set.
		if (receiveThread != null && receiveThread.running) {
			if (handler != null) {
				if (!GameState.isFlagSet(19)) {
					handler.postDelayed(finishTask, 10000);
				}
			}
			if (!pauseSent && !transitioning) {
				if (GameState.codec != null) {
					CounterPacket counter = new CounterPacket(GameState.codec);
					counter.sequenceNo = 0x06ac;
					counter.value = 1;
					GameState.sendText(counter.toText());
				}
				pauseSent = true;
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Value 0 is sent only if a value-1 packet went out on pause. finishTask is then removed,
		// so the delayed run armed in onPause does not happen.
		if (pauseSent) {
			if (GameState.codec != null) {
				CounterPacket counter = new CounterPacket(GameState.codec);
				counter.sequenceNo = 0x06ac;
				counter.value = 0;
				GameState.sendText(counter.toText());
			}
		}
		pauseSent = false;
		if (handler != null) {
			handler.removeCallbacks(finishTask);
		}
		super.onResume();
	}
}
