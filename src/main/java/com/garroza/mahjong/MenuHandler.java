/*
 * Main-thread handler that maps message ids to actions on its activity. 1001 and 1003 to 1006
 * switch screens directly, 1007 requests the offerwall or falls back to Xa_sfp, and 1002 picks a
 * purchase screen. 900 opens the menu, and 901 or 0 shows an exit confirmation. These ids match
 * the tags SelectScreen gives its buttons. Unknown ids, or any message arriving after the activity
 * is gone, go to the default Handler handling.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import app.ui.GameState;
import app.imageloader.AppUtils;

class MenuHandler extends Handler {
	/**
	 * Constructor
	 * @param activity Xa_s object
	 */
	MenuHandler(Xa_s activity) {
		super();
		// The activity is held weakly so that queued messages do not keep a finished activity
		// alive.
		activityRef = new WeakReference<Xa_s>(activity);
	}

	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// get parent activity
		Xa_s activity = activityRef.get();
		if(activity != null) {
			int msgid = msg.what;
			switch(msgid) {
			// The offerwall is requested only when Tapjoy is enabled and GameState is ready.
			// Otherwise the screen switches to Xa_sfp.
			case 1007:
				// check if Tapjoy is available
				if(GameState.tapjoyEnabled && GameState.ready) {
					activity.requestOfferwall();
				}
				else {
					activity.switchActivity(Xa_sfp.class);
				}
				return;
			case 1001:
				activity.switchActivity(Xa_svr.class);
				return;
			case 1004:
				activity.switchActivity(Xa_n.class);
				return;
			case 1003:
				activity.switchActivity(Xa_c.class);
				return;
			case 1005:
				activity.switchActivity(Xa_m.class);
				return;
			case 1006:
				activity.switchActivity(Xa_r.class);
				return;
			case 1002:
				// Same rule as LoginDialogClickListener: payment on with the offerwall neither
				// enabled nor skipped opens Xa_pgwl, and anything else opens Xa_py.
				if(GameState.paymentEnabled && !GameState.offerwallEnabled && !GameState.offerwallSkipped) {
					activity.switchActivity(Xa_pgwl.class);
					return;
				}
				else {
					activity.switchActivity(Xa_py.class);
					return;
				}
			case 900:
				activity.toggleMenu(true);
				return;
			// Both 901, the back button's tag, and 0 show the exit confirmation. Confirming
			// switches to Xa_w, and cancelling only plays a sound.
			case 901:
			case 0:
				try {
					AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);
					dlgAlert.setTitle(R.string.alert_dlg_exittitle);
					dlgAlert.setMessage(R.string.alert_dlg_exitlogoutmsg);
					dlgAlert.setIcon(R.drawable.icon_sad);
					dlgAlert.setPositiveButton(R.string.alert_dlg_ok, new ExitConfirmListener2(MenuHandler.this, activity));
					dlgAlert.setNegativeButton(R.string.alert_dlg_cancel, new ExitCancelListener(MenuHandler.this));
					dlgAlert.show();
				}
				catch(Exception ex) {
					// A failure while building or showing the dialog is printed only in debug
					// builds, and the message is still treated as handled.
					if(AppUtils.debug) ex.printStackTrace();
				}
				return;
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}

	// Reference to parent activity
	private final WeakReference<Xa_s> activityRef;
}
