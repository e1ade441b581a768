/*
 * Carries a score and a result byte after the header; serialize writes them in the order parse
 * reads them.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class GameOverPacket extends BasePacket {
    final DebugLogger logger;
    public GameOverPacket(DebugLogger h) {
        super(h);
        gameId = Opcode.GAME_OVER;
        logger=h;
    }

    public int score = 0;
    public byte result = 0;

    @Override
    public String serialize() {
        return Wire.format(Wire.fields(3), header(), score, result);
    }

    @Override
    public boolean parse(String data) {
        // Five pieces are needed: the three header fields, then score in r[3] and result in r[4].
        // Limit 6 leaves any extra text in r[5].
        String[] r = data.split(Wire.FIELD, 6);
        if (r.length < 5) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_GAMEOVER Failed Pack: %d", r.length), "SESSION_GAMEOVER", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            score = Integer.parseInt(r[3], 16);
            // result must fit a signed byte in hex, so "80" and above throw and parse returns
            // false.
            result = Byte.parseByte(r[4], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_GAMEOVER Failed Pack", "SESSION_GAMEOVER", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
