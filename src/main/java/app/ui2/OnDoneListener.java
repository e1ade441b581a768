/*
 * Called once the menu's slide-out has finished and ready is cleared.
 */
package app.ui2;

public interface OnDoneListener {
	public void onDone();
}
