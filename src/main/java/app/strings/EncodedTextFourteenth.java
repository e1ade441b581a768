package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextFourteenth {
    private final String lookupKey = "638348ca725d29ed059bfd25429c1504";
    /**
     * Integer division with 58386 maps decrypted values 0–58385 to chunk 0 and 116772 to chunk 2.
     * Values of 583860 or more fall past the ten chunks.
     */
    private final int divisor = 58386;
    private final String[] chunks = {
        "f16f4124cb8b40eeefcfa116df4d9c20830bb9d9c9c4b5dc3b366de4c61c7b",
        "cf0621ac36e733cc08f4d860c3aa8baf7b7fc015312b2d30e7abfc532",
        "03259aab3a2e4af1bb72c2e341cbf3ccad2dbb7c065f3011146b216872f682",
        "890aee59af0ebc5db189fe00402356277142afff2def6becd44db41ae70262e2",
        "14dd210a952f0c5885c7158db001dc53119cb5b812017e76503d03b98e1ab",
        "e1a4b29715208073b30b05a57edfe8ed8438f8fad5de75e123a71e0809a72",
        "26c31b96198797a95688dc57b891746ced605ca3ac2d9cc5ccc9bff0ccc2",
        "26bb1e94562657809e0a2c92de617766d38e6e75a8b33b21ec62c849749b",
        "479a530d98bc3e8e231bd99f482e60c76b1da0976d5f2511673844a16aa6eb",
        "04313393048bdd2b5e100f6ecebfd30712c9e4df7aa982832f537625fa2"
    };

    public final String decode(){
        // GameState.cipherKey and cipherIv must be set before this runs, because a new Decryptor
        // is built on every call.
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result = "";
        try {
            String key = new String(decryptor.decrypt(lookupKey));
            int index = Integer.parseInt(key);
            // the decrypted lookup key divided by the divisor selects the chunk to decrypt
            String chunk = chunks[index / divisor];
            result = new String(decryptor.decrypt(chunk));
        } catch (Exception exception) {
            if (AppUtils.debug){
                exception.printStackTrace();
            }
            // Failures in parsing, indexing or decrypting all end here, and assertFalse(true)
            // always throws an Error out of decode().
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
