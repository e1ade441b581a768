/*
 * Public mutable pair of counters, hits and misses, both starting at zero.
 */
package app.ui;

public class HitCounter {
    public int hits = 0;

    public int misses = 0;
}
