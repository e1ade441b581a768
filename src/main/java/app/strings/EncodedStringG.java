/*
 * Holds a single encoded string, 38 int values and a key, and yields its text only when decode is
 * called.
 */
package app.strings;

public final class EncodedStringG {
    private int[] encoded = {
            -6119,
            -25542,
            -13658,
            -10180,
            -1278,
            -18603,
            -20300,
            -24842,
            4060,
            -7745,
            -6124,
            -25546,
            -13653,
            -10182,
            -1276,
            -18609,
            -20301,
            -24839,
            4059,
            -7744,
            -6116,
            -25541,
            -13658,
            -10180,
            -1277,
            -18609,
            -20302,
            -24847,
            4105,
            -7679,
            -6059,
            -25553,
            -13597,
            -10120,
            -1230,
            -18613,
            -20256,
            -24793,
    };
    private int key = 0x14FD;

    public final String decode() {
        // Delegates to StringDecoder.decode with this instance's key and array; the class itself
        // stores no result, so repeated calls decode again.
        return StringDecoder.decode(key, encoded);

    }
}
