/*
 * Stores a 9-int encoded string with its key; decode turns them into text through
 * StringDecoder.decode.
 */
package app.strings;

public final class EncodedStringL {
    private int[] encoded = {
            -2344,
            -732,
            -20148,
            -8260,
            -4786,
            4112,
            -13202,
            -14914,
            -19486,
    };
    private int key = 0x29d7;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
