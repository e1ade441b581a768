/*
 * Main-thread handler that maps message codes to actions on its owner: -1 switches to Xa_w, 0 and
 * 901 switch to Xa_s, and 900 calls toggleMenu(true).
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MainHandler3 extends Handler {
    /**
     * Held weakly so queued messages do not keep the owner alive; once the owner is collected,
     * every message falls through to the default handling.
     */
    private final WeakReference<Xa_c> owner;
    MainHandler3(Xa_c owner) {
        this.owner= new WeakReference<Xa_c>(owner);
    }
    
    @Override
    public void handleMessage(Message msg) {
        Xa_c app= owner.get();
        if (app != null) {
            switch (msg.what) {
            case -1:
                app.switchActivity(Xa_w.class);
                return;
            case 0:
            case 901:
                app.switchActivity(Xa_s.class);
                return;
            case 900:
                app.toggleMenu(true);
                return;
            default:
                break;
            }
        }
        super.handleMessage(msg);
    }

}
