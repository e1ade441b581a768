/*
 * Confirm handler for the session settings dialog. If this device is the session master, it trims
 * and truncates the password and note fields, sends a 1506 text message only when either value
 * changed, and then stores the new values. In every case it saves the inverse of the effects
 * checkbox as StopEffect, both in memory and in private shared preferences.
 */
package com.garroza.mahjong;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.imageloader.AppUtils;
import app.network.NameTag;

import java.util.Objects;

class SessionDialogListener implements DialogInterface.OnClickListener {
    final Xa_gnet owner;
    private final View view;
    private final CheckBox checkBox;
    SessionDialogListener(Xa_gnet owner, View view, CheckBox checkBox) {
        this.owner= owner;
        this.view= view;
        this.checkBox= checkBox;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        app.ui.GameState.playClickSound();
        if (app.ui.GameState.isSessionMaster) {
            String pass= ((EditText)view.findViewById(R.id.sessionpass)).getText().toString().trim();
            String note= ((EditText)view.findViewById(R.id.sessionnote)).getText().toString().trim();
            // Limits apply after trimming: a 25-character password keeps its first 20 characters.
            if (pass.length() > 20) pass= pass.substring(0, 20);
            if (note.length() > 30) note= note.substring(0, 30);
            // Comparing with the stored values avoids sending a message when the dialog is
            // confirmed unchanged.
            if (app.ui.GameState.sessionPassword.compareTo(pass) != 0 || app.ui.GameState.sessionNote.compareTo(note) != 0) {
                // requireNonNull throws when no codec is set, which ends the click before the
                // preference is saved.
                NameTag nt= new NameTag(Objects.requireNonNull(app.ui.GameState.codec));
                nt.sequenceNo= 1506;
                nt.code= app.ui.GameState.sessionCode;
                nt.nameA= pass;
                nt.nameB= note;
                app.ui.GameState.sendText(nt.toText());
                // The stored values change only after sendText returns, so the next comparison is
                // made against what was sent.
                app.ui.GameState.sessionPassword= pass;
                app.ui.GameState.sessionNote= note;
            }
        }
        // A checked box means effects are on, so StopEffect holds its negation.
        app.ui.GameState.stopEffect= !checkBox.isChecked();
        try {
            SharedPreferences sp= owner.getSharedPreferences(app.ui.GameState.prefsName, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor= sp.edit();
                editor.putBoolean("StopEffect", app.ui.GameState.stopEffect);
                // commit writes synchronously; if saving throws, the exception is caught and only
                // printed when debugging is on.
                editor.commit();
            }
        } catch (Exception e) {
            if (AppUtils.debug) e.printStackTrace();
        }
    }
}
