package app.session;

/**
 * The offline table as the discard search reads it: the tiles already shown (counts,
 * 0-terminated), the tiles drawn so far (drawnTiles up to drawIndex) and each seat's hand and
 * melded tiles.
 */
public class TileTable {
    public static int[] counts = new int[144];
    public static int drawIndex = 0;
    public static int[] drawnTiles = new int[144];
    public static Seat[] seats = { new Seat(), new Seat(), new Seat(), new Seat() };

    public static class Seat {
        public int[] tiles = new int[24];
        public int tileCount = 0;
        public int seat = 0;
        public int meldCount = 0;
        public int[] meldTiles = new int[24];
    }
}
