package app.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Future;

import com.garroza.mahjong.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vungle.publisher.VunglePub;

import app.imageloader.AdController;
import app.imageloader.AppUtils;
import app.imageloader.PackedImageLoader;
import app.network.PacketContext;
import app.network.SendThread;
import app.network.SocketClient;
import app.response.ServerApi;
import app.strings.DownloadOverlay;
import app.ui2.AlphaTween;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.CallbackAction;
import app.ui2.RepeatAction;
import app.ui2.SequenceAction;
import app.ui2.TextSprite;
import app.ui2.TextureCache;

/**
 * The app's global state: one static field per value, shared by every screen, plus the helpers
 * the screens call for dialogs, navigation, sound, ads, preferences and the codecs.
 *
 * Addresses: every HTTP address (the API prefixes, the web base, the channel and checkout URLs,
 * the point upload URLs) and the fallback game host are built in initialize(Activity) from one
 * setting, the string resource server_address (res/values/settings.xml). The HTTP stand-in listens
 * on HTTP_PORT; the game socket uses the port the server list gives (Xa_svr's fallback entry uses
 * 2104). A config reply (ConfigXmlHandler) may replace the prefixes, the web base and the checkout
 * URL afterwards.
 */
public final class GameState {

    /** Port of the HTTP stand-in on the configured server address. */
    static final int HTTP_PORT = 18080;

    private GameState() {
    }

    // ------------------------------------------------------------------------------------------
    // Start-up, screen and display
    // ------------------------------------------------------------------------------------------

    /**
     * Start-up flag. Xa_spl sets it to 2; every other screen skips its setup (and Xa returns to
     * Xa_spl) while it is 0, i.e. when the process was restarted on a later screen. Its value also
     * goes out as the "gm" request parameter and into the ad user ids.
     */
    public static int appState = 0;
    public static boolean liteVersion = false;
    public static int screenWidth = 1280;
    public static int screenHeight = 720;
    public static int densityDpi = 0;
    public static float density = 1.0f;
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    public static float textScale = 1.0f;
    public static float displayScale = 1.0f;
    public static int selectedIndex = -1;
    public static Locale locale = null;
    public static int language = 0;
    public static byte networkType = 0;
    public static byte connectionType = 0;
    public static String connectionInfo = "";
    public static boolean offline = false;
    public static boolean offlineMode = false;
    public static boolean lowMemory = false;
    public static boolean slowDevice = false;
    /** Splash load time (ms) above which the device counts as slow. */
    public static long slowLoadThreshold = 3000L;
    /** Table load time (ms, "loading_games") above which the lobby shows its loading notice. */
    public static long loadingThreshold = 5000L;
    public static boolean resourceMissing = false;
    public static boolean loadFailed = false;
    public static boolean loadError = false;
    public static boolean started = false;
    public static boolean switchingActivity = false;
    public static boolean powerConnected = false;
    public static boolean glReady = false;
    public static boolean wideLayout = false;
    public static boolean useAltLayout = false;
    public static int frameStyle = 0;
    public static int displayMode = 0;
    public static boolean fastMode = false;
    public static boolean instantMode = false;
    public static boolean simpleMode = false;
    public static boolean singleMode = false;
    public static boolean slowAnimation = false;
    public static boolean stylesDisabled = false;
    public static boolean hideSignals = false;
    public static boolean deferRoleVoices = false;
    public static boolean introShown = false;
    /** Quiet time (ms) after which the online table sends a heartbeat. */
    public static int tickInterval = 10000;
    public static int remainingTime = 0;
    public static int mySeatNo = 0;
    public static int selfSeatNo = 0;
    public static int seatIndex = 0;
    public static int localSeat = 0;
    public static String[] scoreTypeNames = new String[] { "Dealer", "Dealer streak", "Self-drawn",
            "Concealed hand", "Seat wind", "Round wind", "Dragon pung", "Seat flower", "No flowers",
            "All pungs", "Mixed one suit", "Pure one suit", "All chows", "Last tile", "Win on kong",
            "Ready hand" };
    public static Random random = new Random();
    public static Class<?> returnActivity = null;

    // ------------------------------------------------------------------------------------------
    // Images
    // ------------------------------------------------------------------------------------------

    /** The one Options every load passes; outWidth/outHeight hold the size of the last load. */
    public static BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    /** scene.pkg, opened by Xa_spl: every screen's art. */
    public static PackedImageLoader sceneImages = new PackedImageLoader(R.drawable.empty);
    /** wall.pkg, opened by Xa_spl, which caches the w*.png wall tiles. */
    public static PackedImageLoader wallImages = new PackedImageLoader(R.drawable.empty);
    /** cards.pkg, opened by Xa_spl, which caches the hc*.png hand tiles. */
    public static PackedImageLoader cardImages = new PackedImageLoader(R.drawable.empty);
    public static Bitmap[] iconBitmaps = new Bitmap[10];
    public static Bitmap[] levelBitmaps = new Bitmap[21];
    public static Bitmap fpsBitmap = null;
    public static Bitmap particleBitmap = null;
    public static DownloadOverlay overlay = new DownloadOverlay();

    // ------------------------------------------------------------------------------------------
    // Sound and music
    // ------------------------------------------------------------------------------------------

    public static SoundPool soundPool = null;
    public static int clickSoundId = 0;
    public static int overSoundId = 0;
    public static int loopSound = 0;
    public static boolean musicOn = true;
    public static boolean silentMode = false;
    public static boolean soundEnabled = true;
    public static boolean soundOff = false;
    public static boolean stopEffect = false;
    public static boolean defaultStopEffect = false;
    public static MediaPlayer musicPlayer = null;
    public static int musicTrack = 0;

    // ------------------------------------------------------------------------------------------
    // Preferences and hidden strings (set by Xa_spl from the app.strings holders)
    // ------------------------------------------------------------------------------------------

    public static String prefsName = "";
    public static String keySet = "";
    public static String valueSet = "";
    public static String defaultHost = "";
    public static String defaultServers = "";
    public static String baseKey = "";
    public static String activeKey = "";
    public static String appCode = "";
    public static String appId = "";
    public static String appKey = "";
    public static String clientKey = "";
    public static String storeName = "";
    public static String storeTable = "";
    public static String logName = "";
    public static String logTable = "";
    /** Key and IV handed to app.imageloader.Decryptor; nothing in the code provides them. */
    public static String cipherKey = "";
    public static String cipherIv = "";
    public static String checkKey = "";
    public static String sessionKey = "";
    public static String tapjoySdkKey = "";
    public static String adColonyAppId = "";
    public static String channel = "";
    public static String myCardGameId = "";

