/*
 * Reacts to a touch by posting a PonTask to the owning panel's handler instead of acting in the
 * callback.
 */
package com.garroza.mj16hd.table;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class PonListener implements TouchListener {
    final ChoicePanel owner;
    PonListener(ChoicePanel owner){
        this.owner = owner;
    }
    @Override
    public void onTouched(Touchable piece){
        owner.handler.post(new PonTask(this, piece));
    }
}
