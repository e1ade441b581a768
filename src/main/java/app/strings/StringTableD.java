/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the key and IV
 * kept in GameState, parses it as a decimal int, divides it by divisor and decrypts that part. The
 * constructor only stores inputs, so each decode call decrypts again.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableD {
    private final String indexKey;
    /**
     * With 56724, index 113448 selects part 2 by integer division, and indices above 567239 run
     * past the tenth part.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableD() {
        indexKey = "82307d0300965343bb728395f5af2e60";
        divisor = 56724;
        encodedParts = new String[]{
            "4da9a04d67c41aa1112d88b82f93a206600d6d9355fcfeb963c38d9d671",
            "e7fc1cecea804fd41189a85647edbfa844ebea2c630e82277d973d2143059c",
            "895254b651ec31605a78acad5f0260250b383cc73bd5f80e9b8423e5f722c7",
            "9b7c7126822ce083af188bfeb08c3b491e05f328e0717037d76b7429dbec",
            "b51d071f3cf34238a2e0cd15e63fc807a67a8ae65715d5c821a91158f1d0",
            "487252596d330ef827487a949459ce5e540e49b70bc8c5522c6083d",
            "581d7cb88160c54feb738b6accb0c4b13bca29940bab1c80013f34eb621",
            "4edea8d33d790fdacc054826d009a71281617f4e7f7c09d68c540f255a924b2d",
            "00e807ff002365d523faa2c419fe9de18fede7a62a4a4faed7e9ec5236c81",
            "a80aa9c602273327d36076ad14d4d356c3b8b65b02e5e89c13076beb0aff"
        };
    }

    public final String decode() {
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result;
        try {
            // The decrypted index divided by the divisor selects the part to decrypt
            int idx = Integer.parseInt(new String(decryptor.decrypt(indexKey)));
            // The decrypted bytes are read as text in the platform default charset.
            result = new String(decryptor.decrypt(encodedParts[idx / divisor]));
        } catch (Exception e) {
            // Any thrown exception, including an out-of-range part index, ends here, where
            // Assert.assertFalse(true) throws AssertionFailedError to the caller.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
