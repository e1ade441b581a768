package app.ui2;

/**
 * Tweening is a process of moving or changing properties of objects over time. DurationTween is implemented with {@code Behavior} on the node.
 */

public abstract class DurationTween extends Behavior {

	protected int duration;
	protected float progress;

	/**
	 * Creates a DurationTween with given duration.
	 * @param duration Duration of this tween in milliseconds.
	 */
	public DurationTween(int duration) {
		this.duration = duration;
		// NaN means no progress was supplied, so subclasses compute it from elapsed time.
		this.progress = Float.NaN;
	}

	/**
	 * Sets the progress value that used to compute the next tween step. This method is usually called from {@code EasingTween}.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
	}

	/**
	 * Returns the raw progress at given animation time. Normally range from 0f to 1f.
	 * @param animationTime Animation time in millisecond,
	 * @return The progress at given animation time.
	 */
	public float progressAt(long animationTime) {
		// Not clamped: 150 ms into a 100 ms tween gives 1.5. With zero duration the result is
		// infinity, or NaN at zero elapsed time.
		return (animationTime - startTime) / (float) duration;
	}
}
