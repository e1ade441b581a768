package app.session;

import java.util.Locale;

public class StatePacket extends BasePacket {
    final DebugLogger handler12;
    public StatePacket(DebugLogger h) {
        super(h);
        handler12=h;
    }

    public byte state;

    public String encode() {
        return String.format(Locale.US, "", header(), state);
    }
}
