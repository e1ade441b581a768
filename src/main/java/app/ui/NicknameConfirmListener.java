/*
 * Dialog confirm handler that reads the trimmed nickname field, ignores the click when it is empty
 * or GameState rejects it, and otherwise stores the name in GameState and commits it to shared
 * preferences.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.garroza.mahjong.R;

import app.imageloader.AppUtils;

class NicknameConfirmListener implements DialogInterface.OnClickListener {

    private final View nicknameView;
    private final Activity activity;

    NicknameConfirmListener(View nicknameView, Activity activity) {
        this.nicknameView = nicknameView;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface arg0, int arg1) {
        GameState.playClickSound();
        EditText et = (EditText) nicknameView.findViewById(R.id.nickname);
        String nn = et.getText().toString().trim();
        // Returning here changes nothing, so the previous nickname stays both in memory and in
        // preferences.
        if ( "".equals(nn) || GameState.isNicknameRejected(activity, nn) ) {
            return;
        }
        GameState.nickname = nn;
        try {
            // Mode 0 is private mode; commit writes synchronously, and if it throws only the
            // in-memory nickname is updated.
            SharedPreferences p = activity.getSharedPreferences(GameState.prefsName, 0);
            SharedPreferences.Editor spe = p.edit();
            spe.putString("SingleRecord_Nickname", GameState.nickname);
            spe.commit();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

}
