/*
 * Holds a 12-int encoded string with its key; decode passes both to StringDecoder.decode and
 * returns the text it gives.
 */
package app.strings;

public final class EncodedStringR {
    private int[] encoded = {
            -24309,
            -28849,
            43,
            -11781,
            -10207,
            -29565,
            -17669,
            -14202,
            -5298,
            -22611,
            -24316,
            -28892,
    };
    private int key = 0x0519;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
