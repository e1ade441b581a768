/*
 * Carries three header bytes, four dice values, four dice flags and a roll count after the packet
 * header, fifteen fields in all. The byte array named header is separate from the inherited
 * header() method. serialize still calls that method to write gameId, roomId and seatId first.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class HomeDicePacket extends BasePacket {
    final DebugLogger logger;

    public HomeDicePacket(DebugLogger h) {
        super(h);
        gameId = Opcode.HOME_DICE;
        logger=h;
    }

    public byte[] header = new byte[3];
    public int[] diceValues = new int[4];
    public byte[] diceFlags = new byte[4];
    public byte rollCount = 0;

    @Override
    public String serialize() {
        return Wire.format(Wire.fields(13), header(), header[0], header[1], header[2], diceValues[0], diceValues[1], diceValues[2], diceValues[3],
                diceFlags[0], diceFlags[1], diceFlags[2], diceFlags[3], rollCount);
    }

    @Override
    public boolean parse(String data) {
        // Three header fields, three bytes, four values, four flags and one count make 15 required
        // pieces.
        String[] r = data.split(Wire.FIELD, 16);
        if (r.length < 15) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_REQUESTHOMEDICE Failed Pack: %d", r.length), "SESSION_HOMEDICE", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            for (byte i = 0; i < 3; i++)
                header[i] = Byte.parseByte(r[3 + i], 16);
            // Values and flags are not interleaved on the wire: die i's value is r[6 + i] and its
            // flag is r[10 + i], so die 3 reads r[9] and r[13].
            for (byte i = 0; i < 4; i++)
            {
                diceValues[i] = Integer.parseInt(r[6 + i], 16);
                diceFlags[i] = Byte.parseByte(r[10 + i], 16);
            }
            rollCount = Byte.parseByte(r[14], 16);
        } catch (NumberFormatException e) {
            logger.dumpToFile("SESSION_HOMEDICE Failed Pack", "SESSION_HOMEDICE", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
