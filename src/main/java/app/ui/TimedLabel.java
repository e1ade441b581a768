/*
 * Public mutable pair of a long timestamp and a label, starting at zero and empty.
 */
package app.ui;

public class TimedLabel {
    public long timestamp = 0;
    public String label = "";
}
