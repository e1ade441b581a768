/*
 * Record of a level plus a Time set to the moment the object is constructed.
 */
package app.ui;

import android.text.format.Time;

public class TimeStamped {
    public int level = 0;
    public Time time = new Time();

    /**
     * constructor, auto stamp
     */
    public TimeStamped() {
        time.setToNow();
    }
}
