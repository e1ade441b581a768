/*
 * Turns AdColony zone availability changes into button states on the ExchangeScene: the secondary
 * zone drives the watch-ad button through setMenuEnabled, and the primary zone drives the AdColony
 * button through setRecordEnabled.
 */
package com.garroza.mahjong;

import com.jirbo.adcolony.AdColonyAdAvailabilityListener;

class AdStateListener2 implements AdColonyAdAvailabilityListener {

    final Xa_sfp owner;

    AdStateListener2(final Xa_sfp ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zone) {
        // Before inputHandler is set the change is dropped, and zone must be non-null since equals
        // is called on it.
        if (owner.inputHandler != null) {
            if (zone.equals(owner.adSecondaryId))
                ((ExchangeScene) owner.inputHandler).setMenuEnabled(available);
            else if (zone.equals(owner.adPrimaryId))
                ((ExchangeScene) owner.inputHandler).setRecordEnabled(available);
        }
    }

}
