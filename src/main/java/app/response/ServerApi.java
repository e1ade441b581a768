/*
 * Sends the game's server requests as form-encoded HTTP POSTs and turns the replies into parsed
 * handler objects. Each request method starts with the shared device and app fields from
 * addCommonParams, then adds its own fields. It also adds a "key" field: the MD5 hex of a string
 * joined with a value from a seed string table's decrypt(). It then tries up to three mirror URLs
 * from buildUrls in order, and a reply counts only if it has status 200 and contains "<result".
 * That body is parsed with Xml.parse into a handler, or just reported as true. All session and
 * config state is read from and written to GameState, and every call blocks its thread on the
 * network.
 */
package app.response;

import android.os.Build;
import android.util.Log;
import android.util.Xml;

import app.imageloader.AppUtils;
import app.strings.SeedStringTable5;
import app.strings.SeedStringTable6;
import app.ui.GameState;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Has no fields or instances. Every method is static, and all inputs besides the arguments come
 * from GameState, so results depend on what login and setup have stored there.
 */
public class ServerApi {
    /**
     * Posts device info, the ad code and a running request counter, signed with the device id. It
     * returns the ConfigXmlHandler parsed from the first mirror that answers with a result body,
     * or null if none does.
     */
    public static ConfigXmlHandler postDeviceInfo() {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("dvinfo", GameState.deviceInfo));
        params.add(new BasicNameValuePair("adc", String.valueOf(GameState.adCode)));
        // The post-increment sends the current value and then advances it: a counter of 4 sends
        // "4" and leaves 5. The form is built before any attempt, so the counter advances once per
        // call even if all mirrors fail.
        params.add(new BasicNameValuePair("bc", String.valueOf(GameState.requestCounter ++)));

