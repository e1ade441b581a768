/*
 * Runs the server selection screen and the login exchange that follows it. onCreate builds a
 * ServerHandler with a Messenger for the ServerListView, fetches the server list and may show a
 * power-saving tip. selectServer picks a server with free slots, tears down any old connection and
 * starts a login task. processMessages then takes one reply at a time from the shared
 * GameState.messageQueue and dispatches on its sequence number: it answers check requests, sends
 * the login request, switches to the lobby on 1502, and records errors on failure. Afterwards it
 * reposts itself every 100 ms while messages remain. loginInProgress and progressDialog keep a
 * second login from starting until the first one ends.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.text.format.Time;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import app.ui.GameState;
import app.ui.ServerInfo;
import app.network.BasePacket;
import app.network.CounterPacket;
import app.network.NamedPacket;
import app.network.ReceiveThread;
import network.RequestPacket;
import app.network.SocketClient;
import app.network.StringPacket;
import app.network.TimedPacket;
import app.response.ServerApi;
import app.response.ServerListHandler;
import app.imageloader.AppUtils;
import app.imageloader.PackedImageLoader;

public class Xa_svr extends Xa {

	// Others
	boolean loginInProgress = false;
	/**
	 * While non-null, selectServer refuses to start a login; dismissProgress clears it.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * When set and no longer running, processMessages leaves the queue untouched.
	 */
	ReceiveThread serverConnection = null;
	/**
	 * Mapped to a string in showLoginError; 11100 is set here when a "0" reply arrives on a
	 * running connection.
	 */
	int errorCode = 0;
	/**
	 * A non-empty text from the server wins over errorCode; it is reset after each dialog.
	 */
	private String errorText = "";
	PackedImageLoader serverInfo = null;
	/**
	 * Both runnables go through handler: retryRunnable 300 ms after a failure, pollRunnable 100 ms
	 * after a message while more are queued.
	 */
	Runnable retryRunnable = new ServerRetryRunnable(this);
	Runnable pollRunnable = new ServerRefreshRunnable(this);

	Messenger serverMessenger;

	/**
	 * Select Server from ListView
	 * @param serverId
	 */
	void selectServer(final int serverId)
	{
		boolean success = false;
		
		// Ignored while a login is under way or a progress dialog is showing.
		if (false == loginInProgress && progressDialog == null) {
			this.loginInProgress = true;
			// Linear search; the first entry with a matching serverId decides the outcome.
			int size = GameState.servers.size();
			for (int i = 0; i < size; ++i)
			{
				ServerInfo info = GameState.servers.get(i);
				if (info.serverId == serverId)			// 從listview取得server id,去比較from server info.serverId
				{
					// A server at 100 of 100 users counts as full: the list is refreshed and an
					// alert shown instead of connecting.
					if (info.userCount < info.maxUsers) {
						success = true;
						GameState.serverName = info.name;
						GameState.serverHost = info.host;
						GameState.serverPort = info.port;
					}
					else {
						((ServerListView)inputHandler).refreshServers();
						this.loginInProgress = false;
						GameState.showAlert(this, getString(R.string.title_login), getString(R.string.server_full));
						return;
					}
					break;
				}
			}

			// The old connection is torn down before the new SocketClient is created, then
			// LoginTask2 starts the login.
			if (success == true) {
				this.reconnectToServer();
				GameState.socketClient = new SocketClient();
				new LoginTask2(this, this).execute();
			}
			else {
				// No matching id means nothing happens except clearing the flag.
				this.loginInProgress = false;
			}
		}
	}

	/**
	 * Handle login reply
	 * @param result
	 */
	void handleLoginReply(ServerListHandler result)
	{
		// A null result leaves code at 0, which matches neither branch; a non-numeric resultCode
		// makes parseInt throw.
		int code = 0;
		if (result != null) {
			code = Integer.parseInt(result.resultCode);
		}

		// -1 sends the user back to Xa_w.
		if (code == -1) {
			switchActivity(Xa_w.class);
		}
		else if (code == 100) {
			ServerInfo info;
			// With 100 and an empty list, one default entry is added using defaultHost on port
			// 2104 so the list is never empty.
			if (GameState.servers.size() == 0) {
				info = new ServerInfo();
				//此處加Server名稱!
				info.name = getString(R.string.server_default);
				info.host = GameState.defaultHost;
				info.port = 2104;
				info.order = 0;
				info.userCount = 0;
				info.maxUsers = 100;
				info.sessionCount = 0;
				info.maxSessions = 25;
				info.serverId = 1;
				info.iconId = 44;
				GameState.servers.add(info);	//加入list內
			}
			((ServerListView)inputHandler).reloadServers();
		}
	}

	/**
	 * Dismiss the progress dialog
	 */
	final void dismissProgress()
	{
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Handle Server Messages
	 */
	final void processMessages()
	{
		// A connection that has stopped leaves messages in the queue unread.
		if (this.serverConnection != null && this.serverConnection.running == false) {
			return;
		}

		String reply = null;
		// Locks the same monitor that releaseMessageQueue notifies, since another thread shares
		// this queue.
		synchronized (GameState.messageQueue) {
			if (GameState.messageQueue.isEmpty()) {
				return;
			}
			// Only the head is taken per call; a null entry is dropped and polling continues if
			// more remain.
			reply = GameState.messageQueue.remove(0);		// Just remove the first one
			if (reply == null) {
				if (!GameState.messageQueue.isEmpty()) {
					this.handler.postDelayed(pollRunnable, 100);
				}
				return;
			}
		}

		// Check is error occured
		if (reply.equals("0")) {
			// A "0" reply marks a connection error; the lost-connection code and a retry are set
			// only while the connection is still running, and the teardown runs either way.
			if (this.serverConnection.running == true) {
				this.errorCode = 11100;
				handler.postDelayed(retryRunnable, 300);
			}
			dismissProgress();
			reconnectToServer();
			this.loginInProgress = false;
			return;
		}

		// Only the header is parsed first to get sequenceNo; a null codec throws here.
		BasePacket father = new BasePacket(Objects.requireNonNull(GameState.codec));
		father.parseHeader(reply);
		// 在此Handle每一Message
		switch (father.sequenceNo)
		{
			// The counter value is formatted into a string, hashed with md5 and sent back as 1702.
			case 1701:		// check code request
				CounterPacket ip = new CounterPacket(Objects.requireNonNull(GameState.codec));
				ip.parse(reply);
				StringPacket response = new StringPacket(Objects.requireNonNull(GameState.codec));
				response.sequenceNo = 1702;
				response.text = ServerApi.md5(String.format(Locale.US, "Placeholder_%d$", ip.value));
				GameState.sendText(response.toText());
				break;
			// Login succeeded: stop reading and wake the queue waiter before switching screens;
			// the return skips the repoll.
			case 1502:		// room setting
				dismissProgress();
				releaseMessageQueue();
				TimedPacket timed = new TimedPacket(Objects.requireNonNull(GameState.codec));
				timed.parse(reply);
				GameState.pointBalance = GameState.encodePoints(timed.timeA);
				GameState.roomTimeB = timed.timeB;
				GameState.roomCountA = timed.countA;
				GameState.roomCountB = timed.countB;
				GameState.roomSettings = timed.valueA;
				GameState.level = timed.kind;			//level icon
				// Keeps level inside the 0..20 range of the level bitmaps: 25 becomes 20 and -3
				// becomes 0.
				if ( GameState.level < 0) {
					GameState.level = 0;
				}else if ( GameState.level > 20){
					GameState.level = 20;
				}
				// Switch activity
				switchActivity(Xa_lb.class);
				return;
			case 1703:		// recheck
				// Echoes the received header back unchanged.
				GameState.sendText(father.header());
				break;
			// Login failed: tear down, refresh the list, and keep the packet's code and text for
			// the error dialog.
			case 1503:		// login result
				dismissProgress();
				reconnectToServer();
				loginInProgress = false;
				((ServerListView)inputHandler).refreshServers();
				NamedPacket named = new NamedPacket(Objects.requireNonNull(GameState.codec));
				named.parse(reply);
				errorCode = named.code;
				errorText = named.text;
				handler.postDelayed(retryRunnable, 300);		// show error
				break;
			// Picks the request number from pointMode: 0 sends 1501, 1 sends 1528; any other value
			// sets no number here.
			case 1704:		// login check
				ip = new CounterPacket(Objects.requireNonNull(GameState.codec));
				ip.parse(reply);
				RequestPacket request = new RequestPacket(Objects.requireNonNull(GameState.codec));
				if (GameState.pointMode == 0) {
					request.sequenceNo = 1501;
				}
				else if (GameState.pointMode == 1) {
					request.sequenceNo = 1528;
				}
				request.account = GameState.account;
				request.password = GameState.password;
				request.deviceId = GameState.deviceId;
				request.macAddress = GameState.macAddress;
				request.clientVersion = GameState.clientVersion;
				request.clientKey = GameState.clientKey;
				request.localIp = GameState.localIp;
				request.points = GameState.points;
				// The counter value is narrowed to int for the check code.
				request.checkCode = (int)ip.value;
				GameState.sendText(request.toText());
				break;
			// Looks up the server whose id equals the packet value and names it in a toast; no
			// toast appears when none matches.
			case 1527:		// point error
				dismissProgress();
				reconnectToServer();
				this.loginInProgress = false;
				((ServerListView)inputHandler).refreshServers();
				CounterPacket counter = new CounterPacket(Objects.requireNonNull(GameState.codec));
				counter.parse(reply);
				for (int i = 0, size = GameState.servers.size(); i < size; ++i)
				{
					ServerInfo info = GameState.servers.get(i);
					if (info.serverId == counter.value) {
						Toast.makeText(this, String.format(Locale.US, getString(R.string.nextserver_txt), info.name), Toast.LENGTH_LONG).show();
						break;
					}
				}
				break;
			default:
				AppUtils.logError("SelectServer", String.format(Locale.US, "Receive Unknow Message %d", father.sequenceNo));
				break;
		}
		// Repolls in 100 ms while messages remain, so one message is handled per call.
		synchronized (GameState.messageQueue) {
			if (!GameState.messageQueue.isEmpty()) {
				this.handler.postDelayed(pollRunnable, 100);
			}
		}
	}

	/**
	 * Stops the reader and wakes one thread waiting on the queue monitor.
	 */
	private void releaseMessageQueue()
	{
		if (serverConnection != null) {
			serverConnection.running = false;
		}
		// Release the Lock
		synchronized (GameState.messageQueue) {
			GameState.messageQueue.notify();
		}
	}

	/**
	 * Reconnect to server
	 */
	final void reconnectToServer()
	{
		// The queue is released before the socket is disconnected.
		releaseMessageQueue();
		// Release (Before executing StopTask)
		if (GameState.socketClient != null) {
			GameState.socketClient.disconnect();
		}
		new StopTask(this).execute();
	}

	/**
	 * Show Login Error Dialog
	 */
	final void showLoginError()
	{
		// Only when the server sent no text is the code mapped: 11004 gives the password error,
		// while an unlisted code such as 11020 gives the undefined-error string.
		if (errorText.length() == 0)
		{
			int textId;
			switch(this.errorCode)
			{
				case 11001:
					textId = R.string.error_login_connectfailed;
					break;
				case 11002:
					textId = R.string.error_login_fatalfailed;
					break;
				case 11003:
					textId = R.string.error_login_accounterror;
					break;
				case 11004:
					textId = R.string.error_login_passworderror;
					break;
				case 11005:
					textId = R.string.error_login_accountban;
					break;
				case 11006:
					textId = R.string.error_login_virtualip;
					break;
				case 11007:
					textId = R.string.error_login_macban;
					break;
				case 11008:
					textId = R.string.error_login_avectorkey;
					break;
				case 11009:
					textId = R.string.error_login_ipban;
					break;
				case 11010:
					textId = R.string.error_login_multilogin;
					break;
				case 11011:
					textId = R.string.error_login_userfull;
					break;
				case 11012:
					textId = R.string.error_login_serverclose;
					break;
				case 11013:
					textId = R.string.error_login_noenoughtpoint;
					break;
				case 11014:
					textId = R.string.error_login_waitlogin;
					break;
				case 11015:
					textId = R.string.error_login_databaseerror;
					break;
				case 11016:
					textId = R.string.error_login_connectcancel;
					break;
				case 11017:
					textId = R.string.error_login_timeout;
					break;
				case 11018:
					textId = R.string.error_login_versionnotsupport;
					break;
				case 11019:
					textId = R.string.error_login_aukban;
					break;
				case 11021:
					textId = R.string.error_login_pointmorethan;
					break;
				case 11100:
					textId = R.string.error_login_loseconnection;
					break;
				default:
					textId = R.string.error_login_undefine;
					break;
			}
			errorText = getString(textId);
		}

		// A failure to show the dialog is only printed in debug builds.
		try {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setIcon(R.drawable.icon_sad);
			adb.setTitle(R.string.title_login);
			adb.setMessage(errorText);
			adb.setPositiveButton(R.string.alert_dlg_ok, new ServerDialogClickListener(this));
			adb.show();
		} catch (Exception e) {
			if (AppUtils.debug) {
				e.printStackTrace();
			}
		}
		// Cleared so that the next failure maps its code again.
		errorText = "";
	}

	/**
	 * onResult() for each button in the menu
	 * @param button
	 */
	@Override
	public void onResult(ButtonSkin button)
	{
		switch (button.getId()) {
			case R.id.menu_musicon:
			case R.id.menu_musicoff:
				GameState.toggleMusic(this);
				break;
			case R.id.menu_service:
				GameState.openService(this, false);
				break;
			case R.id.menu_language:
				GameState.chooseLanguage(this);
				break;
			case R.id.menu_exit:
				GameState.exitGame(this);
				break;

			case R.id.menu_notice:
				// Records this class so that Xa_n can return here.
				GameState.returnActivity = getClass();	//回傳this
				switchActivity(Xa_n.class);
				break;
		}
		super.onResult(button);
	}

	/**
	 *  Build the menu bar buttons
	 * @param buttons
	 * @param columns
	 * @param rows
	 * @return
	 */
	@Override
	protected boolean showMenu(final ArrayList<ButtonSkin> buttons, final int columns, final int rows)
	{
		// The first button shows the opposite of the current state: with music on, it offers
		// "music off".
		ButtonSkin close = new ButtonSkin();
		if (GameState.musicOn) {
			close.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicoff.png", GameState.bitmapOptions));
			close.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicoff2.png", GameState.bitmapOptions));
			close.setImageName(getString(R.string.menu_txt_musicoff));
			close.setId(R.id.menu_musicoff);
		}
		else {
			close.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicon.png", GameState.bitmapOptions));
			close.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicon2.png", GameState.bitmapOptions));
			close.setImageName(getString(R.string.menu_txt_musicon));
			close.setId(R.id.menu_musicon);
		}
		buttons.add(close);

		ButtonSkin service = new ButtonSkin();
		service.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_service.png", GameState.bitmapOptions));
		service.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_service2.png", GameState.bitmapOptions));
		service.setImageName(getString(R.string.menu_txt_service));
		service.setId(R.id.menu_service);
		buttons.add(service);

		ButtonSkin language = new ButtonSkin();
		language.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
		language.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
		language.setImageName(getString(R.string.menu_txt_language));
		language.setId(R.id.menu_language);
		buttons.add(language);

		ButtonSkin notice = new ButtonSkin();
		notice.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_notice.png", GameState.bitmapOptions));
		notice.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_notice2.png", GameState.bitmapOptions));
		notice.setImageName(getString(R.string.menu_txt_notice));
		notice.setId(R.id.menu_notice);
		buttons.add(notice);

		ButtonSkin exit = new ButtonSkin();
		exit.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
		exit.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
		exit.setImageName(getString(R.string.menu_txt_exit));
		exit.setId(R.id.menu_exit);
		buttons.add(exit);
		// Always passes 5 and 5, whatever was passed in, matching the five buttons added.
		return super.showMenu(buttons, 5, 5);
	}

	/**
	 * On Create Activity
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These fields are set before super.onCreate; this screen uses flagMask 32, while Xa_tpl
		// uses 1.
		this.adsRequired            = true;
		this.flipperEnabled         = true;
		this.adTestMode             = false;
		this.flagMask               = 32L;


		super.onCreate(savedInstanceState);

		// Builds the screen only after the splash has set appState and on a fresh launch;
		// otherwise the else branch stops any connection and wakes the queue waiter.
		if (GameState.appState != 0 && savedInstanceState == null) {
			handler = new ServerHandler(this);
			serverMessenger = new Messenger(handler);

			inputHandler = new ServerListView(this, this, serverMessenger);
			adContainer.addView(inputHandler, 0);

			startBackgroundTask();

			// Fetch server list
			new ServerFetchTask(this, this).execute();

			// Power saving mode tip, shown at most once a day
			try {

				SharedPreferences sp = getSharedPreferences(GameState.prefsName, 0);
				if (sp != null) {
					// The tip appears at most seven times in total.
					long saving_count = sp.getLong("notice_saving", 0);
					if (saving_count < 7L) {

						Time time = new Time();
						time.setToNow();

						// 上次出現計時
						String saving_last = sp.getString("notice_savinglast", "");
						// Defaults to showing, including when the stored time cannot be parsed.
						boolean b_saving_show = true;		// 重新判斷是否要打開
						if (!"".equals(saving_last)) {
							try {
								Time time_temp = new Time();
								time_temp.parse(saving_last);
								// Shown 10 hours ago gives 36000 seconds, which is ≤ 86400, so the
								// tip is suppressed.
								long diff_second = (time.toMillis(true) - time_temp.toMillis(true)) / 1000;		//比較差異,若是超過指定就要能show
								if (diff_second <= 86400L) {
									b_saving_show = false;
								}
							}
							catch (Exception e) {
								// 判斷失敗時,那要show喔
								if (AppUtils.debug) {
									e.printStackTrace();
								}
							}
						}

						// 要打開時
						if (b_saving_show == true) {
							// The first two showings (counts 0 and 1) use an alert dialog; counts
							// 2 to 6 use a toast.
							if (saving_count < 2) {
								GameState.showAlert(this, getString(R.string.app_name), getString(R.string.tips_savingmode));
							}
							else {
								Toast.makeText(this, getString(R.string.tips_savingmode), Toast.LENGTH_LONG).show();
							}

							// 累計次數
							SharedPreferences.Editor editor = sp.edit();
							editor.putLong("notice_saving", (saving_count+1));
							// Stored in the format that Time.parse reads back on the next launch.
							editor.putString("notice_savinglast", time.format2445());
							editor.commit();
						}
					}
				}
			}
			catch (Exception e) {
				if (AppUtils.debug) {
					e.printStackTrace();
				}
			}
		}
		else {
			// Cancel
			if (serverConnection != null) {
				serverConnection.running = false;
			}
			if (GameState.messageQueue != null) {
				synchronized (GameState.messageQueue) {
					GameState.messageQueue.notify();
				}
			}
		}
	}
}
