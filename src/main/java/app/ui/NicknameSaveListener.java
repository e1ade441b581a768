/*
 * Dialog handler that saves the trimmed nickname into GameState and shared preferences,
 * substituting a time-based default when the field is empty, so unlike the confirm variant it
 * never rejects a name.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;

import com.garroza.mahjong.R;

import app.imageloader.AppUtils;

class NicknameSaveListener implements DialogInterface.OnClickListener {

    private final View nicknameView;
    private final Activity activity;

    NicknameSaveListener(View nicknameView, Activity activity) {
        this.nicknameView = nicknameView;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface arg0, int arg1) {
        GameState.playClickSound();
        EditText et = (EditText) nicknameView.findViewById(R.id.nickname);
        String nn = et.getText().toString().trim();
        if ( "".equals(nn) ) {
            Time t = new Time();
            t.setToNow();
            // Builds the default from month, day, hour and minute: 5 March at 14:07 gives
            // iTW_03051407.
            nn = "iTW_" + t.format("%m%d%H%M");
        }
        GameState.nickname = nn;
        try {
            SharedPreferences p = activity.getSharedPreferences(GameState.prefsName, 0);
            SharedPreferences.Editor spe = p.edit();
            // Same key as NicknameConfirmListener, so both dialogs overwrite one stored name.
            spe.putString("SingleRecord_Nickname", GameState.nickname);
            spe.commit();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
    }

}
