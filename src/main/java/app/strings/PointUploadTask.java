/*
 * Sends one point transaction to the server and settles its stored record. A new transaction gets
 * a fresh timestamp and is written to the owner's preferences before sending, so it survives a
 * failed upload; a retried entry reuses its stored timestamp, client key and points. The form goes
 * to the primary URL and, if needed, the backup URL, and a settling result code makes the owner
 * remove the record.
 */
package app.strings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import app.imageloader.AppUtils;
import app.response.ServerApi;
import app.ui.GameState;

class PointUploadTask implements Runnable {

    private final long points;
    private final PendingEntry entry;
    private final Activity activity;
    private final XmlResultHandler parser;
    final PointSyncManager owner;

    PointUploadTask(final PointSyncManager owner, final long points, final PendingEntry entry, final Activity activity, final XmlResultHandler parser) {
        this.owner = owner;
        this.points = points;
        this.entry = entry;
        this.activity = activity;
        this.parser = parser;
    }

    @Override
    public void run() {

        List<NameValuePair> params = new ArrayList<>();

        // all common parameters
        ServerApi.addCommonParams(params);

        // unique parameter
        String timestamp;
        String clientKey;
        // This local copy shadows the field so that a retried entry can replace the amount.
        long points = this.points;
        if (this.entry == null) {
            // The md5 of the current time in milliseconds serves as the transaction id, and
            // removePending later matches on it.
            timestamp = ServerApi.md5(String.valueOf(System.currentTimeMillis()));
            clientKey = GameState.clientKey;

            String pointTxLog = String.format(Locale.US, "Avector.Tj.%d", GameState.userId);

            try {
                SharedPreferences pref = this.activity.getSharedPreferences(pointTxLog, 0);
                if (pref != null) {
                    // Appends at the next 1-based slot: with a stored count of 2 the entry goes to
                    // slot 3 and the count becomes 3.
                    int pendingCount = pref.getInt("Tj_Count", 0) + 1;
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString(String.format(Locale.US, "Tj_ts_%d", pendingCount), timestamp);
                    editor.putString(String.format(Locale.US, "Tj_csk_%d", pendingCount), GameState.clientKey);
                    editor.putLong(String.format(Locale.US, "Tj_pt_%d", pendingCount), this.points);
                    editor.putInt("Tj_Count", pendingCount);
                    editor.commit();
                }
            } catch (Exception e) {
                if (AppUtils.debug) {
                    e.printStackTrace();
                }
            }

        } else {
            timestamp = this.entry.timestamp;
            clientKey = this.entry.clientKey;
            points = entry.points;
        }

        params.add(new BasicNameValuePair("ts", timestamp));
        params.add(new BasicNameValuePair("ud", String.format(Locale.US, "%d", GameState.userId)));
        // lgk always sends the current client key, while csk carries the one recorded with the
        // transaction.
        params.add(new BasicNameValuePair("lgk", GameState.clientKey));
        params.add(new BasicNameValuePair("point", String.format(Locale.US, "%d", points)));
        params.add(new BasicNameValuePair("csk", clientKey));

        InitStepCe initStep = new InitStepCe();
        // The signature hashes the current client key, the timestamp and InitStepCe.decrypt()
        // joined in that order.
        params.add(new BasicNameValuePair("key", ServerApi.md5(String.format(Locale.US, "%s%s%s",
                GameState.clientKey, timestamp, initStep.decrypt()))));

        String[] urls = new String[]{
                String.format(Locale.US, "%s%s", GameState.primaryUrl, GameState.apiPath),
                String.format(Locale.US, "%s%s", GameState.backupUrl, GameState.apiPath)
        };

        // The backup URL is tried only when the primary gives no settling code; a settling code
        // returns early.
        for (String url : urls) {
            HttpResponse response;
            HttpClient client = new DefaultHttpClient();
            try {
                client.getParams().setParameter("http.socket.timeout", 5000);
                client.getParams().setParameter("http.connection.timeout", 5000);
                client.getParams().setParameter("http.connection-manager.timeout", 5000);

                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                response = client.execute(post);
                if (response.getStatusLine().getStatusCode() == 200) {
                    String result = EntityUtils.toString(response.getEntity());

                    // Replies without a result element are not parsed, and the loop moves on to
                    // the next URL.
                    if (result.indexOf("<result") >= 0) {
                        Xml.parse(result, this.parser);
                        // A non-numeric code, such as the empty string set when the code attribute
                        // is absent, throws here and is caught below.
                        switch (Integer.parseInt(parser.code)) {
                            case 100:
                                // Code 100 stores the new balance and then falls through to the
                                // same removal as the listed error codes; any other code keeps the
                                // record for a later loadPending.
                                GameState.pointBalance = GameState.encodePoints(this.parser.point);
                            case -1:
                            case 1007:
                            case 1008:
                            case 1011:
                            case 1010:
                                this.owner.removePending(this.activity, timestamp);
                                return;
                        }
                    }
                }
            } catch (Exception e) {
                if (AppUtils.debug) {
                    e.printStackTrace();
                }
            } finally {
                // Runs on every path, including the early return, so each attempt's client is shut
                // down.
                client.getConnectionManager().shutdown();
            }
        }
    }
}
