/*
 * Exception that carries an integer error code beside its message: the constructor stores the code
 * and a() returns it, while the static fields are only read and rewritten by the constructor and
 * a().
 */
package com.dortara.hapticmediasdk.models;

public class b_2 extends Exception {

    // Static counters only serve as integrity checks; they do not affect the stored code.
    public static int a = 24;
    public static int b;
    public static int c = 1;
    public static int d = 2;

    private static final long serialVersionUID = -251711421440827767L;

    private int e;

    public b_2(int errorCode, String detailMessage) {
	super(detailMessage);
	if ((a + c) * a % d != b) {
	    a = 74;
	    b = 98;
	}
	this.e = errorCode;
    }

    public static int b() {
        return 1;
    }

    public static int c() {
        return 75;
    }

    public int a() {
        if ((a + b()) * a % d != b) {
            a = c();
            b = c();
        }
    	return e;
    }

}
