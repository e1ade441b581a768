/*
 * Reacts to a touch on a choice button by posting a ChoiceTask to the owning panel's handler, not
 * acting in the callback.
 */
package com.garroza.mj16hd.table;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class ChoiceListener implements TouchListener {
    final ChoicePanel owner;
    ChoiceListener(ChoicePanel owner){
        this.owner = owner;
    }
    @Override
    public void onTouched(Touchable piece) {
        owner.handler.post(new ChoiceTask(this, piece));
    }
}