    // ------------------------------------------------------------------------------------------
    // Device and version
    // ------------------------------------------------------------------------------------------

    public static String deviceId = "";
    public static String deviceInfo = "";
    public static int deviceType = 0;
    public static String machineCode = "";
    public static String macAddress = "";
    public static String localIp = "";
    public static String bundleId = "";
    public static String versionName = "";
    public static String versionCode = "";
    public static String edition = "";
    public static int clientVersion = 0;
    public static String country = "";
    public static String locationCode = "";
    public static double latitude = 0;
    public static double longitude = 0;
    public static String adId = "";
    public static int adCode = 0;

    // ------------------------------------------------------------------------------------------
    // Addresses (see the class comment)
    // ------------------------------------------------------------------------------------------

    /** API prefixes, ServerApi.buildUrls tries them in turn; the config's baseenumurl1..3. */
    public static String urlPrefix1 = "";
    public static String urlPrefix2 = "";
    public static String urlPrefix3 = "";
    public static final String syncUrls = "sync";
    public static final String messageUrls = "message";
    public static final String loginUrls = "login";
    public static final String roleUrls = "role";
    public static final String reportUrls = "report";
    public static final String saveUrls = "save";
    public static final String privilegeUrls = "privilege";
    public static final String pingUrls = "ping";
    public static final String batteryUrls = "battery";
    public static final String logoutUrls = "logout";
    public static final String infoUrls = "info";
    public static final String itemUrls = "item";
    public static final String listUrls = "list";
    public static String channelConfigUrl = "";
    public static String checkoutUrl = "";
    public static String primaryUrl = "";
    public static String backupUrl = "";
    public static final String apiPath = "points";
    /** Web base of the in-app pages; the config's baseweburl. */
    public static String webBaseUrl = "";
    public static final String webPagePath = "page";
    public static final String webContentPath = "content";
    public static final String pagePath = "member";
    public static final String rankPagePath = "rank";
    public static final String downloadPath = "download";
    public static final String noticePath = "notice";
    /** Page of the customer service, opened by openService. */
    static final String servicePath = "service";
    /** The welcome screen's bottom banner page; the config's welcomebannerurl. */
    public static String webViewUrl = "";
    public static String myCardUrl = "";
    public static String eventUrl = "";
    public static String eventPicture = "";
    public static String eventMd5 = "";
    public static String cp = "";
    public static int accountId = 0;
    public static int accountToken = 0;

    // ------------------------------------------------------------------------------------------
    // Account and session
    // ------------------------------------------------------------------------------------------

    public static String account = "";
    public static String password = "";
    public static int userId = 0;
    public static String loginKey = "";
    public static String token = "";
    public static int loginType = 0;
    public static boolean loggedIn = false;
    public static boolean firstLogin = false;
    public static boolean hasCoinTotal = false;
    public static String nickname = "";
    public static String nicknameInput = "";
    public static String friendIds = "";
    public static int avatarIndex = 0;
    public static byte level = 0;
    public static int levelCode = 0;
    public static long status = 0;
    /** The point balance, kept only in the form encodePoints gives. */
    public static long pointBalance = 0;
    public static long points = 0;
    public static int pointMode = 0;
    public static int requestCounter = 0;
    public static long lastRequestTime = 0;
    public static int visitCount = 0;
    public static int launchCount = 0;
    public static boolean locked = false;
    public static boolean exitToMenu = false;
    public static int reviewState = 0;
    public static boolean noticeKill = false;
    public static boolean configResult = false;
    public static String sessionExpireTime = "19700101T000000";

    // ------------------------------------------------------------------------------------------
    // Game server (socket)
    // ------------------------------------------------------------------------------------------

    public static List<ServerInfo> servers = new ArrayList<ServerInfo>();
    public static String serverName = "";
    public static String serverHost = "";
    public static int serverPort = 0;
    public static SocketClient socketClient = null;
    public static SendThread sendThread = null;
    /** The one codec object the socket packets take. */
    public static PacketContext codec = new PacketContext();
    /** Incoming lines: SocketClient adds and notifies, the receive threads wait and remove. */
    public static List<String> messageQueue = new LinkedList<String>();
    public static Future<?> pendingTask = null;
    public static int roomCountA = 0;
    public static int roomCountB = 0;
    public static long roomSettings = 0;
    public static long roomTimeB = 0;
    public static int sessionCount = 0;
    public static int sessionTime = 0;
    public static boolean sessionFlagC = false;
    public static boolean hasFlagD = false;
    public static boolean hasFlagE = false;
    public static boolean hasFlagG = false;
    public static boolean hasFlagJ = false;
    public static boolean noFlagN = false;
    public static boolean simpleSession = false;
    public static boolean noNote = false;
    public static boolean noPassword = false;
    public static boolean roundDisabled = false;
    public static boolean speedDisabled = false;
    public static String sessionNote = "";
    public static String sessionPassword = "";
    public static boolean isSessionMaster = false;
    public static int sessionCode = 0;
    public static long sessionBase = 0;
    public static long sessionPerPoint = 0;
    public static int sessionRounds = 0;
    public static int gameSpeed = 0;
    public static List<HitCounter> hitCounters = new ArrayList<HitCounter>();
    public static long firstHitA = 0;
    public static long firstHitB = 0;
    public static List<Byte> roundOptions = new ArrayList<Byte>();
    public static List<TimeStamped> joinTimes = new LinkedList<TimeStamped>();
    public static Time lastJoinAttempt = new Time();
    public static long disableJoinTime = 0;
    public static long lastShareTime = 0;
    public static boolean shareInProgress = false;
    public static boolean suppressShareError = false;
    public static boolean freePointGiven = false;
    public static boolean freePointShown = false;
    public static String freePointStamp = "";
    public static boolean freeDialogShown = false;
    public static boolean showFreeDialog = false;
    public static byte listKind = 0;
    public static boolean hiddenOption = false;
    public static int keepAliveClientInterval = 0;
    public static int keepAliveClientTry = 0;

    // ------------------------------------------------------------------------------------------
    // Notices, messages and queues
    // ------------------------------------------------------------------------------------------

    public static List<TitleUrlInfo> notices = new ArrayList<TitleUrlInfo>();
    /** Titles waiting to be shown one after another (see showPage and launchTitle). */
    public static List<TitleUrlInfo> pendingMessages = new ArrayList<TitleUrlInfo>();
    public static String pendingMessage = "";
    public static boolean pendingToast = false;
    public static String pendingToastText = "";
    public static List<String> marqueeTexts = new ArrayList<String>();
    public static int marqueeInterval = 0;
    public static List<String> sayTexts = new ArrayList<String>();
    public static int sayTextTime = 0;
    public static String sayThankAd = "";
    public static String rateMessage = "";
    public static List<String> notificationMessages = new ArrayList<String>();
    /** Seconds from leaving the app to the reminder notification; 0 schedules none. */
    public static int notificationDelay = 0;
    public static UpdateInfo updateInfo = new UpdateInfo();
    public static String promoTitle = "banner";

