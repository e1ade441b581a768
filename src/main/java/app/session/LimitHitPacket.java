/*
 * Parses a limit notice made of a limit type byte and a limit value after the header, both in hex.
 * It has no serialize override, so serialize writes only the header.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class LimitHitPacket extends BasePacket {
    final DebugLogger logger;

    public LimitHitPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.LIMIT_HIT;
        logger=h;
    }

    public byte limitType = 0;
    public int limitValue = 0;

    @Override
    public boolean parse(String data) {
        // Five pieces are required, with the type in r[3] and the value in r[4]; a sixth piece
        // would hold the unread rest.
        String[] r = data.split(Wire.FIELD, 6);
        if (r.length < 5) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_LIMITHIT Failed Pack: %d", r.length), "SESSION_LIMITHIT", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            limitType = Byte.parseByte(r[3], 16);
            // A hex value outside the int range, such as "100000000", throws and parse returns
            // false.
            limitValue = Integer.parseInt(r[4], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_LIMITHIT Failed Pack", "SESSION_LIMITHIT", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
