package app.session;

import java.util.Locale;

import junit.framework.Assert;

public class ChangeMasterPacket extends BasePacket {
    final DebugLogger handler3;
    public ChangeMasterPacket(DebugLogger h) {
        super(h);
        handler3=h;
    }

    public int master = 0;

    public boolean decode(String data) {
        String[] r = data.split("", 5);
        if (r.length < 4) {
            handler3.dumpToFile(String.format(Locale.US, "SESSION_CHANGEMASTER Failed Pack: %d", r.length), "SESSION_CHANGEMASTER", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            master = Integer.parseInt(r[3], 16);
        } catch (NumberFormatException e) {
            handler3.dumpToFile("SESSION_CHANGEMASTER Failed Pack", "SESSION_CHANGEMASTER", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
