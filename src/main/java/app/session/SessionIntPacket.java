package app.session;

import java.util.Locale;

public class SessionIntPacket extends BasePacket {
	final DebugLogger logger;
	public int value = 0;

	public SessionIntPacket(DebugLogger logger) {
		super(logger);
		this.logger = logger;
	}

	@Override
	public String serialize() {
		return String.format(Locale.US, "",
				super.header(),
				value);
	}
}
