/*
 * Keeps one encoded string as 38 ints plus a key and turns it into text on request by passing both
 * to StringDecoder.decode; no decoded copy is kept here, so every call repeats the work.
 */
package app.strings;

public final class EncodedStringF {
    private int[] encoded = {
            7644,
            -11779,
            105,
            3583,
            12492,
            -4847,
            -6539,
            -11079,
            17827,
            6022,
            7639,
            -11783,
            110,
            3581,
            12487,
            -4846,
            -6538,
            -11076,
            17822,
            6019,
            7647,
            -11778,
            105,
            3583,
            12486,
            -4846,
            -6539,
            -11084,
            17868,
            6084,
            7704,
            -11790,
            166,
            3643,
            12533,
            -4850,
            -6493,
            -11030,
    };
    private int key = 0x4ac0;

    public final String decode() {
        // The key goes first and the array second, the same order every sibling class uses.
        return StringDecoder.decode(key, encoded);

    }
}
