/*
 * Background loop that waits on the shared GameState.messageQueue and, each time the queue holds
 * entries, posts the given task to the handler with a 100 ms delay; one post is also made at
 * start. It takes nothing off the queue itself, and it counts its passes and logs the count once
 * running is false.
 */
package app.network;

import android.os.Handler;

import app.imageloader.AppUtils;
import app.ui.GameState;

import java.util.Locale;

public class ReceiveThread extends Thread{
	protected Handler handler = null;
	protected Runnable task = null;
	
	public boolean 	running = false;
	
	public ReceiveThread(Handler handler,Runnable a_Task){
		this.handler = handler;
		task = a_Task;
		running = true;
	}
    @Override
    public void run(){
    	if(running)
    	{
	        AppUtils.logError("Network", "-Message Read Thread Start");
	        long counter = 0;
	        
	        handler.postDelayed(task,100);
	        do
	        {
				// wait requires holding the queue's monitor, and the while loop re-checks
				// emptiness after spurious or stray wake-ups.
				synchronized (GameState.messageQueue) {
                	//通知を検知するまでここで待機
                	while(GameState.messageQueue.isEmpty())
                	{
                		try {
                			GameState.messageQueue.wait();
                		} catch (Exception ex) {
                			if(AppUtils.debug)
                			{
                				ex.printStackTrace();
                			}
                		}
                		
	        			if(!running) break;
                	}
                	
					counter++;
			        handler.postDelayed(task,100);
                }
				
				try {
					// This 50 ms pause, taken outside the lock, sets the fastest rate of posts
					// while the queue stays non-empty.
					Thread.sleep(50);
				} catch (Exception ex) {
					if(AppUtils.debug)
					{
						ex.printStackTrace();
					}
					
				}
					
	        }while(running);
	        
	        AppUtils.logError("Network", String.format(Locale.US,"--Message Received: %d", counter));
	        AppUtils.logError("Network", "-Message Read Thread End");
    	}
    }
}
