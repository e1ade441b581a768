/*
 * Eases out as progress raised to one over power; with power 2, 0.25 gives 0.5.
 */
package app.ui2;

/**
 * Eases out by power function.
 */
public class PowerOutEase extends PowerEasing {

	public PowerOutEase(DurationTween target, float power) {
		super(target, power);
	}

	@Override
	protected float ease(float progress) {
		return (float) Math.pow(progress, (1 / power));
	}
}
