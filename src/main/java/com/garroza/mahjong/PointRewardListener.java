/*
 * Forwards an AdColony V4VC reward to the owner's messenger as message 98, which
 * ExchangeMessageHandler turns into a toast only on success.
 */
package com.garroza.mahjong;

import android.os.Message;

import app.imageloader.AppUtils;

import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

class PointRewardListener implements AdColonyV4VCListener {

    final Xa_sfp owner;

    PointRewardListener(final Xa_sfp ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public void onAdColonyV4VCReward(final AdColonyV4VCReward reward) {
        try {
            // arg1 is 1 on success and 0 otherwise. A failed send is swallowed and printed only
            // when AppUtils.debug is set.
            owner.messenger.send(Message.obtain(null, 98,
                    reward.success() ? 1 : 0, 0));
        } catch (Exception e) {
            if (AppUtils.debug)
                e.printStackTrace();
        }
    }

}
