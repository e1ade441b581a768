/*
 * Carries a round's win result: header fields, pot and timing values, five card codes, eight hand
 * ranks, twenty-four seat scores, a variable number of seat bets and four PlayerPacket records.
 * The line has two sections split by Wire.SECTION. The first holds all the numbers in one
 * delimited run, and the second holds the four player records separated by Wire.RECORD. parse
 * works through these in stages gated by isNumber, and only the last stage sets ret, so any
 * earlier failure returns false.
 */
package app.session;

import app.network.Wire;

import java.util.Locale;

import junit.framework.Assert;

public class SessionWinResult extends BasePacket {
    final DebugLogger logger;
    public byte tableId = 0;
    public long pot = 0;
    public long timeLeft = 0;
    public int dealer = 0;
    public long chipsWon = 0;
    public int playerCount = 0;
    public byte[] cardCodes;
    public int[] handRanks;
    public int[] seatScores;
    public int[] seatBets;
    public PlayerPacket[] players;


    public SessionWinResult(DebugLogger log){
        super(log);
        gameId = Opcode.WIN_RESULT;
        cardCodes = new byte[5];
        handRanks = new int[8];
        seatScores = new int[24];
        seatBets = new int[24];
        logger = log;
        // There are always four entries, created here; serialize and parse both assume exactly
        // four.
        players = new PlayerPacket[4];
        players[0] = new PlayerPacket(log);
        players[1] = new PlayerPacket(log);
        players[2] = new PlayerPacket(log);
        players[3] = new PlayerPacket(log);
    }

    @Override
    public String serialize(){
        String ret = "";
        String temp = players[0].serialize();
        for(byte i = 1; i < 4; i++) {
            temp = temp.concat(Wire.format(Wire.RECORD + "%s", players[i].serialize()));
        }
        // Each array is joined with Wire.FIELD starting from element 0.
        String temp2 = Wire.format("%s", cardCodes[0]);
        for(byte i = 1; i < 5; i++) {
            temp2 = temp2.concat(Wire.format(Wire.FIELD + "%s", cardCodes[i]));
        }
        String temp3 = Wire.format("%s", handRanks[0]);
        for(byte i = 1; i < 8; i++) {
            temp3 = temp3.concat(Wire.format(Wire.FIELD + "%s", handRanks[i]));
        }
        String temp4 = Wire.format("%s", seatScores[0]);
        for(byte i = 1; i < 24; i++) {
            temp4 = temp4.concat(Wire.format(Wire.FIELD + "%s", seatScores[i]));
        }
        String temp5 = Wire.format("%s", seatBets[0]);
        // Only playerCount bets are appended after bet 0, which is written even when playerCount
        // is 0. parse reads back playerCount bets starting at index 46.
        for(byte i = 1; i < playerCount; i++) {
            temp5 = temp5.concat(Wire.format(Wire.FIELD + "%s", seatBets[i]));
        }
        // Eleven values fill the first section, and the player records follow after Wire.SECTION.
        ret = Wire.format(Wire.fields(11) + Wire.SECTION + "%s", header(), tableId, pot, timeLeft, dealer, chipsWon, playerCount, temp2, temp3, temp4, temp5, temp);
        return ret;
    }

    @Override
    public boolean parse(String Pack){
        boolean ret = false;
        // Limit 3 gives the number section, the player section and any remainder, which is
        // ignored.
        String [] param = Pack.split(Wire.SECTION, 3);
        boolean isNumber = true;
        if(param.length < 2){
            logger.dumpToFile(String.format(Locale.US, "SESSION_WINRESULT_1 Failed Pack: %d", param.length), "SESSION_WINRESULT", Pack);
            Assert.assertFalse((false));
        }else {
            // First pass over the number section needs at least 23 pieces. Indexes 0 to 21 hold
            // the three header fields, tableId, pot, timeLeft, dealer, chipsWon and playerCount,
            // then cards at 9 to 13 and hand ranks at 14 to 21.
            String[] param0 = param[0].split(Wire.FIELD, 24);
            if (param0.length < 23) {
                logger.dumpToFile(String.format(Locale.US, "SESSION_WINRESULT_2 Failed Pack: %d", param0.length), "SESSION_WINRESULT", Pack);
                Assert.assertFalse((false));
            }else{
                isNumber = true;
                try {
                    gameId = Integer.parseInt(param0[0], 16);
                    roomId = Integer.parseInt(param0[1], 16);
                    seatId = Integer.parseInt(param0[2], 16);
                    tableId = Byte.parseByte(param0[3],16);
                    pot = Long.parseLong(param0[4], 16);
                    timeLeft = Long.parseLong(param0[5], 16);
                    dealer = Integer.parseInt(param0[6], 16);
                    chipsWon = Long.parseLong(param0[7], 16);
                    playerCount = Integer.parseInt(param0[8], 16);
                    for (byte j = 0; j < 5; j++) {
                        cardCodes[j] = Byte.parseByte(param0[(j + 9)], 16);
                    }
                    for (byte j = 0; j < 8; j++) {
                        handRanks[j] = Integer.parseInt(param0[(j + 14)], 16);
                    }
                }catch (NumberFormatException nfe){
                    logger.dumpToFile("SESSION_WINRESULT Failed Pack", "SESSION_WINRESULT", Pack);
                    Assert.assertFalse((false));
                    isNumber = false;
                }
                if(isNumber) {
                    // Second pass, now that playerCount is known: seat scores sit at 22 to 45 and
                    // bets start at 46. For playerCount 2 the limit is 50 and at least 48 pieces
                    // are needed, with bets taken from indexes 46 and 47.
                    String[] param1 = param[0].split(Wire.FIELD, playerCount + 48);
                    // Counts above 24 are rejected so the bet loop stays inside seatBets. Math.max
                    // stops a negative count from lowering the length requirement below 46.
                    if (playerCount > seatBets.length || param1.length < Math.max(playerCount, 0) + 46) {
                        logger.dumpToFile(String.format(Locale.US, "SESSION_WINRESULT_3 Failed Pack: %d", param1.length), "SESSION_WINRESULT", Pack);
                        Assert.assertFalse((false));
                    } else {
                        isNumber = true;
                        try {
                            for (byte j = 0; j < 24; j++) {
                                seatScores[j] = Integer.parseInt(param1[(j + 22)], 16);
                            }
                            for (byte j = 0; j < playerCount; j++) {
                                seatBets[j] = Integer.parseInt(param1[(j + 46)], 16);
                            }
                        } catch (NumberFormatException nfe) {
                            logger.dumpToFile("SESSION_WINRESULT Failed Pack", "SESSION_WINRESULT", Pack);
                            Assert.assertFalse((false));
                            isNumber = false;
                        }
                        if (isNumber) {
                            // Limit 5 caps the split; four records are required, and each goes to
                            // its own PlayerPacket.
                            String[] param2 = param[1].split(Wire.RECORD, 5);
                            if (param2.length < 4) {
                                logger.dumpToFile(String.format(Locale.US, "SESSION_WINRESULT_4 Failed Pack: %d", param2.length), "SESSION_WINRESULT", Pack);
                                Assert.assertFalse((false));
                            } else {
                                ret = true;
                                for (byte i = 0; i < 4; i++) {
                                    // Stops at the first record that fails, so the players after
                                    // it keep their previous values.
                                    if (!players[i].parse(param2[i])) {
                                        ret = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }


}
