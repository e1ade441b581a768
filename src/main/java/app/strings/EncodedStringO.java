/*
 * Holds 15 encoded ints and a key for one string; decode returns the output of
 * StringDecoder.decode and keeps no copy of it.
 */
package app.strings;

public final class EncodedStringO {
    private int[] encoded = {
            -1233,
            7685,
            -9663,
            -11351,
            -15911,
            12971,
            1172,
            2759,
            -16599,
            -4703,
            -1236,
            7668,
            -9645,
            -11350,
            -15926,
    };
    private int key = 0x37BF;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
