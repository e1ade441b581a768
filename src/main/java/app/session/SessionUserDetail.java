/*
 * Parses one user-detail record of twenty delimited fields into public fields: eighteen hex
 * numbers, then the nickname and signature as raw text. Each number uses Byte, Integer or Long
 * parsing to match its field's width. parse reports success only when every numeric field
 * converts.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class SessionUserDetail {
    final DebugLogger logger;
    public long userId;
    public int serverId;
    public long loginTime;
    public byte region;
    public byte platform;
    public byte channel;
    public byte language;
    public byte clientType;
    public byte deviceType;
    public int clientVersion;
    public byte accountFlags;
    public long lastLogout;
    public byte muted;
    public byte banned;
    public long createdAt;
    public long updatedAt;
    public long expiresAt;
    public long lastSeen;
    public String nickname;
    public String signature;

    /**
     * If a parse is rejected for having too few fields, these zero and empty defaults stay in
     * place.
     */
    public SessionUserDetail(DebugLogger log){
        logger = log;
        userId = 0;
        serverId = 0;
        loginTime = 0;
        region = 0;
        platform = 0;
        channel = 0;
        language = 0;
        clientType = 0;
        deviceType = 0;
        clientVersion = 0;
        accountFlags = 0;
        lastLogout = 0;
        muted = 0;
        banned = 0;
        createdAt = 0;
        updatedAt = 0;
        expiresAt = 0;
        lastSeen = 0;
        nickname = "";
        signature = "";
    }

    public boolean parse(String Pack){
        boolean ret = false;
        // Limit 21 keeps any text after the twentieth field in one extra piece that is ignored. A
        // signature that contains the delimiter is therefore cut at it.
        String [] param = Pack.split(Wire.FIELD, 21);
        if(param.length < 20){
            logger.dumpToFile(String.format(Locale.US, "_SESSIONUSER Failed Pack: %d", param.length), "_SESSIONUSER", Pack);
            Assert.assertFalse((false));
            }else{
            try {
                // Fields are assigned one at a time. If a later field fails, the earlier ones
                // already hold new values while ret stays false.
                userId = Long.parseLong(param[0],16);
                serverId = Integer.parseInt(param[1],16);
                loginTime = Long.parseLong(param[2],16);
                // Byte fields accept hex only from -80 to 7f; a value such as ff throws and fails
                // the whole parse.
                region = Byte.parseByte(param[3],16);
                platform = Byte.parseByte(param[4],16);
                channel = Byte.parseByte(param[5],16);
                language = Byte.parseByte(param[6],16);
                clientType = Byte.parseByte(param[7],16);
                deviceType = Byte.parseByte(param[8],16);
                clientVersion = Integer.parseInt(param[9],16);
                accountFlags = Byte.parseByte(param[10],16);
                lastLogout = Long.parseLong(param[11],16);
                muted = Byte.parseByte(param[12],16);
                banned = Byte.parseByte(param[13],16);
                createdAt = Long.parseLong(param[14],16);
                updatedAt = Long.parseLong(param[15],16);
                expiresAt = Long.parseLong(param[16],16);
                lastSeen = Long.parseLong(param[17],16);
                nickname = param[18];
                signature = param[19];
                ret = true;
            } catch (NumberFormatException nfe) {
                logger.dumpToFile("_SESSIONUSER Failed Pack", "_SESSIONUSER", Pack);
                Assert.assertFalse((false));
            }
        }
        return(ret);
    }

}
