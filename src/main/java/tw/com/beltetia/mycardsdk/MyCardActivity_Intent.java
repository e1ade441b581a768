/*
 * Hosts a web-based billing flow in a WebView and bridges it to native features. onCreate reads
 * the caller's extras into a Connection, picks test or live endpoints, binds the views and
 * buttons, configures the WebView and starts a task that requests a MyGameID for the device. When
 * Finish receives that id it is stored in MyGameID and a signed transaction URL is loaded. Later
 * page loads are inspected: download links go to DownloadTitle, bonus links to VerifyOpen, and
 * both sign SOAP requests with MyGameID and the company key. Scanner results return through
 * onActivityResult into the page's script.
 */
package tw.com.beltetia.mycardsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.com.beltetia.asynctasks.ConnectionTask_MyGameID;
import tw.com.beltetia.asynctasks.ConnectionTask_SecondTask;
import tw.com.beltetia.asynctasks.ConnectionTask_VerifyOpen;
import tw.com.beltetia.interfaces.MyCardSDK_Interface;
import tw.com.beltetia.interfaces.MyCardSDK_Phases_Interface;
import tw.com.beltetia.interfaces.MyCardSDK_Reload_Interface;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.libraries.DeviceInformation;
import tw.com.beltetia.libraries.Libraries;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

public class MyCardActivity_Intent extends Activity implements MyCardSDK_Interface, MyCardSDK_Phases_Interface, MyCardSDK_Reload_Interface {
    
    /**
     * Request code for the scanner started by initializeQRScanner; onActivityResult handles it the
     * same way as ZBAR_QR_SCANNER_REQUEST.
     */
    private final static int ZBAR_SCANNER_REQUEST = 0;
    private final static int ZBAR_QR_SCANNER_REQUEST = 1;
    /**
     * Set true in onCreate below API 14; getTransaction and onPageFinished then call setFocus on
     * every use.
     */
    Boolean needsFocus = false;
    
    private RelativeLayout progressLoading;
    /**
     * Transaction endpoint ending in "?", so getTransaction appends its query parameters directly.
     */
    private String domain;
    private ImageView billingExit;
    private ImageView billingRefresh;
    private ImageView billingReturn;
    private ImageView billingMainMenu;
    String MainMenuURL;
    /**
     * Base of the billing site; it prefixes the main-menu URL and decides in
     * shouldOverrideUrlLoading which links stay in the WebView.
     */
    String domainMainMenu;
    WebView billingPlayer;
    
    private Connection connection;
    private DeviceInformation device;
    
    private ConnectionTask_MyGameID connectionTask;
    /**
     * Guards the pre-API-11 download interception in onPageStarted so one page load calls
     * DownloadTitle at most once; onPageFinished clears it.
     */
    Boolean startedDownload = false;
    
    private MySoapService launchAppService;
    private MySoapService launchMissionService;
    
    private String domainServices;
    private String CP_TxID;
    private String NTD;
    private String Product_Desc;
    /**
     * Null until Finish runs, so signatures built earlier contain the text "null".
     */
    String MyGameID;
    
    private Boolean showDebugger = false;
    
    @Override
    public void CloseApplication() {
        finish();
    }
    
