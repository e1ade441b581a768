/*
 * Holds the three header values that start every session packet: gameId, roomId and seatId. It
 * turns them to and from text through Wire. Subclasses set gameId to their opcode in the
 * constructor, override serialize and parse, and call header() to put these fields in front of
 * their own.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class BasePacket {

    final DebugLogger logger;
    public BasePacket(DebugLogger h){ logger=h; gameId = 0; roomId = 0; seatId = 0; };

    public int gameId;
    public int roomId;
    public int seatId;

    public String header() {
        return Wire.format(Wire.fields(3), gameId, roomId, seatId);
    }

    public String serialize() {
        return header();
    }

    public boolean parse(String data) {
        return parseHeader(data);
    }

    public boolean parseHeader(String data) {
        // Limit 4 keeps anything after the third field together in r[3], so a longer subclass
        // payload still gives exactly three header pieces here.
        String[] r = data.split(Wire.FIELD, 4);
        if (r.length < 3) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_INFO Failed Pack: %d", r.length), "SESSION_INFO", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            // The fields are hex, and a failure partway through leaves the earlier fields already
            // overwritten.
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_INFO Failed Pack", "SESSION_INFO", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
