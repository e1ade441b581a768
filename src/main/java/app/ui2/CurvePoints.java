/*
 * Holds three mutable points for a cubic curve; the default constructor places all of them at the
 * origin.
 */
package app.ui2;

import android.graphics.Point;

public class CurvePoints {

	public Point start;
	public Point control1;
	public Point control2;

	public CurvePoints() {
		this(0, 0, 0, 0, 0, 0);
	}

	public CurvePoints(int startX, int startY, int control1X, int control1Y, int control2X, int control2Y) {
		this.start = new Point(startX, startY);
		this.control1 = new Point(control1X, control1Y);
		this.control2 = new Point(control2X, control2Y);
	}
}
