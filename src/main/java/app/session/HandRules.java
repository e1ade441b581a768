package app.session;

/**
 * The rules of the 16-tile hand as the single-play game master referees them. Tiles are the
 * codes the table uses: 11-19, 21-29, 31-39 suits, 41-44 winds E/S/W/N, 51-53 dragons, 61-68
 * flowers. A hand is held as counts indexed by tile code. A hand wins with five melds and a pair;
 * melds already exposed count, so the concealed part needs 5 - exposed melds and a pair.
 */
public final class HandRules {
	/**
	 * Length of a counts array (tile codes up to 68).
	 */
	public static final int SIZE = 70;

	/**
	 * The 34 kinds of playing tile, in code order.
	 */
	public static final int[] KINDS = {
		11, 12, 13, 14, 15, 16, 17, 18, 19,
		21, 22, 23, 24, 25, 26, 27, 28, 29,
		31, 32, 33, 34, 35, 36, 37, 38, 39,
		41, 42, 43, 44, 51, 52, 53 };

	private HandRules() {
	}

	/**
	 * The 144 tiles: four of each kind and the eight flowers once.
	 */
	public static int[] newTileSet() {
		int[] tiles = new int[144];
		int n = 0;
		for (int kind : KINDS)
			for (int i = 0; i < 4; i++)
				tiles[n++] = kind;
		for (int flower = 61; flower <= 68; flower++)
			tiles[n++] = flower;
		return tiles;
	}

	public static boolean isFlower(int tile) {
		return tile >= 61 && tile <= 68;
	}

	public static boolean isHonor(int tile) {
		return tile >= 41 && tile <= 53;
	}

	public static boolean isSuited(int tile) {
		return tile >= 11 && tile <= 39 && tile % 10 != 0;
	}

	public static int countAll(int[] counts) {
		int total = 0;
		for (int kind : KINDS)
			total += counts[kind];
		return total;
	}

	/**
	 * Whether the concealed counts make melds melds and one pair, nothing left over.
	 */
	public static boolean isWinning(int[] counts, int melds) {
		return decomposes(counts, melds, true, true);
	}

	/**
	 * Whether the concealed counts make melds melds and a pair using only the meld kinds allowed:
	 * pungs only gives all pungs, chows only gives all chows.
	 */
	public static boolean decomposes(int[] counts, int melds, boolean pungs, boolean chows) {
		if (countAll(counts) != melds * 3 + 2)
			return false;
		for (int kind : KINDS) {
			if (counts[kind] < 2)
				continue;
			counts[kind] -= 2;
			boolean done = formsMelds(counts, pungs, chows);
			counts[kind] += 2;
			if (done)
				return true;
		}
		return false;
	}

	private static boolean formsMelds(int[] counts, boolean pungs, boolean chows) {
		int first = 0;
		for (int kind : KINDS)
			if (counts[kind] > 0) {
				first = kind;
				break;
			}
		if (first == 0)
			return true;
		if (pungs && counts[first] >= 3) {
			counts[first] -= 3;
			boolean done = formsMelds(counts, pungs, chows);
			counts[first] += 3;
			if (done)
				return true;
		}
		if (chows && isSuited(first) && first % 10 <= 7 && counts[first + 1] > 0 && counts[first + 2] > 0) {
			counts[first]--;
			counts[first + 1]--;
			counts[first + 2]--;
			boolean done = formsMelds(counts, pungs, chows);
			counts[first]++;
			counts[first + 1]++;
			counts[first + 2]++;
			if (done)
				return true;
		}
		return false;
	}

	/**
	 * The kinds that would complete a hand of melds * 3 + 1 concealed tiles, in code order,
	 * 0-terminated (waits[0] == 0: not ready). A kind the hand already holds four of is no wait.
	 */
	public static int[] waits(int[] counts, int melds) {
		int[] result = new int[KINDS.length + 1];
		int n = 0;
		for (int kind : KINDS) {
			if (counts[kind] >= 4)
				continue;
			counts[kind]++;
			if (isWinning(counts, melds))
				result[n++] = kind;
			counts[kind]--;
		}
		return result;
	}

	/**
	 * How many tiles the concealed counts are from ready: 0 ready, -1 complete, and each step
	 * above is one more useful tile needed. melds is the number of melds the concealed part still
	 * has to make.
	 */
	public static int shanten(int[] counts, int melds) {
		int[] work = new int[SIZE];
		System.arraycopy(counts, 0, work, 0, SIZE);
		int[] best = { melds * 2 };
		search(work, 0, 0, 0, 0, melds, best);
		return best[0];
	}

	private static void search(int[] counts, int index, int sets, int partials, int pair, int melds, int[] best) {
		while (index < KINDS.length && counts[KINDS[index]] == 0)
			index++;
		if (index == KINDS.length) {
			int used = Math.min(partials, melds - sets);
			int value = melds * 2 - sets * 2 - used - pair;
			if (value < best[0])
				best[0] = value;
			return;
		}
		int kind = KINDS[index];
		boolean suited = isSuited(kind);
		if (sets < melds) {
			if (counts[kind] >= 3) {
				counts[kind] -= 3;
				search(counts, index, sets + 1, partials, pair, melds, best);
				counts[kind] += 3;
			}
			if (suited && kind % 10 <= 7 && counts[kind + 1] > 0 && counts[kind + 2] > 0) {
				counts[kind]--;
				counts[kind + 1]--;
				counts[kind + 2]--;
				search(counts, index, sets + 1, partials, pair, melds, best);
				counts[kind]++;
				counts[kind + 1]++;
				counts[kind + 2]++;
			}
		}
		if (counts[kind] >= 2) {
			counts[kind] -= 2;
			if (pair == 0)
				search(counts, index, sets, partials, 1, melds, best);
			if (sets + partials < melds)
				search(counts, index, sets, partials + 1, pair, melds, best);
			counts[kind] += 2;
		}
		if (suited && sets + partials < melds) {
			if (kind % 10 <= 8 && counts[kind + 1] > 0) {
				counts[kind]--;
				counts[kind + 1]--;
				search(counts, index, sets, partials + 1, pair, melds, best);
				counts[kind]++;
				counts[kind + 1]++;
			}
			if (kind % 10 <= 7 && counts[kind + 2] > 0) {
				counts[kind]--;
				counts[kind + 2]--;
				search(counts, index, sets, partials + 1, pair, melds, best);
				counts[kind]++;
				counts[kind + 2]++;
			}
		}
		// Whatever of this kind is left stays single: every meld that could use it starts here.
		int left = counts[kind];
		counts[kind] = 0;
		search(counts, index + 1, sets, partials, pair, melds, best);
		counts[kind] = left;
	}
}
