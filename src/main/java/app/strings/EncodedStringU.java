/*
 * Holds 14 encoded ints and a key for one string, which decode turns into text through
 * StringDecoder.decode.
 */
package app.strings;

public final class EncodedStringU {
    private int[] encoded = {
            16666,
            -658,
            -2358,
            -6890,
            22016,
            10182,
            11753,
            -7605,
            4291,
            7758,
            16662,
            -651,
            -2356,
            -6932,
    };
    private int key = 0x5AE1;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
