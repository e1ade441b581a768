/*
 * Keeps one encoded string, 14 ints and a key, and returns its text from decode through
 * StringDecoder.decode.
 */
package app.strings;

public final class EncodedStringQ {
    private int[] encoded = {
            24219,
            6902,
            5190,
            653,
            29574,
            17727,
            19307,
            -51,
            11845,
            15312,
            24216,
            6903,
            5198,
            622,
    };
    private int key = 0x7863;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
