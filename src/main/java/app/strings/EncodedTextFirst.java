package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

/**
 * Each decode() call decrypts lookupKey to a number, uses it to choose one of the ten chunks, and
 * then decrypts that chunk.
 */
public final class EncodedTextFirst {
    private final String lookupKey = "6f0f65b2e338c30f2a2a174f254112d3";
    /**
     * Integer division with 47290 maps decrypted values 0–47289 to chunk 0 and 94580 to chunk 2.
     * Values of 472900 or more fall past the ten chunks.
     */
    private final int divisor = 47290;
    private final String[] chunks = {
        "7a353449d167ed8d506cd2ebacae088f73fd7b62e59383fdcba17d3de0d2",
        "f50ef2f2c71cbcbdaf32f9df691e6623b08acf566123e2419e5746ab16d39d1",
        "e9549186aa9710a0f76e626998aee79d9248d07d614e3656a5ca8f41949",
        "543399d694afbfea235b7f26d1611b727fdb2b73f6cffdc5f5f81d3238148",
        "5889ad372c764c3ce8c022484bec674ac0a41588ff07facf8d190db61df",
        "d4683faa6231b4210604be0f8cbce71fafe40c0f0d49f8a98c739aae5fbcace",
        "9b9db123e051870cb7d7cf0fc24937a5d2a2d6ba3c2da2f03da83dbb4226e182",
        "438dd58f3c4c9633151af15ba71d96812a6a51546562332013c1f6c10243",
        "37e3fdb4e2428fc93ba853225e6dcd84693e5cc09ef78c50a05501c369f2cb",
        "b3b17c520d47cea57df6724fbf4a670b8e2e59c6b75f11df699eea8884bc9"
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
