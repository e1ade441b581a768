package app.ui2;

/**
 {@code BackOutEase} overshoots the target value and then "backs up" to the target value.
 */

public class BackOutEase extends EasingTween {
	public BackOutEase(DurationTween target) {
		super(target);
	}

	@Override
	protected float ease(float progress) {
		// Shifted to end at 1. Overshoots above 1 before that: 0.5 gives about 1.088.
		progress -= 1f;
		return (progress * progress * ((2.70158f * progress) + 1.70158f) + 1f);
	}
}
