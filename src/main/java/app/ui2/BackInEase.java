package app.ui2;

/**
 {@code BackInEase} first pulls back behind the start value and then moves on to the target value.
 */

public class BackInEase extends EasingTween {
	public BackInEase(DurationTween target) {
		super(target);
	}

	@Override
	protected float ease(float progress) {
		// Dips below zero early: 0.5 gives about -0.088, and 1 gives exactly 1.
		return progress * progress * ((2.70158f * progress) - 1.70158f);
	}
}
