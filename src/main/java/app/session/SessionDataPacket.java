/*
 * Parses a full session snapshot in four SECTION-separated parts. The first holds the header with
 * phase, round, seat, seed and three board cards, and the second is a deck part handed to
 * OceanCardPacket. The last two are four UserCardPacket records and four SessionUserDetail
 * records. The parts are handled in that order, and the nested objects are built once in the
 * constructor and reused across parses. There is no serialize override, so serialize writes only
 * the header.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class SessionDataPacket extends BasePacket {
    final DebugLogger logger;

    public SessionDataPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.SESSION_DATA;
        logger=h;
        deck = new OceanCardPacket(h);
        playerStates = new UserCardPacket[4];
        playerStates[0] = new UserCardPacket(h);
        playerStates[1] = new UserCardPacket(h);
        playerStates[2] = new UserCardPacket(h);
        playerStates[3] = new UserCardPacket(h);
        cardSlots = new SessionUserDetail[4];
        cardSlots[0] = new SessionUserDetail(h);
        cardSlots[1] = new SessionUserDetail(h);
        cardSlots[2] = new SessionUserDetail(h);
        cardSlots[3] = new SessionUserDetail(h);
    }

    public byte phase = 0;
    public int round = 0;
    public int seat = 0;
    public long seed = 0;
    public byte[] boardCards = new byte[3];
    public OceanCardPacket deck;
    public UserCardPacket[] playerStates; /*UserCardPacket 4*/
    public SessionUserDetail[] cardSlots; /*SessionUserDetail 4*/

    @Override
    public boolean parse(String data) {
        // Limit 5 with a minimum of 4 parts; any fifth part is left unread.
        String[] r = data.split(Wire.SECTION, 5);
        if (r.length < 4) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_DATA Failed Pack: %d", r.length), "SESSION_DATA", data);
            Assert.assertFalse(false);
            return false;
        }

        // Ten fields are needed: the three header fields, phase, round, seat, seed and the three
        // board cards in v[7] through v[9].
        String[] v = r[0].split(Wire.FIELD, 11);
        if (v.length < 10) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_DATA Failed Pack: %d", v.length), "SESSION_DATA", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(v[0], 16);
            roomId = Integer.parseInt(v[1], 16);
            seatId = Integer.parseInt(v[2], 16);
            phase = Byte.parseByte(v[3], 16);
            round = Integer.parseInt(v[4], 16);
            seat = Integer.parseInt(v[5], 16);
            // seed is parsed as a long, so positive hex values up to 7fffffffffffffff fit, unlike
            // the int fields.
            seed = Long.parseLong(v[6], 16);
            boardCards[0] = Byte.parseByte(v[7], 16);
            boardCards[1] = Byte.parseByte(v[8], 16);
            boardCards[2] = Byte.parseByte(v[9], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_DATA Failed Pack", "SESSION_DATA", data);
            Assert.assertFalse(false);
            return false;
        }

        // The deck part goes to OceanCardPacket.parse, and parsing continues to the player records
        // whatever that call returns.
        deck.parse(r[1]);

        String[] a = r[2].split(Wire.RECORD, 5);
        if (a.length < 4) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_DATA Failed Pack: %d", a.length), "SESSION_DATA", data);
            Assert.assertFalse(false);
            return false;
        }
        for (byte i = 0; i < 4; i++)
            if (!playerStates[i].parse(a[i]))
                return false;

        // The fourth part feeds cardSlots, the SessionUserDetail records, one per index 0 to 3
        // just like playerStates.
        String[] c = r[3].split(Wire.RECORD, 5);
        if (c.length < 4) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_DATA Failed Pack: %d", c.length), "SESSION_DATA", data);
            Assert.assertFalse(false);
            return false;
        }
        for (byte i = 0; i < 4; i++)
            if (!cardSlots[i].parse(c[i]))
                return false;
        return true;
    }
}
