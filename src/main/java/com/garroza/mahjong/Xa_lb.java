package com.garroza.mahjong;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Messenger;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import app.ui.GameState;
import app.ui.HitCounter;
import app.ui.TimeStamped;
import app.ui.TitleUrlInfo;

import app.imageloader.AppUtils;
import app.network.BasePacket;
import app.network.ByteValuePacket;
import app.network.CounterPacket;
import app.network.DeviceConfig;
import app.network.HeaderPacket;
import app.network.LabelPacket;
import app.network.ListPacket;
import app.network.LocatedPacket;
import app.network.LongPairPacket;
import app.network.NameTag;
import app.network.PowerStatus;
import app.network.RecordPacket;
import app.network.ReceiveThread;
import app.network.SimplePacket;
import app.network.StatePacket;
import app.network.ThreeFieldPacket;
import app.response.PointXmlHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Xa_lb extends Xa {
   private static List<String> permissions = Arrays.asList("public_profile");
   private Messenger messenger;
   private boolean ready = false;
   private int pendingRoomId = 0;
   private ProgressDialog progressDialog = null;
   private TextView emptyText = null;
   private TextView fullText = null;
   ListView listView = null;
   private RoomListAdapter adapter = null;
   private ReceiveThread receiver = null;
   boolean busy = false;
   private PointXmlHandler shareResult = null;
   private String pendingShareText = "";
   Bitmap fullBitmap = null;
   public Bitmap[] chairBitmaps = new Bitmap[8];
   public Bitmap[] tableBitmaps = new Bitmap[7];
   private boolean loadingGames = false;
   private boolean pauseSent = false;
   private Hashtable<Integer, PlayerInfo> players = new Hashtable<>();
   private Hashtable<Integer, RoomInfo> rooms = new Hashtable<>();
   private ArrayList<Room> roomViews = new ArrayList<>();
   private Runnable pollRunnable = new DelayedCallbackRunnable(this);
   private Runnable retryRunnable = new ActivityRunnable(this);
   private Session.StatusCallback shareCallback = new ShareSessionCallback(this);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.adsRequired = true;
      super.flipperEnabled = false;
      super.adTestMode = false;
      super.flagMask = 0L;
      super.onCreate(savedInstanceState);
      if (GameState.appState != 0 && savedInstanceState == null) {
         SharedPreferences settings = this.getSharedPreferences(GameState.prefsName, 0);

         try {
            this.loadingGames = settings.getLong("loading_games", 0L) > GameState.loadingThreshold;
         } catch (Exception e) {
            if (AppUtils.debug) {
               e.printStackTrace();
            }
         }

         if (!this.loadingGames) {
            this.loadingGames = GameState.isFlagSet(7);
         }

         ++GameState.launchCount;
         this.handler = new ActivityHandler(this);
         this.messenger = new Messenger(this.handler);
         this.inputHandler = new GameView(this, this, this.messenger);
         this.adContainer.addView(this.inputHandler, 0);
         this.startBackgroundTask();

         try {
            this.progressDialog = ProgressDialog.show(this, "", this.getString(R.string.progress_update), true, true);
            this.progressDialog.setOnCancelListener(new CancelDialogListener2(this));
         } catch (Exception e) {
            if (AppUtils.debug) {
               e.printStackTrace();
            }
         }

         this.fullBitmap = GameState.sceneImages.loadBitmap("full.png", GameState.bitmapOptions);

         for(int i = 0; i < 8; ++i) {
            this.chairBitmaps[i] = GameState.sceneImages.loadBitmap(String.format(Locale.US, "chair%d.png", i), GameState.bitmapOptions);
         }

         for(int i = 0; i < 7; ++i) {
            this.tableBitmaps[i] = GameState.sceneImages.loadBitmap(String.format(Locale.US, "table%d.png", i), GameState.bitmapOptions);
         }

         this.emptyText = new TextView(this);
         this.emptyText.setText(R.string.lobby_txt_empty);
         this.emptyText.setTextSize(48.0F * GameState.textScale);
         this.emptyText.setTextColor(Color.YELLOW);
         this.emptyText.setVisibility(View.GONE);
         this.emptyText.setGravity(Gravity.CENTER);
         this.emptyText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
         this.adContainer.addView(this.emptyText);
         this.fullText = new TextView(this);
         this.fullText.setText(R.string.lobby_txt_full);
         this.fullText.setTextSize(48.0F * GameState.textScale);
         this.fullText.setTextColor(Color.YELLOW);
         this.fullText.setVisibility(View.GONE);
         this.fullText.setGravity(Gravity.CENTER);
         this.fullText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
         this.adContainer.addView(this.fullText);
         this.listView = new ListView(this);
         this.adapter = new RoomListAdapter(this, this, this.roomViews);
         this.listView.setBackgroundColor(Color.TRANSPARENT);
         this.listView.setCacheColorHint(Color.TRANSPARENT);
         this.listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
         this.listView.setDividerHeight(0);
         this.listView.setAdapter(this.adapter);
         this.listView.setVisibility(View.GONE);
         this.listView.setOnKeyListener(new BackKeyListener(this));
         int vertMargin = (int)(115.0F * (GameState.screenHeight / 720.0F));
         int listWidth = GameState.toPixels(GameState.currentWidth());
         int listHeight = (int)(520.0F * (GameState.screenHeight / 720.0F));
         FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(listWidth, listHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
         lp.topMargin = vertMargin;
         this.listView.setLayoutParams(lp);
         this.adContainer.addView(this.listView);
         this.receiver = new ReceiveThread(this.handler, this.pollRunnable);
         this.receiver.setPriority(6);
         this.receiver.setDaemon(true);
         this.receiver.start();
         BasePacket packet = new BasePacket(GameState.codec);
         packet.sequenceNo = 1504;
         GameState.sendText(packet.header());
         GameState.lastJoinAttempt.set(0, 0, 0, 1, 1, 1977);
         Toast.makeText(this, String.format(Locale.US, this.getString(R.string.lobby_txt_welcome), GameState.nickname, GameState.level, GameState.decodePoints(GameState.pointBalance)), 0).show();
         long timePoints = GameState.decodePoints(GameState.pointBalance);
         if (!GameState.freePointGiven && timePoints == 0L || GameState.showFreeDialog && !GameState.freeDialogShown) {
            if (timePoints == 0L) {
               GameState.freePointGiven = true;
            }

            try {
               AlertDialog.Builder builder = new AlertDialog.Builder(this);
               builder.setTitle(R.string.alert_dlg_freepointtitle);
               builder.setMessage(R.string.alert_dlg_freepoint);
               builder.setIcon(R.drawable.icon_neutral);
               builder.setCancelable(false);
               if (GameState.tapjoyEnabled) {
                  builder.setPositiveButton(R.string.alert_dlg_tapjoy, new ConfirmLeaveListener(this));
               }

               builder.setNeutralButton(R.string.alert_dlg_payment, new ConfirmOpenListener(this));
               builder.setNegativeButton(R.string.alert_dlg_cancel, new DismissDialogListener(this));
               builder.show();
            } catch (Exception e) {
               if (AppUtils.debug) {
                  e.printStackTrace();
               }
            }
         } else {
            GameState.showFreeDialog = false;
         }
      } else {
         if (this.receiver != null) {
            this.receiver.running = false;
         }

         if (GameState.messageQueue != null) {
            synchronized(GameState.messageQueue) {
               GameState.messageQueue.notify();
            }
         }
      }

   }

   @Override
   protected void onDestroy() {
      if (this.handler != null) {
         this.handler.removeCallbacks(this.retryRunnable);
      }

      if (this.fullBitmap != null) {
         this.fullBitmap.recycle();
         this.fullBitmap = null;
      }

      int i;
      for(i = 0; i < 8; ++i) {
         if (this.chairBitmaps[i] != null) {
            this.chairBitmaps[i].recycle();
            this.chairBitmaps[i] = null;
         }
      }

      for(i = 0; i < 7; ++i) {
         if (this.tableBitmaps[i] != null) {
            this.tableBitmaps[i].recycle();
            this.tableBitmaps[i] = null;
         }
      }

      this.stopReceiver();
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      if (this.receiver != null && this.receiver.running) {
         if (!GameState.shareInProgress && this.handler != null && !GameState.isFlagSet(19)) {
            this.handler.postDelayed(this.retryRunnable, 10000L);
         }

         if (!this.pauseSent && !super.transitioning) {
            if (GameState.codec != null) {
               CounterPacket packet = new CounterPacket(GameState.codec);
               packet.sequenceNo = 1708;
               packet.value = 1L;
               GameState.sendText(packet.toText());
            }

            this.pauseSent = true;
         }
      }

      super.onPause();
   }

   @Override
   protected void onResume() {
      if (this.pauseSent && GameState.codec != null) {
         CounterPacket packet = new CounterPacket(GameState.codec);
         packet.sequenceNo = 1708;
         packet.value = 0L;
         GameState.sendText(packet.toText());
      }

      this.pauseSent = false;
      if (this.handler != null) {
         this.handler.removeCallbacks(this.retryRunnable);
      }

      super.onResume();
   }

   @Override
   protected boolean showMenu(ArrayList<ButtonSkin> buttons, int xCount, int yCount) {
      ButtonSkin button = new ButtonSkin();
      if (GameState.musicOn) {
         button.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicoff.png", GameState.bitmapOptions));
         button.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicoff2.png", GameState.bitmapOptions));
         button.setImageName(this.getString(R.string.menu_txt_musicoff));
         button.setId(R.id.menu_musicoff);
      } else {
         button.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicon.png", GameState.bitmapOptions));
         button.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicon2.png", GameState.bitmapOptions));
         button.setImageName(this.getString(R.string.menu_txt_musicon));
         button.setId(R.id.menu_musicon);
      }

      buttons.add(button);
      button = new ButtonSkin();
      button.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_service.png", GameState.bitmapOptions));
      button.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_service2.png", GameState.bitmapOptions));
      button.setImageName(this.getString(R.string.menu_txt_service));
      button.setId(R.id.menu_service);
      buttons.add(button);
      button = new ButtonSkin();
      button.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
      button.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
      button.setImageName(this.getString(R.string.menu_txt_language));
      button.setId(R.id.menu_language);
      buttons.add(button);
      button = new ButtonSkin();
      button.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
      button.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
      button.setImageName(this.getString(R.string.menu_txt_exit));
      button.setId(R.id.menu_exit);
      buttons.add(button);
      return super.showMenu(buttons, 4, 4);
   }

   @Override
   public void onResult(ButtonSkin button) {
      switch(button.getId()) {
      case R.id.menu_musicoff:
      case R.id.menu_musicon:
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
      }

      super.onResult(button);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      Session session = Session.getActiveSession();
      if (session != null) {
         session.onActivityResult(this, requestCode, resultCode, data);
      }

   }

   private void stopReceiver() {
      if (this.receiver != null) {
         this.receiver.running = false;
      }

      synchronized(GameState.messageQueue) {
         GameState.messageQueue.notify();
      }
   }

   void releaseResources() {
      this.stopReceiver();
      if (GameState.adController != null) {
         GameState.adController.cancel();
      }

      (new NotifyTask(this)).execute(new Void[0]);
   }

   void goToMainGame() {
      this.releaseResources();
      this.switchActivity(Xa_w.class);
   }

   void goToGameMenu() {
      this.releaseResources();
      this.switchActivity(Xa_s.class);
   }

   void showExitDialog() {
      if (!this.busy) {
         this.busy = true;
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle(R.string.alert_dlg_exittitle);
         builder.setMessage(R.string.alert_dlg_exitlobbymsg);
         builder.setIcon(R.drawable.icon_sad);
         builder.setCancelable(false);
         builder.setPositiveButton(R.string.alert_dlg_ok, new ExitConfirmListener(this));
         builder.setNegativeButton(R.string.alert_dlg_cancel, new ResetFlagClickListener(this));

         try {
            builder.show();
         } catch (Exception e) {
            if (AppUtils.debug) {
               e.printStackTrace();
            }
         }

      }
   }

   void shareToFacebook() {
      if (!GameState.shareInProgress || System.currentTimeMillis() - GameState.lastShareTime >= 60000L && "".equals(this.pendingShareText)) {
         this.shareResult = null;
         GameState.shareInProgress = true;
         GameState.lastShareTime = System.currentTimeMillis();
         (new ShareProfileTask(this)).execute(new Void[0]);
      } else {
         String title = this.getString(R.string.fbshare_dialogtitle);
         String body = this.getString(R.string.fbshare_wait);
         if (!"".equals(this.pendingShareText)) {
            body = this.pendingShareText;
         }

         GameState.showAlert(this, title, body);
      }
   }

   void onShareResult(PointXmlHandler result) {
      if (result == null) {
         GameState.shareInProgress = false;
      } else {
         int code = Integer.parseInt(result.resultCode);
         if (code == -1) {
            this.switchActivity(Xa_w.class);
         } else if (code != 100) {
            String body = result.message;
            if ("".equals(body)) {
               body = this.getString(R.string.fbshare_failed);
            }

            if (result.query) {
               this.pendingShareText = result.message;
            } else {
               GameState.shareInProgress = false;
            }

            GameState.showAlert(this, this.getString(R.string.fbshare_dialogtitle), body);
            return;
         }

         if (!result.query) {
            if (result.point > 0L) {
               GameState.pointBalance = GameState.encodePoints(result.point);
               ((GameView)this.inputHandler).updateScore();
            }

            this.pendingShareText = "";
            String body = String.format(this.getString(R.string.fbshare_success), result.addPoint);
            GameState.showAlert(this, this.getString(R.string.fbshare_dialogtitle), body);
         } else {
            // the share needs a Facebook session before the feed dialog can be shown
            try {
               this.shareResult = result;
               Session session = Session.getActiveSession();
               if (session == null) {
                  String appId = this.getString(R.string.app_id);
                  Session newSession = new Session.Builder(this).setApplicationId(appId).build();
                  newSession.openForRead(new Session.OpenRequest(this).setPermissions(permissions).setCallback(this.shareCallback));
                  Session.setActiveSession(newSession);
               } else if (session.isOpened()) {
                  this.postFacebookFeed();
               } else {
                  Session.openActiveSession(this, true, this.shareCallback);
               }
            } catch (Exception e) {
               if (AppUtils.debug) {
                  e.printStackTrace();
               }

               GameState.shareInProgress = false;
            }
         }
      }
   }

   void postFacebookFeed() {
      if (this.shareResult == null) {
         GameState.shareInProgress = false;
      } else {
         String desc = this.shareResult.shareMessage;
         if ("".equals(desc)) {
            desc = this.getString(R.string.fbshare_description);
         }

         String baseUrl = this.shareResult.shareUrl;
         if ("".equals(baseUrl)) {
            baseUrl = this.getString(R.string.fbshare_url);
         }

         String cap = this.shareResult.shareTitle;
         if ("".equals(cap)) {
            cap = this.getString(R.string.fbshare_title);
         }

         Bundle params = new Bundle();
         params.putString("name", this.getString(R.string.app_name));
         params.putString("caption", cap);
         params.putString("description", desc);
         params.putString("link", String.format(Locale.US, "%s?gm=%d&userid=%s&l=%d&data=%d", baseUrl, GameState.appState, GameState.userId, GameState.levelCode, this.shareResult.dataId));
         Session session = Session.getActiveSession();
         if (session == null) {
            GameState.shareInProgress = false;
         } else {
            WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(this, session, params);
            builder.setOnCompleteListener(new FacebookShareDialogListener(this, this, session));
            builder.build().show();
         }

      }
   }

   protected void pollMessages() {
      if (this.receiver.running) {
         String text;
         synchronized(GameState.messageQueue) {
            if (GameState.messageQueue.isEmpty()) {
               return;
            }

            text = GameState.messageQueue.remove(0);
            if (text == null) {
               if (!GameState.messageQueue.isEmpty()) {
                  this.handler.postDelayed(this.pollRunnable, 100L);
               }
               return;
            }
         }

         if (text.equals("0")) {
            TitleUrlInfo info = new TitleUrlInfo();
            info.id = 8192;
            info.url = this.getString(R.string.error_login_loseconnection);
            GameState.pendingMessages.add(info);
            super.scheduleDelayedTask();
            this.releaseResources();
            this.switchActivity(Xa_w.class);
         } else {
            BasePacket packet = new BasePacket(GameState.codec);
            packet.parseHeader(text);
            switch(packet.sequenceNo) {
            case 1516:
               this.releaseResources();
               this.switchActivity(Xa_w.class);
               return;
            case 1703:
               GameState.sendText(packet.header());
               break;
            case 1751:
               this.handleLobbyState(text);
               break;
            case 1752:
               this.addRoom(text);
               break;
            case 1753:
               this.removeRoom(text);
               break;
            case 1754:
               this.handlePlayerRecord(text);
               break;
            case 1755:
               this.removePlayer(text);
               break;
            case 1756:
               this.addRoomPlayer(text);
               break;
            case 1757:
               this.removeRoomPlayer(text);
               break;
            case 1758:
               this.updateRoomNames(text);
               break;
            case 1759:
               this.updateRoomStats(text);
               break;
            case 1760:
               this.markRoomClosed(text);
               break;
            case 1762:
               this.updateSeatCount(text);
               break;
            case 1764:
               this.onJoined(text);
               break;
            case 1765:
               this.onJoinFailed(text);
               break;
            case 2501:
               LabelPacket packet3 = new LabelPacket(GameState.codec);
               packet3.parse(text);
               TitleUrlInfo inf = new TitleUrlInfo();
               inf.id = packet3.code;
               inf.url = packet3.nameB;
               inf.title = packet3.nameA;
               GameState.pendingMessages.add(inf);
               super.scheduleDelayedTask();
               break;
            case 2502:
               SimplePacket packet2 = new SimplePacket(GameState.codec);
               packet2.parse(text);
               GameState.pointBalance = GameState.encodePoints(packet2.value);
               ((GameView)this.inputHandler).updateScore();
               break;
            default:
               AppUtils.logError("Lobby", String.format(Locale.US, "Receive Unknow Message %d", packet.sequenceNo));
            }

            synchronized(GameState.messageQueue) {
               if (!GameState.messageQueue.isEmpty()) {
                  this.handler.postDelayed(this.pollRunnable, 100L);
               }
            }
         }
      }
   }

   protected void handleLobbyState(String text) {
      String[] sections = text.split("\u0004", 4);
      if (sections.length != 3) {
         this.ready = true;
         AppUtils.logError("Lobby", "Enum error found on level 1");
      } else {
         ListPacket listPacket = new ListPacket(GameState.codec);
         if (!listPacket.parse(sections[0])) {
            this.ready = true;
            AppUtils.logError("Lobby", "Enum error found on level 2");
         } else {
            int i;
            GameState.pointBalance = GameState.encodePoints(listPacket.stamp);
            GameState.listKind = listPacket.kind;
            GameState.hasFlagD = listPacket.flagD > 0;
            GameState.hasFlagE = listPacket.flagE > 0;
            GameState.locked = listPacket.flagF > 0;
            GameState.hasFlagG = listPacket.flagG > 0;
            GameState.hasFlagJ = listPacket.flagJ > 0;
            GameState.noFlagN = listPacket.flagN == 0;
            ((GameView)this.inputHandler).updateScore();
            GameState.hitCounters.clear();
            int[][] statsArray = new int[][]{{-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}};

            for(i = 0; i < listPacket.firsts.size() && i <= 10; ++i) {
               statsArray[i][0] = listPacket.firsts.get(i);
               statsArray[i][1] = listPacket.seconds.get(i);
            }

            GameState.firstHitA = 0L;
            GameState.firstHitB = 0L;

            int k;
            for(k = 0; k < 10 && statsArray[k][0] >= 0 && statsArray[k][1] >= 0; ++k) {
               HitCounter hc = new HitCounter();
               hc.hits = statsArray[k][0];
               hc.misses = statsArray[k][1];
               GameState.hitCounters.add(hc);
               if (GameState.firstHitA == 0L || GameState.firstHitB == 0L) {
                  GameState.firstHitA = statsArray[k][0];
                  GameState.firstHitB = statsArray[k][1];
               }
            }

            GameState.roundOptions.clear();

            for(i = 0; i < listPacket.bytes.size(); ++i) {
               GameState.roundOptions.add(listPacket.bytes.get(i));
            }

            HeaderPacket headerPacket = new HeaderPacket(GameState.codec);
            String[] dataArray = sections[1].split("\u0002");

            PlayerInfo player;
            for(k = 0; k < dataArray.length; ++k) {
               if (headerPacket.parse(dataArray[k])) {
                  player = new PlayerInfo(this);
                  player.index = headerPacket.idA;
                  player.time = headerPacket.timeA;
                  player.count = headerPacket.idB;
                  player.amount = headerPacket.timeB;
                  player.label = headerPacket.label;
                  this.players.put(player.index, player);
               }
            }

            DeviceConfig modeDesc = new DeviceConfig(GameState.codec);
            dataArray = sections[2].split("\u0002");

            for(k = 0; k < dataArray.length; ++k) {
               if (modeDesc.parse(dataArray[k])) {
                  RoomInfo room = new RoomInfo(this);
                  room.index = modeDesc.mode;
                  room.startTime = modeDesc.idA;
                  room.duration = modeDesc.idB;
                  room.speed = modeDesc.typeA;
                  room.rank = modeDesc.typeB;
                  room.roundCount = modeDesc.typeC;
                  room.level = modeDesc.typeD;
                  room.seatCount = modeDesc.typeE;
                  room.title = modeDesc.labelA;
                  room.subtitle = modeDesc.labelB;

                  for(int j = 0; j < 4; ++j) {
                     room.scores[j] = modeDesc.slots[j];
                  }

                  this.rooms.put(room.index, room);
                  this.refreshRoom(room.index, false);
               }
            }

            this.ready = true;
            this.refreshRoom(0, true);
            if (GameState.locked) {
               ((GameView)this.inputHandler).disableOpenButton();
            }

            if (this.progressDialog != null) {
               this.progressDialog.dismiss();
               this.progressDialog = null;
            }

         }
      }
   }

   protected void handlePlayerRecord(String text) {
      if (this.ready) {
         RecordPacket pc = new RecordPacket(GameState.codec);
         if (pc.parse(text)) {
            PlayerInfo player = new PlayerInfo(this);
            player.index = pc.countA;
            player.time = pc.timeA;
            player.count = pc.countB;
            player.amount = pc.timeB;
            player.label = pc.label;
            this.players.put(player.index, player);
         }
      }

   }

   protected void removePlayer(String text) {
      if (this.ready) {
         CounterPacket rp = new CounterPacket(GameState.codec);
         if (rp.parse(text)) {
            this.players.remove((int)rp.value);
         }
      }

   }

   protected void updateRoomNames(String text) {
      if (this.ready) {
         NameTag nt = new NameTag(GameState.codec);
         if (nt.parse(text)) {
            RoomInfo room = this.rooms.get(nt.code);
            if (room != null) {
               room.subtitle = nt.nameB;
               room.title = nt.nameA;
               this.refreshRoom(nt.code, true);
            }
         }
      }

   }

   protected void updateRoomStats(String text) {
      if (this.ready) {
         PowerStatus ip = new PowerStatus(GameState.codec);
         if (ip.parse(text)) {
            RoomInfo room = this.rooms.get(ip.count);
            if (room != null) {
               room.roundCount = ip.flags;
               room.startTime = ip.timeA;
               room.duration = ip.timeB;
               room.speed = ip.levelA;
               room.rank = ip.levelB;
               this.refreshRoom(ip.count, true);
            }
         }
      }

   }

   protected void markRoomClosed(String text) {
      if (this.ready) {
         CounterPacket rp = new CounterPacket(GameState.codec);
         if (rp.parse(text)) {
            RoomInfo room = this.rooms.get((int)rp.value);
            if (room != null) {
               room.level = 1;
               this.refreshRoom((int)rp.value, true);
            }
         }
      }

   }

   protected void updateSeatCount(String text) {
      if (this.ready) {
         ByteValuePacket bp = new ByteValuePacket(GameState.codec);
         if (bp.parse(text)) {
            RoomInfo room = this.rooms.get(bp.idA);
            if (room != null) {
               room.seatCount = bp.kind;
               this.refreshRoom(bp.idA, true);
            }
         }
      }

   }

   protected void addRoomPlayer(String text) {
      if (this.ready) {
         ThreeFieldPacket pp = new ThreeFieldPacket(GameState.codec);
         if (pp.parse(text)) {
            RoomInfo room = this.rooms.get(pp.idA);
            if (room != null) {
               if (pp.kind > -1 && pp.kind < 4) {
                  PlayerInfo player = this.players.get(pp.idB);
                  if (player != null) {
                     room.scores[pp.kind] = player.index;
                  }
               }

               this.refreshRoom(pp.idA, true);
            }
         }
      }

   }

   protected void removeRoomPlayer(String text) {
      if (this.ready) {
         ThreeFieldPacket pp = new ThreeFieldPacket(GameState.codec);
         if (pp.parse(text)) {
            RoomInfo room = this.rooms.get(pp.idA);
            if (room != null) {
               if (pp.kind > -1 && pp.kind < 4) {
                  PlayerInfo player = this.players.get(pp.idB);
                  if (player != null) {
                     room.scores[pp.kind] = 0;
                  }
               }

               this.refreshRoom(pp.idA, true);
            }
         }
      }

   }

   protected void addRoom(String text) {
      if (this.ready) {
         StatePacket sp = new StatePacket(GameState.codec);
         if (sp.parse(text) && sp.flagA > -1 && sp.flagA < 4) {
            RoomInfo room = new RoomInfo(this);
            room.index = sp.idA;
            room.startTime = sp.timeA;
            room.duration = sp.timeB;
            room.speed = sp.flagB;
            room.rank = sp.flagC;
            room.roundCount = sp.flagD;
            room.level = sp.flagE;
            room.seatCount = sp.flagF;
            Iterator<TimeStamped> iterator = GameState.joinTimes.iterator();

            while(iterator.hasNext()) {
               TimeStamped pt = iterator.next();
               if (pt.level == sp.idA) {
                  pt.time.set(0L);
                  break;
               }
            }

            PlayerInfo player = this.players.get(sp.count);
            if (player != null) {
               room.scores[sp.flagA] = player.index;
            }

            this.rooms.put(room.index, room);
            this.refreshRoom(sp.idA, true);
         }
      }

   }

   protected void removeRoom(String text) {
      if (this.ready) {
         CounterPacket rp = new CounterPacket(GameState.codec);
         if (rp.parse(text)) {
            this.rooms.remove((int)rp.value);
            Iterator<TimeStamped> iterator = GameState.joinTimes.iterator();

            while(iterator.hasNext()) {
               TimeStamped pt = iterator.next();
               if (pt.level == rp.value) {
                  pt.time.set(0L);
                  break;
               }
            }

            this.refreshRoom((int)rp.value, true);
         }
      }

   }

   protected void onJoined(String text) {
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      LocatedPacket lp = new LocatedPacket(GameState.codec);
      if (lp.parse(text)) {
         GameState.pointBalance = GameState.encodePoints(lp.idLong);
         GameState.sessionCode = lp.count;
         GameState.sessionBase = lp.timeA;
         GameState.sessionPerPoint = lp.timeB;
         GameState.gameSpeed = lp.flagA;
         GameState.sessionRounds = lp.flagB;
         GameState.sessionFlagC = lp.flagC == 1;
         GameState.sessionPassword = lp.labelA;
         GameState.sessionNote = lp.labelB;
         GameState.isSessionMaster = false;
         ((GameView)this.inputHandler).updateScore();
         RoomInfo room = this.rooms.get(lp.count);
         if (room != null) {
            room.level = 1;
            boolean updated = false;
            Iterator<TimeStamped> iterator = GameState.joinTimes.iterator();

            label83: {
               TimeStamped pt;
               do {
                  if (!iterator.hasNext()) {
                     break label83;
                  }

                  pt = iterator.next();
               } while(pt.level != lp.count);

               updated = true;
               if (GameState.sessionFlagC) {
                  pt.time.set(0L);
               } else {
                  pt.time.setToNow();
               }
            }

            if (!updated && !GameState.sessionFlagC) {
               TimeStamped pt = new TimeStamped();
               pt.level = room.index;
               pt.time.setToNow();
               GameState.joinTimes.add(pt);
            }
         }

         this.stopReceiver();
         this.switchActivity(Xa_gnet.class);
      }

   }

   protected void onJoinFailed(String text) {
      if (this.ready) {
         if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
         }

         ((GameView)this.inputHandler).disableAutoButton();
         this.busy = false;
         LongPairPacket lp = new LongPairPacket(GameState.codec);
         if (lp.parse(text)) {
            RoomInfo room = this.rooms.get(this.pendingRoomId);
            if (room != null) {
               room.level = 1;
               boolean updated = false;
               Iterator<TimeStamped> iterator = GameState.joinTimes.iterator();

               label120: {
                  TimeStamped pt;
                  do {
                     if (!iterator.hasNext()) {
                        break label120;
                     }

                     pt = iterator.next();
                  } while(pt.level != this.pendingRoomId);

                  updated = true;
                  pt.time.setToNow();
               }

               if (!updated) {
                  TimeStamped pt = new TimeStamped();
                  pt.level = room.index;
                  pt.time.setToNow();
                  GameState.joinTimes.add(pt);
               }
            }

            GameState.pointBalance = GameState.encodePoints(lp.timeB);
            ((GameView)this.inputHandler).updateScore();
            String body;
            switch(lp.index) {
            case 12001:
               body = this.getString(R.string.error_session_full);
               break;
            case 12002:
               body = String.format(Locale.US, this.getString(R.string.error_session_pointnoenought), lp.timeA);
               break;
            case 12003:
               body = this.getString(R.string.error_session_disablesession);
               break;
            case 12004:
               body = this.getString(R.string.error_session_banjoin);
               break;
            case 12005:
               body = this.getString(R.string.error_session_banopen);
               break;
            case 12006:
               body = String.format(Locale.US, this.getString(R.string.error_session_creditnoenought), lp.timeA);
               break;
            case 12007:
               body = this.getString(R.string.error_session_sameseat);
               break;
            case 12008:
               body = String.format(Locale.US, this.getString(R.string.error_session_dinoenought), lp.timeA);
               break;
            case 12009:
               body = String.format(Locale.US, this.getString(R.string.error_session_tainoenought), lp.timeA);
               break;
            case 12010:
               body = this.getString(R.string.error_session_neariprange);
               break;
            case 12011:
               body = this.getString(R.string.error_session_notvip);
               break;
            case 12012:
               body = this.getString(R.string.error_session_banjoinother);
               break;
            case 12013:
               body = this.getString(R.string.error_session_freeroundlimit);
               break;
            case 12014:
               body = this.getString(R.string.error_session_freetimelimit);
               break;
            default:
               body = this.getString(R.string.error_session_other);
            }

            try {
               AlertDialog.Builder builder = new AlertDialog.Builder(this);
               builder.setIcon(R.drawable.icon_sad);
               builder.setTitle(R.string.title_joinsession);
               builder.setMessage(body);
               builder.setPositiveButton(R.string.alert_dlg_ok, new NoOpDialogListener(this));
               builder.show();
            } catch (Exception e) {
               if (AppUtils.debug) {
                  e.printStackTrace();
               }
            }

         }
      }
   }

   void joinAnyRoom() {
      if (this.loadingGames) {
         this.enterSessionScreen();
      } else if (!this.busy) {
         this.busy = true;
         Time now = new Time();
         now.setToNow();
         long elapsed = now.toMillis(true) - GameState.lastJoinAttempt.toMillis(true);
         if (elapsed >= 30000L) {
            GameState.lastJoinAttempt.setToNow();

            try {
               this.progressDialog = ProgressDialog.show(this, "", this.getString(R.string.progress_joinsession), true, true);
               this.progressDialog.setOnCancelListener(new CancelAutoListener(this));
            } catch (Exception e) {
               if (AppUtils.debug) {
                  e.printStackTrace();
               }
            }

            ArrayList<RoomInfo> list = new ArrayList<>();
            Enumeration<RoomInfo> elements = this.rooms.elements();

            while(elements.hasMoreElements()) {
               RoomInfo room = elements.nextElement();
               if (room.seatCount != 1 && room.title.length() <= 0 && GameState.decodePoints(GameState.pointBalance) >= room.startTime + room.duration * 2L && room.startTime != 0L && room.duration != 0L) {
                  for (TimeStamped pt : GameState.joinTimes) {
                     if (pt.level == room.index) {
                        now.setToNow();
                        // a recent join attempt does not exclude the room here
                        if (now.toMillis(true) - pt.time.toMillis(true) < 60000L) {
                        }
                     }
                  }

                  boolean hasFreeSeat = false;
                  for(int k = 0; k < 4; ++k) {
                     if (room.scores[k] == 0) {
                        hasFreeSeat = true;
                        break;
                     }
                  }

                  if (hasFreeSeat) {
                     list.add(room);
                  }
               }
            }

            int count = list.size();
            if (count > 0) {
               RoomInfo room = list.get(GameState.random.nextInt(count));
               boolean updated = false;

               for (TimeStamped pt : GameState.joinTimes) {
                  if (pt.level == room.index) {
                     pt.time.setToNow();
                     updated = true;
                  }
               }

               if (!updated) {
                  TimeStamped pt = new TimeStamped();
                  pt.level = room.index;
                  pt.time.setToNow();
                  GameState.joinTimes.add(pt);
               }

               CounterPacket jp = new CounterPacket(GameState.codec);
               jp.sequenceNo = 1706;
               jp.value = room.index;
               this.pendingRoomId = room.index;
               GameState.sendText(jp.toText());
               return;
            }

            this.stopReceiver();
            this.switchActivity(Xa_o.class);
            return;
         }

         String body = String.format(Locale.US, this.getString(R.string.alert_dlg_reopen), (30000L - elapsed) / 1000L);
         GameState.showAlert(this, this.getString(R.string.title_joinsession), body);
         this.busy = false;
         ((GameView)this.inputHandler).disableAutoButton();
      }

   }

   void enterSessionScreen() {
      if (!this.busy) {
         this.busy = true;
         this.stopReceiver();
         this.switchActivity(Xa_o.class);
      }

   }

   void onCancelDialog() {
      this.goToGameMenu();
   }

   void onCancelAutoDialog() {
      ((GameView)this.inputHandler).disableAutoButton();
      this.busy = false;
   }

   void onDialogCancelled() {
      this.busy = false;
   }

   private void refreshRoom(int id, boolean update) {
      RoomInfo room = this.rooms.get(id);
      if (room != null) {
         if (room.level == 0) {
            synchronized(this.roomViews) {
               for (Room r : this.roomViews) {
                  if (r.roomId == id) {
                     this.roomViews.remove(r);
                     break;
                  }
               }
            }
         } else {
            boolean found = false;
            Room newRoom = null;
            synchronized(this.roomViews) {
               Iterator<Room> it = this.roomViews.iterator();

               while(it.hasNext()) {
                  newRoom = it.next();
                  if (newRoom.roomId == id) {
                     found = true;
                     break;
                  }
               }
            }

            if (!found || newRoom == null) {
               newRoom = new Room(this);
               synchronized(this.roomViews) {
                  this.roomViews.add(newRoom);
               }
            }

            int count = 0;
            newRoom.roomId = room.index;
            newRoom.password = room.title;
            newRoom.ownerName = room.subtitle;
            newRoom.minBet = room.startTime;
            newRoom.maxBet = room.duration;
            newRoom.speedLevel = room.speed;
            newRoom.roundLimit = room.rank;
            newRoom.gameType = room.level;
            newRoom.state = room.seatCount;
            newRoom.tableLevel = room.roundCount;
            newRoom.flags = 0;

            int k;
            PlayerInfo player;
            for(k = 0; k < 4; ++k) {
               if (room.scores[k] != 0) {
                  player = this.players.get(room.scores[k]);
                  if (player != null) {
                     newRoom.playerNames[count] = player.label;
                     newRoom.avatarIds[count] = player.count;
                     newRoom.icons[count] = this.lowBits(player.amount);
                     newRoom.ranks[count] = this.highBits(player.amount);
                     ++count;
                  }
               }
            }

            newRoom.flags = (byte)count;

            for(k = count; k < 4; ++k) {
               newRoom.playerNames[k] = "";
               newRoom.avatarIds[k] = 0;
               newRoom.icons[k] = 0;
               newRoom.ranks[k] = 0;
            }
         }
      } else if (id != 0) {
         synchronized(this.roomViews) {
            for (Room r : this.roomViews) {
               if (r.roomId == id) {
                  this.roomViews.remove(r);
                  break;
               }
            }
         }
      }

      // rooms with free seats first, full rooms last
      synchronized(this.roomViews) {
         ArrayList<Room> fullList = new ArrayList<>();
         ArrayList<Room> waitingList = new ArrayList<>();

         for (Room r : this.roomViews) {
            if (r.flags >= 4) {
               fullList.add(r);
            } else {
               waitingList.add(r);
            }
         }

         this.roomViews.clear();

         for (Room r : waitingList) {
            this.roomViews.add(r);
         }

         for (Room r : fullList) {
            this.roomViews.add(r);
         }
      }

      if (update) {
         synchronized(this.roomViews) {
            if (this.roomViews.isEmpty()) {
               this.listView.setVisibility(View.GONE);
               if (!this.rooms.isEmpty()) {
                  this.fullText.setVisibility(View.VISIBLE);
               } else {
                  this.emptyText.setVisibility(View.VISIBLE);
               }
            } else {
               this.emptyText.setVisibility(View.GONE);
               this.fullText.setVisibility(View.GONE);
               this.listView.setVisibility(View.VISIBLE);
            }

            this.adapter.notifyDataSetChanged();
         }
      }

   }

   private byte highBits(long per) {
      per &= 7680L;
      return (byte)((int)(per >> 9));
   }

   private byte lowBits(long per) {
      per &= 496L;
      return (byte)((int)(per >> 4));
   }

   Bitmap chairBitmap(int gamePhase) {
      return gamePhase < 8 ? this.chairBitmaps[gamePhase] : this.chairBitmaps[0];
   }

   Bitmap tableBitmap(int skillLevel) {
      return skillLevel < 7 ? this.tableBitmaps[skillLevel] : this.tableBitmaps[6];
   }

   void joinRoom(int roomId) {
      if (this.loadingGames) {
         this.enterSessionScreen();
      } else if (!GameState.locked && !this.busy) {
         this.busy = true;
         Iterator<TimeStamped> iterator = GameState.joinTimes.iterator();

         while(iterator.hasNext()) {
            TimeStamped pt = iterator.next();
            if (pt.level == roomId) {
               Time now = new Time();
               now.setToNow();
               long diff = now.toMillis(true) - pt.time.toMillis(true);
               if (diff < 60000L) {
                  diff = (60000L - diff) / 1000L;
                  String body = String.format(Locale.US, this.getString(R.string.alert_dlg_rejoin), diff);
                  GameState.showAlert(this, this.getString(R.string.title_joinsession), body);
                  this.busy = false;
                  return;
               }
            }
         }

         this.pendingRoomId = roomId;
         RoomInfo room = this.rooms.get(roomId);
         if (room == null || room.seatCount != 1) {
            if (room != null && room.title.length() > 0) {
               LayoutInflater factory = (LayoutInflater)this.getSystemService("layout_inflater");
               View textEntryView = factory.inflate(R.layout.password, null);
               String password = room.title;
               this.pendingRoomId = roomId;

               try {
                  AlertDialog.Builder builder = new AlertDialog.Builder(this);
                  builder.setView(textEntryView);
                  builder.setCancelable(false);
                  builder.setPositiveButton(R.string.alert_dlg_ok, new PasswordClickListener(this, textEntryView, password, roomId));
                  builder.setNegativeButton(R.string.alert_dlg_cancel, new CloseDialogListener(this));
                  builder.show();
               } catch (Exception e) {
                  if (AppUtils.debug) {
                     e.printStackTrace();
                  }
               }

            } else {
               try {
                  this.progressDialog = ProgressDialog.show(this, "", this.getString(R.string.progress_joinsession), true, true);
                  this.progressDialog.setOnCancelListener(new CancelDialogListener(this));
               } catch (Exception e) {
                  if (AppUtils.debug) {
                     e.printStackTrace();
                  }
               }

               CounterPacket jp = new CounterPacket(GameState.codec);
               jp.sequenceNo = 1706;
               jp.value = roomId;
               GameState.sendText(jp.toText());
            }
         }
      }
   }

   void refreshRoomList() {
      this.busy = false;
      CounterPacket op = new CounterPacket(GameState.codec);
      op.sequenceNo = 1765;
      GameState.sendText(op.toText());
   }
}
