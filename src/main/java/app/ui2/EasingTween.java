package app.ui2;

/**
 * Abstract class for easing a value change tween. Use {@code EasingTween} to convert a linear interpolation
 * to a quadratic or cubic interpolation according to current implementation of the {@code ease} function.
 */
public abstract class EasingTween extends Behavior {

	/**
	 * The wrapped tween does the actual change; this class only feeds it eased progress.
	 */
	private DurationTween target;

	/**
	 * Creates a EasingTween with given target behavior.
	 */
	public EasingTween(DurationTween target) {
		this.target = target;
	}

	/**
	 * The easing function that is concrete in subclass implementation. The {@code ease()} function computes the eased position to set the target behavior's progress with.
	 * @param progress The current progress to ease from.
	 * @return The eased progress to set the target behavior.
	 */
	protected abstract float ease(float progress);

	@Override
	public void update(long animationTime) {
		if (finished) {
			return;
		}

		// The target's own update finishes it on elapsed time, and this wrapper follows one update
		// later.
		if (target.isFinished()) {
			finished = true;
			return;
		}

		// Eased progress is pushed before the target's update, so its interpolation uses the eased
		// value instead of raw time.
		target.setProgress(ease(target.progressAt(animationTime)));
		target.update(animationTime);
	}

	/**
	 * Attaches this tween to an animating scene node.
	 */
	@Override
	public void attach(SceneNode sceneNode) {
		super.attach(sceneNode);
		// The target shares the same node so it changes that node directly.
		target.attach(parent);
	}

	/**
	 * Starts the tween.
	 */
	@Override
	public void start() {
		super.start();
		target.start();
		// A zero-duration target finishes inside start, so the wrapper finishes too.
		if (target.isFinished()) {
			finished = true;
		}
	}

	/**
	 * Removes this behavior after finished.
	 */
	@Override
	public void remove() {
		super.remove();
		target.remove();
	}

	/**
	 * Detaches this behavior.
	 */
	@Override
	public void onDetach() {
		target.onDetach();
	}
}
