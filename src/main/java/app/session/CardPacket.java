/*
 * Carries one card group: an id, a count, five suit bytes and up to 24 card values, all as a
 * delimited line. The first seven fields are fixed and the count field says how many card values
 * follow. For that reason parse reads the header first, checks the count against the array, and
 * then splits again to reach the values.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class CardPacket {
    public int cardId;
    public byte cardCount;
    public byte[] suits;
    public int[] cardValues;
    final DebugLogger logger;


    public CardPacket(DebugLogger log){
        logger = log;
        cardId = 0;
        cardCount = 0;
        suits = new byte[5];
        cardValues = new int[24];
    }

    public String serialize(){
        String ret = "";
        String temp = "";
        // cardValues[0] is always written, even when cardCount is 0; the loop appends the rest up
        // to cardCount.
        temp = Wire.format("%s", cardValues[0]);
        for(byte i = 1; i < cardCount; i++){
            temp = temp.concat(Wire.format(Wire.FIELD + "%s", cardValues[i]));
        }
        ret = Wire.format(Wire.fields(8), cardId, cardCount, suits[0], suits[1], suits[2], suits[3], suits[4], temp);
        return ret;
    }

    public boolean parse(String Pack){
        boolean ret = false;
        // This first pass needs only the seven fixed fields; the limit of 8 puts all card values
        // into the last piece.
        String [] param = Pack.split(Wire.FIELD, 8);
        if(param.length < 7){
            logger.dumpToFile(String.format(Locale.US, "_CARD Failed Pack: %d", param.length), "_CARD", Pack);
            Assert.assertFalse((false));
        }else{
            try {
                cardId = Integer.parseInt(param[0],16);
                cardCount = Byte.parseByte(param[1],16);
                for(byte i = 0; i < 5; i++) {
                    suits[i] = Byte.parseByte(param[i+2],16);
                }
            }catch (NumberFormatException nfe){
                logger.dumpToFile("_CARD Failed Pack", "_CARD", Pack);
                Assert.assertFalse((false));
                return(ret);
            }
            // Counts above 24 are rejected before any value is stored, which keeps the loop below
            // inside cardValues.
            if (cardCount > cardValues.length) {
                logger.dumpToFile(String.format(Locale.US, "_CARD Failed Pack: %d", cardCount), "_CARD", Pack);
                Assert.assertFalse((false));
                return(ret);
            }
            // Limit cardCount+7 gives seven header pieces plus one per card. For cardCount 3 the
            // limit is 10, and values come from indexes 7 to 9. Any extra fields stay attached to
            // index 9 and make its hex parse fail.
            String [] param2 = Pack.split(Wire.FIELD, cardCount+7);
            if(param2.length < cardCount+7){
                logger.dumpToFile(String.format(Locale.US, "_CARD Failed Pack: %d", param2.length), "_CARD", Pack);
                Assert.assertFalse((false));
            }else {
                try {
                    for (byte i = 0; i < cardCount; i++) {
                        cardValues[i] = Integer.parseInt(param2[i + 7], 16);
                    }
                    ret = true;
                } catch (NumberFormatException nfe) {
                    logger.dumpToFile("_CARD Failed Pack", "_CARD", Pack);
                    Assert.assertFalse((false));
                }
            }
        }
        return(ret);
    }

}