    /**
     * Reads the sequence, target URL and package name from the second to fourth "&"-separated
     * parts by dropping fixed-length prefixes: 4, 4 and 7 characters, so a part "abcd123" yields
     * "123". With fewer than four parts all three stay "Default".
     */
    public void DownloadTitle(String url) {
        String p2g_seq = "Default";
        String p2g_url = "Default";
        String p2g_pkname = "Default";
        
        String[] list = url.split("&");
        int listlen = list.length;
        if (listlen >= 4) {
            p2g_seq = list[1].substring(4);
            p2g_url = list[2].substring(4);
            p2g_pkname = list[3].substring(7);
        }
        if (showDebugger) {
            System.out.println("p2g_seq:    " + p2g_seq);
            System.out.println("p2g_url:    " + p2g_url);
            System.out.println("p2g_pkname: " + p2g_pkname);
        }
        
        try {
            // Decoding first means the ".apk" check below sees the plain text rather than percent
            // escapes.
            p2g_url = URLDecoder.decode(p2g_url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri launchURL;
        int length = p2g_url.length();
        // Compares the last four characters exactly and case-sensitively. For "Default" the tail
        // is "ault", so that case falls through to the package check and opens the store page for
        // package "Default" unless such a package is installed. If the package is installed,
        // nothing is opened.
        if (p2g_url.substring(length - 4, length).equals(".apk")) {
            // Url is a apk file.
            launchURL = Uri.parse(p2g_url);
            Intent browserIntentApk = new Intent(Intent.ACTION_VIEW, launchURL);
            startActivity(browserIntentApk);
        } else if (!isPackageExists(p2g_pkname)) {
            // Url is not a apk file and package is not installed.
            launchURL = Uri.parse("https://play.google.com/store/apps/details?id=" + p2g_pkname);
            Intent browserIntentLink = new Intent(Intent.ACTION_VIEW, launchURL);
            startActivity(browserIntentLink);
        }
    }
    
    @Override
    public void Finish(String myGameID) {
        MyGameID = myGameID;
        billingPlayer.loadUrl(getTransaction(CP_TxID, NTD, Product_Desc)); // Begin Transaction.
    }
    
    /**
     * Builds the transaction URL from the intent's amount and description plus the Connection's
     * game, realm and character data, signed with a SHA-1 key.
     */
    private String getTransaction(String Cp_TxID, String Amount, String ProductDesc) {
        if (needsFocus) {
            setFocus();
        }
        
        String Character_Name1 = "";
        String Realm_Name1 = "";
        // This local hides the Product_Desc field, so the hash and URL use the encoded, lowercased
        // text. For example "Gold Pack" becomes "Gold+Pack" and then "gold+pack".
        String Product_Desc = "";
        
        try {
            Character_Name1 = URLEncoder.encode(connection.Character_Name, "UTF-8");
            Realm_Name1 = URLEncoder.encode(connection.Realm_Name, "UTF-8");
            Product_Desc = URLEncoder.encode(ProductDesc, "UTF-8");
            Product_Desc = Product_Desc.toLowerCase(Locale.ENGLISH);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Names are lowercased after URL encoding, so percent escapes such as "%E5" become "%e5".
        // If encoding threw, they stay empty.
        String Character_Name = Character_Name1.toLowerCase(Locale.getDefault());
        String Realm_Name = Realm_Name1.toLowerCase(Locale.getDefault());
        
        /*
         * SecurityKey = Hash.SHA1(CompanySecurityKey + Cp_TxID + Game_ID +
         * Realm_ID + Realm_Name + Character_ID + Character_Name + MyGameID +
         * Paymode + Amount + ProductDesc);
         */
        String unHashedKey2;
        String Hashed_SecurityKey2;
        String MyCard_Transaction = "";
        
        // Paymode is always "2". Any mode other than "1" is appended to the hash input. An empty
        // mode adds nothing, so it hashes exactly like mode "1", which matches the URL below
        // omitting BillingModule for both.
        if (!connection.BillingMode.equals("1")) {
            unHashedKey2 = connection.CompanySecurityKey + Cp_TxID + connection.Game_ID + connection.Realm_ID + Realm_Name + connection.Character_ID + Character_Name + MyGameID + "2" + Amount + Product_Desc + connection.BillingMode;
        } else {
            unHashedKey2 = connection.CompanySecurityKey + Cp_TxID + connection.Game_ID + connection.Realm_ID + Realm_Name + connection.Character_ID + Character_Name + MyGameID + "2" + Amount + Product_Desc;
        }
        
        // If hashing fails, the URL is still built and carries an empty SecurityKey.
        try {
            Hashed_SecurityKey2 = Libraries.SHA1(unHashedKey2);
        } catch (NoSuchAlgorithmException e) {
            Hashed_SecurityKey2 = "";
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            Hashed_SecurityKey2 = "";
            e.printStackTrace();
        }
        
        if (!connection.BillingMode.equals("1") && !connection.BillingMode.equals("")) {
            MyCard_Transaction = domain + "Cp_TxID=" + Cp_TxID + "&Game_ID=" + connection.Game_ID + "&Realm_ID=" + connection.Realm_ID + "&Realm_Name=" + Realm_Name + "&Character_ID=" + connection.Character_ID + "&Character_Name=" + Character_Name + "&Amount=" + Amount + "&Paymode=" + "2" + "&MyGameID=" + MyGameID + "&ProductDesc=" + Product_Desc + "&BillingModule=" + connection.BillingMode + "&SecurityKey=" + Hashed_SecurityKey2;
        } else {
            MyCard_Transaction = domain + "Cp_TxID=" + Cp_TxID + "&Game_ID=" + connection.Game_ID + "&Realm_ID=" + connection.Realm_ID + "&Realm_Name=" + Realm_Name + "&Character_ID=" + connection.Character_ID + "&Character_Name=" + Character_Name + "&Amount=" + Amount + "&Paymode=" + "2" + "&MyGameID=" + MyGameID + "&ProductDesc=" + Product_Desc + "&SecurityKey=" + Hashed_SecurityKey2;
        }
        
        if (showDebugger) {
            System.out.println("Hashed Security Key 2: " + Hashed_SecurityKey2);
            System.out.println("Login To Billing: " + MyCard_Transaction);
        }
        
        return MyCard_Transaction;
    }
    
    @SuppressLint("ClickableViewAccessibility")
    final void setFocus() {
        // Set clickable and focusable and request focus.
        billingPlayer.setClickable(true);
        billingPlayer.setFocusable(true);
        billingPlayer.setFocusableInTouchMode(true);
        billingPlayer.setHapticFeedbackEnabled(true);
        billingPlayer.requestFocus(View.FOCUS_DOWN);
        billingPlayer.requestFocusFromTouch();
    }
    
    @Override
    public void HideProgressBar() {
        // INVISIBLE hides the loading overlay but keeps its place in the layout.
        progressLoading.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void Reload() {
        billingPlayer.reload();
    }
    
    @Override
    public void Retry() {
        // Each retry builds a new task with the same device and connection rather than re-running
        // the old instance.
        connectionTask = new ConnectionTask_MyGameID(MyCardActivity_Intent.this, device, connection);
        connectionTask.execute();
    }
    
    @Override
    public void Second_Task(String serviceName) {
        ArrayList<MySoapObject> listSecondTask = new ArrayList<MySoapObject>();
        try {
            // If hashing throws here, the list created above stays empty and the task below still
            // runs with no parameters.
            String mystring = Libraries.SHA1(MyGameID + serviceName + connection.Game_ID + connection.CompanySecurityKey);
            listSecondTask = new ArrayList<MySoapObject>();
            listSecondTask.add(new MySoapObject("MyGameID", MyGameID));
            listSecondTask.add(new MySoapObject("Pay2go_Seq", serviceName));
            listSecondTask.add(new MySoapObject("From_GameID", connection.Game_ID));
            listSecondTask.add(new MySoapObject("signstring", mystring));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ConnectionTask_SecondTask connectionTaskSecondTask = new ConnectionTask_SecondTask(MyCardActivity_Intent.this, launchMissionService, listSecondTask, serviceName);
        connectionTaskSecondTask.execute();
    }
    
    @Override
    public void ShowProgressBar() {
        progressLoading.setVisibility(View.VISIBLE);
    }
    
    /**
     * Handles a bonus link the same way as DownloadTitle. Only when the named package is installed
     * does it report the open to the launch service and start that app.
     */
    public void VerifyOpen(String url) {
        // Sequence handed to the verify task; stays empty when the url has too few parts.
        String taskSeq = "";
        String p2g_seq = "";
        String p2g_url = "";
        String p2g_pkname = "";
        
        String[] list = url.split("&");
        int listlen = list.length;
        if (listlen >= 4) {
            taskSeq = list[1].substring(4);
            p2g_url = list[2].substring(4);
            p2g_pkname = list[3].substring(7);
            p2g_seq = taskSeq;
        } else {
            p2g_seq = "Default";
            p2g_url = "Default";
            p2g_pkname = "Default";
        }
        
        if (showDebugger) {
            System.out.println("p2g_seq:    " + p2g_seq);
            System.out.println("p2g_url:    " + p2g_url);
            System.out.println("p2g_pkname: " + p2g_pkname);
        }
        
        // When the URL has too few parts, p2g_pkname is "Default", so the verify request is sent
        // only if a package with that name is installed, and then with an empty taskSeq.
        if (isPackageExists(p2g_pkname)) {
            String mystring = "";
            try {
                // If hashing throws, signstring is sent empty.
                mystring = Libraries.SHA1(MyGameID + p2g_seq + connection.Game_ID + connection.CompanySecurityKey);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
            ArrayList<MySoapObject> listVerify = new ArrayList<MySoapObject>();
            listVerify.add(new MySoapObject("MyGameID", MyGameID));
            listVerify.add(new MySoapObject("Pay2go_Seq", p2g_seq));
            listVerify.add(new MySoapObject("From_GameID", connection.Game_ID));
            listVerify.add(new MySoapObject("signstring", mystring));
            ConnectionTask_VerifyOpen connectionTaskVerifyOpen = new ConnectionTask_VerifyOpen(MyCardActivity_Intent.this, launchAppService, listVerify, taskSeq, MyCardActivity_Intent.this);
            connectionTaskVerifyOpen.execute();
            // The result is null for packages without a launcher activity; the verify request has
            // already been started in that case.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(p2g_pkname);
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
        }
    }
    
    /**
     * Requires initializeSettings first, since every listener is attached to a view it looks up.
     */
    public void initializeButtons() {
        billingReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCardActivity_Intent.this.billingPlayer.goBack();
            }
        });

        billingRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billingPlayer.reload();
            }
        });

        billingExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MyCardActivity_Intent.this.finish();
            }
        });

        billingMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The verify code is the MD5 of the pipe-joined fields, e.g.
                // "MobileSDK|42|1|Pay2Go" for MyGameID "42". The same id goes unencoded into the
                // query.
                String Mystring = Libraries.MD5Hash("MobileSDK" + "|" + MyGameID + "|" + "1" + "|" + "Pay2Go");
                String mainmenu_api = domainMainMenu + MainMenuURL + "MyGameId=" + MyGameID + "&APPID=" + "1" + "&VerifyCode=" + Mystring;
                billingPlayer.loadUrl(mainmenu_api);
            }
        });
    }
    
    public void initializeQRScanner() {
        // PackageManager.FEATURE_CAMERA reports a camera facing away from the screen, hence the
        // toast text. The scan result returns to onActivityResult under ZBAR_SCANNER_REQUEST.
        if (isCameraAvailable()) {
            Intent intent = new Intent(this, ZBarScannerActivity.class);
            startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
        } else {
            Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    public void initializeSettings() {
        // Views are found by resource name at run time, so the ids only have to exist in the
        // layout loaded by onCreate. This must run after setContentView and before the button and
        // WebView setup.
        billingReturn = (ImageView) findViewById(getResources().getIdentifier("returnButtonBilling", "id", getPackageName()));
        billingRefresh = (ImageView) findViewById(getResources().getIdentifier("refreshButton", "id", getPackageName()));
        billingExit = (ImageView) findViewById(getResources().getIdentifier("exitButton", "id", getPackageName()));
        billingMainMenu = (ImageView) findViewById(getResources().getIdentifier("returnMainMenu", "id", getPackageName()));
        billingPlayer = (WebView) findViewById(getResources().getIdentifier("billingPlayer", "id", getPackageName()));
        progressLoading = (RelativeLayout) findViewById(getResources().getIdentifier("progressLoading", "id", getPackageName()));
        progressLoading.setVisibility(View.INVISIBLE);
    }
    
    @SuppressWarnings("deprecation")
    @SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale" })
    public void initializeWebPlayer() {
        // Page scripts reach the native side through the object named "JSInterface", which only
        // works with JavaScript enabled.
        MyCard_JavascriptInterface myCard_JavascriptInterface = new MyCard_JavascriptInterface(this);
        billingPlayer.getSettings().setJavaScriptEnabled(true);
        billingPlayer.getSettings().setBuiltInZoomControls(true);
        billingPlayer.setWebChromeClient(new WebChromeClient());
        billingPlayer.getSettings().setLoadWithOverviewMode(true);
        billingPlayer.addJavascriptInterface(myCard_JavascriptInterface, "JSInterface");
        billingPlayer.setOnTouchListener(new View.OnTouchListener() {
            
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Requesting focus on press and release helps text fields in the page get focus.
                // Returning false lets the WebView still process the touch normally.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        // onCreate sets needsFocus only after this method returns, so this check sees false; the
        // later checks in the page callbacks see the updated value.
        if (needsFocus) {
            setFocus();
        }
        billingPlayer.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                HideProgressBar();
                if (needsFocus) {
                    setFocus();
                }
                startedDownload = false;
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ShowProgressBar();
                // Below API 11, links are inspected here, once per load thanks to startedDownload.
                // From API 11 on, shouldOverrideUrlLoading does it, so each URL is handled by only
                // one of the two paths.
                if (Build.VERSION.SDK_INT < 11) { // Early Android Version
                    if (!startedDownload) {
                        // Both sides are lowercased, so matching ignores case. A URL containing
                        // both paths would trigger both handlers.
                        if (url.toLowerCase(Locale.ENGLISH).contains(("bonus/get/download.aspx".toLowerCase()))) {
                            startedDownload = true;
                            DownloadTitle(url);
                        }
                        if (url.toLowerCase(Locale.ENGLISH).contains(("bonus/get/GetBonus.aspx".toLowerCase()))) {
                            VerifyOpen(url);
                        }
                    }
                }
            }
            // Returning true cancels the load, and nothing here opens the URL elsewhere. A link
            // outside domainMainMenu is therefore dropped, though the download and bonus handlers
            // have already run for it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Build.VERSION.SDK_INT > 10) { // Newer Android Version (3.0 & above)
                    if (url.toLowerCase(Locale.ENGLISH).contains(("bonus/get/download.aspx".toLowerCase()))) {
                        DownloadTitle(url);
                    }
                    if (url.toLowerCase(Locale.ENGLISH).contains(("bonus/get/GetBonus.aspx".toLowerCase()))) {
                        VerifyOpen(url);
                    }
                }
                // Only the billing site's pages open here, where their script reaches JSInterface.
                return !url.startsWith(domainMainMenu);
            }
        });
    }
    
    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
    
    /**
     * Scans every installed application for an exact package-name match.
     */
    public boolean isPackageExists(String target) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(target))
                return true;
        }
        return false;
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case ZBAR_SCANNER_REQUEST:
            case ZBAR_QR_SCANNER_REQUEST:
                if (resultCode == RESULT_OK) {
                    // A missing extra becomes the text "null" through String.valueOf before it is
                    // quoted for the page's onBarCodeReadResult function.
                    String result = intent.getStringExtra("SCAN_RESULT");
                    // Pass the scanned text as a properly escaped JavaScript string literal.
                    billingPlayer.loadUrl("javascript:onBarCodeReadResult(" + JSONObject.quote(String.valueOf(result)) + ")");
                } else if (resultCode == RESULT_CANCELED && intent != null) {
                    String error = intent.getStringExtra("ERROR_INFO");
                    if (!TextUtils.isEmpty(error)) {
                        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout is looked up by name; findViewById in initializeSettings depends on this
        // running first.
        setContentView(getResources().getIdentifier("mycard_billing_window", "layout", getPackageName()));
        
        // This must precede setupServices, which reads connection.isTestServer, and every method
        // that reads connection fields.
        setupConnection(); // Set up parameters needed to connect.
        
        setupServices(); // Set up the service that will be used.
        
        initializeSettings(); // Initialize the settings for the interface.
        
        initializeButtons();
        
        initializeWebPlayer();
        if (Build.VERSION.SDK_INT < 14) { // Early Android Version
            needsFocus = true;
        }
        
        // These extras are read only when Finish builds the first transaction, so a missing one is
        // concatenated as "null".
        CP_TxID = getIntent().getStringExtra("CP_TxID");
        Product_Desc = getIntent().getStringExtra("Product_Desc");
        NTD = getIntent().getStringExtra("NTD");
        // Path appended to domainMainMenu by the main-menu button.
        MainMenuURL = "MobileSDK/Front.aspx?";
        
        device = new DeviceInformation(this);
        
        // Request MyGameID for this device.
        connectionTask = new ConnectionTask_MyGameID(MyCardActivity_Intent.this, device, connection);
        connectionTask.execute();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    public void setupConnection() {
        // The game id is read from extra "GameID", while the other values use the same names as
        // the Connection fields.
        String Game_ID = getIntent().getStringExtra("GameID");
        String Realm_ID = getIntent().getStringExtra("Realm_ID");
        String Realm_Name = getIntent().getStringExtra("Realm_Name");
        String Character_ID = getIntent().getStringExtra("Character_ID");
        String Character_Name = getIntent().getStringExtra("Character_Name");
        String CompanySecurityKey = getIntent().getStringExtra("CompanySecurityKey");
        
        showDebugger = getIntent().getBooleanExtra("showDebugger", false);
        Boolean isTestServer = getIntent().getBooleanExtra("isTestServer", false);
        String billingMode = getIntent().getStringExtra("BillingMode");
        // Without a BillingMode extra the mode is "1", which signs and builds the URL without the
        // billing-module field.
        if (billingMode == null) {
            billingMode = "1";
        }
        
        connection = new Connection(Game_ID, Realm_ID, Realm_Name, Character_ID, Character_Name, CompanySecurityKey, showDebugger, isTestServer, billingMode);
    }
    
    public void setupServices() {
        // The two conditions are complements, so one branch sets all endpoints. Test services sit
        // directly under the API host, while live ones are under a "WebAPI/" path, and both
        // services share one endpoint that differs only by action.
        if (connection.isTestServer) {
            domain = "http://test.mobile.billing.example/Billing_UnL/parameterCollector.aspx?";
            domainServices = "http://test.api.billing.example/";
            domainMainMenu = "http://test.mobile.billing.example/";
            launchAppService = new MySoapService("Pay2go_Mission_Service/Pay2go_Launch_App", "Pay2go_Launch_App", "Pay2go_Mission_Service", domainServices + "Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
            launchMissionService = new MySoapService("Pay2go_Mission_Service/Deal_Pay2go_Mission", "Deal_Pay2go_Mission", "Pay2go_Mission_Service", domainServices + "Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
        } else if (!connection.isTestServer) {
            domain = "https://mobile.billing.example/Billing_UnL/parameterCollector.aspx?";
            domainServices = "https://api.billing.example/";
            domainMainMenu = "https://mobile.billing.example/";
            launchAppService = new MySoapService("Pay2go_Mission_Service/Pay2go_Launch_App", "Pay2go_Launch_App", "Pay2go_Mission_Service", domainServices + "WebAPI/Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
            launchMissionService = new MySoapService("Pay2go_Mission_Service/Deal_Pay2go_Mission", "Deal_Pay2go_Mission", "Pay2go_Mission_Service", domainServices + "WebAPI/Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
        }
    }
}
