/*
 * Carries a list of flower values after the header. flowers[0] holds the count and
 * flowers[1..count] hold the values. serialize writes that layout and parse reads it back, capping
 * the count from the wire at 29 before it reads any value.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class ChangeFlowerPacket extends BasePacket {

    final DebugLogger logger;
    public ChangeFlowerPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.CHANGE_FLOWER;
        logger=h;
    }

    public long[] flowers = new long[32];

    @Override
    public String serialize() {
        // The count goes first, then one FIELD-prefixed entry per value; with flowers[0] = 2 the
        // loop appends flowers[1] and flowers[2].
        String f = Wire.format("%s", flowers[0]);
        for (int i = 1; i <= flowers[0]; i++)
            f = f.concat(Wire.format(Wire.FIELD + "%s", flowers[i]));
        return Wire.format(Wire.fields(2), header(), f);
    }

    @Override
    public boolean parse(String data) {
        // There is no split limit here, because the number of fields depends on the count found in
        // r[3].
        String[] r = data.split(Wire.FIELD);
        if (r.length < 4) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_CHANGEFLOWER Failed Pack: %d", r.length), "SESSION_CHANGEFLOWER", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            flowers[0] = Long.parseLong(r[3], 16);
            if (flowers[0] > 29)
                flowers[0] = 29;
            // With a count of 3 the values sit in r[4] through r[6], so at least 7 pieces are
            // needed before the loop reads them.
            if (r.length < 4 + flowers[0]) {
                logger.dumpToFile(String.format(Locale.US, "SESSION_CHANGEFLOWER Failed Pack: %d", r.length), "SESSION_CHANGEFLOWER", data);
                Assert.assertFalse(false);
                return false;
            }
            for (long i = 0; i < flowers[0]; i++)
                flowers[(int)(i + 1)] = Long.parseLong(r[(int)(4+i)], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_CHANGEFLOWER Failed Pack", "SESSION_CHANGEFLOWER", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
