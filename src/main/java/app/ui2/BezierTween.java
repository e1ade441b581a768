/*
 * Moves the parent node along a cubic Bezier curve that starts at its position at start, with the
 * other points as offsets from it. Each update shifts the origin by any movement made elsewhere
 * since the last frame, so the path follows the node.
 */
package app.ui2;

import android.graphics.Point;

public class BezierTween extends DurationTween {

	protected CurvePoints curve;

	protected Point origin;
	protected Point lastPoint;

	public BezierTween(CurvePoints curve, int duration) {
		super(duration);
		this.curve = (curve == null ? new CurvePoints() : curve);
		this.origin = new Point();
		this.lastPoint = new Point();
	}

	/**
	 * At t 0 it returns p0, and at t 1 it returns p3.
	 */
	private float bezier(float p0, float p1, float p2, float p3, float t) {
		return (float) (Math.pow(1 - t, 3) * p0 +
				3 * t * Math.pow(1 - t, 2) * p1 +
				3 * Math.pow(t, 2) * (1 - t) * p2 +
				Math.pow(t, 3) * p3);
	}

	@Override
	public void update(long animationTime) {
		if (finished) {
			return;
		}

		if ((animationTime - startTime) >= duration) {
			finished = true;
			return;
		}

		float t = Float.isNaN(progress) ? this.progressAt(animationTime) : progress;
		// The curve begins at offset zero, and the point named start serves as the end point.
		float cx0 = 0f;
		float cx1 = curve.control1.x;
		float cx2 = curve.control2.x;
		float cx3 = curve.start.x;
		float cy0 = 0f;
		float cy1 = curve.control1.y;
		float cy2 = curve.control2.y;
		float cy3 = curve.start.y;

		int xOffset = (int) bezier(cx0, cx1, cx2, cx3, t);
		int yOffset = (int) bezier(cy0, cy1, cy2, cy3, t);
		SceneNode sceneNode = parent;
		Point position = sceneNode.getPosition();
		// These are zero unless something else moved the node since this tween last placed it.
		int dx = position.x - lastPoint.x;
		int dy = position.y - lastPoint.y;
		origin.set(origin.x + dx, origin.y + dy);
		int x = origin.x + xOffset;
		int y = origin.y + yOffset;
		sceneNode.setPosition(x, y);
		lastPoint.set(x, y);
	}

	@Override
	public void start() {
		if (duration == 0) {
			finished = true;
			return;
		}
		super.start();
		SceneNode sceneNode = parent;
		Point position = sceneNode.getPosition();
		origin.set(position.x, position.y);
		lastPoint.set(position.x, position.y);
	}
}
