/*
 * Parses a user-join message of seventeen delimited fields on top of BasePacket, whose gameId,
 * roomId and seatId take the first three fields. The constructor presets gameId to
 * Opcode.USER_JOIN, but parse replaces it with whatever the first field holds.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class SessionUserJoin extends BasePacket {
    final DebugLogger logger;
    public long userId = 0;
    public long roomId2 = 0;
    public long timestamp = 0;
    public int seatIndex = 0;
    public byte status = 0;
    public long chips = 0;
    public byte flagA = 0;
    public byte ready = 0;
    public long score = 0;
    public long bet = 0;
    public long winnings = 0;
    public long balance = 0;
    public String name = "";
    public String avatar = "";


    public SessionUserJoin(DebugLogger log){
        super(log);
        gameId = Opcode.USER_JOIN;
        logger = log;
    }

    @Override
    public boolean parse(String Pack){
        boolean ret = false;
        // Limit 18 leaves anything after the seventeenth field in an ignored extra piece, so
        // avatar ends at the next delimiter.
        String[] param = Pack.split(Wire.FIELD, 18);
        if(param.length < 17){
            logger.dumpToFile(String.format(Locale.US, "SESSION_USERJOIN Failed Pack: %d", param.length), "SESSION_USERJOIN", Pack);
            Assert.assertFalse((false));
        }else {
            try {
                gameId = Integer.parseInt(param[0], 16);
                roomId = Integer.parseInt(param[1], 16);
                seatId = Integer.parseInt(param[2], 16);
                // The user's own fields start at index 3, after the three shared header fields.
                userId = Long.parseLong(param[3], 16);
                roomId2 = Long.parseLong(param[4], 16);
                timestamp = Long.parseLong(param[5], 16);
                seatIndex = Integer.parseInt(param[6], 16);
                // status, flagA and ready are parsed as bytes, so hex above 7f makes the whole
                // parse fail.
                status = Byte.parseByte(param[7], 16);
                chips = Long.parseLong(param[8], 16);
                flagA = Byte.parseByte(param[9], 16);
                ready = Byte.parseByte(param[10], 16);
                score = Long.parseLong(param[11], 16);
                bet = Long.parseLong(param[12], 16);
                winnings = Long.parseLong(param[13], 16);
                balance = Long.parseLong(param[14], 16);
                // name and avatar are kept as raw text, not hex-decoded.
                name = param[15];
                avatar = param[16];
                ret = true;
            } catch (NumberFormatException nfe) {
                logger.dumpToFile("SESSION_USERJOIN Failed Pack", "SESSION_USERJOIN", Pack);
                Assert.assertFalse((false));
            }
        }
        return ret;
    }


}
