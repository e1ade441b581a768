/*
 * Holds an int count and a flag narrowed to a byte, which keeps only the low eight bits: passing
 * 300 stores 44.
 */
package app.ui;

public class IntByteHolder {
    public IntByteHolder(int count, int flag) {
        this.count = count;
        this.flag = (byte) flag;
    }

    public int count = 0;

    public byte flag = 0;
}
