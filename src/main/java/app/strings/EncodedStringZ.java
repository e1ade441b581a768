/*
 * Keeps an encoded string as 14 ints with its key; decode returns the text StringDecoder.decode
 * builds from both.
 */
package app.strings;

public final class EncodedStringZ {
    private int[] encoded = {
            24599,
            7281,
            5569,
            1037,
            29915,
            18095,
            19724,
            259,
            12217,
            15701,
            24596,
            7264,
            5582,
            1002,
    };
    private int key = 0x79DE;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
