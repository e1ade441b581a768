/*
 * Of the Vungle publisher events, only an unavailable ad is acted on: it sends message 99 to the
 * owner's messenger, which ExchangeMessageHandler shows as the no_vunglevideo toast. The other
 * callbacks are empty.
 */
package com.garroza.mahjong;

import android.os.Message;

import app.imageloader.AppUtils;

import com.vungle.publisher.EventListener;

class VungleEventListener implements EventListener {

    final Xa_sfp owner;

    VungleEventListener(final Xa_sfp ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public void onAdEnd(boolean completedView) {
    }

    @Override
    public void onAdPlayableChanged(boolean playable) {
    }

    @Override
    public void onAdStart() {
    }

    @Override
    public void onAdUnavailable(String reason) {
        // The reason string isn't forwarded, and a failed send is swallowed and printed only when
        // AppUtils.debug is set.
        try {
            owner.messenger.send(Message.obtain(null, 99, 0, 0));
        } catch (Exception e) {
            if (AppUtils.debug)
                e.printStackTrace();
        }
    }

    @Override
    public void onVideoView(boolean completedView, int watchedMillis, int videoDurationMillis) {
    }

}