    // ------------------------------------------------------------------------------------------
    // Single play
    // ------------------------------------------------------------------------------------------

    /** Time.parse form; single play is refused from this time on (config singletime). */
    public static String limitTime = "20371231T235959";
    /** Single play is refused (config blocksingle). */
    public static boolean limitCleared = false;
    /** Single play needs a network connection (config forcenetwork). */
    public static boolean onlineRequired = false;
    public static boolean forceBasicAdAtStart = false;
    public static boolean preferFirst = false;

    // ------------------------------------------------------------------------------------------
    // Config switches, ads and payment
    // ------------------------------------------------------------------------------------------

    /** Feature bits; see isFlagSet. */
    public static long flags = 0;
    public static boolean testMode = false;
    public static boolean useTestProduct = false;
    public static boolean useTextInput = false;
    public static boolean primaryCatalog = false;
    public static boolean paymentEnabled = false;
    public static boolean googlePayEnabled = false;
    public static boolean myCardEnabled = false;
    public static boolean webPaymentEnabled = false;
    public static boolean offerwallEnabled = false;
    public static boolean offerwallSkipped = false;
    public static boolean offerwallReady = false;
    public static boolean ready = false;
    public static boolean tapjoyEnabled = false;
    public static boolean tapjoyLocked = false;
    public static boolean tapjoyReady = false;
    public static boolean tapjoyOfferEnabled = false;
    public static boolean tapjoyPointsEnabled = false;
    public static boolean tapjoyVideoEnabled = false;
    public static boolean vungleEnabled = false;
    public static boolean vungleLocked = false;
    public static int vungleFlag = 0;
    public static VunglePub vunglePub = null;
    public static boolean adColonyEnabled = false;
    public static boolean adColonyLocked = false;
    public static int adColonyFlag = 0;
    public static boolean watchAdEnabled = false;
    public static boolean facebookEnabled = false;
    public static boolean fbShareErrorValid = false;
    public static boolean fbButtonVisible = false;
    public static boolean firstForceAdmob = false;
    public static boolean analytics = false;
    public static boolean analyticsEnabled = true;
    public static boolean useAltTracker = false;
    public static boolean interstitial = false;
    public static int singleAd = 0;
    public static int onlineAd = 0;
    public static boolean adsEnabled = false;
    public static int adFrequency = 0;
    public static int adBannerFlag = 0;
    public static String admobBannerId = "";
    public static String admobInterstitialId = "";
    public static String fbAdBannerId = "";
    public static String facebookInterstitialId = "";
    public static com.facebook.ads.InterstitialAd facebookInterstitial = null;
    public static int facebookBannerWidth = 0;
    public static int facebookBannerHeight = 0;
    /** Web banner page; the config's bannerurl. */
    public static String adBannerUrl = "";
    /** Bit mask of the screens and slots where the default banner shows (config showbanner). */
    public static long showBanner = 0;
    /** Per-bit overrides of the banner (config showad entries: mask, label). */
    public static List<TimedLabel> showAds = new ArrayList<TimedLabel>();
    /** Comma list of banner network weights: web, AdMob, Facebook (config showbannertype). */
    public static String adSequence = "";
    public static int bannerHost = 0;
    public static int bannerPath = 0;
    public static String shownAdUrl = "";
    public static int gameBannerFrequency = 0;
    public static int gameBannerBonus = 0;
    public static int gameBannerTime = 0;
    public static int scoreBannerFrequency = 0;
    public static int scoreBannerBonus = 0;
    public static int scoreBannerTime = 0;
    public static long noAnimSpeed = 0;
    public static int walletRecovery = 0;
    public static boolean fallbackBit1 = false;
    public static boolean fallbackBit2 = false;
    public static boolean fallbackBit4 = false;
    public static boolean adClicked = false;
    public static boolean adFailed = false;
    public static boolean adNetworkError = false;
    public static int adState = 0;
    public static int adCounter = 0;
    public static int adTimer = 0;
    public static int lastAdChoice = 0;
    public static int exitAdCount = 0;
    public static AdController adController = null;
    public static boolean pendingSignIn = false;
    public static int pendingValue = 0;

    /** A cache that can be written out in the background; nothing in the code sets one. */
    public interface Flushable {
        void flush(boolean wait);
    }

    /** Something waiting for a signal; nothing in the code sets one. */
    public interface Notifier {
        void signal(boolean value);
    }

    /** A refresher of the session list; nothing in the code sets one. */
    public interface Refresher {
        void refresh(boolean now);
    }

    /**
     * Whatever sends the table's chat line (the online game activity or its table view);
     * sendChatInput hands the checked text to it.
     */
    public interface ChatTarget {
        void sendChatMessage(String text);
    }

    public static Flushable cache = null;
    public static Notifier notifier = null;
    public static Refresher sessionRefresher = null;

    // ==========================================================================================
    // Start-up
    // ==========================================================================================

    /**
     * Called by Xa_spl once the hidden strings and bitmapOptions are set: a fresh start drops
     * what a previous run of the process left in the session state.
     */
    public static void initialize() {
        userId = 0;
        loginKey = "";
        token = "";
        loggedIn = false;
        returnActivity = null;
        servers.clear();
        notices.clear();
        pendingMessages.clear();
        pendingMessage = "";
        synchronized (messageQueue) {
            messageQueue.clear();
        }
    }

