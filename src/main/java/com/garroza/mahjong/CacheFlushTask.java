/*
 * Background task that flushes the shared cache, passing true, when one exists, keeping the flush
 * off the main thread.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

class CacheFlushTask extends AsyncTask<Void, Void, Void> {
    final Xa_gnet owner;
    CacheFlushTask(Xa_gnet owner) {
        this.owner= owner;
    }
    
    protected Void doInBackground(Void... params) {
        if (app.ui.GameState.cache != null) app.ui.GameState.cache.flush(true);
        return null;
    }
}
