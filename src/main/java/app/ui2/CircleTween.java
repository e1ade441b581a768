/*
 * Moves the parent node once around an ellipse centered on its first-start position, finishing
 * when the duration has elapsed.
 */
package app.ui2;

/**
 {@code CircleTween} moves the node around in a circular path.
 */

public class CircleTween extends Behavior {

	protected int radiusX;
	protected int radiusY;
	protected int durationMs;
	private boolean hasCenter;
	private int centerX;
	private int centerY;

	public CircleTween(int radiusX, int radiusY, int duration) {
		this.durationMs = duration;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		hasCenter = false;
	}

	@Override
	public void update(long animationTime) {
		if (finished) {
			return;
		}

		if ((animationTime - startTime) >= durationMs) {
			finished = true;
			return;
		}

		// Example: 250 of 1000 ms gives fraction 0.25 and angle 90 degrees, so y is centerY plus
		// radiusY.
		float angleFraction = (animationTime - startTime) / (float) durationMs;
		float angle = 360 * angleFraction;
		int x = (int) (centerX + radiusX * Math.cos(angle * 3.14159f / 180.0f));
		int y = (int) (centerY + radiusY * Math.sin(angle * 3.14159f / 180.0f));
		parent.setPosition(x, y);
	}

	@Override
	public void start() {
		if ((durationMs == 0) || (radiusX == 0 && radiusY == 0)) {
			finished = true;
			return;
		}
		// The center is kept from the first start, so a restart circles the same center.
		if (!hasCenter) {
			centerX = parent.getX();
			centerY = parent.getY();
			hasCenter = true;
		}
		super.start();
	}
}
