/*
 * Runs all child behaviors on one node at once, starting them together and updating each running,
 * unfinished child every frame. It finishes on the first update in which no child is still running
 * and unfinished.
 */
package app.ui2;

import java.util.ArrayList;

/**
 {@code ParallelAction} works as a holder for behaviors executed simultaneously.
 */

public class ParallelAction extends Behavior {

	private ArrayList<Behavior> actions = new ArrayList<Behavior>();

	public ParallelAction(ArrayList<Behavior> actions) {
		this.actions = actions;
	}

	@Override
	public void update(long animationTime) {
		if(finished) {
			return;
		}

		boolean actionsFinished = true;
		for (Behavior action : actions) {
			// A child that is neither running nor finished is started here and updated from the
			// next frame; it does not hold back finishing this frame.
			if (action.isRunning()) {
				if (!action.isFinished()) {
					actionsFinished = false;
					action.update(animationTime);
					if (action.isFinished()) {
						action.remove();
					}
				}
			} else {
				if (!action.isFinished()) {
					action.start();
				}
			}
		}

		if (actionsFinished) {
			finished = true;
		}
	}

	@Override
	public void attach(SceneNode sceneNode) {
		super.attach(sceneNode);
		for (Behavior action : actions) {
			action.attach(parent);
		}
	}

	@Override
	public void start() {
		if(actions.isEmpty()) {
			finished = true;
			return;
		}

		super.start();
		for (Behavior action : actions) {
			action.start();
		}
	}

	@Override
	public void onDetach() {
		for (Behavior action : actions) {
			action.onDetach();
		}
	}
}
