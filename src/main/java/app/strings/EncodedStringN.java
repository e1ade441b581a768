/*
 * Keeps one encoded string as 17 ints plus a key, producing its text on demand by passing both to
 * StringDecoder.decode each time decode runs.
 */
package app.strings;

public final class EncodedStringN {
    private int[] encoded = {
            -24852,
            -12972,
            -9487,
            -619,
            -17920,
            -19601,
            -24159,
            4743,
            -7093,
            -5504,
            -24862,
            -12966,
            -9499,
            -595,
            -17908,
            -19613,
            -24189,
    };
    private int key = 0x1778;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
