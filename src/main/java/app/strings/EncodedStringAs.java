/*
 * decode() hands seed 15953 and 100 values to StringDecoder.decode on every call, so this longest
 * table is rebuilt each time rather than cached. Value i becomes byte 99-i after subtracting the
 * seed and adding keyTable[(99-i) % 10]: value 0 uses keyTable[9], value 99 uses keyTable[0].
 */
package app.strings;

public final class EncodedStringAs {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAs() {
        this.encodedChars = new int[] { 14702, 2821, 4441, -14960, -3028, 458, 9358, -7974, -9674, -14215, 14664, 2794, 4524, -14981, -3082, 463, 9290, -8020, -9652, -14198, 14703, 2894, 4526, -14907, -3062, 358, 9368, -8041, -9715, -14232, 14660, 2816, 4453, -14903, -3092, 406, 9320, -8013, -9696, -14302, 14702, 2821, 4467, -14950, -3056, 448, 9358, -7967, -9659, -14212, 14697, 2849, 4441, -14974, -3014, 385, 9311, -8005, -9704, -14235, 14660, 2794, 4509, -14981, -3082, 450, 9304, -8032, -9736, -14280, 14645, 2857, 4489, -14950, -3082, 469, 9369, -7973, -9658, -14202, 14688, 2852, 4419, -14918, -3092, 468, 9353, -8041, -9741, -14254, 14697, 2895, 4514, -14902, -3012, 456, 9364, -7963, -9672, -14230 };
        this.seed = 15953;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
