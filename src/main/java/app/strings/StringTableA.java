/*
 * Rebuilds one plain string from a table of ten encrypted parts: decode decrypts indexKey with the
 * key and IV held in GameState, parses the text as a decimal int, divides it by divisor and
 * decrypts the part at that position. The constructor only fills the final fields, so every decode
 * call repeats both decryptions.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableA {
    private final String indexKey;
    /**
     * Integer division by 61264 gives each part a block of index values: 0 to 61263 picks part 0,
     * 61264 picks part 1, and only 0 to 612639 stays inside the ten parts.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableA() {
        indexKey = "d7ed1bea88bdc701ce9a619a68eee753";
        divisor = 61264;
        encodedParts = new String[]{
            "e41493b1aebaf2667aac978952e12fe40327841679475482fff6a5800fa73e",
            "1cbf44a51aca9c7d927230ea5d8bec44998f7709113cade4a36c3990faccf9",
            "dcd118976f52ce01a02a390a646b63c0670f1534177a71cee59451a5e682c",
            "036c62156b72571bb5d58fb14c362c4ce254be7a53ef194ced91a398cf7",
            "c27f36f3c5f0a89ade7c9ea8b8cca3e939db4901aa7eb3f9c0bbe5b3ad282a",
            "b09915dacc2b23b63643770dfb0ce823f3cc2fb42834104b752069b3884df4",
            "ccb8a1857fd69be0d56ff670342ef9811682d22873ec8bc98e3b9477d7451680",
            "f2b5bb91cd2ff517ed11980eb2445ea20862381bb3952766683094dd70de2",
            "b1d883ab6006b00e344e52e8eb5a24d51ff61b0bdc0872750927015d63ab915",
            "e962de1557d8bbbfda460cb02799dd4023d09e754e4d84b247f5a9e615dee0"
        };
    }

    public final String decode() {
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result;
        try {
            // The decrypted index divided by the divisor selects the part to decrypt
            int idx = Integer.parseInt(new String(decryptor.decrypt(indexKey)));
            // new String turns the decrypted bytes into text using the platform default charset.
            result = new String(decryptor.decrypt(encodedParts[idx / divisor]));
        } catch (Exception e) {
            // A decryption error, a non-numeric index or one outside the array all end here;
            // Assert.assertFalse(true) throws junit's AssertionFailedError, so the failure leaves
            // decode as an error.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
