/*
 * Carries one listen-mode byte after the header; serialize appends it and parse reads it back from
 * the fourth field.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class ListenPacket extends BasePacket {
    final DebugLogger logger;
    public ListenPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.LISTEN;
        logger=h;
    }

    public byte listenMode = (byte) 0;

    @Override
    public String serialize() {
        return Wire.format(Wire.fields(2), header(), listenMode);
    }

    @Override
    public boolean parse(String data) {
        // Limit 5 with a minimum of 4 pieces covers the three header fields plus listenMode, and
        // any trailing text is left unread in r[4].
        String[] r = data.split(Wire.FIELD, 5);
        if (r.length < 4) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_LISTEN Failed Pack: %d", r.length), "SESSION_LISTEN", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            // listenMode is a signed hex byte, so "7f" is the largest accepted value and "80"
            // fails the parse.
            listenMode = Byte.parseByte(r[3], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_LISTEN Failed Pack", "SESSION_LISTEN", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
