/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the GameState
 * key and IV, parses it as an int, divides it by divisor and decrypts the selected part on each
 * call.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableH {
    private final String indexKey;
    /**
     * With 27962, index 55924 selects part 2 by integer division, and values above 279619 fall
     * outside the ten parts.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableH() {
        indexKey = "106640ae9de6465a83572aaa67965d10";
        divisor = 27962;
        encodedParts = new String[]{
            "ec9991a5c3d2809baca6206d3cf768",
            "b6f4f9ec43a0438f08142968ce68a",
            "672616f8b9527f4e0c3dcd2839a1cd73",
            "e4d29fa5ebc2a1d474b1e1e7851",
            "0862e9cd14d8d9f04f5b0687ff745576",
            "cd1ee1703aff3b3c2eea8a0c781b0",
            "f5d797042eead63065aba0069e5e31",
            "0367228ff1fbafa4e2d06ea8f91398",
            "8ed93df9ce14efe4f95edb1cdd32dd5",
            "d238eb052cbfd21e94e3afebc8832df8"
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
            // Every failure path leads here, and Assert.assertFalse(true) then throws
            // AssertionFailedError to the caller.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
