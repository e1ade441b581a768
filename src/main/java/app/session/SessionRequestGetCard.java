/*
 * Carries one byte cardType after the common header. parse needs four hex fields and fills gameId,
 * roomId, seatId and cardType in order. It returns false with a logged dump on any error.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionRequestGetCard extends BasePacket {
	final DebugLogger logger;
	/**
	 * Parsed with Byte.parseByte radix 16, so "7f" is the largest value accepted and "80" fails.
	 */
	public byte cardType = 0;

	public SessionRequestGetCard(DebugLogger logger) {
		super(logger);
		gameId = Opcode.REQUEST_GET_CARD;
		this.logger = logger;
	}

	@Override
	public String serialize() {
		return Wire.format(Wire.fields(2), 
			super.header(),
			cardType);
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		// Splits into at most five pieces; fields beyond the fourth stay in the fifth piece and
		// are not read.
		String[] argument = pack_str.split(Wire.FIELD, 5);
		if (argument.length < 4) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_REQUESTGETCARD Failed Pack: %d", argument.length),
					"SESSION_REQUESTGETCARD", pack_str);
			assertFalse(false);
		} else {
			try {
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);
				cardType = Byte.parseByte(argument[3], 16);
				result = true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_REQUESTGETCARD Failed Pack", "SESSION_REQUESTGETCARD", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
