package app.ui2;

/**
 {@code RepeatAction} executes the inner behavior a given number of times.
 A negative repeat count repeats the inner behavior endlessly, a count of zero finishes at once.
 The inner behavior is attached to the same target node as this action.
 */

public class RepeatAction extends Behavior {

	private Behavior inner;
	private int repeatCount;
	private int repeated;

	/**
	 * Creates a RepeatAction with given inner tween and desired repeat count.
	 * @param inner Inner tween that will be executed repeatedly.
	 * @param repeatCount The number of repeats to be executed.
	 */
	public RepeatAction(Behavior inner, int repeatCount) {
		this.inner = inner;
		this.repeatCount = repeatCount;
	}

	@Override
	public void update(long animationTime) {
		if (finished) {
			return;
		}

		if (inner.isFinished()) {
			// Each finished pass is removed, applying its end state, before the next pass starts.
			inner.remove();
			repeated += 1;
			// A negative count repeats forever. A count of 3 runs the inner behavior three times.
			if ((repeatCount < 0) || (repeated < repeatCount)) {
				inner.start();
			} else {
				finished = true;
				return;
			}
		}

		// A freshly restarted pass is updated in the same frame.
		inner.update(animationTime);
	}

	@Override
	public void attach(SceneNode sceneNode) {
		super.attach(sceneNode);
		inner.attach(parent);
	}

	@Override
	public void start() {
		if (repeatCount == 0) {
			finished = true;
			return;
		}
		super.start();
		inner.start();
		// The counter is reset after the inner start, counting passes from this start.
		repeated = 0;
	}

	@Override
	public void remove() {
		super.remove();
		inner.remove();
	}

	@Override
	public void onDetach() {
		inner.onDetach();
	}
}
