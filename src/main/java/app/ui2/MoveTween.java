package app.ui2;

import android.graphics.Point;

/**
 {@code MoveTween} moves the node to the target point by given duration.
 */

public class MoveTween extends DurationTween {

	/**
	 * Start point is captured in start, not at construction, so the tween moves from wherever the
	 * node then is.
	 */
	private int startX;
	private int startY;
	private int endX;
	private int endY;

	/**
	 * Creates a MoveTween with given end point and duration.
	 * @param endX End point X value to which this tween will move the node.
	 * @param endY End point Y value to which this tween will move the node.
	 * @param duration Duration of this tween in milliseconds.
	 */
	public MoveTween(int endX, int endY, int duration) {
		super(duration);
		setEnd(endX, endY);
	}

	/**
	 * Creates a MoveTween with given end point and duration.
	 * @param end End point to which this tween will move the node.
	 * @param duration Duration of this tween in milliseconds.
	 */
	public MoveTween(Point end, int duration) {
		this(end.x, end.y, duration);
	}

	/**
	 * Sets the end point to which this tween will move the node.
	 * @param endX End point X value.
	 * @param endY End point Y value.
	 */
	public void setEnd(int endX, int endY) {
		this.endX = endX;
		this.endY = endY;
	}

	@Override
	public void update(long animationTime) {
		if (finished) {
			return;
		}

		if ((animationTime - startTime) >= duration) {
			// Finishing does not place the node at the end point; remove does.
			finished = true;
			return;
		}

		float t = Float.isNaN(progress) ? this.progressAt(animationTime) : progress;
		// Interpolated in float. For example, going from 0 to 100 at t 0.25 gives 25.
		parent.setPosition(startX + t * (endX - startX), startY + t * (endY - startY));
	}

	@Override
	public void start() {
		if (duration == 0) {
			finished = true;
			return;
		}
		super.start();
		startX = parent.getX();
		startY = parent.getY();
	}

	@Override
	public void remove() {
		super.remove();
		// Snaps to the exact end point on removal, since the last update stops short of it.
		parent.setPosition(endX, endY);
	}
}
