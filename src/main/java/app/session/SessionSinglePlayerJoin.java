/*
 * Describes one player joining: index and type bytes, a long stake range, and two strings for name
 * and avatar, all after the common header. serialize writes them in that order. parse reads seven
 * numeric hex fields and copies the last two pieces as text.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionSinglePlayerJoin extends BasePacket {
	final DebugLogger logger;
	public byte playerIndex = 0;
	public byte playerType = 0;
	public long stakeMin = 0;
	public long stakeMax = 0;
	/**
	 * Each string is one split piece, so it ends at the next Wire.FIELD match and is stored
	 * without conversion.
	 */
	public String playerName = "", playerAvatar = "";

	public SessionSinglePlayerJoin(DebugLogger logger) {
		super(logger);
		gameId = Opcode.SINGLE_PLAYER_JOIN;
		this.logger = logger;
	}

	@Override
	public String serialize() {
		return Wire.format(Wire.fields(7), 
			super.header(),
			playerIndex,
			playerType,
			stakeMin,
			stakeMax,
			playerName,
			playerAvatar);
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		// Limit 10 needs at least nine pieces; a tenth piece holds anything after playerAvatar and
		// is not read.
		String[] argument = pack_str.split(Wire.FIELD, 10);
		if (argument.length < 9) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_SINGLEPLAYERJOIN Failed Pack: %d", argument.length),
					"SESSION_SINGLEPLAYERJOIN", pack_str);
			assertFalse(false);
		} else {
			try {
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);
				playerIndex = Byte.parseByte(argument[3], 16);
				playerType = Byte.parseByte(argument[4], 16);
				// Both stakes are signed hex longs, so "7fffffffffffffff" is the largest stake
				// accepted.
				stakeMin = Long.parseLong(argument[5], 16);
				stakeMax = Long.parseLong(argument[6], 16);
				playerName = argument[7];
				playerAvatar = argument[8];
				result = true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_SINGLEPLAYERJOIN Failed Pack", "SESSION_SINGLEPLAYERJOIN", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
