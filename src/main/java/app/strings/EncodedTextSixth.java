package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextSixth {
    private final String lookupKey = "efbf1b482b073f6aa68aa1800d0ab7c3";
    /**
     * Integer division with 10760 maps decrypted values 0–10759 to chunk 0 and 21520 to chunk 2.
     * Values of 107600 or more fall past the ten chunks.
     */
    private final int divisor = 10760;
    private final String[] chunks = {
        "4c9e5c972e8b9014fb662efe70edd1d07adb4778a2eb5b90d8dac805a4644c73",
        "565a0b6868a837a029dd07b364a2384ef5f5853c7961bb2abcd274f278e69f4",
        "26b56e5e660049913ac80751fdc1dc6be0c763d9524df6261e00201ffed",
        "e8eb28edf3aa960ae0e3b8c5f7541ffe1a28794025c9188d5ab3371d5d",
        "00de7f25bf867f7e381fd903895029a23fb7a0523d74afa0482731bbee8b255",
        "ca95c344078572d44447c903ce8a56b39f7bf14891a0de874e26421c0c6",
        "fbf590fcf7dffa2ef2a6968e926493a0ab354f4d5319733eec9263a9266cf",
        "09d80ea06495ec4d06cf6e8bba82eda1b9d523b1dfd708898331899ac23a52b3",
        "d6ea1c22725ed885d6731982d597433a9da3b4c22944513a1e31b65d1927",
        "8fd5f6e29771511e9cc16a74821f13879cfae8fd98ee856242c8d7b387527a8"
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
