package app.ui;

/**
 * One game server, from a gs entry of the login or server-list reply (or the fallback entry).
 * Fields start as empty strings and zero rather than null; the icon defaults to 44 (g44.png).
 */
public class ServerInfo {
    public int serverId = 0;
    public String name = "";
    public String host = "";
    public int port = 0;
    public byte order = 0;
    public int userCount = 0;
    public int maxUsers = 0;
    public int sessionCount = 0;
    public int maxSessions = 0;
    public String note = "";
    public int iconId = 44;
}
