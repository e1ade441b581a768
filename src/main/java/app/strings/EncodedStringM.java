/*
 * Holds an encoded string of 16 ints and its key; calling decode hands both to
 * StringDecoder.decode, and the result is never stored here.
 */
package app.strings;

public final class EncodedStringM {
    private int[] encoded = {
            -13094,
            -9628,
            -722,
            -18056,
            -19748,
            -24331,
            4569,
            -7237,
            -5645,
            -25003,
            -13107,
            -9640,
            -736,
            -18049,
            -19754,
            -24330,
    };
    private int key = 0x16EB;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
