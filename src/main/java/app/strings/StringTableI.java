/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the GameState
 * key and IV, parses it as an int, divides it by divisor and decrypts that part on each call.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableI {
    private final String indexKey;
    /**
     * Dividing by 53003 maps 0 to 53002 onto part 0 and 106006 onto part 2; the last value in
     * range is 530029.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableI() {
        indexKey = "41e648ab8b26a266f44d7c3daa1e5a3c";
        divisor = 53003;
        encodedParts = new String[]{
            "c1867843c80526fcc84c42e5c5ebe",
            "2ea4f745783b2888e8d9fe31193de2e",
            "f910c3b912426d0518d79dd727bc5bd",
            "11be7b2bc8fff5398e52c52a187c9",
            "b93397ab809cef287daa1d312a623",
            "9eda9e2945ce2dca13ca4d1b28ca3c",
            "f0dee205785de9c905f553e48442e22",
            "9120a4584bf327757fc555c367c7b7",
            "5f39c6aa600072ae4f95bc93d97b8458",
            "0df23d125031c4fbbb2614cdb63fa"
        };
    }

    public final String decode() {
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result;
        try {
            // The decrypted index divided by the divisor selects the part to decrypt
            int idx = Integer.parseInt(new String(decryptor.decrypt(indexKey)));
            result = new String(decryptor.decrypt(encodedParts[idx / divisor]));
        } catch (Exception e) {
            // Parse, range and decryption failures arrive here, and Assert.assertFalse(true)
            // throws AssertionFailedError out of decode.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
