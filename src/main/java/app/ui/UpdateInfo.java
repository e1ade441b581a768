package app.ui;

/**
 * The update record from the config reply's update block. Fields start as false, zero and
 * empty strings rather than null.
 */
public class UpdateInfo {
    public boolean available = false;
    public String message = "";
    public String apkUrl = "";
    public long apkSize = 0;
    public boolean mandatory = false;
}
