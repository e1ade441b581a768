package app.ui2;

/**
 * {@code RotateTween} rotates the node to the target angle by given time.
 */
public class RotateTween extends DurationTween {

	private float startAngle;
	private float endAngle;

	/**
	 * Creates a RotateTween with given angle and duration.
	 * @param endAngle End angle value to which this tween will rotate the node.
	 * @param duration Duration of this tween in milliseconds.
	 */
	public RotateTween(float endAngle, int duration) {
		super(duration);
		setEndAngle(endAngle);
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
		// Rotates about the node's rotation center and axes, re-read on each step.
		parent.setTransformRotation(startAngle + t * (endAngle - startAngle), sceneNode.getRotationCenter().x, sceneNode.getRotationCenter().y, sceneNode.getAxisX(), sceneNode.getAxisY(), sceneNode.getAxisZ());
	}

	@Override
	public void start() {
		if (duration == 0) {
			finished = true;
			return;
		}
		super.start();
		float angle = parent.getRotation();
		float a;

		// Rotation is normalised into [0, 360) before tweening. 725.5 truncates to 5, and -90
		// becomes 270.
		if (angle >= 360f) {
			a = ((int) angle) % 360;
			parent.setTransformRotation(a, parent.getRotationCenter().x, parent.getRotationCenter().y, parent.getAxisX(), parent.getAxisY(), parent.getAxisZ());
		} else if (angle < 0f) {
			a = angle;
			while (a < 0f) {
				a += 360f;
			}
			parent.setTransformRotation(a, parent.getRotationCenter().x, parent.getRotationCenter().y, parent.getAxisX(), parent.getAxisY(), parent.getAxisZ());
		} else {
			a = angle;
		}
		// Only the start is normalised. Going from 350 to 10 turns back 340 degrees rather than
		// forward 20.
		startAngle = a;
	}

	/**
	 * Sets end angle to which this tween will rotate the node.
	 * @param endAngle End angle value.
	 */
	public void setEndAngle(float endAngle) {
		this.endAngle = endAngle;
	}

	@Override
	public void remove() {
		super.remove();
		// Snaps to the exact end angle on removal.
		parent.setTransformRotation(endAngle, parent.getRotationCenter().x, parent.getRotationCenter().y, parent.getAxisX(), parent.getAxisY(), parent.getAxisZ());
	}
}
