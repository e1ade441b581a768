/*
 * Stores one encoded string as 20 ints with its own key; decode asks StringDecoder.decode for the
 * text each time it is called, since this class caches nothing.
 */
package app.strings;

public final class EncodedStringP {
    private int[] encoded = {
            16187,
            4369,
            6001,
            -13426,
            -1548,
            1919,
            10838,
            -6486,
            -8186,
            -12717,
            16182,
            4339,
            5925,
            -13433,
            -1537,
            1930,
            10834,
            -6479,
            -8184,
            -12760,
    };
    private int key = 0x441D;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
