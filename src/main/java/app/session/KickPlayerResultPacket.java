/*
 * Parses a kick result: a result byte and a player name after the header. There is no serialize
 * override, so serialize writes only the header.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class KickPlayerResultPacket extends BasePacket {
final DebugLogger logger;

    public KickPlayerResultPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.KICK_PLAYER_RESULT;
        logger=h;
    }

    public byte result = 0;
    public String playerName = "";

    @Override
    public boolean parse(String data) {
        // Limit 6 matters for the name: text after a fifth separator lands in r[5], so a name that
        // contains the separator is cut off there.
        String[] r = data.split(Wire.FIELD, 6);

        if (r.length < 5) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_KICKPLAYERRESULT Failed Pack: %d", r.length), "SESSION_KICKPLAYERRESULT", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            result = Byte.parseByte(r[3], 16);
            // The name is taken as raw text, not hex, so only the numeric fields before it can
            // throw.
            playerName = r[4];
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_KICKPLAYERRESULT Failed Pack", "SESSION_KICKPLAYERRESULT", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
