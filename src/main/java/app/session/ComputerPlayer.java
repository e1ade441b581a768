package app.session;

/**
 * The choices of a seat the game master plays (a computer seat, or the player's seat on auto
 * play). Discards come from HandSolver2's search over the hand and the tiles the table shows
 * (TileTable); a pick that would take the hand further from ready is replaced by the discard
 * that keeps it closest and leaves the most live tiles to improve on. Claims are made when they
 * bring the hand nearer to ready, kongs when the fourth tile is of no other use, and every
 * possible win is taken.
 */
public class ComputerPlayer {
	private final HandSolver2 solver = new HandSolver2();
	private final HandSolver hand = new HandSolver();

	/**
	 * The tile seat discards now; its concealed tiles are one over a multiple of three.
	 */
	public int chooseDiscard(TableSeat seat, TableSeat[] seats) {
		int melds = seat.meldsNeeded();
		boolean blocks = seat.concealedCount() > 2;
		int pick;
		synchronized (TileTable.class) {
			fillTable(seat, seats);
			int[] tiles = seat.concealedTiles();
			for (int i = 0; i < hand.tiles.length; i++)
				hand.tiles[i] = 0;
			for (int i = 0; i < 5; i++)
				hand.melds[i] = i < seat.meldCount ? seat.meldTypes[i] : 0;
			System.arraycopy(tiles, 0, hand.tiles, 1, tiles.length);
			hand.handStart = 1;
			hand.handEnd = tiles.length;
			int index = solver.waitingTiles(hand, blocks ? seat.blocked[0] : 0, blocks ? seat.blocked[1] : 0);
			pick = hand.tiles[index];
		}
		int best = Integer.MAX_VALUE;
		int[] values = new int[HandRules.SIZE];
		for (int kind : HandRules.KINDS) {
			if (seat.counts[kind] == 0 || (blocks && seat.isBlocked(kind)))
				continue;
			seat.counts[kind]--;
			values[kind] = HandRules.shanten(seat.counts, melds);
			seat.counts[kind]++;
			if (values[kind] < best)
				best = values[kind];
		}
		if (best == Integer.MAX_VALUE)
			return seat.concealedTiles()[0];
		if (HandRules.isFlower(pick) || pick <= 0 || seat.counts[pick] == 0 || (blocks && seat.isBlocked(pick))
				|| values[pick] != best) {
			int[] seen = visibleCounts(seat, seats);
			int most = -1;
			for (int kind : HandRules.KINDS) {
				if (seat.counts[kind] == 0 || (blocks && seat.isBlocked(kind)) || values[kind] != best)
					continue;
				seat.counts[kind]--;
				int live = liveImprovements(seat.counts, melds, best, seen);
				seat.counts[kind]++;
				if (live > most) {
					most = live;
					pick = kind;
				}
			}
		}
		return pick;
	}

	/**
	 * Whether taking the discard with the two given concealed tiles (a pung or a chow) brings
	 * the hand nearer to ready.
	 */
	public boolean wantsClaim(TableSeat seat, int first, int second) {
		int melds = seat.meldsNeeded();
		int before = HandRules.shanten(seat.counts, melds);
		seat.counts[first]--;
		seat.counts[second]--;
		int after = Integer.MAX_VALUE;
		for (int kind : HandRules.KINDS) {
			if (seat.counts[kind] == 0)
				continue;
			seat.counts[kind]--;
			after = Math.min(after, HandRules.shanten(seat.counts, melds - 1));
			seat.counts[kind]++;
		}
		seat.counts[first]++;
		seat.counts[second]++;
		return after < before;
	}

	/**
	 * Whether to make a kong of the three concealed copies of a discarded tile.
	 */
	public boolean wantsExposedKong(TableSeat seat, int tile) {
		int melds = seat.meldsNeeded();
		int before = HandRules.shanten(seat.counts, melds);
		seat.counts[tile] -= 3;
		int after = HandRules.shanten(seat.counts, melds - 1);
		seat.counts[tile] += 3;
		return after <= before;
	}

