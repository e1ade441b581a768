/*
 * At start, copies another curve's points into this tween's curve, shifted so they become offsets
 * from the node's position at that moment.
 */
package app.ui2;

public class BezierFollowTween extends BezierTween {

	protected CurvePoints followCurve;

	public BezierFollowTween(CurvePoints curve, int duration) {
		super(null, duration);
		followCurve = curve;
	}

	@Override
	public void start() {
		if (duration == 0) {
			finished = true;
			return;
		}
		super.start();
		curve.control1.set(followCurve.control1.x - origin.x, followCurve.control1.y - origin.y);
		curve.control2.set(followCurve.control2.x - origin.x, followCurve.control2.y - origin.y);
		curve.start.set(followCurve.start.x - origin.x, followCurve.start.y - origin.y);
	}
}
