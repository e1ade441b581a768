/*
 * Carries a version byte, a session id and four SessionUserSummary records, in two
 * SECTION-separated parts. The first part holds the header fields plus version and sessionId, and
 * the second holds the four player records joined by RECORD. parse reads the first part itself and
 * passes each record to the matching summary object, which the constructor creates once and parse
 * reuses.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class InitSessionPacket extends BasePacket {
    final DebugLogger logger;
    public InitSessionPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.INIT_SESSION;
        logger=h;
        players = new SessionUserSummary[4];
        players[0] = new SessionUserSummary(h);
        players[1] = new SessionUserSummary(h);
        players[2] = new SessionUserSummary(h);
        players[3] = new SessionUserSummary(h);
    }

    public byte version = 0;
    public int sessionId = 0;
    public SessionUserSummary[] players; /*SessionUserSummary 4*/

    @Override
    public String serialize() {
        // Records are joined in array order and parse assigns a[i] back to players[i], so index
        // order must match on both sides.
        String p = players[0].serialize();
        for (byte i = 1; i < 4; i++)
            p = p.concat(Wire.format(Wire.RECORD + "%s", players[i].serialize()));
        return Wire.format(Wire.fields(3) + Wire.SECTION + "%s", header(), version, sessionId, p);
    }

    @Override
    public boolean parse(String data) {
        // Limit 2 keeps everything after the first SECTION in r[1], so further SECTION text inside
        // the records part is not split here.
        String[] r = data.split(Wire.SECTION, 2);
        if (r.length < 2) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_INITSESSION_1 Failed Pack: %d", r.length), "SESSION_INITSESSION", data);
            Assert.assertFalse(false);
            return false;
        }

        String[] v = r[0].split(Wire.FIELD, 6);
        if (v.length < 5) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_INITSESSION_2 Failed Pack: %d", v.length), "SESSION_INITSESSION", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(v[0], 16);
            roomId = Integer.parseInt(v[1], 16);
            seatId = Integer.parseInt(v[2], 16);
            version = Byte.parseByte(v[3], 16);
            sessionId = Integer.parseInt(v[4], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_INITSESSION Failed Pack", "SESSION_INITSESSION", data);
            Assert.assertFalse(false);
            return false;
        }

        String[] a = r[1].split(Wire.RECORD, 5);
        if (a.length < 4) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_INITSESSION_3 Failed Pack: %d", a.length), "SESSION_INITSESSION", data);
            Assert.assertFalse(false);
            return false;
        }
        // A failing record stops the loop and returns false; earlier records stay updated and no
        // log entry is written here.
        for (byte i = 0; i < 4; i++)
            if (!players[i].parse(a[i]))
                return false;
        return true;
    }
}
