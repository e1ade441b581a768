package com.garroza.mahjong;

//a repeatblae task
class AdRefreshTask implements Runnable {
	final Xa_gsgl host;
	
	AdRefreshTask(Xa_gsgl activity){
		this.host = activity;
	}
	
	@Override
	public void run() {
		host.trackScreenView();
		host.handler.postDelayed(this, 5 * 60 * 1000);//check every 5 minutes		
	}
}
