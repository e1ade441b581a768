/*
 * Turns a touch into a CancelTask posted on the panel's handler, so the work runs on the handler's
 * thread.
 */
package com.garroza.mj16hd.table;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class CancelListener implements TouchListener {
    final ChoicePanel owner;
    CancelListener(ChoicePanel owner){
        this.owner = owner;
    }
    @Override
    public void onTouched(Touchable piece){
        owner.handler.post(new CancelTask(this, piece));
    }
}
