package app.session;

import java.util.Locale;

import junit.framework.Assert;

public class ListenPacket extends BasePacket {
    final DebugLogger handler15;
    public ListenPacket(DebugLogger h) {
        super(h);
        handler15=h;
    }

    public byte listenMode = (byte) 0;

    public String encode() {
        return String.format(Locale.US, "", header(), listenMode);
    }

    public boolean decode(String data) {
        String[] r = data.split("", 5);
        if (r.length < 4) {
            handler15.dumpToFile(String.format(Locale.US, "SESSION_LISTEN Failed Pack: %d", r.length), "SESSION_LISTEN", data);
            Assert.assertFalse(false);
            return false;
        }

        try {
            gameId = Integer.parseInt(r[0], 16);
            roomId = Integer.parseInt(r[1], 16);
            seatId = Integer.parseInt(r[2], 16);
            listenMode = Byte.parseByte(r[3], 16);
        } catch (NumberFormatException e) {
            handler15.dumpToFile("SESSION_LISTEN Failed Pack", "SESSION_LISTEN", data);
            Assert.assertFalse(false);
            return false;
        }
        return true;
    }
}
