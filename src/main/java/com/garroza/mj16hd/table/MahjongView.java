package com.garroza.mj16hd.table;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garroza.mahjong.R;

import app.imageloader.AppUtils;
import app.network.PacketContext;
import app.network.Wire;
import app.session.ChangeFlowerPacket;
import app.session.ChangeMasterPacket;
import app.session.DealCardPacket;
import app.session.DebugLogger;
import app.session.DumpCardPacket;
import app.session.GameOverPacket;
import app.session.GetCardPacket;
import app.session.GetCardTurnPacket;
import app.session.HomeDicePacket;
import app.session.InitSessionPacket;
import app.session.KickPlayerResultPacket;
import app.session.LimitHitPacket;
import app.session.ListenPacket;
import app.session.Opcode;
import app.session.SessionAuthPacket;
import app.session.SessionBanfengPacket;
import app.session.SessionDataPacket;
import app.session.SessionIntPacket;
import app.session.SessionNearIpWarning;
import app.session.SessionNewHome;
import app.session.SessionNoEnoughPoint;
import app.session.SessionOption;
import app.session.SessionPreText;
import app.session.SessionPutCard;
import app.session.SessionReady;
import app.session.SessionRequestHomeDice;
import app.session.SessionRequestPutCard;
import app.session.SessionRequestSelection;
import app.session.SessionRoleAction;
import app.session.SessionSelection;
import app.session.SessionSinglePlayerJoin;
import app.session.SessionUpdateLevel;
import app.session.SessionUserExit;
import app.session.SessionUserJoin;
import app.session.SessionUserSummary;
import app.session.SessionWinResult;
import app.session.UserCardPacket;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.FrameSprite;
import app.ui2.GlSurfaceRenderer;
import app.ui2.MenuScreen;
import app.ui2.TextureCache;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The game table view both game activities create. It owns the root scene node and the table
 * widgets, turns touches and keys into widget calls, dispatches each server message (a session
 * packet, opcode in field 0) to the widgets that show it, and turns the player's input (messages
 * 8001-8010 coming back through onGameEvent) into session packets for sendMessage.
 *
 * Seats are identified by the seat number MahjongTable keeps (never 0); a packet's seatId is that
 * number. Screen positions (winds) 0..3 are bottom, right, top, left. The server announces the
 * local player (GameState.mySeatNo, or online the seat whose user id is GameState.userId) before
 * the others.
 *
 * While a step of the round animates (wall build, dice, deal, a meld), holdCount is above zero
 * and incoming messages wait in heldMessages; decrementPending releases them in order.
 *
 * Field use of the session packets, as this view reads and writes them:
 * 3001 InitSession: players[k].seatNo/userId/nickname/coins/level (self first).
 * 3004 UserJoin: seatId, userId, name, chips (score), flagA (level), status (sex), seatIndex
 * (seating wind 0..3). 3006 SinglePlayerJoin: seatId, playerIndex (seating wind), playerType
 * (role), playerName, stakeMin (score). 3005 UserExit: seatId.
 * 3007 Ready: values[k] seat numbers, flags[k] ready; sent back with values[0]/flags[0] for self.
 * 3008 ChangeMaster: master (seat). 3009 Banfeng (new round): values[2+k] seat numbers in seating
 * order (k is the seat's place wind), subValues[k] their own wind (0 = east, the dealer), flags[k]
 * their dealer count.
 * 3010 NewHome: seatId dealer, homeX dealer count. 3011 RequestHomeDice: seatId roller, answered
 * with 3012. 3012 HomeDice: diceValues[0..2]. 3013 DealCard: seatId, cardIds (0 = hidden),
 * flags[0] tile count (or the count of non-zero ids). 3014 ChangeFlower: flowers = pairs
 * (flower, replacement; replacement 0 when hidden). 3017 GetCard: seatId, cardId (0 = hidden),
 * slot 0 wall front / 1 wall tail. 3018 GetCardTurn: seatId. 3019 RequestPutCard: seatId.
 * 3020 PutCard: seatId, cardId (both ways). 3021 RequestSelection: selectionType = action bits
 * (1 chi, 2 pon, 4 gang, 8 listen, 0x10 hu, 0x20 zimo), selectionIndex = tile, selections[k]
 * with actionType 1 (chi groups, 3 tiles each) or 4 (gang tiles) and actionSubtype = count.
 * 3022 Selection: sent with selectionId = chosen bit (0 = pass) and the tiles; received with
 * selectionId = bit, selectionMode = meld type (1 chow, 2 pung, 3 kong, 4 concealed kong, 0 none)
 * and selectionValues = tiles (chow: claimed tile in [1]; kong: [1] = 1 when claimed from a
 * discard). 3023 Listen: seatId, listenMode. 3025 RoleAction: seatId, action (voice/animation).
 * 3026 DumpCard: players[k].cardId = seat, cardCount, suits (meld types), cardValues.
 * 3027 WinResult: shown by ResultScreen. 3028 GameOver: result = ResultAnimator code.
 * 3030 Auto: seatId, mode. 3031 PreText / 3039 Chat: seatId, text. 3032 NearIpWarning: nearIps
 * = seat numbers. 3034 UpdateLevel: seatId, level. 3038 IntValue (sent): game speed 0..2.
 * 3002 SessionData: per playerStates[k], userId (seat number), extraBytes/extraCount (meld
 * types), handScores/dealerFlag (tiles, melds first), handRanks/cardCount (flowers); deck the
 * discards. 3029 Option: optionValue. 3033 NoEnoughPoint: points (needed). 3036 LimitHit:
 * limitType (0 rounds, else time).
 */
public class MahjongView extends GLSurfaceView implements GameState.ChatTarget {

	/**
	 * The single-play game master. sendMessage hands it every client packet while
	 * GameState.offlineMode is set; it answers through the activity's message 8050, which comes
	 * back into onServerMessage.
	 */
	public interface LocalServer {
		void onClientMessage(String text);
	}

	public static LocalServer localServer = null;

	/**
	 * Set while the activity is paused; overlay tags are not started meanwhile.
	 */
	public static boolean pausedByActivity = false;

	/**
	 * Set while the game is covered (activity paused or an ad shown); the offline turn timer and
	 * result countdown stand still meanwhile.
	 */
	public static boolean pausedOnline = false;

	/**
	 * Adds tile labels to tile sprites when set; null shows none.
	 */
	public static TileNumberLabel session = null;

	/**
	 * Result codes given to CountdownTimer.start and returned by message 8001.
	 */
	private static final int TIMER_PUT = 1, TIMER_SELECTION = 2;
	private static final int TIMEOUT_PUT = 15, TIMEOUT_SELECTION = 10;

	Object lock = null;
	Handler handler = null;
	Messenger messenger = null;
	Activity activity = null;
	PacketContext netClient = null;
	DebugLogger pid = null;
	MenuScreen menuPanel = null;
	BitmapSprite sceneLayer = null;
	/**
	 * The local player's seat panel.
	 */
	UserInfoPanel seatTable = null;
	Runnable pendingRunnable = null;
	Runnable resumeRunnable = null;
	boolean exiting = false;
	boolean autoOnPause = false;
	long startTime = 0;
	long lastSendTime = 0;

	private GlSurfaceRenderer renderer = null;
	private TextureCache pipeline = null;
	private MahjongTable table = null;
	private TileWall tileWall = null;
	private WallStack wallStack = null;
	private DiceRoller diceRoller = null;
	private ChoicePanel choicePanel = null;
	private CountdownTimer countdownTimer = null;
	private WinEffect winEffect = null;
	private StyleEffect styleEffect = null;
	private ResultAnimator resultAnimator = null;
	private ResultScreen resultScreen = null;
	private WallpaperLayer wallpaper = null;
	private BitmapSprite pointer = null;
	private FrameSprite menuButton = null;
	private FrameSprite autoButton = null;

	/**
	 * Per screen position: think time and turn count, written out by logSpeed.
	 */
	private PlayerRecord[] records = new PlayerRecord[4];

	private List<String> heldMessages = new LinkedList<String>();
	private int holdCount = 0;

	private boolean wallDealt = false;
	private boolean dealStarted = false;
	private byte[] dice = new byte[3];
	private int pendingCard = 0;
	private boolean playedByPick = false;
	private int selectionBits = 0;
	private int selectionTile = 0;
	private int[] chiGroups = new int[9];
	private int chiCount = 0;
	private int[] gangTiles = new int[9];
	private int gangCount = 0;
	private int meldSeat = 0;
	private int meldType = 0;
	private int[] meldTiles = new int[3];
	private boolean meldFromDiscard = false;
	private SessionWinResult settlement = null;
	private boolean settlementPosted = false;
	private boolean autoPlay = false;
	private boolean exitPending = false;
	private boolean adActive = false;

	public MahjongView(Activity activity, GlSurfaceRenderer renderer, Messenger messenger) {
		super(activity);
		this.activity = activity;
		this.renderer = renderer;
		this.messenger = messenger;
		lock = renderer.getLock();
		pipeline = renderer.getPipeline();
		handler = new Handler();
		pid = new DebugLogger();
		netClient = GameState.offlineMode ? null : GameState.codec;
		pendingRunnable = new PeriodicRefresh(this);
		resumeRunnable = new PollTask(this);
		for (int i = 0; i < 4; i++)
			records[i] = new PlayerRecord(this);

		// The root of the scene; every widget hangs its sprites below it. Like the other scenes'
		// roots it is the empty image, decoded with the shared options.
		sceneLayer = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions), pipeline);
		sceneLayer.setRecycleOnRelease(true);
		sceneLayer.setPosition(0, 0);
		sceneLayer.setAnchor(0, 0);
		renderer.setScene(sceneLayer);
	}

	/**
	 * Builds the table on a worker thread (LoadTask).
	 */
	public void startLoading() {
		new LoadTask(this).execute();
	}

	/**
	 * Called by LoadTask on its worker thread, under the lock.
	 */
	void initGame() {
		wallpaper = new WallpaperLayer(handler, sceneLayer, renderer);
		wallpaper.showWallpaper();
		table = new MahjongTable(messenger, handler, activity, sceneLayer, renderer);
		tileWall = new TileWall(table, handler, sceneLayer, renderer);
		wallStack = new WallStack(sceneLayer, renderer);
		diceRoller = new DiceRoller(sceneLayer, renderer);
		choicePanel = new ChoicePanel(messenger, handler, sceneLayer, renderer);
		countdownTimer = new CountdownTimer(messenger, handler, sceneLayer, renderer);
		winEffect = new WinEffect(sceneLayer, renderer);
		styleEffect = new StyleEffect(sceneLayer, renderer);
		resultAnimator = new ResultAnimator(sceneLayer, renderer);
		resultScreen = new ResultScreen(activity, table, messenger, handler, sceneLayer, renderer);

		// Key selection marker shared by the hand, the claim panel, the result screen and the menu.
		pointer = new BitmapSprite(GameState.sceneImages.loadBitmap("pointer.png", GameState.bitmapOptions), pipeline);
		pointer.setAnchor(0.5f, 0.5f);
		pointer.setTag(9004L);
		pointer.setVisible(false);
		pointer.setRecycleOnRelease(true);
		sceneLayer.addChild(pointer, 2000);

		menuButton = new FrameSprite(GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions), pipeline);
		menuButton.setAnchor(0, 1);
		menuButton.setPosition(0, 640);
		menuButton.setListener(new OnDisconnectedListener(this));
		sceneLayer.addChild(menuButton, 900);

		// Shown only while auto play is on; a tap turns it off.
		autoButton = new FrameSprite(GameState.sceneImages.loadBitmap("autobtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("autobtn2.png", GameState.bitmapOptions), pipeline);
		autoButton.setAnchor(1, 1);
		autoButton.setPosition(960, 640);
		autoButton.setListener(new OnResumeListener(this));
		autoButton.setVisible(false);
		sceneLayer.addChild(autoButton, 900);

		// The local player always sits in the first seat, at the bottom. mySeatNo is the one the
		// view keeps; MahjongTable and SendLoadedMessage read the other two names.
		table.clearSeats();
		if (GameState.mySeatNo != 0)
			setSelfSeat(GameState.mySeatNo);
		table.assignSeat(GameState.mySeatNo, GameState.userId, (byte) 0);
		seatTable = table.seats[0].channel;
		seatTable.refresh();
	}

	//
	// Activity side
	//

	@Override
	public void onPause() {
		super.onPause();
		renderer.onPause();
		pausedByActivity = true;
		pausedOnline = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		renderer.onResume();
		pausedByActivity = false;
		pausedOnline = adActive;
	}

	public void onDestroyView() {
		exiting = true;
		handler.removeCallbacks(pendingRunnable);
		handler.removeCallbacks(resumeRunnable);
		synchronized (lock) {
			heldMessages.clear();
			if (table == null)
				return;
			countdownTimer.cancelCallbacks();
			countdownTimer.hide();
			tileWall.stop();
			wallpaper.release();
			table.resetChannels();
			table.releaseWaves();
			diceRoller.releaseFrames();
			winEffect.releaseFrames();
			resultScreen.dismiss(true);
		}
	}

	public void setAdActive(boolean active) {
		adActive = active;
		pausedOnline = active || pausedByActivity;
	}

	/**
	 * The single-play speed setting, 0..2, passed on to the game master.
	 */
	public void setVolume(int level) {
		GameState.gameSpeed = level;
		SessionIntPacket packet = new SessionIntPacket(pid);
		packet.seatId = GameState.mySeatNo;
		packet.value = level;
		sendMessage(packet.serialize());
	}

	/**
	 * A canned phrase or typed line in single play.
	 */
	public void sendText(String text) {
		sendPhrase(Opcode.PRE_TEXT, text);
	}

	/**
	 * A canned phrase picked online.
	 */
	public void selectItem(String text) {
		sendPhrase(Opcode.PRE_TEXT, text);
	}

	/**
	 * A typed chat line online.
	 */
	@Override
	public void sendChatMessage(String text) {
		sendPhrase(Opcode.CHAT, text);
	}

	private void sendPhrase(int opcode, String text) {
		SessionPreText packet = new SessionPreText(pid);
		packet.gameId = opcode;
		packet.seatId = GameState.mySeatNo;
		// The separators may not appear inside a field.
		packet.text = text.replaceAll("[\u0001-\u0004]", "");
		sendMessage(packet.serialize());
	}

	/**
	 * Online the text goes out on the socket; offline it goes to the local game master.
	 */
	void sendMessage(String text) {
		lastSendTime = System.currentTimeMillis();
		if (GameState.offlineMode) {
			if (localServer != null)
				localServer.onClientMessage(text);
		} else
			GameState.sendText(text);
	}

	//
	// Touches and keys
	//

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		float x = event.getX() - renderer.getViewportX();
		float y = event.getY() - renderer.getViewportY();
		Matrix m = renderer.getMatrix();
		synchronized (lock) {
			if (table == null)
				return true;
			if (menuPanel != null) {
				menuPanel.onTouch(x, y, action, m, renderer);
				return true;
			}
			if (resultScreen.isActive()) {
				resultScreen.onTouch((int) x, (int) y, action, m, renderer);
				return true;
			}
			if (choicePanel.onTouch((int) x, (int) y, action, m, renderer))
				return true;
			if (menuButton.onTouch(x, y, action, m, renderer) || autoButton.onTouch(x, y, action, m, renderer))
				return true;
			// A press raises a tile, or plays the tile already raised; sliding raises the tile under
			// the finger without playing.
			if (action == MotionEvent.ACTION_DOWN)
				table.getMessageChannel().pickCard(new Point((int) x, (int) y), false, m);
			else if (action == MotionEvent.ACTION_MOVE)
				table.getMessageChannel().pickCard(new Point((int) x, (int) y), true, m);
		}
		return true;
	}

	public boolean onKeyDown(int keyCode) {
		synchronized (lock) {
			if (table == null)
				return false;
			if (menuPanel != null) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Slides the menu out; OnCloseListener then drops it.
					pointer.setVisible(false);
					menuPanel.sortChildren();
					return true;
				}
				return menuPanel.onKey(keyCode, pointer);
			}
			if (resultScreen.isActive() && resultScreen.onKey(keyCode))
				return true;
			if (choicePanel.onKey(keyCode))
				return true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				confirmExit();
				return true;
			case KeyEvent.KEYCODE_MENU:
				showMenu();
				return true;
			}
			return table.getMessageChannel().selectDirection(keyCode);
		}
	}

	//
	// Server messages
	//

	/**
	 * One server message. It waits while a step of the round animates or the table is not loaded.
	 */
	public void onServerMessage(String text) {
		synchronized (lock) {
			if (table == null || holdCount > 0) {
				heldMessages.add(text);
				return;
			}
			dispatch(text);
		}
	}

	private void drainHeld() {
		while (holdCount == 0 && !heldMessages.isEmpty())
			dispatch(heldMessages.remove(0));
	}

	/**
	 * Holds incoming messages until step has run; step ends with decrementPending.
	 */
	private void hold(Runnable step, int delay) {
		holdCount++;
		handler.postDelayed(step, GameState.instantMode ? 0 : delay);
	}

	/**
	 * Releases one hold (CountdownTask, and the end of every advance step).
	 */
	void decrementPending() {
		synchronized (lock) {
			if (holdCount > 0)
				holdCount--;
			if (table != null)
				drainHeld();
		}
	}

	private void dispatch(String text) {
		int opcode;
		try {
			opcode = Integer.parseInt(text.split(Wire.FIELD, 2)[0], 16);
		} catch (NumberFormatException e) {
			AppUtils.logError("MahjongView", "Bad message: " + text);
			return;
		}
		switch (opcode) {
		case 1703:
			// Server keep-alive, echoed.
			sendMessage(text);
			break;
		case Opcode.INIT_SESSION: {
			InitSessionPacket p = new InitSessionPacket(pid);
			if (!p.parse(text))
				break;
			for (int pass = 0; pass < 2; pass++)
				for (SessionUserSummary s : p.players) {
					if (s == null || s.userId == 0 || isSelf(s.seatNo, s.userId) != (pass == 0))
						continue;
					joinSeat(s.seatNo, s.userId, s.nickname, GameState.encodeRecord(s.coins), s.level, (byte) 0);
				}
			table.rotateWinds();
			// Online the session's seats end the loading; offline SendLoadedMessage does it.
			AppUtils.sendMessage(messenger, 8059, 0, 0);
			break;
		}
		case Opcode.USER_JOIN: {
			SessionUserJoin p = new SessionUserJoin(pid);
			if (!p.parse(text))
				break;
			joinSeat(p.seatId, p.userId, p.name, GameState.encodeRecord(p.chips), p.flagA, p.status);
			table.sendSeatBytePair(p.seatId, (byte) p.seatIndex, (byte) 0);
			table.rotateWinds();
			table.setSeatReady(10108);
			break;
		}
		case Opcode.SINGLE_PLAYER_JOIN: {
			SessionSinglePlayerJoin p = new SessionSinglePlayerJoin(pid);
			if (!p.parse(text))
				break;
			joinSeat(p.seatId, p.seatId, p.playerName, GameState.encodeRecord(p.stakeMin), (byte) 0, (byte) 0);
			table.sendSeatBytePair(p.seatId, p.playerIndex, (byte) 0);
			if (p.playerType != 0)
				table.updateSeatWave(p.seatId, p.playerType);
			table.rotateWinds();
			break;
		}
		case Opcode.USER_EXIT: {
			SessionUserExit p = new SessionUserExit(pid);
			if (!p.parse(text))
				break;
			if (p.seatId == GameState.mySeatNo) {
				leaveTable();
			} else {
				table.setSeatFlag(p.seatId, false);
				table.claimSeat(p.seatId, 0, 0);
				table.finishSeat(0);
				table.setSeatReady(10107);
			}
			break;
		}
		case Opcode.READY: {
			SessionReady p = new SessionReady(pid);
			if (!p.parse(text))
				break;
			for (int i = 0; i < 4; i++)
				if (p.values[i] != 0 && p.flags[i] != 0 && resultScreen.isActive())
					resultScreen.showReadyMark(p.values[i]);
			break;
		}
		case Opcode.CHANGE_MASTER: {
			ChangeMasterPacket p = new ChangeMasterPacket(pid);
			if (!p.parse(text))
				break;
			table.selectSeat(p.master);
			table.finishSeat(0);
			break;
		}
		case Opcode.BANFENG: {
			SessionBanfengPacket p = new SessionBanfengPacket(pid);
			if (!p.parse(text))
				break;
			for (int k = 0; k < 4; k++)
				if (p.values[2 + k] != 0)
					table.sendSeatBytes3(p.values[2 + k], (byte) p.subValues[k], (byte) k, p.flags[k]);
			hold(new RoundStartTask(this), 0);
			break;
		}
		case Opcode.NEW_HOME: {
			SessionNewHome p = new SessionNewHome(pid);
			if (!p.parse(text))
				break;
			for (int i = 0; i < 4; i++) {
				int seat = table.seats[i].seatNo;
				if (seat != 0)
					table.sendSeatBytePair(seat, table.getSeatStatus(seat), seat == p.seatId ? p.homeX : (byte) 0);
			}
			table.setSeatReady(p.homeX > 1 ? 10103 : 10105);
			table.finishSeat(0);
			break;
		}
		case Opcode.REQUEST_HOME_DICE: {
			SessionRequestHomeDice p = new SessionRequestHomeDice(pid);
			if (!p.parse(text))
				break;
			table.setSeatReady(10101);
			if (p.seatId == GameState.mySeatNo) {
				HomeDicePacket roll = new HomeDicePacket(pid);
				roll.seatId = GameState.mySeatNo;
				roll.rollCount = 1;
				sendMessage(roll.serialize());
			}
			break;
		}
		case Opcode.HOME_DICE: {
			HomeDicePacket p = new HomeDicePacket(pid);
			if (!p.parse(text))
				break;
			for (int i = 0; i < 3; i++)
				dice[i] = (byte) p.diceValues[i];
			diceRoller.roll(dice[0], dice[1], dice[2]);
			hold(new OnHideTask(this), 1800);
			break;
		}
		case Opcode.DEAL_CARD: {
			DealCardPacket p = new DealCardPacket(pid);
			if (p.parse(text))
				dealCards(p);
			break;
		}
		case Opcode.CHANGE_FLOWER: {
			ChangeFlowerPacket p = new ChangeFlowerPacket(pid);
			if (p.parse(text))
				changeFlowers(p);
			break;
		}
		case Opcode.GET_CARD: {
			GetCardPacket p = new GetCardPacket(pid);
			if (!p.parse(text))
				break;
			PlayerCard card = table.getChannelBySeat(p.seatId);
			if (card == null)
				break;
			if (p.slot == 0)
				tileWall.takeTiles((byte) 1);
			else
				tileWall.removeLast();
			if (card == table.getMessageChannel()) {
				table.getMessageChannel().getCard(p.cardId, true);
				card.verify(2, false);
			} else {
				card.drawCard();
				card.verify(2, false);
			}
			table.setSeatReady(10003);
			break;
		}
		case Opcode.GET_CARD_TURN: {
			GetCardTurnPacket p = new GetCardTurnPacket(pid);
			if (!p.parse(text))
				break;
			table.sendSeatNotice(p.seatId);
			byte wind = table.getSeatWind(p.seatId);
			if (wind >= 0 && wind < 4) {
				records[wind].startTime = System.currentTimeMillis();
				records[wind].flags++;
			}
			break;
		}
		case Opcode.REQUEST_PUT_CARD: {
			SessionRequestPutCard p = new SessionRequestPutCard(pid);
			if (!p.parse(text))
				break;
			if (p.seatId == GameState.mySeatNo) {
				table.getMessageChannel().setEnabled(true);
				countdownTimer.start(TIMEOUT_PUT, TIMER_PUT);
			}
			break;
		}
		case Opcode.PUT_CARD: {
			SessionPutCard p = new SessionPutCard(pid);
			if (p.parse(text))
				putCard(p.seatId, p.cardId);
			break;
		}
		case Opcode.REQUEST_SELECTION: {
			SessionRequestSelection p = new SessionRequestSelection(pid);
			if (!p.parse(text) || p.seatId != GameState.mySeatNo)
				break;
			selectionBits = p.selectionType & 0xff;
			selectionTile = p.selectionIndex;
			chiCount = 0;
			gangCount = 0;
			for (int k = 0; k < p.selectionSize && k < 2; k++) {
				if (p.selections[k].actionType == 1) {
					chiCount = Math.min(p.selections[k].actionSubtype, 3);
					System.arraycopy(p.selections[k].actionArgs, 0, chiGroups, 0, 9);
				} else if (p.selections[k].actionType == 4) {
					gangCount = Math.min(p.selections[k].actionSubtype, 4);
					System.arraycopy(p.selections[k].actionArgs, 0, gangTiles, 0, 9);
				}
			}
			choicePanel.showActions(selectionBits);
			countdownTimer.start(TIMEOUT_SELECTION, TIMER_SELECTION);
			break;
		}
		case Opcode.SELECTION: {
			SessionSelection p = new SessionSelection(pid);
			if (p.parse(text))
				showSelection(p);
			break;
		}
		case Opcode.LISTEN: {
			ListenPacket p = new ListenPacket(pid);
			if (!p.parse(text))
				break;
			boolean on = p.listenMode != 0;
			table.setSeatEnabled(p.seatId, on);
			if (p.seatId == GameState.mySeatNo)
				table.getMessageChannel().setListening(on);
			if (on)
				table.setSeatReady(10050);
			break;
		}
		case Opcode.ROLE_ACTION: {
			SessionRoleAction p = new SessionRoleAction(pid);
			if (!p.parse(text))
				break;
			table.setSeatInt(p.seatId, p.action);
			table.notifyWaves(p.seatId, p.action);
			break;
		}
		case Opcode.DUMP_CARD: {
			DumpCardPacket p = new DumpCardPacket(pid);
			if (p.parse(text))
				dumpCards(p);
			break;
		}
		case Opcode.WIN_RESULT: {
			SessionWinResult p = new SessionWinResult(pid);
			if (!p.parse(text))
				break;
			countdownTimer.reset();
			choicePanel.dismiss();
			choicePanel.dismissSelection();
			for (int i = 0; i < 4; i++)
				if (p.players[i].status == 1 || p.players[i].status == 2) {
					// The hand's scoring items, as badges over the winner.
					byte[] styles = new byte[17];
					for (int k = 0, n = 0; k < p.playerCount && n < 16; k++)
						if (p.seatBets[k] >> 8 != 0)
							styles[n++] = (byte) (p.seatBets[k] >> 8);
					byte wind = table.getSeatWind(p.players[i].seat);
					if (wind >= 0 && wind < 4)
						styleEffect.showStyles(wind, styles);
					break;
				}
			settlement = p;
			settlementPosted = false;
			break;
		}
		case Opcode.GAME_OVER: {
			GameOverPacket p = new GameOverPacket(pid);
			if (!p.parse(text))
				break;
			if (p.result != 0)
				resultAnimator.show(p.result, false);
			if (p.result == 6)
				table.setSeatReady(10012);
			break;
		}
		case Opcode.AUTO: {
			SessionAuthPacket p = new SessionAuthPacket(pid);
			if (!p.parse(text))
				break;
			if (p.seatId == GameState.mySeatNo)
				showAutoPlay(p.mode != 0);
			else
				table.setSeatFlag(p.seatId, p.mode != 0);
			break;
		}
		case Opcode.PRE_TEXT:
		case Opcode.CHAT: {
			SessionPreText p = new SessionPreText(pid);
			if (p.parse(text))
				table.sendSeatString(p.seatId, p.text);
			break;
		}
		case Opcode.NEAR_IP_WARNING: {
			SessionNearIpWarning p = new SessionNearIpWarning(pid);
			if (!p.parse(text))
				break;
			table.setWavesFlag(0, false);
			for (int i = 0; i < 4; i++)
				if (p.nearIps[i] != 0)
					table.setWavesFlag(p.nearIps[i], true);
			table.finishSeat(0);
			break;
		}
		case Opcode.UPDATE_LEVEL: {
			SessionUpdateLevel p = new SessionUpdateLevel(pid);
			if (!p.parse(text))
				break;
			table.sendSeatDiscard(p.seatId, (byte) p.level);
			table.finishSeat(p.seatId);
			break;
		}
		case Opcode.SESSION_DATA: {
			SessionDataPacket p = new SessionDataPacket(pid);
			if (p.parse(text))
				loadSession(p);
			break;
		}
		case Opcode.OPTION: {
			// The activity's session-options dialog, given the option's value.
			SessionOption p = new SessionOption(pid);
			if (p.parse(text))
				AppUtils.sendMessage(messenger, 8055, p.optionValue, 0);
			break;
		}
		case Opcode.NO_ENOUGH_POINT: {
			SessionNoEnoughPoint p = new SessionNoEnoughPoint(pid);
			if (p.parse(text))
				showLeaveNotice(String.format(Locale.US, activity.getString(R.string.error_session_pointnoenought), p.points));
			break;
		}
		case Opcode.KICK_PLAYER_RESULT: {
			KickPlayerResultPacket p = new KickPlayerResultPacket(pid);
			if (p.parse(text))
				table.setSeatReady(10102);
			break;
		}
		case Opcode.LIMIT_HIT: {
			// Type 0 is the free round limit, any other the free time limit.
			LimitHitPacket p = new LimitHitPacket(pid);
			if (p.parse(text))
				showLeaveNotice(activity.getString(p.limitType == 0 ? R.string.error_session_freeroundlimit
						: R.string.error_session_freetimelimit));
			break;
		}
		default:
			AppUtils.logError("MahjongView", String.format(Locale.US, "Unhandled message %d", opcode));
			break;
		}
	}

	/**
	 * The local player is known by seat number, or online by user id.
	 */
	private boolean isSelf(int seat, long id) {
		return seat == GameState.mySeatNo || (GameState.userId != 0 && id == GameState.userId);
	}

	private void setSelfSeat(int seat) {
		GameState.mySeatNo = seat;
		GameState.selfSeatNo = seat;
		GameState.localSeat = seat;
	}

	/**
	 * The server announces the local player before the others, so that it takes the first seat.
	 */
	private void joinSeat(int seat, long id, String name, String score, byte level, byte sex) {
		if (isSelf(seat, id))
			setSelfSeat(seat);
		boolean found = false;
		int taken = 0;
		for (int i = 0; i < 4; i++) {
			if (table.seats[i].seatNo == seat)
				found = true;
			if (table.seats[i].seatNo != 0)
				taken++;
		}
		if (found)
			table.claimSeat(seat, seat, id);
		else
			table.assignSeat(seat, id, (byte) (seat == GameState.mySeatNo ? 0 : taken));
		table.sendSeatStrings(seat, name, score, level, sex);
		table.finishSeat(seat);
		byte wind = table.getSeatWind(seat);
		if (wind >= 0 && wind < 4) {
			records[wind].label = name;
			records[wind].level = level;
		}
	}

	/**
	 * After the dice the wall deals with an animation, which advances every hand's count; the
	 * tiles themselves come from these packets. Without dice (a resumed table) the hand is set at
	 * once.
	 */
	private void dealCards(DealCardPacket p) {
		PlayerCard card = table.getChannelBySeat(p.seatId);
		if (card == null)
			return;
		int count = p.flags[0];
		if (count <= 0)
			for (int i = 0; i < 17; i++)
				if (p.cardIds[i] != 0)
					count++;
		boolean shown = p.cardIds[0] != 0;
		if (wallDealt) {
			int cursor = card.cardCursor;
			if (shown) {
				card.loadState(p.cardIds, count, new byte[5], 0);
				card.setCardIndex((byte) 1, (byte) cursor);
			}
			if (!dealStarted) {
				dealStarted = true;
				tileWall.start(true);
				hold(new FlowerSwapTask(this), 1500);
			} else if (card == table.getMessageChannel())
				table.getMessageChannel().sortAndRefresh();
			else
				card.verify(2, false);
		} else {
			if (shown)
				card.loadState(p.cardIds, count, new byte[5], 0);
			card.setCardIndex((byte) 1, (byte) count);
			if (card == table.getMessageChannel())
				table.getMessageChannel().sortAndRefresh();
			else
				card.verify(2, false);
		}
	}

	private void changeFlowers(ChangeFlowerPacket p) {
		PlayerCard card = table.getChannelBySeat(p.seatId);
		if (card == null)
			return;
		boolean self = card == table.getMessageChannel();
		for (int i = 1; i + 1 <= p.flowers[0] && i <= 28; i += 2) {
			int flower = (int) p.flowers[i];
			int replacement = (int) p.flowers[i + 1];
			if (self)
				table.getMessageChannel().replaceCard(flower, replacement);
			card.addFlower(flower);
			tileWall.removeLast();
		}
		table.sendSeatIntToChannel(p.seatId, 5);
		if (self)
			table.getMessageChannel().sortAndRefresh();
		else
			card.verify(2, false);
	}

	private void putCard(int seat, int code) {
		PlayerCard card = table.getChannelBySeat(seat);
		if (card == null)
			return;
		// The discard before this one lands in the pile now if it has not yet.
		flushPendingCard();
		Point from = new Point(0, 0);
		if (card == table.getMessageChannel()) {
			BottomCardView bottom = table.getMessageChannel();
			countdownTimer.reset();
			choicePanel.dismissSelection();
			bottom.setEnabled(false);
			from = bottom.getLastPosition();
			bottom.putCard(code, true);
			if (playedByPick)
				bottom.finishTurn();
			else
				bottom.sortAndRefresh();
			playedByPick = false;
		} else {
			card.putCard();
			card.verify(2, false);
		}
		byte wind = table.getSeatWind(seat);
		if (wind >= 0 && wind < 4)
			records[wind].elapsed += System.currentTimeMillis() - records[wind].startTime;
		table.sendSeatPoint(seat, code, from);
		table.setSeatInt(seat, 1100 + code);
		table.setSeatReady(10004);
		pendingCard = code;
		handler.postDelayed(new PendingCardTask(this), GameState.instantMode ? 0 : 1000);
	}

	/**
	 * A claim, a win or a listen made by a seat: its tag and voice, then the meld after a short
	 * wait (advanceTileMove).
	 */
	private void showSelection(SessionSelection p) {
		countdownTimer.reset();
		choicePanel.dismiss();
		choicePanel.dismissSelection();
		int tag;
		int voice;
		switch (p.selectionId) {
		case 1: tag = 0; voice = 1; break;
		case 2: tag = 1; voice = 2; break;
		case 4: tag = 4; voice = 3; break;
		case 8: tag = 6; voice = 4; break;
		case 0x10: tag = 2; voice = 5; break;
		case 0x20: tag = 3; voice = 6; break;
		default: return;
		}
		table.sendSeatIntToChannel(p.seatId, tag);
		table.setSeatInt(p.seatId, voice);
		table.notifyWaves(p.seatId, voice);
		if (p.selectionId == 0x10 || p.selectionId == 0x20) {
			byte wind = table.getSeatWind(p.seatId);
			if (wind >= 0 && wind < 4)
				winEffect.showWin(wind, p.selectionId == 0x20);
			table.setWaveFlag(p.seatId, true);
			if (p.selectionId == 0x10)
				takeDiscard();
			hold(new CountdownTask(this), 2500);
		} else if (p.selectionMode != 0) {
			meldSeat = p.seatId;
			meldType = p.selectionMode;
			System.arraycopy(p.selectionValues, 0, meldTiles, 0, 3);
			meldFromDiscard = meldType == 1 || meldType == 2 || (meldType == 3 && meldTiles[1] == 1);
			if (meldFromDiscard)
				takeDiscard();
			hold(new TileMoveTask(this), 600);
		}
	}

	/**
	 * The last discard was claimed: it leaves the table instead of staying in the pile.
	 */
	private void takeDiscard() {
		if (pendingCard != 0)
			pendingCard = 0;
		else
			wallStack.removeLastTile();
		table.sendSeatPoint(0, 0, new Point(0, 0));
	}

	private void dumpCards(DumpCardPacket p) {
		for (int i = 0; i < 4; i++) {
			PlayerCard card = table.getChannelBySeat(p.players[i].cardId);
			if (card == null)
				continue;
			card.loadState(p.players[i].cardValues, p.players[i].cardCount, p.players[i].suits, 5);
			card.verify(1, false);
		}
		for (byte w = 0; w < 4; w++)
			table.dispatchPacket(w, resultScreen.tileValues[w], resultScreen.meldValues[w], resultScreen.meldTypes[w]);
		table.sendSeatNotice(0);
	}

	/**
	 * The whole table at once (SESSION_DATA): per seat number, its melds, tiles (0 = hidden) and
	 * flowers, then the discards. The wall stays as it is.
	 */
	private void loadSession(SessionDataPacket p) {
		for (UserCardPacket s : p.playerStates) {
			PlayerCard card = table.getChannelBySeat(s.userId);
			if (card == null)
				continue;
			card.reset();
			card.loadState(s.handScores, s.dealerFlag, s.extraBytes, s.extraCount);
			card.advance((byte) (s.dealerFlag - card.cardCursor));
			for (int i = 0; i < s.cardCount; i++)
				card.addFlower(s.handRanks[i]);
			if (card == table.getMessageChannel())
				table.getMessageChannel().sortAndRefresh();
			else
				card.verify(2, false);
		}
		wallStack.reset();
		for (int i = 0; i < p.deck.count; i++)
			wallStack.addTile(p.deck.oceanCards[i], false);
	}

	private void leaveTable() {
		exiting = true;
		AppUtils.sendMessage(messenger, GameState.offlineMode ? 8051 : 8052, 0, 0);
	}

	//
	// The round's steps, each run under the lock by its task
	//

	private void clearBoard() {
		resultScreen.dismiss(false);
		resultAnimator.reset();
		styleEffect.clearCurrent();
		winEffect.releaseFrames();
		choicePanel.dismiss();
		choicePanel.dismissSelection();
		countdownTimer.reset();
		countdownTimer.hide();
		diceRoller.clearDice();
		for (byte w = 0; w < 4; w++) {
			PlayerCard card = table.getChannel(w);
			card.reset();
			card.verify(2, false);
		}
		wallStack.reset();
		tileWall.clearWall();
		table.setWaveFlag(0, false);
		table.setSeatEnabled(0, false);
		table.sendSeatPoint(0, 0, new Point(0, 0));
		table.sendSeatNotice(0);
		wallDealt = false;
		dealStarted = false;
		pendingCard = 0;
		settlement = null;
	}

	/**
	 * RoundStartTask: a new round clears the board and builds the wall.
	 */
	void advanceRoundStart() {
		startTime = System.currentTimeMillis();
		clearBoard();
		wallpaper.showWallpaper();
		table.startBackgroundTask();
		tileWall.buildWall(!GameState.instantMode);
		handler.postDelayed(new SeatSwapTask(this), GameState.instantMode ? 0 : 2100);
	}

	/**
	 * SeatSwapTask: the seats take their places for the new winds.
	 */
	void advanceSeatSwap() {
		table.rotateWinds();
		table.finishSeat(0);
		decrementPending();
	}

	/**
	 * OnHideTask: the dice have settled; the wall is opened where they point.
	 */
	void advanceDeal() {
		diceRoller.clearDice();
		tileWall.deal(dice[0], dice[1], dice[2]);
		wallDealt = true;
		dealStarted = false;
		decrementPending();
	}

	/**
	 * FlowerSwapTask: the deal animation is over; hands are sorted before the flowers are
	 * swapped.
	 */
	void advanceFlowerSwap() {
		for (byte w = 1; w < 4; w++)
			table.getChannel(w).verify(2, false);
		table.getMessageChannel().sortAndRefresh();
		decrementPending();
	}

	/**
	 * TileMoveTask: the claimed tiles move into the claimer's meld.
	 */
	void advanceTileMove() {
		PlayerCard card = table.getChannelBySeat(meldSeat);
		if (card != null) {
			if (card == table.getMessageChannel()) {
				BottomCardView bottom = table.getMessageChannel();
				bottom.addMeld((byte) meldType, meldTiles, meldFromDiscard);
				bottom.sortAndRefresh();
			} else {
				card.addMeld((byte) meldType, meldTiles, meldFromDiscard);
				card.verify(2, false);
			}
		}
		decrementPending();
	}

	/**
	 * ShowTask: the effects are over; the score table comes up.
	 */
	void advanceSettlement() {
		if (settlement == null)
			return;
		resultScreen.startTime = startTime;
		resultScreen.showResult(settlement);
		settlement = null;
	}

	/**
	 * ResetTask: the player is ready; the board is cleared under the score table.
	 */
	void advanceReset() {
		resultAnimator.reset();
		styleEffect.clearCurrent();
		winEffect.releaseFrames();
		table.setWaveFlag(0, false);
	}

	/**
	 * PendingCardTask: the last discard lands in the pile.
	 */
	void flushPendingCard() {
		synchronized (lock) {
			if (pendingCard != 0) {
				wallStack.addTile(pendingCard, true);
				pendingCard = 0;
			}
		}
	}

	/**
	 * PeriodicRefresh (online): a keep-alive once the line has been quiet for a tick.
	 */
	void tickHeartbeat() {
		if (netClient == null || exiting)
			return;
		if (System.currentTimeMillis() - lastSendTime >= GameState.tickInterval) {
			app.network.BasePacket packet = new app.network.BasePacket(netClient);
			packet.sequenceNo = 1703;
			sendMessage(packet.header());
		}
	}

	/**
	 * PollTask, every 100 ms: releases waiting messages and brings up the score table once the
	 * win effects are done.
	 */
	void updateFrame() {
		if (table == null)
			return;
		if (holdCount == 0)
			drainHeld();
		if (settlement != null && !settlementPosted && holdCount == 0 && styleEffect.isIdle()) {
			settlementPosted = true;
			handler.postDelayed(new ShowTask(this), GameState.instantMode ? 0 : 500);
		}
	}

	//
	// Player input, as messages from the widgets
	//

	public void onGameEvent(int what, int arg1, int arg2) {
		synchronized (lock) {
			if (table == null)
				return;
			switch (what) {
			case 8001:
				// The turn timer ran out: the rightmost free tile is played, or the claim passed.
				if (arg1 == TIMER_PUT) {
					if (table.getMessageChannel() != null) {
						playedByPick = false;
						sendPut(table.getMessageChannel().takeCard());
					}
				} else if (arg1 == TIMER_SELECTION) {
					choicePanel.dismiss();
					choicePanel.dismissSelection();
					sendSelection(0, 0, 0, 0);
				}
				break;
			case 8004:
				playedByPick = true;
				countdownTimer.reset();
				sendPut(arg1);
				break;
			case 8005:
				if (arg1 == 1 && chiCount > 1) {
					choicePanel.showChoices(true, chiCount, chiGroups);
				} else if (arg1 == 4 && gangCount > 1) {
					choicePanel.showChoices(false, gangCount, gangTiles);
				} else if (arg1 == 1 && chiCount == 1) {
					sendSelection(1, chiGroups[0], chiGroups[1], chiGroups[2]);
				} else if (arg1 == 4 && gangCount == 1) {
					sendSelection(4, gangTiles[0], 0, 0);
				} else {
					sendSelection(arg1, selectionTile, 0, 0);
				}
				break;
			case 8006:
				if (arg1 == 0) {
					// Cancelled: back to the actions.
					choicePanel.showActions(selectionBits);
				} else if ((arg1 & 0x01000000) != 0) {
					sendSelection(1, (arg1 >> 16) & 0xff, (arg1 >> 8) & 0xff, arg1 & 0xff);
				} else {
					sendSelection(4, (arg1 >> 16) & 0xff, 0, 0);
				}
				break;
			case 8007:
				if (arg1 == 8010) {
					SessionReady packet = new SessionReady(pid);
					packet.seatId = GameState.mySeatNo;
					packet.values[0] = GameState.mySeatNo;
					packet.flags[0] = 1;
					sendMessage(packet.serialize());
					handler.post(new ResetTask(this));
				} else
					confirmExit();
				break;
			case 8009:
				// Battery level code 0..6 from the activity.
				wallpaper.showBattery(arg1);
				break;
			default:
				break;
			}
		}
	}

	private void sendPut(int code) {
		if (code == 0)
			return;
		SessionPutCard packet = new SessionPutCard(pid);
		packet.seatId = GameState.mySeatNo;
		packet.cardId = code;
		sendMessage(packet.serialize());
	}

	private void sendSelection(int bit, int v0, int v1, int v2) {
		countdownTimer.reset();
		SessionSelection packet = new SessionSelection(pid);
		packet.seatId = GameState.mySeatNo;
		packet.selectionId = bit;
		packet.selectionValues[0] = v0;
		packet.selectionValues[1] = v1;
		packet.selectionValues[2] = v2;
		sendMessage(packet.serialize());
	}

	//
	// Menu, auto play and leaving
	//

	void showMenu() {
		if (menuPanel != null || table == null)
			return;
		sceneLayer.releaseChildByTag(9100L);
		MenuScreen menu = new MenuScreen(this, new OnCloseListener(this), 960, 640, pipeline);
		menu.setTag(9100L);
		if (GameState.soundEnabled)
			addMenuItem(menu, R.string.menu_txt_musicoff, "menu_musicoff", new OnSoundToggleListener(this));
		else
			addMenuItem(menu, R.string.menu_txt_musicon, "menu_musicon", new OnSoundToggleListener(this));
		addMenuItem(menu, R.string.menu_txt_pretext, "menu_pretext", new OnConnectedListener(this));
		addMenuItem(menu, R.string.menu_txt_option, "menu_option", new OnTimeoutListener(this));
		addMenuItem(menu, R.string.menu_txt_speed, "menu_speed", new OnRefreshListener(this));
		addMenuItem(menu, 0, "autobtn", new OnFlagListener(this, false));
		addMenuItem(menu, R.string.menu_txt_exit, "menu_exit", new OnUpdateListener(this));
		menu.nextOrder();
		sceneLayer.addChild(menu, 1000);
		menuPanel = menu;
	}

	private void addMenuItem(MenuScreen menu, int label, String image, app.ui2.TouchListener listener) {
		Bitmap normal = GameState.sceneImages.loadBitmap(image + ".png", GameState.bitmapOptions);
		Bitmap pressed = GameState.sceneImages.loadBitmap(image + "2.png", GameState.bitmapOptions);
		menu.addItem(label != 0 ? activity.getString(label) : "", normal, pressed, normal, listener);
	}

	/**
	 * Auto play chosen by the player (menu, or the auto button): the server plays the seat.
	 */
	void setAutoMode(boolean on) {
		exitPending = false;
		SessionAuthPacket packet = new SessionAuthPacket(pid);
		packet.seatId = GameState.mySeatNo;
		packet.mode = (byte) (on ? 1 : 0);
		sendMessage(packet.serialize());
		showAutoPlay(on);
	}

	void disableAuto() {
		if (autoPlay)
			setAutoMode(false);
	}

	private void showAutoPlay(boolean on) {
		autoPlay = on;
		table.setSeatFlag(GameState.mySeatNo, on);
		autoButton.setVisible(on);
		if (on) {
			table.getMessageChannel().setEnabled(false);
			choicePanel.dismiss();
			choicePanel.dismissSelection();
		}
	}

	/**
	 * The local side of auto play. Turned off once the leave dialog was confirmed
	 * (ReconnectDialogListener, then DialogDismissTask), it leaves the table.
	 */
	void setAutoPlay(boolean on) {
		showAutoPlay(on);
		if (!on && exitPending) {
			exitPending = false;
			leaveTable();
		}
	}

	/**
	 * Asks whether to leave the table. Cancelling (DialogCancelListener) leaves everything as it
	 * is.
	 */
	void confirmExit() {
		if (exiting)
			return;
		exitPending = true;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.alert_dlg_exittitle);
			builder.setMessage(R.string.alert_dlg_exitlobbymsg);
			builder.setPositiveButton(R.string.alert_dlg_ok, new ReconnectDialogListener(this));
			builder.setNegativeButton(R.string.alert_dlg_cancel, new DialogCancelListener(this));
			builder.show();
		} catch (Exception e) {
			if (AppUtils.debug)
				e.printStackTrace();
		}
	}

	/**
	 * A notice that ends the player's stay (not enough points, a free-play limit): its OK leaves
	 * the table as a confirmed exit does.
	 */
	private void showLeaveNotice(String message) {
		exitPending = true;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.alert_dlg_exittitle);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.alert_dlg_ok, new ReconnectDialogListener(this));
			builder.show();
		} catch (Exception e) {
			if (AppUtils.debug)
				e.printStackTrace();
		}
	}

	/**
	 * Writes each seat's turns and think time to the log.
	 */
	void logSpeed() {
		for (int i = 0; i < 4; i++)
			AppUtils.logError("MahjongView", String.format(Locale.US, "Speed %d %s: level %d, %d turns, %d ms",
					i, records[i].label, records[i].level, records[i].flags, records[i].elapsed));
	}
}
