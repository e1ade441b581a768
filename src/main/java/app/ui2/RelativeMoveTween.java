package app.ui2;

/**
 {@code RelativeMoveTween} moves the node by given relative coordinates during given time.
 */
public class RelativeMoveTween extends MoveTween {

	private int offsetX;
	private int offsetY;

	/**
	 * Creates a RelativeMoveTween with given offset and duration.
	 * @param offsetX Offset X value used to compute the end point of this tween.
	 * @param offsetY Offset Y value used to compute the end point of this tween.
	 * @param duration Duration of this tween in milliseconds.
	 */
	public RelativeMoveTween(int offsetX, int offsetY, int duration) {
		super(0, 0, duration);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void start() {
		super.start();
		// The end is set from the position at start. A node at 10 with offset 5 ends at 15, and
		// this runs even when super.start exits early.
		setEnd(parent.getX() + offsetX, parent.getY() + offsetY);
	}
}
