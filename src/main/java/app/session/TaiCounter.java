package app.session;

/**
 * Tai scoring of a won hand. Each item is written as the result screen reads it,
 * type << 8 | tai; the types index GameState.scoreTypeNames, so the names there follow the
 * order of these constants.
 */
public final class TaiCounter {
	public static final int DEALER = 0;			// the dealer wins or pays: 1
	public static final int DEALER_STREAK = 1;	// the dealer kept the deal n times: 2n
	public static final int SELF_DRAWN = 2;		// 1
	public static final int CONCEALED = 3;		// no exposed meld: 1
	public static final int SEAT_WIND = 4;		// pung of the seat's own wind: 1
	public static final int ROUND_WIND = 5;		// pung of the round's wind: 1
	public static final int DRAGON_PUNG = 6;	// 1 for each dragon pung
	public static final int SEAT_FLOWER = 7;	// 1 for each flower of the seat's own number
	public static final int NO_FLOWERS = 8;		// 1
	public static final int ALL_PUNGS = 9;		// 4
	public static final int MIXED_ONE_SUIT = 10;	// one suit and honors: 4
	public static final int PURE_ONE_SUIT = 11;	// one suit only: 8
	public static final int ALL_CHOWS = 12;		// chows, a suited pair, no flowers, won on a discard: 2
	public static final int LAST_TILE = 13;		// won on the last tile of the wall: 1
	public static final int KONG_WIN = 14;		// won on the tile drawn after a kong: 1
	public static final int READY_HAND = 15;	// the seat had declared ready: 1

	private TaiCounter() {
	}

	/**
	 * The items of the winning hand (its counts hold the winning tile), without the dealer's.
	 * seatWind and roundWind are 0..3 for east..north. Returns the number of items written.
	 */
	public static int countHand(TableSeat seat, int seatWind, int roundWind, boolean selfDrawn, boolean lastTile,
			boolean kongDraw, int[] items) {
		int n = 0;
		int melds = seat.meldsNeeded();
		if (selfDrawn)
			items[n++] = item(SELF_DRAWN, 1);
		if (!seat.hasOpenMelds())
			items[n++] = item(CONCEALED, 1);
		if (hasPung(seat, 41 + seatWind))
			items[n++] = item(SEAT_WIND, 1);
		if (hasPung(seat, 41 + roundWind))
			items[n++] = item(ROUND_WIND, 1);
		int dragons = 0;
		for (int tile = 51; tile <= 53; tile++)
			if (hasPung(seat, tile))
				dragons++;
		if (dragons > 0)
			items[n++] = item(DRAGON_PUNG, dragons);
		int own = 0;
		for (int i = 0; i < seat.flowerCount; i++)
			if (seat.flowers[i] == 61 + seatWind || seat.flowers[i] == 65 + seatWind)
				own++;
		if (own > 0)
			items[n++] = item(SEAT_FLOWER, own);
		if (seat.flowerCount == 0)
			items[n++] = item(NO_FLOWERS, 1);

		boolean openPungs = true, openChows = true;
		for (int i = 0; i < seat.meldCount; i++) {
			if (seat.meldTypes[i] == 1)
				openPungs = false;
			else
				openChows = false;
		}
		if (openPungs && HandRules.decomposes(seat.counts, melds, true, false))
			items[n++] = item(ALL_PUNGS, 4);

		int suits = 0;
		boolean honors = false;
		for (int kind : HandRules.KINDS)
			if (seat.counts[kind] > 0) {
				if (HandRules.isHonor(kind))
					honors = true;
				else
					suits |= 1 << (kind / 10);
			}
		for (int i = 0; i < seat.meldCount; i++) {
			int tile = seat.meldTiles[i][0];
			if (HandRules.isHonor(tile))
				honors = true;
			else
				suits |= 1 << (tile / 10);
		}
		if (Integer.bitCount(suits) == 1)
			items[n++] = honors ? item(MIXED_ONE_SUIT, 4) : item(PURE_ONE_SUIT, 8);

		if (openChows && !honors && !selfDrawn && seat.flowerCount == 0
				&& HandRules.decomposes(seat.counts, melds, false, true))
			items[n++] = item(ALL_CHOWS, 2);
		if (lastTile)
			items[n++] = item(LAST_TILE, 1);
		if (kongDraw)
			items[n++] = item(KONG_WIN, 1);
		if (seat.listening)
			items[n++] = item(READY_HAND, 1);
		return n;
	}

	/**
	 * Appends the dealer's items at items[n]: 1 tai, and 2 more for each hand the dealer kept.
	 * Returns the new count.
	 */
	public static int dealerItems(int streak, int[] items, int n) {
		items[n++] = item(DEALER, 1);
		if (streak > 0)
			items[n++] = item(DEALER_STREAK, streak * 2);
		return n;
	}

	public static int item(int type, int tai) {
		return type << 8 | tai;
	}

	public static int sum(int[] items, int count) {
		int total = 0;
		for (int i = 0; i < count; i++)
			total += items[i] & 0xff;
		return total;
	}

	private static boolean hasPung(TableSeat seat, int tile) {
		// An honor held three times can only be a pung in a won hand.
		if (seat.counts[tile] >= 3)
			return true;
		for (int i = 0; i < seat.meldCount; i++)
			if (seat.meldTypes[i] != 1 && seat.meldTiles[i][0] == tile)
				return true;
		return false;
	}
}
