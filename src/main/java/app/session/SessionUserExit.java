/*
 * Reads a user exit notice, with userId, reason and timeout as ints after the common header. Only
 * parse is defined here, and it needs six hex fields.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionUserExit extends BasePacket {
	final DebugLogger logger;
	public int userId = 0, reason = 0, timeout = 0;

	public SessionUserExit(DebugLogger logger) {
		super(logger);
		gameId = Opcode.USER_EXIT;
		this.logger = logger;
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		// Limit 7 with a minimum of six pieces; extra fields end up in a seventh piece that is
		// ignored.
		String[] argument = pack_str.split(Wire.FIELD, 7);
		if (argument.length < 6) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_USEREXIT Failed Pack: %d", argument.length),
					"SESSION_USEREXIT", pack_str);
			assertFalse(false);
		} else {
			try {
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);
				userId = Integer.parseInt(argument[3], 16);
				reason = Integer.parseInt(argument[4], 16);
				// timeout is stored as the parsed number, with no unit applied here.
				timeout = Integer.parseInt(argument[5], 16);
				result = true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_USEREXIT Failed Pack", "SESSION_USEREXIT", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
