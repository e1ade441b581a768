package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/* An anonymous Handler would maintain a strong reference to the activity, so if the activity were closed or rotated,
 * it would not be garbage collected while messages still referenced the handler.
 */
class WeakHandler extends Handler
{
	private final WeakReference<Xa_gnet> mOuter;
	
	WeakHandler(Xa_gnet outer)
	{
		mOuter = new WeakReference<Xa_gnet>(outer);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
     	Xa_gnet theOuter = mOuter.get();
     	// Once the activity is collected, messages are no longer dispatched to it, but they still
     	// reach the base handler.
     	if (theOuter != null)
     		theOuter.dispatchMessage(msg);
     		
		super.handleMessage(msg);
	}
};
