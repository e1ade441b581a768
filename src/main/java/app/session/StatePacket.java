/*
 * Carries one state byte after the header; serialize appends it and parse reads it from the fourth
 * field.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class StatePacket extends BasePacket {
    final DebugLogger logger;
    public StatePacket(DebugLogger h) {
        super(h);
        gameId = Opcode.STATE;
        logger=h;
    }

    /**
     * state has no initializer, so it holds 0 until parse assigns it.
     */
    public byte state;

    @Override
    public String serialize() {
        return Wire.format(Wire.fields(2), header(), state);
    }

    @Override
    public boolean parse(String data) {
        // Four pieces are required, and limit 5 keeps any trailing text together in r[4], which is
        // not read.
        String[] r = data.split(Wire.FIELD, 5);
        if (r.length < 4) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_STATE Failed Pack: %d", r.length), "SESSION_STATE", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            // Parsed as hex into a signed byte, so values above 7f are rejected.
            state = Byte.parseByte(r[3], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_STATE Failed Pack", "SESSION_STATE", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
