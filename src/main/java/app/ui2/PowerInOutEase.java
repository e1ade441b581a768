/*
 * Eases in over the first half and out over the second; with power 2, progress 0.25 maps to 0.125.
 */
package app.ui2;

/**
 * Eases in and eases out by power function.
 */

public class PowerInOutEase extends PowerEasing {

	public PowerInOutEase(DurationTween target, float power) {
		super(target, power);
	}

	@Override
	protected float ease(float progress) {
		progress = progress * 2f;
		if (progress < 1f) {
			return (float) (0.5f * Math.pow(progress, power));
		} else {
			return (float) (1f - 0.5f * Math.pow(2f - progress, power));
		}
	}
}
