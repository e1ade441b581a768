package app.ui2;

/**
 {@code CallbackAction} is executed when target hits the action node in the action chain.
 */

public class CallbackAction extends Behavior {

	private TargetListener callback;

	public CallbackAction(TargetListener callback) {
		this.callback = callback;
	}

	@Override
	public void update(long animationTime) {
		// Fires the callback once on the first update, then reports finished.
		if (!finished) {
			callback.onTarget(parent);
			finished = true;
		}
	}

}
