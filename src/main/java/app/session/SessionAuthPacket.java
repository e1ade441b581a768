/*
 * Carries the AUTO session packet, whose only payload is a mode byte, written after the common
 * header and parsed back from hex text fields.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class SessionAuthPacket extends BasePacket {
    public byte mode = 0;

    public SessionAuthPacket(DebugLogger logger) {
        super(logger);
        gameId = Opcode.AUTO;
        this.logger = logger;
    }

    @Override
    public String serialize() {
        return Wire.format(Wire.fields(2),
                header(), mode);
    }

    @Override
    public boolean parse(String data) {
        boolean result = false;

        // Split data into parts
        String parts[] = data.split(Wire.FIELD, 5);
        // At least four fields are needed: game, room and seat ids then mode, all hex; a short or
        // non-numeric packet is dumped through the logger and yields false.
        if (parts.length < 4) {
            logger.dumpToFile(String.format(Locale.US, "SESSION_AUTO Failed Pack: %d", parts.length),
                    "SESSION_AUTO",
                    data);
            Assert.assertFalse(false);
        } else {
            try {
                gameId = Integer.parseInt(parts[0], 16);
                roomId = Integer.parseInt(parts[1], 16);
                seatId = Integer.parseInt(parts[2], 16);
                // mode must fit a signed byte, so "7f" parses but "80" fails and the packet is
                // rejected.
                mode = Byte.parseByte(parts[3], 16);
                result = true;
            } catch (NumberFormatException e) {
                logger.dumpToFile("SESSION_AUTO Failed Pack", "SESSION_AUTO", data);
                Assert.assertFalse(false);
            }

        }
        return result;
    }

    final DebugLogger logger;
}
