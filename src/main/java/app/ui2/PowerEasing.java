package app.ui2;

/**
 * Abstract class for easing a value change tween by power function. Use {@code PowerEasing} to convert a linear interpolation
 * to a quadratic or cubic interpolation according to the desired power.
 */
public abstract class PowerEasing extends EasingTween {

	/**
	 * Exponent read by subclasses. Power 0 makes PowerInEase return 1 for any progress.
	 */
	protected float power = 0.0f;

	/**
	 * Creates a PowerEasing tween with given target behavior and desired power.
	 */
	public PowerEasing(DurationTween target, float power) {
		super(target);
		this.power = power;
	}
}
