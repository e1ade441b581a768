/*
 * Stores an encoded string of 14 ints plus a key, decoded afresh by StringDecoder.decode on every
 * decode call.
 */
package app.strings;

public final class EncodedStringS {
    private int[] encoded = {
            13234,
            -4107,
            -5807,
            -10340,
            18544,
            6728,
            8301,
            -11057,
            839,
            4306,
            13210,
            -4103,
            -5808,
            -10384,
    };
    private int key = 0x4D65;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
