/*
 * Carries three flag bytes and seventeen card ids after the header, written by serialize in the
 * same order parse reads them: flags from r[3..5] and cards from r[6..22].
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class DealCardPacket extends BasePacket {
    final DebugLogger logger;
    public DealCardPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.DEAL_CARD;
        logger=h;
    }

    public byte[] flags = new byte[3];
    public int[] cardIds = new int[17];

    @Override
    public String serialize() {
        return Wire.format(Wire.fields(21), header(), flags[0], flags[1], flags[2], cardIds[0], cardIds[1], cardIds[2], cardIds[3], cardIds[4],
                cardIds[5], cardIds[6], cardIds[7], cardIds[8], cardIds[9], cardIds[10], cardIds[11], cardIds[12], cardIds[13], cardIds[14], cardIds[15], cardIds[16]);
    }

    @Override
    public boolean parse(String data) {
        // Three header fields, three flags and seventeen cards make 23 required pieces; limit 24
        // lets any trailing data gather in one extra piece.
        String[] r = data.split(Wire.FIELD, 24);
        if (r.length < 23) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_DEALCARD Failed Pack: %d", r.length), "SESSION_DEALCARD", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            // Byte.parseByte with radix 16 accepts only -80 to 7f, so a flag such as "ff" throws
            // and parse returns false.
            for (byte i = 0; i < 3; i++)
                flags[i] = Byte.parseByte(r[3 + i], 16);
            // Card i comes from r[6 + i], so cardIds[16] is read from r[22].
            for (byte i = 0; i < 17; i++)
                cardIds[i] = Integer.parseInt(r[6 + i], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_DEALCARD Failed Pack", "SESSION_DEALCARD", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
