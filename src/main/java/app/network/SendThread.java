/*
 * Writer thread that drains a static outgoing queue: enqueue appends a string and wakes the
 * thread, run removes one entry per pass and sends it through GameState.socketClient, and shutdown
 * stops the loop and discards pending strings. Every access to the queue synchronizes on the list
 * itself.
 */
package app.network;

import app.imageloader.AppUtils;
import app.ui.GameState;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SendThread extends Thread{

	/**
	 * Static, so every SendThread instance shares this one queue.
	 */
	public static List<String> pending = new LinkedList<String>();
	
	public boolean 	running = false;
	
	public SendThread(){
		//構築子	
		running = true;
	}
	
    public void shutdown() {
        running = false;
        synchronized(pending) {
        	// running is cleared before notify, so the woken run loop leaves its wait, finds the
        	// list already cleared, sends nothing and ends.
        	pending.notify();
        	pending.clear();
        }
    }
    
    public void enqueue(String data) {
        synchronized (pending) {
        	pending.add(data);
        	pending.notify();
        }
    }
    
    public boolean isIdle() {
    	synchronized (pending) {
    		return pending.isEmpty();
    	}
    }
    
    @Override
    public void run(){
    	if(running)
    	{
      
            AppUtils.logError("Network", "-Message Write Thread Start");
            long counter = 0;
            
	        do
	        {
				synchronized (pending) {
	                while (pending.isEmpty()) {
	                    try {
	                    	pending.wait();
	                    } catch (Exception ex) {
	                	 	if(AppUtils.debug)
	                		{
	                			ex.printStackTrace();
	                		}
	                    }
	                    
	        			if(!running) break;
	                }
	                if (!pending.isEmpty()) {
	                	String str= pending.remove(0);
	                	
	                	// The send runs while the lock is held, so enqueue, isIdle and shutdown
	                	// block until it returns.
	                	GameState.socketClient.send(str);				//送信
	                	counter++;
					}
				}
				
	            try {	                    
	               // With one send per pass and this pause, at most about twenty strings go out
	               // per second.
	               Thread.sleep(50);
	            } catch (Exception ex) {
                	if(AppUtils.debug)
            		{
            			ex.printStackTrace();
            		}
	            }
	        }while(running);
	        	        
	        AppUtils.logError("Network", String.format(Locale.US,"--Message Send: %d", counter));
	        AppUtils.logError("Network", "-Message Write Thread End");
	
    	}
    }	
}