    /**
     * Called by SplashLoadTask off the UI thread before the first request: reads the server
     * address setting and builds every address from it, then fills the device and version values
     * the requests send.
     */
    public static void initialize(Activity activity) {
        String address = activity.getString(R.string.server_address).trim();
        String base = String.format(Locale.US, "http://%s:%d/", address, HTTP_PORT);
        urlPrefix1 = base;
        urlPrefix2 = base;
        urlPrefix3 = base;
        webBaseUrl = base;
        primaryUrl = base;
        backupUrl = base;
        channelConfigUrl = base + "channel";
        checkoutUrl = base + "checkout";
        // The hidden-string holder gives no host; the setting stands in for it.
        if ("".equals(defaultHost)) {
            defaultHost = address;
        }
        // A config saved by an earlier run replaces the defaults above.
        loadConfig(activity, false);

        bundleId = activity.getPackageName();
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(bundleId, 0);
            versionName = pi.versionName != null ? pi.versionName : "";
            versionCode = String.valueOf(pi.versionCode);
            clientVersion = pi.versionCode;
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
        edition = liteVersion ? "lite" : "full";
        deviceInfo = String.format(Locale.US, "%s %s", Build.MANUFACTURER, Build.MODEL);
        machineCode = Build.MODEL;
        deviceType = (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
        country = Locale.getDefault().getCountry();
        macAddress = AppUtils.getMacAddress(activity);
        localIp = AppUtils.getLocalIpAddresses();
        networkType = AppUtils.getNetworkType(activity);
        offline = networkType == 0;

        SharedPreferences sp = activity.getSharedPreferences(prefsName, 0);
        if (sp.contains("Language")) {
            language = sp.getInt("Language", language);
            locale = languageLocale(language);
        }
        nickname = sp.getString("SingleRecord_Nickname", nickname);
    }

    /**
     * Called on the UI thread once the splash's config request is done: starts the event picture
     * the config names, keeps the config for the next start and shows the config's message.
     */
    public static void initResources(Activity activity) {
        overlay.load(eventPicture, eventUrl, eventMd5);
        saveConfig(activity);
        showRateMessage(activity, new ConfirmStartListener());
    }

    /**
     * The message a config or login reply brings (ratemessage), once, with OK and Cancel; OK pings
     * the server (ConfirmStartListener at start, LoginConfirmListener after a login).
     */
    private static void showRateMessage(Activity activity, DialogInterface.OnClickListener ok) {
        if ("".equals(rateMessage)) {
            return;
        }
        String message = rateMessage;
        rateMessage = "";
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setTitle(R.string.app_name);
            b.setMessage(message);
            b.setPositiveButton(R.string.alert_dlg_ok, ok);
            b.setNegativeButton(R.string.alert_dlg_cancel, new NoOpClickListener());
            b.show();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

    public static void setupActivity(Activity activity) {
        setupActivity(activity, appState);
    }

    /**
     * Called as each screen is created: applies the chosen language, takes the network state and
     * prepares the background music, which the screen starts in onResume.
     */
    public static void setupActivity(Activity activity, int state) {
        applyLocale(activity);
        networkType = AppUtils.getNetworkType(activity);
        offline = networkType == 0;
        if (state != 0 && musicOn && musicPlayer == null) {
            startMusic(activity, false);
        }
    }

    /**
     * Re-applies the options after the table's settings change: the stored StopEffect and the
     * music on or off.
     */
    public static void applyOptions(Activity activity) {
        try {
            SharedPreferences sp = activity.getSharedPreferences(prefsName, 0);
            stopEffect = sp.getBoolean("StopEffect", stopEffect);
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
        if (musicOn) {
            if (musicPlayer == null) {
                startMusic(activity, true);
            } else {
                musicPlayer.start();
            }
        } else if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    /**
     * Returns the stored device id, making one (the Android id, or a random UUID) the first time
     * or when renew is set.
     */
    public static String loadDeviceId(Activity activity, boolean renew) {
        SharedPreferences sp = activity.getSharedPreferences(prefsName, 0);
        String id = renew ? "" : sp.getString("DeviceId", "");
        if ("".equals(id)) {
            try {
                id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                if (AppUtils.debug) {
                    e.printStackTrace();
                }
            }
            if (id == null || "".equals(id)) {
                id = UUID.randomUUID().toString();
            }
            sp.edit().putString("DeviceId", id).commit();
        }
        return id;
    }

    /**
     * Loads one of the four lobby loop sounds into the current sound pool and returns its id;
     * with play set it also starts it looping.
     */
    public static int loadLoopSound(Activity activity, boolean play) {
        if (soundPool == null) {
            return 0;
        }
        int resId = AppUtils.resources.getIdentifier(String.format(Locale.US, "home%d", random.nextInt(4) + 1),
                "raw", activity.getPackageName());
        final int[] loopId = new int[] { 0 };
        if (play && !silentMode) {
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0 && sampleId == loopId[0] && !silentMode) {
                        pool.play(sampleId, 1.0f, 1.0f, 0, -1, 1.0f);
                    }
                }
            });
        }
        int id = soundPool.load(activity, resId, 1);
        loopId[0] = id;
        return id;
    }

    /**
     * Called when SoundLoadTask has replaced the sound pool: loads the button sounds into the new
     * pool, since the old ids belong to the released one.
     */
    public static void afterSoundLoaded(Context context) {
        if (soundPool != null) {
            clickSoundId = soundPool.load(context, R.raw.buttonclick, 1);
            overSoundId = soundPool.load(context, R.raw.buttonover, 1);
        }
    }

    // ==========================================================================================
    // Config persistence
    // ==========================================================================================

