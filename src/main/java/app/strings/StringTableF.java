/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the GameState
 * key and IV, parses it as an int, divides it by divisor and decrypts the chosen part on every
 * call.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableF {
    private final String indexKey;
    /**
     * With 31176, index 31175 selects part 0 and 62352 selects part 2; only values up to 311759
     * stay in range.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableF() {
        indexKey = "5163422b9fd3dd4693bfdad56bc68363";
        divisor = 31176;
        encodedParts = new String[]{
            "ef20987477adeef7e719f25fb67179",
            "de6151cd4ffc5c51581dcb20d383c2df",
            "c633bd70311be65fa41ee31acc45c6",
            "30e08c877abb2e3d3472c4c4c1c6",
            "16cf39f58300654fe963509dc390b59c",
            "1f45509855df9fc5645b1bb9573148",
            "fdc15ef25e8f6ec6975c4b7f74f493ea",
            "b11421c10c97c2c24f1a01c91567eb51",
            "4d4dfb67a075feb5dcbdbeeaadc09bf",
            "dd5b8a21a49f7f33640e0adf3"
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
            // Any failure ends here, where Assert.assertFalse(true) throws AssertionFailedError to
            // the caller.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
