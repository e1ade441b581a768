/*
 * Parses a line made of a hex count followed by that many hex card values into the first count
 * slots of a 144-slot array.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class OceanCardPacket {
    final DebugLogger logger;
    public int count;
    public int[] oceanCards;

    public OceanCardPacket(DebugLogger log){
        logger = log;
        count = 0;
        oceanCards = new int[144];
    }

    public boolean parse(String Pack){
        boolean ret = false;
        // Without a limit, split drops trailing empty strings, so those do not count toward
        // param.length.
        String [] param = Pack.split(Wire.FIELD);
        if(param.length < 1){
            logger.dumpToFile(String.format(Locale.US, "_OCEANCARD Failed Pack: %d", param.length), "_OCEANCARD", Pack);
            Assert.assertFalse((false));
        }else {
            try{
                count = Integer.parseInt(param[0], 16);
                // Each value sits one place after the count, so count must be below param.length.
                // With four pieces, count 3 passes and values come from indexes 1 to 3, while
                // count 4 is rejected. Extra pieces beyond count are ignored.
                if (count > oceanCards.length || count >= param.length) {
                    logger.dumpToFile(String.format(Locale.US, "_OCEANCARD Failed Pack: %d", param.length), "_OCEANCARD", Pack);
                    Assert.assertFalse((false));
                    return(ret);
                }
                for(short i = 0; i < count; i++) {
                    oceanCards[i] = Integer.parseInt(param[i+1], 16);
                }
                ret = true;
            }catch (NumberFormatException nfe){
                logger.dumpToFile("_OCEANCARD Failed Pack", "_OCEANCARD", Pack);
                Assert.assertFalse((false));
            }
        }
        return(ret);
    }


}
