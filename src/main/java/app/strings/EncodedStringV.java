/*
 * Stores one encoded string as 18 ints plus a key; each decode call passes both to
 * StringDecoder.decode and returns the resulting text without caching it.
 */
package app.strings;

public final class EncodedStringV {

    private int[] encoded = {
            2595,
            -16838,
            -4958,
            -1473,
            7444,
            -9911,
            -11623,
            -16144,
            12758,
            941,
            2511,
            -16847,
            -4951,
            -1484,
            7420,
            -9893,
            -11598,
            -16174,
    };
    private int key = 0x36C7;

    public final String decode() {
        return StringDecoder.decode(key, encoded);
    }
}
