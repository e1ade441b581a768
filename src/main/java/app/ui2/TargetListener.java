package app.ui2;

/**
 {@code TargetListener} is a general listener for reaching the action node in the action chain.
 */

public interface TargetListener {

	/**
	 * This callback will get fired after a target node reaches the action node in its action chain.
	 * @param node The action target.
	 */
	public void onTarget(SceneNode node);
}
