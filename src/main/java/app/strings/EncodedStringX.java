/*
 * Holds one encoded string of 15 ints with its key; decode gets the text from StringDecoder.decode
 * anew on each call.
 */
package app.strings;

public final class EncodedStringX {
    private int[] encoded = {
            11710,
            20604,
            3274,
            1576,
            -2960,
            25895,
            14093,
            15715,
            -3745,
            8213,
            11697,
            20592,
            3260,
            1578,
            -3002,
    };
    private int key = 0x6A3A;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }


}
