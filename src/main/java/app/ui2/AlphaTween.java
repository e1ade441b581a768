/*
 * Fades the parent node's alpha from its value at start to a clamped target, using injected
 * progress when set, and writes the exact target on removal.
 */
package app.ui2;

public class AlphaTween extends DurationTween {

	private int startAlpha;
	private int endAlpha;
	private boolean keepAlpha;

	public AlphaTween(int alpha, int duration) {
		this(alpha, duration, false);
	}

	public AlphaTween(int alpha, int duration, boolean alpha2) {
		super(duration);
		setAlpha(alpha);
		keepAlpha = alpha2;
	}

	/**
	 * Clamps to 0..255: 300 becomes 255, -5 becomes 0.
	 */
	public void setAlpha(int alpha) {
		this.endAlpha = alpha;
		if (this.endAlpha < 0) {
			this.endAlpha = 0;
		} else if (this.endAlpha > 255) {
			this.endAlpha = 255;
		}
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

		// Start 0, end 255 and t 0.5 give 127.5, which the cast truncates to 127.
		parent.setAlpha((int) (startAlpha + t * (endAlpha - startAlpha)), keepAlpha);
	}

	@Override
	public void start() {
		if (duration == 0) {
			finished = true;
			return;
		}
		super.start();
		startAlpha = parent.getAlpha();
	}

	@Override
	public void remove() {
		super.remove();
		parent.setAlpha(endAlpha, keepAlpha);
	}
}
