/*
 * Holds one encoded string as 16 ints plus a key; decode passes both to StringDecoder.decode and
 * returns the text, keeping no decoded copy.
 */
package app.strings;

public final class EncodedStringJ {
    private int[] encoded = {
            -4626,
            -1146,
            7751,
            -9581,
            -11273,
            -15762,
            13092,
            1330,
            2908,
            -16514,
            -4625,
            -1106,
            7754,
            -9577,
            -11226,
            -15761,
    };
    private int key = 0x3842;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
