package app.ui2;

class ReadyRunnable implements Runnable {
	final ReadyCallback callback;
	ReadyRunnable(ReadyCallback mCallback) { this.callback = mCallback; }
	
	@Override
	public void run() {
		// Same lock FinishRunnable takes, so the ready and finish updates never interleave.
		synchronized(callback.menu.target) {
			callback.menu.ready = true;
		}
	}
	
}
