/*
 * Stores one string in encoded form as 38 ints with its own key; decode hands both to
 * StringDecoder.decode and returns its result.
 */
package app.strings;

public final class EncodedStringH {

    private int[] encoded = {
            -10473,
            -29898,
            -18012,
            -14533,
            -5634,
            -22958,
            -24652,
            -29191,
            -298,
            -12095,
            -10480,
            -29902,
            -18009,
            -14538,
            -5632,
            -22965,
            -24657,
            -29195,
            -297,
            -12100,
            -10472,
            -29897,
            -18014,
            -14536,
            -5633,
            -22965,
            -24658,
            -29203,
            -251,
            -12035,
            -10415,
            -29909,
            -17953,
            -14476,
            -5586,
            -22969,
            -24612,
            -29149
    };
    /**
     * The key is read only by decode below; both fields are private and nothing in the class
     * changes them.
     */
    private int key = 0x03F9;

    public final String decode() {
        return StringDecoder.decode(key, encoded);

    }
}
