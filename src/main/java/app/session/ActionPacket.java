/*
 * Holds one action message as a type, a subtype and nine integer arguments. serialize writes these
 * eleven values into one delimited line, and parse reads the same order back from hex text and
 * reports whether it succeeded.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class ActionPacket {
    public int actionType;
    public int actionSubtype;
    public int[] actionArgs;
    final DebugLogger logger;


    public ActionPacket(DebugLogger log){
        logger = log;
        // Twelve slots are allocated, but serialize and parse only use indexes 0 to 8.
        actionArgs = new int[12];
    }

    public String serialize(){
        String ret = "";
        ret = Wire.format(Wire.fields(11), actionType, actionSubtype, actionArgs[0], actionArgs[1], actionArgs[2],actionArgs[3], actionArgs[4], actionArgs[5], actionArgs[6], actionArgs[7], actionArgs[8]);
        return ret;
    }

    public boolean parse(String Pack){
        boolean ret = false;
        // With a limit of 12, anything after the eleventh field stays in one trailing piece that
        // is ignored, so at least 11 pieces are required.
        String [] param = Pack.split(Wire.FIELD, 12);
        if(param.length < 11){
            logger.dumpToFile(String.format(Locale.US, "_ACTION Failed Pack: %d", param.length), "_ACTION", Pack);
            Assert.assertFalse((false));
            }else{
            try {
                // Both codes go through Byte.parseByte, so hex above 7f throws and the parse
                // fails. Fields set before the failing one keep their new values.
                actionType = Byte.parseByte(param[0],16);
                actionSubtype = Byte.parseByte(param[1],16);
                for(int i = 0; i < 9; i++) {
                    actionArgs[i] = Integer.parseInt(param[i+2], 16);
                }
                ret = true;
            }catch (NumberFormatException nfe) {
                logger.dumpToFile("_ACTION Failed Pack", "_ACTION", Pack);
                Assert.assertFalse((false));
            }
        }
        return (ret);
    }

}
