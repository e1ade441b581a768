/*
 * Dispatches message codes for the coin-pack activity on the handler's thread. 1100 announces a
 * confirmed top-up, 900 toggles the menu, 901 and 0 flush the pending payment, and 1001 to 1012
 * select a coin pack. The activity is held weakly, so messages that arrive after it is gone, or
 * that carry an unlisted code, go to the base handler.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Locale;

class StartupHandler extends Handler {
	private final WeakReference<Xa_pmyc> activityRef;
	
	StartupHandler(Xa_pmyc a_) {
		activityRef = new WeakReference<Xa_pmyc>(a_);	
	}
	
    @Override
    public void handleMessage(Message msg_) {	    	
        Xa_pmyc a_ = activityRef.get();          
        if (a_ != null) {
            switch (msg_.what) { 	            		            		            	
	            case 1100:
	            	// Shows the coins added, then the new total: with lastBalance 500 and
	            	// selectedCoins 800, the toast gets 300 and 800.
	            	Toast.makeText(a_, String.format(Locale.US, 
	            			a_.getString(R.string.checkout_success), 
	            			Xa_pmyc.selectedCoins-Xa_pmyc.lastBalance, 
	            			Xa_pmyc.selectedCoins), Toast.LENGTH_LONG).show();
	            	a_.switchActivity(Xa_c.class);
	            	return;	
	            case 900:
	            	a_.toggleMenu(true);
	            	return;
	            case 901:
	            case 0:
	            	// Back and code 0 both flush the pending payment before leaving.
	            	a_.flushPendingPayment(true);	                
	            	return;
		        case 1001:		    	            		    	            		    	            
		        case 1002:		    	            		    	            		    	            
		        case 1003:		    	            		    	            		    	            
		        case 1004:
		        case 1005:		    	            		    	            		    	            
		        case 1006:
		        case 1007:		    	            		    	            		    	            
		        case 1008:
		        case 1009:		    	            		    	            		    	            
		        case 1010:
		        case 1011:		    	            		    	            		    	            
		        case 1012:
		        	// The message code itself picks the coin pack.
		        	a_.selectCoinPack(msg_.what);
		        	return;
            }                     
        } 
        super.handleMessage(msg_);
    }

}
