/*
 * Carries a card id and a slot byte after the header. parse reads the five fields in sequence with
 * a running index, in the same order serialize writes them.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class GetCardPacket extends BasePacket {
    final DebugLogger logger;

    public GetCardPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.GET_CARD;
        logger=h;
    }

    public int cardId = 0;
    public byte slot = 0;

    @Override
    public String serialize() {
        return Wire.format(Wire.fields(3), header(), cardId, slot);
    }

    @Override
    public boolean parse(String data) {
        String[] r = data.split(Wire.FIELD, 6);
        // pos advances after each read, so the five assignments consume r[0] through r[4] in
        // order.
        int pos = 0;
        if (r.length < 5) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_GETCARD Failed Pack: %d", r.length), "SESSION_GETCARD", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[pos++], 16);
            roomId = Integer.parseInt(r[pos++], 16);
            seatId = Integer.parseInt(r[pos++], 16);
            cardId = Integer.parseInt(r[pos++], 16);
            // slot is a signed hex byte; a failure here leaves gameId through cardId already
            // overwritten.
            slot = Byte.parseByte(r[pos++], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_GETCARD Failed Pack", "SESSION_GETCARD", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
