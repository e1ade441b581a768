/*
 * Runs behaviors from three shared static lists. Start queues a behavior into pending, and stop
 * marks it finished. Each update purges finished entries, merges pending ones, then starts,
 * restarts or advances each active behavior with wall-clock time. All three methods lock on the
 * class.
 */
package app.ui2;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Central loop and manager of all action on scene.
 */

public class AnimationManager {

	private static LinkedList<Behavior> active;
	private static LinkedList<Behavior> pending;
	private static LinkedList<Behavior> finished;

	static
	{
		active = new LinkedList<Behavior>();
		pending = new LinkedList<Behavior>();
		finished = new LinkedList<Behavior>();
	}

	public static synchronized void update() {
		if (!finished.isEmpty()) {
			active.removeAll(finished);
			finished.clear();
		}

		if(!pending.isEmpty()) {
			active.addAll(pending);
			pending.clear();
		}

		Iterator<Behavior> actionIter = active.iterator();
		while (actionIter.hasNext()) {
			Behavior container = actionIter.next();
			if (container.isPaused()) {
				continue;
			}

			if (!container.isRunning()) {
				// If start leaves it neither running nor finished, it is skipped now and start is
				// retried on the next pass.
				container.start();
				if (!container.isRunning() && !container.isFinished()) {
					continue;
				}
			}

			// A looping behavior restarts once and drops the flag, so repeated start calls while
			// active give one extra run.
			if (container.isFinished()) {
				if (container.isLooping()) {
					container.setLooping(false);
					container.start();
				} else {
					actionIter.remove();
					container.remove();
				}
			} else {
				container.update(System.currentTimeMillis());
			}
		}
	}

	public static synchronized void start(Behavior behavior) {
		if (finished.contains(behavior)) {
			finished.remove(behavior);
		}

		if (active.contains(behavior)) {
			// The behavior is already active, so no duplicate is added; update restarts it after
			// it finishes.
			behavior.setLooping(true);
		} else {
			behavior.start();
			pending.add(behavior);
		}
	}

	public static synchronized void stop(Behavior behavior) {
		if (pending.contains(behavior)) {
			pending.remove(behavior);
		}

		// Finish comes before detach, and the entry in active stays until the next update purges
		// it.
		behavior.finish();
		behavior.onDetach();
		finished.add(behavior);
	}
}
