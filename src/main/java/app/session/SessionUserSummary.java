/*
 * Converts a user-summary record of sixteen fields to and from a delimited line: fourteen numbers,
 * then nickname and avatarUrl as text. serialize and parse use the same field order, so a change
 * to one must be mirrored in the other.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class SessionUserSummary {
    final DebugLogger logger;
    public byte type;
    public int serverId;
    public long userId;
    public long sessionId;
    public byte level;
    public byte vipLevel;
    public int seatNo;
    public byte state;
    public long tableId;
    public byte rank;
    public long coins;
    public long gems;
    public long loginTime;
    public long logoutTime;
    public String nickname;
    public String avatarUrl;

    public SessionUserSummary(DebugLogger log){
        logger = log;
        type = 0;
        serverId = 0;
        userId = 0;
        sessionId = 0;
        level = 0;
        vipLevel = 0;
        seatNo = 0;
        state = 0;
        tableId = 0;
        rank = 0;
        coins = 0;
        gems = 0;
        loginTime = 0;
        logoutTime = 0;
        nickname = "";
        avatarUrl = "";
    }

    public String serialize(){
        // Sixteen values match Wire.fields(16), and their order here is the index order that parse
        // expects.
        return Wire.format(Wire.fields(16), type, serverId, userId, sessionId, level, vipLevel, seatNo, state,
                tableId, rank, coins, gems, loginTime, logoutTime, nickname, avatarUrl);
    }

    public boolean parse(String Pack){
        boolean ret = false;
        // Limit 17 gives at most seventeen pieces. Only the first sixteen are read, so text after
        // avatarUrl is ignored.
        String [] param = Pack.split(Wire.FIELD, 17);
        if(param.length < 16){
            logger.dumpToFile(String.format(Locale.US, "_SESSION_USER Failed Pack: %d", param.length), "_SESSION_USER", Pack);
            Assert.assertFalse((false));
            }else{
            try {
                // type, level, vipLevel, state and rank go through Byte.parseByte, which rejects
                // hex above 7f and fails the parse.
                type = Byte.parseByte(param[0],16);
                serverId = Integer.parseInt(param[1],16);
                userId = Long.parseLong(param[2],16);
                sessionId = Long.parseLong(param[3],16);
                level = Byte.parseByte(param[4],16);
                vipLevel = Byte.parseByte(param[5],16);
                seatNo = Integer.parseInt(param[6],16);
                state = Byte.parseByte(param[7],16);
                tableId = Long.parseLong(param[8],16);
                rank = Byte.parseByte(param[9],16);
                coins = Long.parseLong(param[10],16);
                gems = Long.parseLong(param[11],16);
                loginTime = Long.parseLong(param[12],16);
                logoutTime = Long.parseLong(param[13],16);
                // The two strings are kept as they are. When a numeric field fails earlier, these
                // keep their old values while the numeric fields before the failure already hold
                // new ones.
                nickname = param[14];
                avatarUrl= param[15];
                ret = true;
            } catch (NumberFormatException nfe) {
                logger.dumpToFile("_SESSION_USER Failed Pack", "_SESSION_USER", Pack);
                Assert.assertFalse((false));
            }
        }
        return(ret);
    }

}
