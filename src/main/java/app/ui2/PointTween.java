package app.ui2;

import android.graphics.PointF;

/**
 {@code PointTween} scales the node to the target point by given time.
 */
public class PointTween extends DurationTween {

	private float startX;
	private float startY;
	private float endX;
	private float endY;

	/**
	 *   Creates a PointTween with given scaling factors.
	 *  @param endX End X value to which this tween will scale the node.
	 * @param endY End Y value to which this tween will scale the node.
	 * @param duration Duration of this tween in milliseconds.
	 */
	public PointTween(float endX, float endY, int duration) {
		super(duration);
		setEnd(endX, endY);
	}

	/**
	 * Sets end point to which this tween will scale the node.
	 * @param endX End X value.
	 * @param endY End Y value.
	 */
	public void setEnd(float endX, float endY) {
		this.endX = endX;
		this.endY = endY;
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
		SceneNode sceneNode = parent;
		// Values are scale factors about the current scale center. Going from 1 to 2 at t 0.5
		// gives 1.5.
		sceneNode.setScaleAndCenter(startX + t * (endX - startX), startY + t * (endY - startY), sceneNode.getScaleCenter().x, sceneNode.getScaleCenter().y);
	}

	@Override
	public void start() {
		if (duration == 0) {
			finished = true;
			return;
		}
		super.start();
		// Start scale is read in start, so the tween begins from the node's scale at that moment.
		PointF scale = parent.getScale();
		startX = scale.x;
		startY = scale.y;
	}

	@Override
	public void remove() {
		super.remove();
		// Removal applies the exact end scale, which the last update may not reach.
		parent.setScaleAndCenter(endX, endY, parent.getScaleCenter().x, parent.getScaleCenter().y);
	}
}
