/*
 * Eases in as progress raised to power; with power 2, half progress gives 0.25.
 */
package app.ui2;

/**
 * Eases in by power function.
 */

public class PowerInEase extends PowerEasing {

	public PowerInEase(DurationTween target, float power) {
		super(target, power);
	}

	@Override
	protected float ease(float progress) {
		return (float) Math.pow(progress, power);
	}
}
