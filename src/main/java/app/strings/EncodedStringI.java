/*
 * Keeps a 10-entry encoded int array and a key, and decode returns the text StringDecoder.decode
 * makes from them.
 */
package app.strings;

public final class EncodedStringI {
    private int[] encoded = {
            25681,
            13865,
            15492,
            -3934,
            7876,
            11419,
            20337,
            3004,
            1300,
            -3274,
    };
    private int key = 0x692e;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
