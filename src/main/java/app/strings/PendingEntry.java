/*
 * One unconfirmed point upload: its transaction timestamp, client key and amount, tied to its
 * manager.
 */
package app.strings;

public class PendingEntry {
    public String timestamp;
    public String clientKey;
    public long points;
    final PointSyncManager owner;

    public PendingEntry(final PointSyncManager owner) {
        this.owner = owner;
        this.timestamp = " ";
        this.clientKey = "";
        this.points = 0l;
    }
}
