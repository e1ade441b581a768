package app.ui2;

/**
 {@code DelayTween} holds things for a time.
 Use {@code DelayTween} in a sequence: {@code {someTween, new DelayTween(300), nextTween}}
 where {@code DelayTween} specifies the time interval in the sequence. With a zero duration
 the behavior ends on its first update and falls through.
 */

public class DelayTween extends DurationTween {

	public DelayTween(int duration) {
		super(duration);
	}

	@Override
	public void update(long animationTime) {
		if (!finished) {
			// The node is never touched; this only marks itself finished once duration has
			// elapsed.
			if ((animationTime - startTime) >= duration) {
				finished = true;
			}
		}
	}
}
