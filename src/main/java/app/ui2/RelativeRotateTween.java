package app.ui2;

/**
 {@code RelativeRotateTween} rotates the node relative to given angle by given time.
 */

public class RelativeRotateTween extends RotateTween {

	private float deltaAngle;

	/**
	 * Creates a RelativeRotateTween with given delta angle and duration.
	 * @param deltaAngle Angle value used to compute the end angle of this tween.
	 * @param duration Duration of this tween in milliseconds.
	 */
	public RelativeRotateTween(float deltaAngle, int duration) {
		super(0f, duration);
		this.deltaAngle = deltaAngle;
	}

	@Override
	public void start() {
		super.start();

		// Rotation is read after super.start, which may have rewritten it into the 0..360 range.
		setEndAngle(parent.getRotation() + this.deltaAngle);
	}
}
