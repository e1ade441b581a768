/*
 * On a tap, posts a DeferredShowTask to the SelectScreen activity's handler, so the sound and menu
 * toggle run from that handler's queue.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class DeferredShowListener implements TouchListener {

    final SelectScreen host;

    DeferredShowListener(final SelectScreen host) {
        this.host = host;
    }

    @Override
    public void onTouched(final Touchable sender) {
        host.activity.handler.post(new DeferredShowTask(this));
    }

}