    /**
     * Reads the addresses a config reply gave in an earlier run (see saveConfig). Returns whether
     * a saved config was found.
     */
    public static boolean loadConfig(Context context, boolean force) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        if (!force && !sp.contains("Config_UrlPrefix1")) {
            return false;
        }
        urlPrefix1 = sp.getString("Config_UrlPrefix1", urlPrefix1);
        urlPrefix2 = sp.getString("Config_UrlPrefix2", urlPrefix2);
        urlPrefix3 = sp.getString("Config_UrlPrefix3", urlPrefix3);
        webBaseUrl = sp.getString("Config_WebBaseUrl", webBaseUrl);
        checkoutUrl = sp.getString("Config_CheckoutUrl", checkoutUrl);
        return sp.contains("Config_UrlPrefix1");
    }

    /**
     * Keeps the addresses the last config reply set, so the next start uses them before its own
     * config request. Empty values (a reply without them) are not stored.
     */
    public static void saveConfig(Context context) {
        SharedPreferences.Editor e = context.getSharedPreferences(prefsName, 0).edit();
        if (!"".equals(urlPrefix1)) {
            e.putString("Config_UrlPrefix1", urlPrefix1);
        }
        if (!"".equals(urlPrefix2)) {
            e.putString("Config_UrlPrefix2", urlPrefix2);
        }
        if (!"".equals(urlPrefix3)) {
            e.putString("Config_UrlPrefix3", urlPrefix3);
        }
        if (!"".equals(webBaseUrl)) {
            e.putString("Config_WebBaseUrl", webBaseUrl);
        }
        if (!"".equals(checkoutUrl)) {
            e.putString("Config_CheckoutUrl", checkoutUrl);
        }
        e.commit();
    }

    // ==========================================================================================
    // Accounts
    // ==========================================================================================

    /**
     * Puts account first in the login history (Saveacc_1..4, Savepwd_1..4), with its password
     * only when remember is set, and makes it the account shown next time.
     */
    public static void saveAccount(Activity activity, String acc, String pwd, boolean remember) {
        try {
            SharedPreferences sp = activity.getSharedPreferences(prefsName, 0);
            ArrayList<String> accs = new ArrayList<String>();
            ArrayList<String> pwds = new ArrayList<String>();
            accs.add(acc);
            pwds.add(remember ? pwd : "");
            for (int i = 1; i <= 4; i++) {
                String a = sp.getString(String.format(Locale.US, "Saveacc_%d", i), "");
                if (!"".equals(a) && !a.equalsIgnoreCase(acc)) {
                    accs.add(a);
                    pwds.add(sp.getString(String.format(Locale.US, "Savepwd_%d", i), ""));
                }
            }
            SharedPreferences.Editor e = sp.edit();
            for (int i = 0; i < 4; i++) {
                e.putString(String.format(Locale.US, "Saveacc_%d", i + 1), i < accs.size() ? accs.get(i) : "");
                e.putString(String.format(Locale.US, "Savepwd_%d", i + 1), i < pwds.size() ? pwds.get(i) : "");
            }
            e.putString("UseAccount", acc);
            e.putBoolean("Savepwd", remember);
            e.commit();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After a member update: the old account's history entry becomes the new account and
     * password, which are also the current ones.
     */
    public static void updateAccount(Activity activity, String newAccount, String oldAccount, String newPassword) {
        boolean remember = true;
        try {
            SharedPreferences sp = activity.getSharedPreferences(prefsName, 0);
            remember = sp.getBoolean("Savepwd", true);
            SharedPreferences.Editor e = sp.edit();
            for (int i = 1; i <= 4; i++) {
                String key = String.format(Locale.US, "Saveacc_%d", i);
                if (oldAccount.equalsIgnoreCase(sp.getString(key, ""))) {
                    e.putString(key, "");
                    e.putString(String.format(Locale.US, "Savepwd_%d", i), "");
                }
            }
            e.commit();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
        account = newAccount;
        // An account-only change leaves the password field empty: the old password stays.
        if (!"".equals(newPassword)) {
            password = newPassword;
        }
        saveAccount(activity, newAccount, password, remember);
    }

    /**
     * Takes over the credentials of the old preferences file (moved by LoginScene) as the current
     * account and stores them in the login history.
     */
    public static void autoLogin(Activity activity, String acc, String pwd, boolean remember) {
        account = acc;
        password = pwd;
        saveAccount(activity, acc, pwd, remember);
    }

    /**
     * After a successful login: the session starts clean and counts as logged in, and the
     * login reply's message (if any) is shown.
     */
    public static void resetSession(Activity activity) {
        loggedIn = true;
        returnActivity = null;
        pendingMessage = "";
        shareInProgress = false;
        freePointShown = false;
        freeDialogShown = false;
        pendingMessages.clear();
        synchronized (messageQueue) {
            messageQueue.clear();
        }
        showRateMessage(activity, new LoginConfirmListener());
    }

    /**
     * Keeps a changed nickname for this run and under SingleRecord_Nickname, where the record
     * screens and the next start read it.
     */
    public static void saveNickname(Context context, String name, int uid, String extra) {
        nickname = name;
        try {
            SharedPreferences.Editor e = context.getSharedPreferences(prefsName, 0).edit();
            e.putString("SingleRecord_Nickname", name);
            e.commit();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A nickname must have 2 to 10 characters and none of the socket's separators; a refused one
     * is explained with a toast.
     */
    public static boolean isNicknameRejected(Activity activity, String name) {
        boolean rejected = name.length() < 2 || name.length() > 10;
        for (int i = 0; !rejected && i < name.length(); i++) {
            rejected = name.charAt(i) >= '\u0001' && name.charAt(i) <= '\u0004';
        }
        if (rejected) {
            showToast(activity, activity.getString(R.string.myrank_txt_hint2));
        }
        return rejected;
    }

    // ==========================================================================================
    // Codecs
    // ==========================================================================================

    /** A record value as stored in the preferences: base 36 text. */
    public static String encodeRecord(long value) {
        return Long.toString(value, 36);
    }

    /** Reads encodeRecord's text back; an empty or unreadable text counts as 0. */
    public static long decodeRecord(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim(), 36);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The stored form of a point balance (the bits rotated, so 0 stays 0). */
    public static long encodePoints(long value) {
        return Long.rotateLeft(value, 13);
    }

    public static long decodePoints(long stored) {
        return Long.rotateRight(stored, 13);
    }

    /** Offset that marks an encoded icon; plain icon numbers are far below it. */
    private static final int ICON_MARK = 0x10000;

    /** The stored form of an avatar icon number. */
    public static int convertIcon(int icon) {
        return icon >= ICON_MARK ? icon : icon + ICON_MARK;
    }

    /**
     * Reads a value convertIcon stored. A plain value comes back as it is, so decoding a field in
     * place twice does no harm.
     */
    public static int decodeValue(int stored) {
        return stored >= ICON_MARK ? stored - ICON_MARK : stored;
    }

    /** Bit n of flags. */
    public static boolean isFlagSet(int bit) {
        return (flags & (1L << bit)) != 0;
    }

    /** A tile code the packs have: 11-19, 21-29, 31-39, 41-44, 51-53, 61-68. */
    public static boolean isValidTile(int code) {
        int suit = code / 10;
        int rank = code % 10;
        switch (suit) {
        case 1:
        case 2:
        case 3:
            return rank >= 1 && rank <= 9;
        case 4:
            return rank >= 1 && rank <= 4;
        case 5:
            return rank >= 1 && rank <= 3;
        case 6:
            return rank >= 1 && rank <= 8;
        default:
            return false;
        }
    }

    /** A discard is drawn for any valid tile but a flower, which is never discarded. */
    public static boolean isTileShown(int code) {
        return isValidTile(code) && code < 61;
    }

    // ==========================================================================================
    // Sizes, fonts and bitmaps
    // ==========================================================================================

    /** Width in design units (1280 wide) of the lobby's table list. */
    public static int currentWidth() {
        return 1280;
    }

    /** Design units across (1280 wide) to screen pixels. */
    public static int toPixels(int designWidth) {
        return Math.round(designWidth * screenWidth / 1280.0f);
    }

    /** Design units to screen pixels at the smaller of the two scales, so squares stay square. */
    public static int scale(int designSize) {
        return Math.round(designSize * Math.min(screenWidth / 1280.0f, screenHeight / 720.0f));
    }

    /** The row layout of the lobby's table list (session0..3) for this screen size. */
    public static int getSessionType() {
        if (screenWidth <= 800) {
            return 0;
        } else if (screenWidth <= 1280) {
            return 1;
        } else if (screenWidth <= 1920) {
            return 2;
        }
        return 3;
    }

    /**
     * Sets the largest text size from max down to min (pixels, half a pixel at a time) at which
     * the view's text fits width by height.
     */
    public static void fitTextSize(TextView view, int width, int height, float max, float min) {
        String text = view.getText().toString();
        TextPaint paint = new TextPaint(view.getPaint());
        float size = max;
        while (size > min) {
            paint.setTextSize(size);
            Paint.FontMetrics fm = paint.getFontMetrics();
            if (paint.measureText(text) <= width && fm.descent - fm.ascent <= height) {
                break;
            }
            size -= 0.5f;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, min));
    }

    public static Typeface getFont() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getDefaultFont() {
        return Typeface.DEFAULT;
    }

    /** The avatar icon sheet of an icon number; an unknown number gives the first one. */
    public static Bitmap getAvatarBitmap(int index) {
        if (index < 0 || index >= iconBitmaps.length) {
            index = 0;
        }
        return iconBitmaps[index];
    }

    /** The level badge, level clamped to 0..20. */
    public static Bitmap getLevelBitmap(int value) {
        if (value < 0) {
            value = 0;
        } else if (value >= levelBitmaps.length) {
            value = levelBitmaps.length - 1;
        }
        return levelBitmaps[value];
    }

    // ==========================================================================================
    // Scene decorations
    // ==========================================================================================

    /**
     * Adds the content frame of a screen to scene at z order layer: a panel with a border over
     * bounds (design units). style picks the colours.
     */
    public static void addFrame(BitmapSprite scene, int style, int layer, Rect bounds, Object context) {
        int w = Math.max(bounds.width(), 1);
        int h = Math.max(bounds.height(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF r = new RectF(4, 4, w - 4, h - 4);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style % 2 == 0 ? Color.argb(96, 0, 0, 0) : Color.argb(96, 40, 20, 0));
        canvas.drawRoundRect(r, 16, 16, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(style % 2 == 0 ? Color.rgb(220, 190, 110) : Color.rgb(240, 240, 240));
        canvas.drawRoundRect(r, 16, 16, paint);
        BitmapSprite frame = new BitmapSprite(bmp);
        frame.setAnchor(0.0f, 0.0f);
        frame.setPosition(bounds.left, bounds.top);
        frame.setRecycleOnRelease(true);
        scene.addChild(frame, layer);
    }

    /**
     * Lists the titles of the notices of one type (as showPage takes it), one line each from the
     * top of bounds.
     */
    public static void addNotice(BitmapSprite scene, List<TitleUrlInfo> items, int type, Rect bounds, Object context) {
        int lineHeight = 40;
        int y = bounds.top + 10;
        for (TitleUrlInfo item : items) {
            if (item == null || item.id != type || "".equals(item.title)) {
                continue;
            }
            if (y + lineHeight > bounds.bottom) {
                break;
            }
            TextSprite line = new TextSprite(item.title, new Rect(0, 0, bounds.width() - 40, lineHeight));
            line.setTextSize(28);
            line.setColor(Color.WHITE);
            line.setAnchor(0.0f, 0.0f);
            line.setPosition(bounds.left + 20, y);
            scene.addChild(line);
            y += lineHeight;
        }
    }

    /**
     * Adds sparkles of the particle bitmap that keep appearing at random places in bounds, at z
     * order layer.
     */
    public static void addParticles(BitmapSprite scene, Bitmap particle, int layer, Rect bounds, TextureCache cache) {
        if (particle == null) {
            return;
        }
        for (int i = 0; i < 10; i++) {
            BitmapSprite sparkle = new BitmapSprite(particle, cache);
            sparkle.setAnchor(0.5f, 0.5f);
            sparkle.setAlpha(0, false);
            // RandomScatterAnimation tints it through its colour matrix.
            sparkle.setColorMatrix(new ColorMatrix());
            ArrayList<Behavior> steps = new ArrayList<Behavior>();
            steps.add(new CallbackAction(new RandomScatterAnimation(bounds, particle.getWidth(), particle.getHeight(), sparkle)));
            steps.add(new AlphaTween(0, 500 + random.nextInt(700)));
            sparkle.addBehavior(new RepeatAction(new SequenceAction(steps), -1));
            scene.addChild(sparkle, layer);
        }
    }

    // ==========================================================================================
    // Sounds and music
    // ==========================================================================================

    /** The button click, on every button and dialog button (not in silent mode). */
    public static void playClickSound() {
        if (soundPool != null && !silentMode) {
            soundPool.play(clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /** The hover sound, when a highlight moves to another choice. */
    public static void notifySelectionChanged() {
        if (soundPool != null && !silentMode) {
            soundPool.play(overSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /** Music on or off, stored as the Music preference. */
    public static void toggleMusic(Activity activity) {
        playClickSound();
        musicOn = !musicOn;
        try {
            SharedPreferences.Editor e = activity.getSharedPreferences(prefsName, 0).edit();
            e.putBoolean("Music", musicOn);
            e.commit();
        } catch (Exception ex) {
            if (AppUtils.debug) {
                ex.printStackTrace();
            }
        }
        if (musicOn) {
            if (musicPlayer == null) {
                startMusic(activity, true);
            } else {
                musicPlayer.start();
            }
        } else if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * Prepares a random one of the six tracks; MusicTrackCompletionListener moves on to another
     * when it ends.
     */
    private static void startMusic(Activity activity, boolean play) {
        try {
            musicTrack = random.nextInt(6);
            int resId = AppUtils.resources.getIdentifier(String.format(Locale.US, "itwmusic%02d", musicTrack + 1),
                    "raw", activity.getPackageName());
            AssetFileDescriptor afd = AppUtils.resources.openRawResourceFd(resId);
            MediaPlayer mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.setOnCompletionListener(new MusicTrackCompletionListener(activity));
            mp.prepare();
            musicPlayer = mp;
            if (play) {
                musicPlayer.start();
            }
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

    // ==========================================================================================
    // Dialogs and toasts
    // ==========================================================================================

    /** A message box with an OK button; an empty title shows none. */
    public static void showAlert(final Activity activity, final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder b = new AlertDialog.Builder(activity);
                    if (title != null && !"".equals(title)) {
                        b.setTitle(title);
                    }
                    b.setMessage(message);
                    b.setPositiveButton(R.string.alert_dlg_ok, new NoOpClickListener());
                    b.show();
                } catch (Exception e) {
                    if (AppUtils.debug) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void showToast(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Shows pendingMessage; the caller clears it. */
    public static void showPendingMessage(Activity activity) {
        if (!"".equals(pendingMessage)) {
            showAlert(activity, activity.getString(R.string.app_name), pendingMessage);
        }
    }

    /** Asks before leaving; OK logs out and closes the app (ExitConfirmListener). */
    public static void exitGame(Activity activity) {
        playClickSound();
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setTitle(R.string.alert_dlg_exittitle);
            b.setMessage(R.string.alert_dlg_exitlogoutmsg);
            b.setPositiveButton(R.string.alert_dlg_ok, new ExitConfirmListener(activity));
            b.setNegativeButton(R.string.alert_dlg_cancel, new NoOpClickListener2());
            b.show();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the single-play nickname. With required set (no nickname yet) the dialog cannot be
     * cancelled and an empty entry gets a generated name (NicknameSaveListener); otherwise it can
     * be cancelled and an empty or refused entry changes nothing (NicknameConfirmListener).
     */
    public static void promptNickname(Activity activity, boolean required) {
        try {
            View view = activity.getLayoutInflater().inflate(R.layout.nickname, null);
            ((TextView) view.findViewById(R.id.info)).setText(R.string.myrank_txt_hint2);
            EditText et = (EditText) view.findViewById(R.id.nickname);
            et.setText(nickname);
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setTitle(R.string.menu_txt_changenick);
            b.setView(view);
            if (required) {
                b.setPositiveButton(R.string.alert_dlg_ok, new NicknameSaveListener(view, activity));
                b.setCancelable(false);
            } else {
                b.setPositiveButton(R.string.alert_dlg_ok, new NicknameConfirmListener(view, activity));
                b.setNegativeButton(R.string.alert_dlg_cancel, new NoOpClickListener2());
            }
            b.show();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

    /** Locales offered by chooseLanguage; language is the index. */
    private static Locale languageLocale(int index) {
        switch (index) {
        case 1:
            return Locale.SIMPLIFIED_CHINESE;
        case 2:
            return Locale.ENGLISH;
        default:
            return Locale.TRADITIONAL_CHINESE;
        }
    }

    private static void applyLocale(Activity activity) {
        if (locale == null) {
            return;
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.locale = locale;
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }

    /**
     * Lets the player pick the language; the choice is stored and the screen opens again in it.
     */
    public static void chooseLanguage(final Activity activity) {
        playClickSound();
        String[] names = new String[3];
        for (int i = 0; i < names.length; i++) {
            Locale l = languageLocale(i);
            names[i] = l.getDisplayName(l);
        }
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setTitle(R.string.menu_txt_language);
            b.setSingleChoiceItems(names, language, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    playClickSound();
                    dialog.dismiss();
                    language = which;
                    locale = languageLocale(which);
                    activity.getSharedPreferences(prefsName, 0).edit().putInt("Language", which).commit();
                    applyLocale(activity);
                    activity.startActivity(new Intent(activity, activity.getClass()));
                    activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    activity.finish();
                }
            });
            b.setNegativeButton(R.string.alert_dlg_cancel, new NoOpClickListener2());
            b.show();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

    // ==========================================================================================
    // Web pages and notices
    // ==========================================================================================

    /**
     * A page address with the player's context: type, screen size, user, login key, start-up flag
     * and language as query parameters, then extra, joined with '&' when it is not empty.
     */
    public static String buildUrl(String url, int type, int width, int height, String extra) {
        return String.format(Locale.US, "%s%stp=%d&sw=%d&sh=%d&ud=%d&lgk=%s&gm=%d&l=%d%s",
                url, url.indexOf('?') >= 0 ? "&" : "?", type, width, height, userId,
                urlEncode(loginKey), appState, language, extra == null || "".equals(extra) ? "" : "&" + extra);
    }

    private static String urlEncode(String s) {
        return android.net.Uri.encode(s == null ? "" : s);
    }

    /** A web view for the in-app pages: JavaScript on, transparent, no-network page on failure. */
    public static WebView createWebView(Activity activity) {
        WebView view = new WebView(activity);
        WebSettings ws = view.getSettings();
        ws.setJavaScriptEnabled(true);
        view.setBackgroundColor(0);
        view.setWebViewClient(new NetworkErrorClient(activity));
        return view;
    }

    /** Shows url in a web view inside a dialog with an OK button. */
    private static void showWebDialog(Activity activity, String title, String url) {
        try {
            WebView view = createWebView(activity);
            view.setWebViewClient(new OfflineErrorClient(activity));
            view.loadUrl(url);
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            if (title != null && !"".equals(title)) {
                b.setTitle(title);
            }
            b.setView(view);
            b.setPositiveButton(R.string.alert_dlg_ok, new NoOpClickListener());
            b.show();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The customer service page; forgotPassword opens it on the password help (from the login
     * screen).
     */
    public static void openService(Activity activity, boolean forgotPassword) {
        playClickSound();
        String url = buildUrl(webBaseUrl + servicePath, forgotPassword ? 1 : 0, screenWidth, screenHeight, "");
        showWebDialog(activity, activity.getString(R.string.menu_txt_service), url);
    }

    /** The event page the config names (eventurl), when it names one. */
    public static void openSubMenu(Activity activity, boolean fromMenu) {
        if (!"".equals(eventUrl)) {
            showWebDialog(activity, "", buildUrl(eventUrl, fromMenu ? 1 : 0, screenWidth, screenHeight, ""));
        }
    }

    /**
     * Shows the notices of one type (the type field of the config's and login reply's notices)
     * one after another; nothing when there is none of that type.
     */
    public static void showPage(final Activity activity, int type) {
        for (TitleUrlInfo t : notices) {
            if (t != null && t.id == type) {
                pendingMessages.add(t);
            }
        }
        if (pendingMessages.isEmpty()) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingMessages.size() > 0) {
                    TitleUrlInfo t = pendingMessages.remove(0);
                    if (t != null) {
                        showTitle(t.id, activity, new DelayedRunListener3(handler, this), t.title, t.url);
                    }
                }
            }
        });
    }

    /**
     * Shows one queued title: a dialog with its text, or with the page when the text is a web
     * address. Its OK button lets the screen's runnable show the next queued one.
     */
    public static void launchTitle(int id, Activity activity, Handler handler, Runnable next, String title, String text, int style) {
        showTitle(id, activity, new DelayedRunListener(handler, next), title, text);
    }

    /** As above, for a screen that has its container at hand rather than its handler. */
    public static void launchTitle(int id, Activity activity, ViewGroup container, Runnable next, String title, String text, int style) {
        showTitle(id, activity, new DelayedRunListener2(new Handler(Looper.getMainLooper()), next), title, text);
    }

    private static void showTitle(int id, Activity activity, DialogInterface.OnClickListener ok, String title, String text) {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setTitle("".equals(title) ? activity.getString(R.string.app_name) : title);
            if (text.startsWith("http://") || text.startsWith("https://")) {
                WebView view = createWebView(activity);
                view.setWebViewClient(new OfflineErrorClient(activity));
                view.loadUrl(buildUrl(text, id, screenWidth, screenHeight, ""));
                b.setView(view);
            } else {
                b.setMessage(text);
            }
            b.setPositiveButton(R.string.alert_dlg_ok, ok);
            b.setCancelable(false);
            b.show();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

    // ==========================================================================================
    // Network
    // ==========================================================================================

    /** Queues one line for the socket's SendThread; nothing is sent without a running one. */
    public static void sendText(String line) {
        SendThread st = sendThread;
        if (st != null && st.running) {
            st.enqueue(line);
        }
    }

    /**
     * A chat line from the table's dialogs: empty text is dropped, text over 20 characters is
     * refused with a toast, and the rest (without the socket's separators) goes to the activity,
     * or the view in it, that sends chat (ChatTarget).
     */
    public static void sendChatInput(String text, Activity activity) {
        String chat = text == null ? "" : text.trim();
        if ("".equals(chat)) {
            return;
        }
        if (chat.length() > 20) {
            showToast(activity, String.format(Locale.US, activity.getString(R.string.error_sendtext), 20));
            return;
        }
        chat = chat.replaceAll("[\u0001-\u0004]", "");
        ChatTarget target = null;
        if (activity instanceof ChatTarget) {
            target = (ChatTarget) activity;
        } else {
            target = findChatTarget(activity.getWindow().getDecorView());
        }
        if (target != null) {
            target.sendChatMessage(chat);
        }
    }

    private static ChatTarget findChatTarget(View view) {
        if (view instanceof ChatTarget) {
            return (ChatTarget) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ChatTarget t = findChatTarget(group.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Sets the reminder notification for when the player has left: after notificationDelay
     * seconds the receiver shows one of the config's notification messages.
     */
    public static void scheduleNotification(Activity activity, Class<?> receiver) {
        if (notificationDelay <= 0 || notificationMessages.isEmpty()) {
            return;
        }
        try {
            Intent intent = new Intent(activity, receiver);
            intent.putExtra("notificationtext", notificationMessages.get(random.nextInt(notificationMessages.size())));
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pi = PendingIntent.getBroadcast(activity, 0, intent, flags);
            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC, System.currentTimeMillis() + notificationDelay * 1000L, pi);
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

    // ==========================================================================================
    // Ads
    // ==========================================================================================

    /** Reports an ad click to the server (an event ping), off the UI thread. */
    public static void recordAdClick(Activity activity, final boolean event) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerApi.ping(event);
                } catch (Exception e) {
                    if (AppUtils.debug) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /** Ends an activity as the interstitial listeners do when no ad is shown. */
    private static void finishAfterAd(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        AdController.a(true);
    }

    /**
     * An interstitial from whichever network has an id in the config, AdMob first. With
     * finishOnClose the activity ends when the ad is done, or at once when there is none.
     */
    public static void showInterstitial(Activity activity, boolean finishOnClose) {
        if (Build.VERSION.SDK_INT > 8 && !"".equals(admobInterstitialId)) {
            showAdMobInterstitial(activity, finishOnClose);
        } else if (Build.VERSION.SDK_INT > 8 && !"".equals(facebookInterstitialId)) {
            showFacebookInterstitial(activity, finishOnClose);
        } else if (finishOnClose) {
            finishAfterAd(activity);
        }
    }

    /** Loads an AdMob interstitial, which InterstitialCloseListener shows once loaded. */
    public static void showAdMobInterstitial(Activity activity, boolean finishOnClose) {
        if ("".equals(admobInterstitialId)) {
            if (finishOnClose) {
                finishAfterAd(activity);
            }
            return;
        }
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(admobInterstitialId);
        ad.setAdListener(new InterstitialCloseListener(activity, finishOnClose, ad));
        ad.loadAd(new AdRequest.Builder().build());
    }

    /** Loads a Facebook interstitial, which FacebookInterstitialListener shows once loaded. */
    public static void showFacebookInterstitial(Activity activity, boolean finishOnClose) {
        if ("".equals(facebookInterstitialId)) {
            if (finishOnClose) {
                finishAfterAd(activity);
            }
            return;
        }
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, facebookInterstitialId);
        facebookInterstitial.setAdListener(new FacebookInterstitialListener(activity, finishOnClose));
        facebookInterstitial.loadAd();
    }

    /**
     * Fills outSize with the banner's width and height in pixels and returns its AdMob size: a
     * leaderboard where the screen is wide enough for one, otherwise a full banner.
     */
    public static AdSize computeBannerSize(Context context, boolean preferFirst, int[] outSize) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        boolean wide = dm.widthPixels / dm.density >= 728;
        int w = wide ? 728 : 468;
        int h = wide ? 90 : 60;
        outSize[0] = Math.round(w * dm.density);
        outSize[1] = Math.round(h * dm.density);
        return wide ? AdSize.LEADERBOARD : AdSize.FULL_BANNER;
    }

    /**
     * The banner at the bottom of a screen: the web banner page at url (shown only once its title
     * is promoTitle, PromoWebViewClient), or with no url the AdMob banner, or the Facebook one.
     */
    public static void loadBanner(Activity activity, String url, FrameLayout container, long flag, boolean test) {
        int[] size = new int[2];
        AdSize adSize = computeBannerSize(activity, true, size);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size[0], size[1],
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        try {
            if (url != null && !"".equals(url)) {
                WebView view = createWebView(activity);
                view.setVisibility(View.INVISIBLE);
                view.setWebViewClient(new PromoWebViewClient(view, container, activity));
                view.loadUrl(buildUrl(url, networkType, size[0], size[1], String.format(Locale.US, "id=%d", flag)));
                container.addView(view, lp);
            } else if (Build.VERSION.SDK_INT > 8 && !"".equals(admobBannerId)) {
                AdView view = new AdView(activity);
                view.setAdUnitId(admobBannerId);
                view.setAdSize(adSize);
                view.setAdListener(new AdMobListener(activity));
                container.addView(view, lp);
                view.post(new AdLoadRunnable(view));
            } else if (Build.VERSION.SDK_INT > 8 && !"".equals(fbAdBannerId)) {
                com.facebook.ads.AdView view = new com.facebook.ads.AdView(activity, fbAdBannerId,
                        com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                view.setAdListener(new FacebookAdListener(activity));
                container.addView(view, lp);
                view.loadAd();
            }
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }
}
