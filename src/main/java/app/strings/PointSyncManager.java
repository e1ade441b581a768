/*
 * Records point uploads the server has not yet settled and drives their sending. upload runs a
 * PointUploadTask on a new thread and waits for it, returning the parsed reply only on code 100.
 * loadPending reads stored entries into the pending list and re-sends each, and removePending,
 * called by the task once the server settles an entry, deletes it and renumbers the rest. All
 * three share one preferences file named from GameState.userId, holding a count plus three keys
 * per 1-based slot.
 */
package app.strings;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Locale;

import app.imageloader.AppUtils;
import app.ui.GameState;

/**
 * Lưu và gửi lại các giao dịch Tj chưa hoàn tất
 */
public class PointSyncManager {
    /**
     * Filled only by loadPending; removePending rewrites storage but never touches this list, so
     * the loop in loadPending keeps iterating safely while entries are removed.
     */
    ArrayList<PendingEntry> pending = new ArrayList<>();

    /**
     * Upload Tj
     *
     * @param activity Ui
     * @param points   Số Tj muốn cộng
     */
    public XmlResultHandler upload(final Activity activity, final long points, final PendingEntry entry) {
        XmlResultHandler handler = null;
        // Giao dịch đang chờ dùng số Tj đã lưu trong entry
        if (points != 0 || entry != null) {
            XmlResultHandler _handler = new XmlResultHandler(this);
            Thread synchronizationThread = new Thread(
                    new PointUploadTask(this, points, entry, activity, _handler));
            synchronizationThread.setDaemon(false);
            synchronizationThread.start();
            try {
                // join makes upload block its caller until the task ends, and also makes the
                // handler fields written on the worker thread visible here.
                synchronizationThread.join();
            } catch (Exception e) {
                if (AppUtils.debug) {
                    e.printStackTrace();
                }
            }
            // Any other outcome, including a network failure where code keeps its default of 0,
            // yields null.
            if ("100".equals(_handler.code)) {
                handler = _handler;

            }
        }
        return handler;
    }

    /**
     * Khôi phục Tj bị lỗi
     *
     * @param activity UI
     */
    public void loadPending(final Activity activity) {
        // Cleared first so that calling this twice does not duplicate entries.
        pending.clear();
        SharedPreferences pref = activity.getSharedPreferences(
                String.format(Locale.US, "Avector.Tj.%d", GameState.userId), 0);
        if (pref != null) {
            try {
                int pendingCount = pref.getInt("Tj_Count", 0);
                for (int i = 0; i < pendingCount; i++) {
                    String timestamp = pref.getString(
                            String.format(Locale.US, "Tj_ts_%d", i + 1), "");
                    // Slots whose timestamp is missing or empty are skipped.
                    if (!timestamp.equals("")) {
                        PendingEntry entry = new PendingEntry(this);
                        entry.timestamp = timestamp;
                        entry.clientKey = pref.getString(
                                String.format(Locale.US, "Tj_csk_%d", i + 1), "");
                        entry.points = pref.getLong(
                                String.format(Locale.US, "Tj_pt_%d", i + 1), 0l);
                        pending.add(entry);
                    }
                }
            } catch (Exception e) {
                if (AppUtils.debug) {
                    e.printStackTrace();
                }
            }
        }
        // Entries are re-sent one after another with zero points, because the task takes the
        // amount from the entry; each call blocks until its upload finishes.
        for (PendingEntry entry : pending) {
            this.upload(activity, 0l, entry);
        }
    }

    /**
     * Xóa map lỗi khi đã thành công
     */
    protected void removePending(final Activity activity, final String targetTimestamp) {
        final SharedPreferences prefs = activity.getSharedPreferences(
                String.format(Locale.US, "Avector.Tj.%d", GameState.userId), 0);
        final SharedPreferences.Editor editor = prefs.edit();
        try {
            int pendingCount = prefs.getInt("Tj_Count", 0);

            for (int i = 0; i < pendingCount; i++) {
                String timestamp = prefs.getString(String.format(Locale.US, "Tj_ts_%d", i + 1), "");
                // Only the first slot with a matching timestamp is removed; the commit is needed
                // so the re-read below sees that slot as empty and drops it.
                if (timestamp.equals(targetTimestamp)) {
                    editor.remove(String.format(Locale.US, "Tj_ts_%d", i + 1));
                    editor.remove(String.format(Locale.US, "Tj_csk_%d", i + 1));
                    editor.remove(String.format(Locale.US, "Tj_pt_%d", i + 1));
                    editor.commit();
                    break;
                }
            }

            ArrayList<PendingEntry> _pending = new ArrayList<>();
            for (int i = 0; i < pendingCount; i++) {
                String timestamp = prefs.getString(String.format(Locale.US, "Tj_ts_%d", i + 1), "");
                if (!timestamp.equals("")) {
                    PendingEntry entry = new PendingEntry(this);
                    entry.timestamp = timestamp;
                    entry.clientKey = prefs.getString(String.format(Locale.US, "Tj_csk_%d", i + 1), "");
                    entry.points = prefs.getLong(String.format(Locale.US, "Tj_pt_%d", i + 1), 0l);
                    _pending.add(entry);
                }
            }

            // Survivors are renumbered from 1: with three slots and slot 2 removed, slots 1 and 3
            // become 1 and 2 and the count becomes 2, while the old slot 3 keys stay but lie
            // beyond the count that readers stop at.
            int index = 1;
            for (PendingEntry entry : _pending) {
                editor.putString(String.format(Locale.US, "Tj_ts_%d", index), entry.timestamp);
                editor.putString(String.format(Locale.US, "Tj_csk_%d", index), entry.clientKey);
                editor.putLong(String.format(Locale.US, "Tj_pt_%d", index), entry.points);
                index++;
            }
            editor.putInt("Tj_Count", _pending.size());
            editor.commit();

        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }
}
