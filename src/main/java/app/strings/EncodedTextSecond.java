package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextSecond {
    private final String lookupKey = "d10b6d806105556bb100a5157672292a";
    /**
     * Integer division with 37229 maps decrypted values 0–37228 to chunk 0 and 74458 to chunk 2.
     * Values of 372290 or more fall past the ten chunks.
     */
    private final int divisor = 37229;
    private final String[] chunks = {
        "e819be708201a7e7be2b0ef086c46daa9ab8a6de29b0858fd4d67595848",
        "071887f219982d8278ad2fe6829387d4b0c832bcd766375b272b8cd1d",
        "cec7fc8fdca367b81fdff14667f6f906be773f8fa0e8c7bf8869f97738d21a",
        "c808ceabcee58214a08ef92a251b45f598e72f55fe15688845f12e85d59e38fe",
        "a47c4d37973e9e36c17e0c89fed651fbd8144c183e1496dde980ee576174dfd",
        "e29220db9d754ad66ad67f53e1fd4c37fc6d1b612a9cba39840f3a4bc691",
        "9a319ef53e9d4d463ff18d752e543536511448803745e327a92c186f6c8cf",
        "c8588187856bacd878fbf27b7da5011f2034d5ad6f84f8a2d33219b4a2a3163",
        "76fe972f740b520463561d84478a39fd79c45a4f92c7327be86d53280",
        "ae1de224006e2661a6dfe5c4789f71aedda2a8a7b8d3cbef74a9bc36"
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
