/*
 * Keeps a 6-int encoded string and its key; decode returns the text StringDecoder.decode gives for
 * them.
 */
package app.strings;

public final class EncodedStringW {
    private int[] encoded = {
            -5889,
            -2405,
            6495,
            -10828,
            -12523,
            -17102,
    };
    private int key = 0x3324;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }


}
