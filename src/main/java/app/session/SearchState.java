/*
 * Holds a fixed TileTable reference plus a 24-slot int array and two counters, which reset zeroes
 * without replacing the array.
 */
package app.session;

public class SearchState {
    public SearchState(TileTable tiles) {
        solver = tiles;
        pending = 0;
        count = 0;
        slots = new int[24];
    }

    public void reset()
    {
        pending = 0;
        count = 0;
        for (byte i = 0; i < 24; ++i)
            slots[i] = 0;
    }

    public int[] slots;
    public int pending;
    public int count;

    final TileTable solver;
}
