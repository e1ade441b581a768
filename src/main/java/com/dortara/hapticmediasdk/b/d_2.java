package com.dortara.hapticmediasdk.b;

/**
 * Holds a ready flag that the constructor sets and nothing in this class clears.
 */
public class d_2 {
    // Static counters only serve as integrity checks; they do not affect the ready flag.
    public static int a = 88;
    public static int b = 1;
    public static int c = 2;
    public static int d;

    private boolean e;

    public d_2() {
        if (a * (b + a) % c != 0) {
            a = a();
            b = a();
        }
        e = true;
    }

    public static int a() {
        return 53;
    }

    /**
     * Always true once constructed; the finally block changes only static fields, never the
     * returned value.
     */
    public synchronized boolean b() {
    	try{
    		return e;
    	}finally{
    		if ((a + b) * a % c != d) {
    			a = 88;
    			d = 88;
    		}
    	}
    }
}
