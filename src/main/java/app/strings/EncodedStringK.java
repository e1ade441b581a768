/*
 * Keeps 16 encoded ints and a key, and decode returns whatever StringDecoder.decode builds from
 * them, recomputed on each call.
 */
package app.strings;

public final class EncodedStringK {
    private int[] encoded = {
            -2516,
            911,
            9820,
            -7511,
            -9204,
            -13697,
            15150,
            3347,
            4972,
            -14447,
            -2516,
            911,
            9864,
            -7507,
            -9209,
            -13743,
    };
    private int key = 0x4053;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
