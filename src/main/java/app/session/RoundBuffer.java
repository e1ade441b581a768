/*
 * Per-round holder tied to a HandSolver: a round number, a 25-slot seat order and a growable list
 * of action values.
 */
package app.session;

import java.util.ArrayList;

import values.IntValue;

public class RoundBuffer {
    public int roundNo;
    public int[] seatOrder;
    public ArrayList <IntValue> actions;
    final HandSolver owner;


    public RoundBuffer(HandSolver hand){
        owner = hand;
        seatOrder = new int[25];
        actions = new ArrayList <IntValue>();
    }


}
