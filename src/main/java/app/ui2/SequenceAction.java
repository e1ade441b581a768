package app.ui2;

import java.util.ArrayList;

/**
 {@code SequenceAction} works as a holder for behaviors executed sequentially.
 */

public class SequenceAction extends Behavior {

	private ArrayList<Behavior> actions;

	private int current;

	public SequenceAction(ArrayList<Behavior> actions) {
		this.actions = actions;
	}

	@Override
	public void update(long animationTime) {
		if (finished) {
			return;
		}

		// Finishes one update after the last child completes.
		if (current >= actions.size()) {
			finished = true;
			return;
		}

		Behavior action = actions.get(current);
		// A child that is neither running nor finished is started this frame and updated on the
		// next.
		if (!action.isRunning() && !action.isFinished()) {
			action.start();
		} else {
			action.update(animationTime);
			if (action.isFinished()) {
				// The finished child is removed, applying its end state, and the next one starts
				// in the same frame.
				action.remove();
				current += 1;
				if (current < actions.size()) {
					actions.get(current).start();
				}
			}
		}
	}

	@Override
	public void attach(SceneNode sceneNode) {
		super.attach(sceneNode);
		// All children are attached to the same node up front.
		for (Behavior action : actions) {
			action.attach(parent);
		}
	}

	@Override
	public void start() {
		if (actions.isEmpty()) {
			finished = true;
			return;
		}

		super.start();
		current = 0;
		actions.get(current).start();
	}

	@Override
	public void onDetach() {
		for (Behavior action : actions) {
			action.onDetach();
		}
	}
}
