package app.session;

import java.util.Locale;

import junit.framework.Assert;

public class BasePacket {

    final DebugLogger handler;
    public BasePacket(DebugLogger h){ handler=h; gameId = 0; roomId = 0; seatId = 0; };

    public int gameId;
    public int roomId;
    public int seatId;

    public String header() {
        return String.format(Locale.US, "", gameId, roomId, seatId);
    }

    public boolean parseHeader(String data) {
        String[] r = data.split("", 4);
        if (r.length < 3) {
            handler.dumpToFile(String.format(Locale.US, "SESSION_INFO Failed Pack: %d", r.length), "SESSION_INFO", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
        } catch (NumberFormatException e) {
            handler.dumpToFile("SESSION_INFO Failed Pack", "SESSION_INFO", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
