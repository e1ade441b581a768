/*
 * Parses a packet that names a new master, read from a fourth hex field after the header. It has
 * no serialize override, so serialize writes only the header.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class ChangeMasterPacket extends BasePacket {
    final DebugLogger logger;
    public ChangeMasterPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.CHANGE_MASTER;
        logger=h;
    }

    public int master = 0;

    @Override
    public boolean parse(String data) {
        // Limit 5 leaves any fields after the fourth in r[4], which is never read.
        String[] r = data.split(Wire.FIELD, 5);
        if (r.length < 4) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_CHANGEMASTER Failed Pack: %d", r.length), "SESSION_CHANGEMASTER", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            // Like the header fields, master is read as hex; a failure here leaves the header
            // fields already updated.
            master = Integer.parseInt(r[3], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_CHANGEMASTER Failed Pack", "SESSION_CHANGEMASTER", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