        SeedStringTable6 decryptor = new SeedStringTable6();
        // The signature is the device id followed at once by the decrypted seed value, with no
        // separator, hashed by md5 into 32 lowercase hex characters.
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.deviceId, decryptor.decrypt()))));

        String[] urls = buildUrls(GameState.syncUrls);

        // Stamped before the first attempt, so it marks when a sync was started, not when one
        // succeeded.
        GameState.lastRequestTime = System.currentTimeMillis();

        // Mirrors are tried in buildUrls order and the loop stops at the first accepted reply. The
        // same params list is reused, and each attempt wraps it in a fresh entity.
        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];

            // Each attempt gets its own client. The finally block shuts down its connection
            // manager on every exit path, including the return inside the try.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                // Each of these three waits is capped at 5000 ms: reading from the socket, opening
                // the connection, and getting a connection from the manager.
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                // A reply other than 200 throws nothing; it just falls through to the next mirror.
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    // This is a substring test anywhere in the body, not a check that the XML is
                    // valid. A 200 reply without "<result" counts as a failure.
                    if(result.indexOf("<result") >= 0) {
                        ConfigXmlHandler ret = new ConfigXmlHandler();
                        // A malformed body makes Xml.parse throw. The catch below takes it and the
                        // loop moves on to the next mirror, so a half-filled handler is never
                        // returned here.
                        Xml.parse(result, ret);
                        return ret;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        // Reached only when all three mirrors fail, so callers must check for null.
        return null;
    }

    /**
     * Posts a chat message for a game, signed with the session login key. The queue flag goes as
     * "1" or "0", and the result is a PointXmlHandler or null. It needs GameState.userId and
     * loginKey to hold a live session.
     */
    public static PointXmlHandler sendMessage(boolean queue, String gameId, String message) {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("ud", String.valueOf(GameState.userId)));
        params.add(new BasicNameValuePair("lgk", GameState.loginKey));
        params.add(new BasicNameValuePair("pstid", gameId));
        params.add(new BasicNameValuePair("msg", message));
        params.add(new BasicNameValuePair("q", queue ? "1" : "0"));

        SeedStringTable6 decryptor = new SeedStringTable6();
        // Signed methods that need a session use loginKey plus the seed value. The other methods
        // here use the device id, or for the save upload the payload itself.
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.loginKey, decryptor.decrypt()))));

        String[] urls = buildUrls(GameState.messageUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];

            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        PointXmlHandler ret = new PointXmlHandler();
                        Xml.parse(result, ret);
                        return ret;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    /**
     * Logs in with the account and password and also sends location, device, screen size, friend
     * ids and the ad code. It returns the LoginResponseHandler from the first mirror that gives a
     * result body, or null if no mirror ever reached the parse step.
     */
    public static LoginResponseHandler login(String account, String password) {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("acc", account));
        params.add(new BasicNameValuePair("pwd", password));
        params.add(new BasicNameValuePair("ltype", String.valueOf(GameState.loginType)));
        params.add(new BasicNameValuePair("lat", String.valueOf(GameState.latitude)));
        params.add(new BasicNameValuePair("lgt", String.valueOf(GameState.longitude)));
        params.add(new BasicNameValuePair("lct", GameState.locationCode));
        params.add(new BasicNameValuePair("mch", GameState.deviceInfo));
        // The network type goes both here as "net" and in the common fields as "nt", so the form
        // carries it twice.
        params.add(new BasicNameValuePair("net", String.valueOf(GameState.networkType)));
        params.add(new BasicNameValuePair("sw", String.valueOf(GameState.screenWidth)));
        params.add(new BasicNameValuePair("sh", String.valueOf(GameState.screenHeight)));
        params.add(new BasicNameValuePair("fbids", GameState.friendIds));
        params.add(new BasicNameValuePair("adc", String.valueOf(GameState.adCode)));

        SeedStringTable5 decryptor = new SeedStringTable5();
        // Unlike the other methods, this one signs with a different seed table, and places the
        // decrypted value between the account and the password. So the signature changes if either
        // credential changes.
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s%s", account, decryptor.decrypt(), password))));

        String[] urls = buildUrls(GameState.loginUrls);
        // Declared outside the loop because success leaves by break instead of return, so every
        // path shares the single return below.
        LoginResponseHandler ret = null;

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];

            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        // ret is assigned before parsing. If Xml.parse throws, the outer catch
                        // runs, the next mirror is tried, and if none succeeds this partly filled
                        // handler is what gets returned.
                        ret = new LoginResponseHandler();
                        Xml.parse(result, ret);

                        // The same body is parsed a second time into a ConfigXmlHandler with its
                        // disabled flag set first. It has its own try, so a failure here is logged
                        // only and does not discard the login result. The handler object is not
                        // kept after this block.
                        try {
                            ConfigXmlHandler sync = new ConfigXmlHandler();
                            sync.disabled = true;
                            Xml.parse(result, sync);
                        }catch(Exception e) {
                            if(AppUtils.debug)
                                e.printStackTrace();
                        }
                        // Stops trying mirrors once the login reply parsed. The finally block
                        // still shuts down this attempt's client.
                        break;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return ret;
    }

    /**
     * Asks for channel settings for the given channel id, with the boolean sent as "beta" 1 or 0.
     * It returns a CardPurchaseHandler or null.
     */
    public static CardPurchaseHandler fetchChannelConfig(int channelId, boolean finalConfig) {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("ud", String.valueOf(GameState.userId)));
        params.add(new BasicNameValuePair("lgk", GameState.loginKey));
        params.add(new BasicNameValuePair("cn", String.valueOf(channelId)));
        params.add(new BasicNameValuePair("beta", finalConfig ? "1" : "0"));

        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.loginKey, decryptor.decrypt()))));
        // There is only one target here, GameState.channelConfigUrl, with no mirror list, so a
        // single timeout, bad status or missing "<result" gives null.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
            httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
            HttpPost request = new HttpPost(GameState.channelConfigUrl);
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(request);
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(response.getEntity());
                if(AppUtils.debug)
                    Log.v("XXXXX", result);
                if(result.indexOf("<result") >= 0) {
                    CardPurchaseHandler ret = new CardPurchaseHandler();
                    Xml.parse(result, ret);
                    return ret;
                }
            }
        }catch (Exception e){
            if(AppUtils.debug)
                e.printStackTrace();
        }finally {
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }

    /**
     * Sends the chosen role number for the logged-in user to the role endpoints. It returns the
     * parsed UserInfoHandler or null after all three mirrors fail.
     */
    public static UserInfoHandler requestRole(int role) {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("ud", String.valueOf(GameState.userId)));
        params.add(new BasicNameValuePair("role", String.valueOf(role)));
        params.add(new BasicNameValuePair("lgk", GameState.loginKey));

        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.loginKey, decryptor.decrypt()))));

        String[] urls = buildUrls(GameState.roleUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];

            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        UserInfoHandler ret = new UserInfoHandler();
                        Xml.parse(result, ret);
                        return ret;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    /**
     * Files a report with a numeric type, a content string and a message, tagged with the stored
     * account and user id. Although it sends the user id, it is signed with the device id, so it
     * does not depend on loginKey.
     */
    public static UserInfoHandler sendReport(int type, String content, String message) {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("ud", String.valueOf(GameState.userId)));
        params.add(new BasicNameValuePair("acc", GameState.account));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        params.add(new BasicNameValuePair("ct", content));
        params.add(new BasicNameValuePair("msg", message));

        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.deviceId, decryptor.decrypt()))));
        // The mirrors are the reportUrls paths; the reply is parsed as a UserInfoHandler.
        String[] urls = buildUrls(GameState.reportUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];

            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        UserInfoHandler ret = new UserInfoHandler();
                        Xml.parse(result, ret);
                        return ret;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    /**
     * Sends account credentials together with the current session fields, plus a "first" flag as 1
     * or 0, and returns a UserInfoHandler or null.
     */
    public static UserInfoHandler loginFirstTime(String account, String password, boolean first) {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("lgk", GameState.loginKey));
        params.add(new BasicNameValuePair("ud", String.valueOf(GameState.userId)));
        params.add(new BasicNameValuePair("ltype", String.valueOf(GameState.loginType)));
        params.add(new BasicNameValuePair("acc", account));
        params.add(new BasicNameValuePair("pwd", password));
        params.add(new BasicNameValuePair("first", first ? "1" : "0"));

        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.loginKey, decryptor.decrypt()))));
        // Posts to the same roleUrls endpoints as requestRole; the server tells the two calls
        // apart only by the fields sent.
        String[] urls = buildUrls(GameState.roleUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];

            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        UserInfoHandler ret = new UserInfoHandler();
                        Xml.parse(result, ret);
                        return ret;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    /**
     * Sends or asks for save data. The boolean goes as "saveaction" 1 or 0, and the string as
     * "savedata". No user id or login key is added beyond the common fields.
     */
    public static MailResponseHandler uploadSaveData(boolean uploadOrDownload, String message) {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("savedata", message));
        params.add(new BasicNameValuePair("saveaction", uploadOrDownload ? "1" : "0"));

        SeedStringTable6 decryptor = new SeedStringTable6();
        // The signature covers the save payload itself plus the seed value, so a change to the
        // payload after signing would not match this key.
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", message, decryptor.decrypt()))));
        String[] urls = buildUrls(GameState.saveUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                // Here the request is built before the timeouts are set. The client still applies
                // them because it reads its parameters when execute runs.
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    // An accepted reply is parsed into a MailResponseHandler, and the first such
                    // reply ends the call.
                    if(result.indexOf("<result") >= 0) {
                        MailResponseHandler ret = new MailResponseHandler();
                        Xml.parse(result, ret);
                        return ret;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    /**
     * Appends fourteen fields to the caller's list in a fixed order, and every request method
     * calls it first so the shared fields lead the form. The values are read from GameState at
     * call time, so settings changed between two calls show up in the next request. The fixed "os"
     * value of "2" and the platform SDK level are the only fields not taken from GameState.
     */
    public static void addCommonParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("gm", String.valueOf(GameState.appState)));
        params.add(new BasicNameValuePair("dv", GameState.deviceId));
        params.add(new BasicNameValuePair("ver", GameState.versionName));
        params.add(new BasicNameValuePair("edt", GameState.edition));
        params.add(new BasicNameValuePair("mc", GameState.machineCode));
        // The API level of the running Android system, read from the platform at call time and
        // sent as a decimal string.
        params.add(new BasicNameValuePair("osv", String.valueOf(Build.VERSION.SDK_INT)));
        params.add(new BasicNameValuePair("os", "2"));
        params.add(new BasicNameValuePair("l", String.valueOf(GameState.language)));
        params.add(new BasicNameValuePair("dvt", String.valueOf(GameState.deviceType)));
        params.add(new BasicNameValuePair("vc", GameState.versionCode));
        params.add(new BasicNameValuePair("ad", GameState.adId));
        params.add(new BasicNameValuePair("bdl", GameState.bundleId));
        params.add(new BasicNameValuePair("nt", String.valueOf(GameState.networkType)));
        params.add(new BasicNameValuePair("cty", GameState.country));
    }

    /**
     * Reports a privilege value and the channel it came from for the current session. It returns
     * true as soon as a mirror replies with a result body, and that body is logged only, never
     * parsed.
     */
    public static boolean sendPrivilege(int privilege, int channelFrom) {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);
        params.add(new BasicNameValuePair("acc", GameState.account));
        params.add(new BasicNameValuePair("ud", String.valueOf(GameState.userId)));
        params.add(new BasicNameValuePair("lgk", GameState.loginKey));
        params.add(new BasicNameValuePair("cn", String.valueOf(channelFrom)));
        params.add(new BasicNameValuePair("prv", String.valueOf(privilege)));

        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.loginKey, decryptor.decrypt()))));
        String[] urls = buildUrls(GameState.privilegeUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        return true;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return false;
    }

    /**
     * Sends only the common fields and a device-id signature, and returns true on the first
     * accepted reply or false after all mirrors fail.
     */
    public static boolean ping(boolean event) {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.deviceId, decryptor.decrypt()))));

        String[] urls = buildUrls(GameState.pingUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        return true;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return false;
    }

    /**
     * Joins each of the three GameState prefixes with the same path, in order prefix1, prefix2,
     * prefix3. With prefixes "P1", "P2", "P3" and part "/x" it gives {"P1/x", "P2/x", "P3/x"}. The
     * array always has length 3, and String.format writes a null prefix as "null".
     */
    public static String[] buildUrls(String part) {
        String[] ret = new String[3];
        ret[0] = String.format(Locale.US, "%s%s", GameState.urlPrefix1, part);
        ret[1] = String.format(Locale.US, "%s%s", GameState.urlPrefix2, part);
        ret[2] = String.format(Locale.US, "%s%s", GameState.urlPrefix3, part);
        return ret;
    }

    /**
     * Hashes the UTF-8 bytes of the input with MD5 and writes each of the 16 digest bytes as two
     * hex digits, giving a 32-character string.
     */
    public static String md5(String oriString) {
        MessageDigest digest = null;
        StringBuffer htmlStringBuffer = new StringBuffer();
        try {
            digest=MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(oriString.getBytes("UTF-8"));
        }catch(Exception e) {
            if(AppUtils.debug)
                e.printStackTrace();
        }

        byte[] byteArray = digest.digest();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before hex conversion. For
            // example 0xF3 (-13) becomes 243, which is "f3". Values below 16 give one digit, such
            // as 0x0A giving "a", so a "0" is added in front to make "0a" and keep every byte two
            // characters wide.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                htmlStringBuffer.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            } else {
                htmlStringBuffer.append(Integer.toHexString(0xFF
                        & byteArray[i]));
            }
        }
        // Integer.toHexString already gives lowercase letters; Locale.US keeps the case change
        // from using locale-specific rules.
        return htmlStringBuffer.toString().toLowerCase(Locale.US);
    }

    /**
     * Reports the battery level for the current session and returns nothing. The caller cannot
     * tell success from the failure of all three mirrors.
     */
    public static void reportBattery(int battery) {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("ud", String.valueOf(GameState.userId)));
        params.add(new BasicNameValuePair("lgk", GameState.loginKey));
        // Formatting with Locale.US keeps the digits ASCII whatever the device's default locale
        // is, so 57 is always sent as "57".
        params.add(new BasicNameValuePair("bat", String.format(Locale.US, "%d", battery)));

        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.loginKey, decryptor.decrypt()))));
        String[] urls = buildUrls(GameState.batteryUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        // The first accepted reply ends the method; its body is not parsed.
                        return;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Ends the session on the server and clears it locally. It returns true only if a mirror
     * confirms.
     */
    public static boolean logout() {
        // Without a user id or login key there is no session to end, so nothing is sent and
        // nothing is cleared. This check reads loginKey.length(), so loginKey must not be null.
        if(GameState.userId == 0 || GameState.loginKey.length() == 0) {
            return false;
        }

        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("ud", String.valueOf(GameState.userId)));
        params.add(new BasicNameValuePair("lgk", GameState.loginKey));

        // The signature and the form fields are built while loginKey and userId still hold their
        // values, because the next lines clear them.
        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.loginKey, decryptor.decrypt()))));

        // The local session is cleared before any network attempt. So after this call the app is
        // logged out locally even when all mirrors fail and false is returned.
        GameState.userId = 0;
        GameState.loginKey = "";
        GameState.token = "";
        GameState.account = "";

        String[] urls = buildUrls(GameState.logoutUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        return true;
                    }
                }
            }catch (Exception e){
                // Unlike the other methods, this catch prints the stack trace whether or not debug
                // mode is on.
                e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return false;
    }

    /**
     * Fetches general info using only the common fields and a device-id signature, so it can run
     * before login. It returns a LoginXmlHandler or null.
     */
    public static LoginXmlHandler fetchInfo() {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.deviceId, decryptor.decrypt()))));

        String[] urls = buildUrls(GameState.infoUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        LoginXmlHandler ret = new LoginXmlHandler();
                        Xml.parse(result, ret);
                        return ret;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    /**
     * Fetches data for the logged-in user from the itemUrls mirrors, signed with the login key,
     * and returns a ServerListHandler or null.
     */
    public static ServerListHandler fetchItems() {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("ud", String.valueOf(GameState.userId)));
        params.add(new BasicNameValuePair("lgk", GameState.loginKey));
        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.loginKey, decryptor.decrypt()))));
        String[] urls = buildUrls(GameState.itemUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        ServerListHandler ret = new ServerListHandler();
                        Xml.parse(result, ret);
                        return ret;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    /**
     * Fetches data for the logged-in user from the listUrls mirrors, signed with the login key. It
     * returns a CoinInfoHandler or null after the third mirror fails.
     */
    public static CoinInfoHandler fetchList() {
        List<NameValuePair> params = new ArrayList<>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("ud", String.valueOf(GameState.userId)));
        params.add(new BasicNameValuePair("lgk", GameState.loginKey));
        SeedStringTable6 decryptor = new SeedStringTable6();
        params.add(new BasicNameValuePair("key", md5(String.format(Locale.US, "%s%s", GameState.loginKey, decryptor.decrypt()))));
        String[] urls = buildUrls(GameState.listUrls);

        for(int i = 0; i < urls.length; ++ i) {
            String url = urls[i];
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
                httpClient.getParams().setParameter("http.connection-manager.timeout", 5 * 1000);
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    if(AppUtils.debug)
                        Log.v("XXXXX", result);
                    if(result.indexOf("<result") >= 0) {
                        CoinInfoHandler ret = new CoinInfoHandler();
                        Xml.parse(result, ret);
                        return ret;
                    }
                }
            }catch (Exception e){
                if(AppUtils.debug)
                    e.printStackTrace();
            }finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }


}
