/*
 * Holds one seat's record: seat number, seat state, chip and bet amounts and a status, read or
 * written as five delimited fields in that order. SessionWinResult keeps four of these and parses
 * each one from a record in its player section.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class PlayerPacket {
    public int seat;
    public int seatState;
    public long chips;
    public long bet;
    public int status;
    final DebugLogger logger;


    public PlayerPacket(DebugLogger log){
        logger = log;
        seat = 0;
        seatState = 0;
        chips = 0;
        bet = 0;
        status = 0;
    }

    public String serialize(){
        String ret = "";
        ret = Wire.format(Wire.fields(5), seat, seatState, chips, bet, status);
        return ret;
    }

    public boolean parse(String Pack){
        boolean ret = false;
        // Limit 6 leaves anything after the fifth field in a sixth piece, which parse ignores.
        String [] param = Pack.split(Wire.FIELD, 6);
        if(param.length < 5){
            logger.dumpToFile(String.format(Locale.US, "_PLAYER Failed Pack: %d", param.length), "_PLAYER", Pack);
            Assert.assertFalse((false));
        }else {
            try {
                seat = Integer.parseInt(param[0], 16);
                seatState = Integer.parseInt(param[1], 16);
                // chips and bet use Long.parseLong, so they accept hex values wider than 32 bits.
                chips = Long.parseLong(param[2], 16);
                bet = Long.parseLong(param[3], 16);
                status = Integer.parseInt(param[4], 16);
                ret = true;
            } catch (NumberFormatException nfe) {
                logger.dumpToFile("_PLAYER Failed Pack", "_PLAYER", Pack);
                Assert.assertFalse((false));
            }
        }
        return(ret);
    }

}
