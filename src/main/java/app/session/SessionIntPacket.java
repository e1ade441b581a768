/*
 * Holds one int value after the common header. serialize passes the BasePacket header and value to
 * Wire.format. parse splits the text on Wire.FIELD, which String.split treats as a regular
 * expression. It reads gameId, roomId, seatId and value as hexadecimal, and returns false after
 * dumping the text to the logger when a field is missing or malformed.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionIntPacket extends BasePacket {
	final DebugLogger logger;
	/**
	 * Parsed with radix 16, so "7fffffff" is the largest text accepted; "-1" gives -1, but
	 * "ffffffff" throws and fails the parse.
	 */
	public int value = 0;

	public SessionIntPacket(DebugLogger logger) {
		super(logger);
		gameId = Opcode.INT_VALUE;
		this.logger = logger;
	}

	@Override
	public String serialize() {
		return Wire.format(Wire.fields(2),
				super.header(),
				value);
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		// With limit 5, any fields past the fourth stay joined in a fifth piece and are not read.
		String[] argument = pack_str.split(Wire.FIELD, 5);
		if (argument.length < 4) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_INT Failed Pack: %d", argument.length),
					"SESSION_INT", pack_str);
			assertFalse(false);
		} else {
			try {
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);
				value = Integer.parseInt(argument[3], 16);
				result = true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_INT Failed Pack", "SESSION_INT", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