	/**
	 * Whether to make a kong of tile on the seat's own turn: concealed (four held) or added to
	 * its pung (one held). It is made when dropping those tiles costs the hand nothing.
	 */
	public boolean wantsKong(TableSeat seat, int tile) {
		int melds = seat.meldsNeeded();
		int best = Integer.MAX_VALUE;
		for (int kind : HandRules.KINDS) {
			if (seat.counts[kind] == 0)
				continue;
			seat.counts[kind]--;
			best = Math.min(best, HandRules.shanten(seat.counts, melds));
			seat.counts[kind]++;
		}
		int after;
		if (seat.counts[tile] == 4) {
			seat.counts[tile] -= 4;
			after = HandRules.shanten(seat.counts, melds - 1);
			seat.counts[tile] += 4;
		} else {
			seat.counts[tile]--;
			after = HandRules.shanten(seat.counts, melds);
			seat.counts[tile]++;
		}
		return after <= best;
	}

	/**
	 * The tiles every seat can see: discards and exposed melds, and the seat's own hand.
	 */
	private static int[] visibleCounts(TableSeat self, TableSeat[] seats) {
		int[] seen = new int[HandRules.SIZE];
		for (TableSeat seat : seats) {
			for (int i = 0; i < seat.discardCount; i++)
				seen[seat.discards[i]]++;
			for (int i = 0; i < seat.meldCount; i++) {
				if (seat.meldTypes[i] == 4 && seat != self)
					continue;
				for (int j = 0; j < (seat.meldTypes[i] >= 3 ? 4 : 3); j++)
					seen[seat.meldTiles[i][j]]++;
			}
		}
		for (int kind : HandRules.KINDS)
			seen[kind] += self.counts[kind];
		return seen;
	}

	/**
	 * How many unseen tiles would take the hand (one under a multiple of three plus two) below
	 * shanten.
	 */
	private static int liveImprovements(int[] counts, int melds, int shanten, int[] seen) {
		int live = 0;
		for (int kind : HandRules.KINDS) {
			int left = 4 - seen[kind];
			if (left <= 0 || !near(counts, kind))
				continue;
			counts[kind]++;
			if (HandRules.shanten(counts, melds) < shanten)
				live += left;
			counts[kind]--;
		}
		return live;
	}

	/**
	 * Whether the hand holds kind or, for a suited kind, a tile up to two away in its suit: only
	 * such a tile can be of use.
	 */
	private static boolean near(int[] counts, int kind) {
		if (counts[kind] > 0)
			return true;
		if (!HandRules.isSuited(kind))
			return false;
		for (int t = kind - 2; t <= kind + 2; t++)
			if (t / 10 == kind / 10 && HandRules.isSuited(t) && counts[t] > 0)
				return true;
		return false;
	}

	/**
	 * Fills TileTable as HandSolver2 reads it: the discards on the table (counts, 0-terminated)
	 * and, per seat, the tiles that seat is known to hold from index 1 (tileCount is one past the
	 * last): every seat's exposed melds, and the seat's own concealed tiles.
	 */
	private static void fillTable(TableSeat self, TableSeat[] seats) {
		int n = 0;
		for (TableSeat seat : seats)
			for (int i = 0; i < seat.discardCount && n < TileTable.counts.length - 1; i++)
				TileTable.counts[n++] = seat.discards[i];
		TileTable.counts[n] = 0;
		for (int k = 0; k < 4; k++) {
			TableSeat seat = seats[k];
			TileTable.Seat known = TileTable.seats[k];
			known.seat = seat.seatNo;
			int count = 0;
			for (int i = 0; i < seat.meldCount; i++) {
				if (seat.meldTypes[i] == 4 && seat != self)
					continue;
				for (int j = 0; j < (seat.meldTypes[i] >= 3 ? 4 : 3); j++)
					known.meldTiles[count++] = seat.meldTiles[i][j];
			}
			known.meldCount = count;
			int m = 1;
			for (int i = 0; i < count; i++)
				known.tiles[m++] = known.meldTiles[i];
			if (seat == self)
				for (int kind : HandRules.KINDS)
					for (int i = 0; i < seat.counts[kind] && m < known.tiles.length; i++)
						known.tiles[m++] = kind;
			known.tileCount = m;
			for (int i = m; i < known.tiles.length; i++)
				known.tiles[i] = 0;
		}
	}
}
