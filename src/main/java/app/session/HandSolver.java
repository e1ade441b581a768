package app.session;

/**
 * One seat's hand as the discard search sees it: tiles[handStart..handEnd] are the tiles in
 * hand (index 0 is scratch for the search), melds holds the meld types, 0-terminated.
 */
public class HandSolver {
    public int handStart;
    public int handEnd;
    public int[] tiles;
    public byte[] melds;

    public HandSolver() {
        handStart = 0;
        handEnd = 0;
        tiles = new int[24];
        melds = new byte[5];
    }

    public void copyFrom(HandSolver hand) {
        handStart = hand.handStart;
        handEnd = hand.handEnd;
        System.arraycopy(hand.tiles, 0, tiles, 0, tiles.length);
        System.arraycopy(hand.melds, 0, melds, 0, melds.length);
    }
}
