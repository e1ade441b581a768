/*
 * Plain mutable record of a flag, nickname, token, sync state and last-update time, all starting
 * empty or zero.
 */
package app.ui;

public class SettingsRecord {
    public boolean enabled = false;
    public String nickname = "";
    public String token = "";
    public boolean synced = false;
    public long lastUpdated = 0;
}
