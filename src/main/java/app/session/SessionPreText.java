/*
 * Carries a text string after the common header. Only the three header fields are numeric, so a
 * NumberFormatException here can come only from them; text is copied as received.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionPreText extends BasePacket {
	final DebugLogger logger;
	public String text = "";

	public SessionPreText(DebugLogger logger) {
		super(logger);
		gameId = Opcode.PRE_TEXT;
		this.logger = logger;
	}

	@Override
	public String serialize() {
		return Wire.format(Wire.fields(2), 
			super.header(),
			text);
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		// The fourth piece becomes text, so text ends at the first Wire.FIELD match after the
		// header. Anything after that match lands in pieces five and six, which are not read.
		String[] argument = pack_str.split(Wire.FIELD, 6);
		if (argument.length < 4) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_PRETEXT Failed Pack: %d", argument.length),
					"SESSION_PRETEXT", pack_str);
			assertFalse(false);
		} else {
			try {
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);
				text = argument[3];
				result = true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_PRETEXT Failed Pack", "SESSION_PRETEXT", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
