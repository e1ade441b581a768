package app.ui2;

/**
 * Last step of the slide-in sequence built in MenuScreen.nextOrder.
 */
class ReadyCallback implements TargetListener {
	final MenuScreen menu;
	ReadyCallback(MenuScreen menu) { this.menu = menu; }
	
	@Override
	public void onTarget(final SceneNode menu) {
		// Sets the ready flag later on the handler's thread.
		this.menu.handler.post(new ReadyRunnable(this));
	}
}
