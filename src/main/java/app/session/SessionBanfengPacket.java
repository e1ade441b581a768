/*
 * Carries the BANFENG session packet: after the common header come three bytes, six ints, four
 * ints, four flag bytes and a checksum byte, passed to Wire.format in that order and parsed back
 * from hex text fields.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class SessionBanfengPacket extends BasePacket {
    public byte[] headerBytes = new byte[3];
    public int[] values = new int[6];
    public int[] subValues = new int[4];
    public byte[] flags = new byte[4];
    public byte checksum = 0;

    public SessionBanfengPacket(DebugLogger logger) {
        super(logger);
        gameId = Opcode.BANFENG;
        this.logger = logger;
    }

    @Override
    public String serialize() {
        return Wire.format(Wire.fields(19),
                header(), headerBytes[0], headerBytes[1], headerBytes[2], values[0], values[1], values[2], values[3], values[4], values[5], subValues[0], subValues[1], subValues[2], subValues[3], flags[0], flags[1], flags[2], flags[3], checksum);
    }

    @Override
    public boolean parse(String data) {
        boolean result = false;

        // Split data into parts
        String parts[] = data.split(Wire.FIELD, 22);
        // Parsing needs 21 fields: ids in 0 to 2, header bytes 3 to 5, values 6 to 11, sub-values
        // 12 to 15, flags 16 to 19 and checksum 20; the split limit of 22 puts any extra text in a
        // 22nd part that is ignored.
        if (parts.length < 21) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_BANFENG Failed Pack: %d", parts.length),
                    "SESSION_BANFENG",
                    data);
            Assert.assertFalse(false);
        } else {
            // On a number error, fields already parsed keep their new values while false is
            // returned; byte fields fail on any hex above 7f.
            try {
                gameId = Integer.parseInt(parts[0], 16);
                roomId = Integer.parseInt(parts[1], 16);
                seatId = Integer.parseInt(parts[2], 16);
                // Parse header into three bytes
                for (byte i = 0; i < 3; ++i)
                    headerBytes[i] = Byte.parseByte(parts[i + 3], 16);
                // Parse values, sub-values and flags
                for (byte i = 0; i < 6; ++i)
                    values[i] = Integer.parseInt(parts[i + 6], 16);
                for (byte i = 0; i < 4; ++i) {
                    subValues[i] = Integer.parseInt(parts[i + 12], 16);
                    flags[i] = Byte.parseByte(parts[i + 16], 16);
                }
                checksum = Byte.parseByte(parts[20], 16);
                return true;
            } catch (NumberFormatException e) {
                logger.dumpToFile("SESSION_BANFENG Failed Pack", "SESSION_BANFENG", data);
                Assert.assertFalse(false);
            }
        }
        return result;
    }

    final DebugLogger logger;
}
