package app.session;

/**
 * One seat of the single-play table as the game master keeps it: who sits there, the concealed
 * tiles (counts by tile code), the exposed melds, the flowers and the discards.
 * Meld types are the table's: 1 chow, 2 pung, 3 exposed kong, 4 concealed kong. A chow's tiles
 * are kept as the table shows them, the claimed tile in the middle.
 */
public class TableSeat {
	public int seatNo;
	public String name = "";
	public long chips;
	/**
	 * The character (voice and animation) of a computer seat, 0 for the player.
	 */
	public int role;
	/**
	 * Played by the game master: a computer seat, or the player's seat on auto play.
	 */
	public boolean auto;

	public int[] counts = new int[HandRules.SIZE];
	public byte[] meldTypes = new byte[5];
	public int[][] meldTiles = new int[5][4];
	public int meldCount;
	public int[] flowers = new int[8];
	public int flowerCount;
	public int[] discards = new int[40];
	public int discardCount;
	/**
	 * Tiles that may not be discarded right after a chow or pung (the table blocks the same ones).
	 */
	public int[] blocked = new int[2];
	public boolean listening;
	/**
	 * The hand's last drawn tile, shown last when the hand is revealed.
	 */
	public int lastDrawn;

	public void reset() {
		for (int i = 0; i < counts.length; i++)
			counts[i] = 0;
		for (int i = 0; i < 5; i++) {
			meldTypes[i] = 0;
			for (int j = 0; j < 4; j++)
				meldTiles[i][j] = 0;
		}
		meldCount = 0;
		flowerCount = 0;
		discardCount = 0;
		blocked[0] = 0;
		blocked[1] = 0;
		listening = false;
		lastDrawn = 0;
	}

	/**
	 * The number of melds the concealed tiles still have to make.
	 */
	public int meldsNeeded() {
		return 5 - meldCount;
	}

	public int concealedCount() {
		return HandRules.countAll(counts);
	}

	/**
	 * The concealed tiles in code order.
	 */
	public int[] concealedTiles() {
		int[] tiles = new int[concealedCount()];
		int n = 0;
		for (int kind : HandRules.KINDS)
			for (int i = 0; i < counts[kind]; i++)
				tiles[n++] = kind;
		return tiles;
	}

	public void addMeld(int type, int t0, int t1, int t2, int t3) {
		meldTypes[meldCount] = (byte) type;
		meldTiles[meldCount][0] = t0;
		meldTiles[meldCount][1] = t1;
		meldTiles[meldCount][2] = t2;
		meldTiles[meldCount][3] = t3;
		meldCount++;
	}

	/**
	 * The pung of tile, or -1.
	 */
	public int findPung(int tile) {
		for (int i = 0; i < meldCount; i++)
			if (meldTypes[i] == 2 && meldTiles[i][0] == tile)
				return i;
		return -1;
	}

	public boolean isBlocked(int tile) {
		return tile == blocked[0] || tile == blocked[1];
	}

	/**
	 * Whether any melds are exposed (a concealed kong does not count).
	 */
	public boolean hasOpenMelds() {
		for (int i = 0; i < meldCount; i++)
			if (meldTypes[i] != 4)
				return true;
		return false;
	}
}
