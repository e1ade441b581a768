/*
 * Reports a long points amount and an int count after the common header. parse needs five hex
 * fields: three header fields, then points read with Long.parseLong and count read with
 * Integer.parseInt.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionNoEnoughPoint extends BasePacket {
	final DebugLogger logger;
	/**
	 * Read as a signed hex long, so the largest accepted text is "7fffffffffffffff";
	 * "8000000000000000" throws rather than wrapping.
	 */
	public long points = 0;
	public int count = 0;

	public SessionNoEnoughPoint(DebugLogger logger) {
		super(logger);
		gameId = Opcode.NO_ENOUGH_POINT;
		this.logger = logger;
	}

	@Override
	public String serialize() {
		return Wire.format(Wire.fields(3), 
			super.header(),
			points,
			count);
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		// Limit 6 lets a sixth piece absorb any trailing extra fields, which are then ignored.
		String[] argument = pack_str.split(Wire.FIELD, 6);
		if (argument.length < 5) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_NOENOUGHTPOINT Failed Pack: %d", argument.length),
					"SESSION_NOENOUGHTPOINT", pack_str);
			assertFalse(false);
		} else {
			try {
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);
				points = Long.parseLong(argument[3], 16);
				count = Integer.parseInt(argument[4], 16);
				result = true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_NOENOUGHTPOINT Failed Pack", "SESSION_NOENOUGHTPOINT", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
