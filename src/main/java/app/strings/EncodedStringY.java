/*
 * Stores 16 encoded ints and a key for a single string; decode passes them to StringDecoder.decode
 * and returns its text, keeping no copy.
 */
package app.strings;

public final class EncodedStringY {
    private int[] encoded = {
            -14656,
            -11188,
            -2275,
            -19643,
            -21308,
            -25833,
            3047,
            -8753,
            -7161,
            -26624,
            -14666,
            -11182,
            -2287,
            -19619,
            -21301,
            -25881,
    };
    private int key = 0x10DB;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
