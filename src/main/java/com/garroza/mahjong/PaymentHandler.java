/*
 * Dispatches message codes for the payment activity on the handler's thread. Billing results 2000
 * to 2004 become toasts and screen switches, 900 toggles the menu, 901 and 0 leave the screen, and
 * 1001 to 1006 start a purchase for the matching button. The activity is held weakly, so a queued
 * message never keeps a finished activity alive. Once the activity is gone, or the code is not
 * listed, the message falls through to the base handler.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.ui.GameState;

import java.lang.ref.WeakReference;
import java.util.Locale;

class PaymentHandler extends Handler {
	private final WeakReference<Xa_pgwl> activityRef;
	
	PaymentHandler(Xa_pgwl a_) {
		activityRef = new WeakReference<Xa_pgwl>(a_);	
	}
	
    @Override
    public void handleMessage(Message msg_) {	    	
        Xa_pgwl a_ = activityRef.get();          
        if (a_ != null) {
            switch (msg_.what) { 	            	
	            case 2000:
	            	Toast.makeText(a_, a_.getString(R.string.checkout_unsupport), Toast.LENGTH_LONG).show();
	            	// Unsupported billing leaves the screen by the same route as the back button:
	            	// Xa_s when payments are enabled and the offerwall is neither enabled nor
	            	// skipped, otherwise Xa_py.
	            	if (GameState.paymentEnabled && !GameState.offerwallEnabled && !GameState.offerwallSkipped) {
	            		a_.switchActivity(Xa_s.class);
	            	} else {
	            		a_.switchActivity(Xa_py.class);
	            	}	     
	            	return;
	            case 2001:
	            	a_.refresh();
	            	return;
	            case 2002:
	            	Toast.makeText(a_, a_.getString(R.string.checkout_failed), Toast.LENGTH_LONG).show();
	            	return;
	            case 2004:
	            	Toast.makeText(a_, a_.getString(R.string.checkout_pending), Toast.LENGTH_LONG).show();	            	
	            	return;
	            case 2003:
	            	// The success text gets purchaseCounterB, set from the verification's
	            	// addCoins, and then purchaseCounterA, set from currentCoins.
	            	Toast.makeText(a_, String.format(Locale.US, 
	            			a_.getString(R.string.checkout_success), Xa_pgwl.purchaseCounterB, 
	            			Xa_pgwl.purchaseCounterA), Toast.LENGTH_LONG).show();
	            	a_.switchActivity(Xa_c.class);
	            	return;	            	
	            case 900:
	            	a_.toggleMenu(true);
	            	return;
	            case 901:
	            case 0:
	            	if (GameState.paymentEnabled && !GameState.offerwallEnabled && !GameState.offerwallSkipped) {
	            		a_.switchActivity(Xa_s.class);
	            	} else {
	            		a_.switchActivity(Xa_py.class);
	            	}
	            	return;
		        case 1001:		    	            
		        case 1002:		    	            
		        case 1003:		    	            
		        case 1004:		    	            
		        case 1005:		    	            
		        case 1006:
		        	// The message code itself names the product: 1001 for the first button through
		        	// 1006 for the sixth.
		        	a_.startPurchase(msg_.what);
		        	return;
            }                     
        } 
        super.handleMessage(msg_);
    }
}
