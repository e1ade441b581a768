/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the key and IV
 * from GameState, parses it as a decimal int, divides it by divisor and decrypts that part. The
 * constructor only stores the inputs, so each call performs both decryptions again.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableL {
    private final String indexKey;
    /**
     * Each part owns 81710 index values: 0 to 81709 picks part 0, 163420 picks part 2, and 817099
     * is the largest index still inside the ten parts.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableL() {
        indexKey = "67518fd38b130bbe32c75316ee27b31c";
        divisor = 81710;
        encodedParts = new String[]{
            "364a2384ef5f5853c7961bb2abcd274f278e69f426b56e5e660049913ac80",
            "751fdc1dc6be0c763d9524df6261e00201ffede8eb28edf3aa960ae0e",
            "8a3782cc7dfecb6ff3a2e5ded33b76b1ea68794d5eb2b746b8a97d3dfd89332b",
            "895029a23fb7a0523d74afa0482731bbee8b255ca95c344078572d44447c90",
            "3ce8a56b39f7bf14891a0de874e26421c0c6fbf590fcf7dffa2ef2a696",
            "8e926493a0ab354f4d5319733eec9263a9266cfa4bee51b4be29f5284914",
            "44fc647062f043088f0b906d0277bcbb733fd6ea1c22725ed885d67319",
            "82d597433a9da3b4c22944513a1e31b65d19278fd5f6e29771511e9cc16a7",
            "4821f13879cfae8fd98ee856242c8d7b387527a8c015b38a78f8ded1bba41bd",
            "8607db6566da26f275c010f0796633c3206cd9069fe8b9df7d14332ef42a"
        };
    }

    public final String decode() {
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result;
        try {
            // The decrypted index divided by the divisor selects the part to decrypt
            int idx = Integer.parseInt(new String(decryptor.decrypt(indexKey)));
            // The decrypted bytes become text using the platform default charset.
            result = new String(decryptor.decrypt(encodedParts[idx / divisor]));
        } catch (Exception e) {
            // Decryption, parse and range failures all end here; Assert.assertFalse(true) throws
            // AssertionFailedError, so decode reports the failure as an error.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
