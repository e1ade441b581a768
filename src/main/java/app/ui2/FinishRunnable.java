package app.ui2;

class FinishRunnable implements Runnable {
	final FinishCallback callback;
	private final SceneNode mObj;

	FinishRunnable(FinishCallback mCallback, SceneNode obj) {
		this.callback = mCallback;
		this.mObj = obj;
	}

	@Override
	public void run() {
		// Ready is cleared before onDone runs, so the listener sees the menu idle.
		synchronized(callback.menu.target) {
			callback.menu.ready = false;
			mObj.onFinished();
			callback.menu.listener.onDone();
		}
	}
	
}
