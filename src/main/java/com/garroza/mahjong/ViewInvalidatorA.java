/*
 * Text listener for an OpenSessionView input that invalidates the owning view on both confirm and
 * cancel, so the view is refreshed whichever way the edit ends.
 */
package com.garroza.mahjong;

import app.ui2.TextButton;
import app.ui2.TextListener;

class ViewInvalidatorA implements TextListener {
    final OpenSessionView owner;
    ViewInvalidatorA(OpenSessionView v_) {
        owner = v_;
    }
    
    @Override
    public void onConfirmed(TextButton b_) { 
        owner.invalidate();
    }
    @Override
    public void onCancelled(TextButton b_) {
        owner.invalidate();
    }
}
