/*
 * Posts the menu's finish step to its handler when a slide-out completes.
 */
package app.ui2;

class FinishCallback implements TargetListener {
	final MenuScreen menu;
	FinishCallback(MenuScreen menu) { this.menu = menu; }
	
	@Override
	public void onTarget(final SceneNode obj) {
		this.menu.handler.post(new FinishRunnable(this, obj));
	}
}
