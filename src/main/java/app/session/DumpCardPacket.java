/*
 * Carries a count of card values and four per-player CardPacket records in three SECTION-separated
 * parts: header plus count, the card values, and the player records. parse handles the parts in
 * turn and passes each player record to its CardPacket, while serialize rebuilds the same layout.
 * The four CardPacket objects are created once here and reused on every parse.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class DumpCardPacket extends BasePacket {
    final DebugLogger logger;

    public DumpCardPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.DUMP_CARD;
        logger=h;
        players = new CardPacket[4];
        players[0] = new CardPacket(h);
        players[1] = new CardPacket(h);
        players[2] = new CardPacket(h);
        players[3] = new CardPacket(h);
    }

    /**
     * Only the first cardCount entries of cardValues are meaningful; later entries keep values
     * from earlier parses.
     */
    public int cardCount = 0;
    public int[] cardValues = new int[144];
    public CardPacket[] players;

    @Override
    public String serialize() {
        // The first value is always written, then the loop adds entries 1 through cardCount-1, so
        // cardCount = 3 yields three values.
        String d = Wire.format("%s", cardValues[0]);
        for (short i = 1; i < cardCount; i++)
            d = d.concat(Wire.format(Wire.FIELD + "%s", cardValues[i]));
        String p = players[0].serialize();
        for (short i = 1; i < 4; i++)
            p = p.concat(Wire.format(Wire.RECORD + "%s", players[i].serialize()));
        return Wire.format(Wire.fields(2) + Wire.SECTION + "%s" + Wire.SECTION + "%s", header(), cardCount, d, p);
    }

    @Override
    public boolean parse(String data) {
        String[] r = data.split(Wire.SECTION, 4);
        if (r.length < 3) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_DUMPCARD_1 Failed Pack: %d", r.length), "SESSION_DUMPCARD", data);
            Assert.assertFalse(false);
            return false;
        }

        String[] v = r[0].split(Wire.FIELD, 5);
        if (v.length < 4) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_DUMPCARD_2 Failed Pack: %d", v.length), "SESSION_DUMPCARD", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(v[0], 16);
            roomId = Integer.parseInt(v[1], 16);
            seatId = Integer.parseInt(v[2], 16);
            cardCount = Integer.parseInt(v[3], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_DUMPCARD Failed Pack", "SESSION_DUMPCARD", data);
            Assert.assertFalse(false);
            return false;
        }

        String[] c = r[1].split(Wire.FIELD, 145);
        // The count must fit the 144-slot array and the values part must have at least that many
        // pieces, so a count of 145 or a negative count is rejected before any value is read.
        if (cardCount < 0 || cardCount > cardValues.length || c.length < cardCount) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_DUMPCARD_3 Failed Pack: %d", c.length), "SESSION_DUMPCARD", data);
            Assert.assertFalse(false);
            return false;
        }
        try {
            for (int i = 0; i < cardCount; i++)
                cardValues[i] = Integer.parseInt(c[i], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_DUMPCARD Failed Pack", "SESSION_DUMPCARD", data);
            Assert.assertFalse(false);
            return false;
        }

        String[] a = r[2].split(Wire.RECORD, 5);
        // Fewer than four player records, or any record whose own parse fails, makes this return
        // false without writing a log entry here.
        if (a.length < 4)
            return false;
        for (int i = 0; i < 4; i++)
            if (!players[i].parse(a[i]))
                return false;
        return true;
    }
}
