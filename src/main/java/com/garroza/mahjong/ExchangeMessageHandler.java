/*
 * Dispatches the ExchangeScene's messages to actions on the owner; button taps arrive keyed by the
 * button's tag, and ad callbacks arrive as 98 and 99. The owner is held through a WeakReference so
 * queued messages don't keep it alive. Once it has been collected, or when what matches no case,
 * the message goes to Handler's default handleMessage. Every matched case sets skipDefaultHandler,
 * including 1001, which is consumed with no action.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ExchangeMessageHandler extends Handler {
    private final WeakReference<Xa_sfp> activityRef;

    ExchangeMessageHandler(final Xa_sfp ownerActivity) {
        this.activityRef = new WeakReference<Xa_sfp>(ownerActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        boolean skipDefaultHandler = false;
        Xa_sfp activity = activityRef.get();

        if (activity != null) {
            switch (msg.what) {
                case 0:
                    skipDefaultHandler = true;
                    activity.switchActivity(Xa_s.class);
                    break;
                case BackButtonListener4.MESSAGE_ID:
                    skipDefaultHandler = true;
                    activity.switchActivity(Xa_s.class);
                    break;
                case 900:
                    skipDefaultHandler = true;
                    activity.toggleMenu(true);
                    break;
                case WatchAdThrottledListener.MESSAGE_ID:
                    skipDefaultHandler = true;
                    activity.playVungleVideo();
                    break;
                case AdColonyThrottledListener.MESSAGE_ID:
                    skipDefaultHandler = true;
                    activity.playAdColonyVideo();
                    break;
                case TapjoyClickListener.MESSAGE_ID:
                    skipDefaultHandler = true;
                    break;
                case VungleThrottledListener.MESSAGE_ID:
                    skipDefaultHandler = true;
                    activity.showNoticeDialog();
                    break;
                // Sent by PointRewardListener with arg1 1 for a successful reward and 0 otherwise,
                // so only a success shows the delaypoint toast.
                case 98:
                    skipDefaultHandler = true;
                    if (msg.arg1 > 0)
                        app.ui.GameState.showToast(activity,
                                activity.getString(R.string.delaypoint));
                    break;
                // Sent by VungleEventListener when an ad is unavailable.
                case 99:
                    skipDefaultHandler = true;
                    app.ui.GameState.showToast(activity, activity.getString(R.string.no_vunglevideo));
                    break;
                default:
                    break;
            }
        }

        if (!skipDefaultHandler)
            super.handleMessage(msg);
    }

}
