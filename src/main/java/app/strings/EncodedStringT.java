/*
 * Keeps one encoded string as 19 ints with a key; decode hands key and array to
 * StringDecoder.decode and returns the text, storing no decoded value.
 */
package app.strings;

public final class EncodedStringT {
    private int[] encoded = {
            8941,
            10551,
            -8869,
            3020,
            6486,
            15381,
            -2005,
            -3616,
            -8156,
            20729,
            8909,
            10482,
            -8876,
            3020,
            6487,
            15391,
            -1922,
            -3627,
            -8203,
    };
    private int key = 0x55EA;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
