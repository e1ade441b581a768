/*
 * Dispatches TitleScene's button tags to actions on the owner. As in ExchangeMessageHandler, the
 * owner is weakly held, and anything unmatched or arriving after the owner is gone falls to
 * Handler's default handleMessage. The single-play case uses GameState flags and the limitTime
 * deadline to choose between entering the game, showing page 13 and showing a network alert.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import java.lang.ref.WeakReference;

class LoaderHandler extends Handler {

    private final WeakReference<Xa_sgl> activityRef;

    LoaderHandler(final Xa_sgl ownerActivity) {
        this.activityRef = new WeakReference<Xa_sgl>(ownerActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        boolean skipDefaultHandler = false;
        Xa_sgl activity = activityRef.get();

        if (activity != null) {
            switch (msg.what) {
                case 0:
                    skipDefaultHandler = true;
                    activity.switchActivity(Xa_w.class);
                    break;
                case 1005:
                    skipDefaultHandler = true;
                    app.ui.GameState.openSubMenu(activity, false);
                    break;
                case 1004:
                    skipDefaultHandler = true;
                    app.ui.GameState.showPage(activity, 1);
                    break;
                case 901:
                    skipDefaultHandler = true;
                    activity.switchActivity(Xa_w.class);
                    break;
                case 900:
                    skipDefaultHandler = true;
                    activity.toggleMenu(true);
                    break;
                case SinglePlayListener.MESSAGE_ID:
                    skipDefaultHandler = true;
                    // Goes ahead unless onlineRequired and offline are both set. In that case the
                    // start button is reset and a neednetwork alert is shown instead.
                    if (!app.ui.GameState.onlineRequired || !app.ui.GameState.offline) {
                        final Time now = new Time();
                        now.setToNow();

                        final Time timestamp = new Time();
                        timestamp.parse(app.ui.GameState.limitTime);

                        // The deadline counts as passed when it is at or before now; e.g. a
                        // limitTime equal to the current time already blocks the game. A limitTime
                        // that Time.parse cannot read makes it throw TimeFormatException.
                        boolean expired = false;

                        if (timestamp.toMillis(true) <= now.toMillis(true))
                            expired = true;

                        // Both outcomes that don't enter the game call refreshStartButton, so the
                        // pressed start button is reset.
                        if (app.ui.GameState.limitCleared || expired) {
                            ((TitleScene) activity.inputHandler).refreshStartButton();
                            app.ui.GameState.showPage(activity, 13);
                        } else
                            activity.switchActivity(Xa_gsgl.class);
                    } else {
                        ((TitleScene) activity.inputHandler).refreshStartButton();
                        app.ui.GameState.showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.neednetwork));
                    }
                    break;
                case RecordListener.MESSAGE_ID:
                    skipDefaultHandler = true;
                    activity.switchActivity(Xa_sglrc.class);
                    break;
                case RankListener.MESSAGE_ID:
                    skipDefaultHandler = true;
                    activity.switchActivity(Xa_sglrk.class);
                    break;
                default:
                    break;
            }
        }

        if (!skipDefaultHandler)
            super.handleMessage(msg);
    }

}
