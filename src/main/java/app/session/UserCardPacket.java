/*
 * Parses a user-card line: six hex header fields followed by three runs whose lengths come from
 * the header. In order, these are extraCount extra bytes, cardCount hand ranks and dealerFlag hand
 * scores. One cursor k walks all three runs, so their order in the line must match the order of
 * the loops.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class UserCardPacket {
    final DebugLogger logger;
    public int userId;
    public byte tableType;
    public byte seatCount;
    public byte dealerFlag;
    public byte cardCount;
    public byte extraCount;
    public byte[] extraBytes;
    public int[] handRanks;
    public int[] handScores;

    public UserCardPacket(DebugLogger log){
        logger = log;
        userId = 0;
        tableType = 0;
        seatCount = 0;
        dealerFlag = 0;
        cardCount = 0;
        extraCount = 0;
        extraBytes = new byte[5];
        handRanks = new int[8];
        handScores = new int[24];
    }

    public boolean parse(String Pack){
        boolean ret = false;
        // No limit here, so trailing empty strings are dropped and do not count toward
        // param.length.
        String [] param = Pack.split(Wire.FIELD);
        if(param.length < 6){
            logger.dumpToFile(String.format(Locale.US, "_USERCARD Failed Pack: %d", param.length), "_USERCARD", Pack);
            Assert.assertFalse((false));
        }else {
            try{
                userId = Integer.parseInt(param[0], 16);
                tableType = Byte.parseByte(param[1], 16);
                seatCount = Byte.parseByte(param[2], 16);
                dealerFlag = Byte.parseByte(param[3], 16);
                cardCount = Byte.parseByte(param[4], 16);
                extraCount = Byte.parseByte(param[5], 16);

                // Each count must fit its array (5, 8 and 24) and the line must hold every entry.
                // For counts 2, 3 and 1, at least 12 pieces are needed: extra bytes come from 6
                // and 7, ranks from 8 to 10, and the score from 11. Math.max stops negative counts
                // from shrinking that total.
                if (extraCount > extraBytes.length || cardCount > handRanks.length || dealerFlag > handScores.length
                        || param.length < 6 + Math.max(0, (int) extraCount) + Math.max(0, (int) cardCount) + Math.max(0, (int) dealerFlag)) {
                    logger.dumpToFile(String.format(Locale.US, "_USERCARD Failed Pack: %d", param.length), "_USERCARD", Pack);
                    Assert.assertFalse((false));
                    return(ret);
                }

                int i = 0;
                // k starts after the six header fields and is not reset between loops.
                int k = 6;
                while(i < extraCount) {
                    extraBytes[i] = Byte.parseByte(param[k++], 16);
                    i++;
                }
                i = 0;
                while(i < cardCount) {
                    handRanks[i] = Integer.parseInt(param[k++], 16);
                    i++;
                }
                i = 0;
                while(i < dealerFlag) {
                    handScores[i] = Integer.parseInt(param[k++], 16);
                    i++;
                }
                ret = true;
            }catch (NumberFormatException nfe){
                logger.dumpToFile("_USERCARD Failed Pack", "_USERCARD", Pack);
                Assert.assertFalse((false));
            }
        }
        return(ret);
    }

}
