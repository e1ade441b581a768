/*
 * When a music track ends, picks a different random track out of six, loads its raw resource into
 * the shared GameState player, prepares it and starts playback, so background music keeps cycling.
 */
package app.ui;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.Locale;

import app.imageloader.AppUtils;

class MusicTrackCompletionListener implements MediaPlayer.OnCompletionListener {

    private final Activity activity;

    MusicTrackCompletionListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        GameState.musicPlayer.reset();
        // Redraws until the index differs from the current track, so the same track never plays
        // twice in a row; each draw succeeds with chance 5 in 6.
        int i0 = GameState.random.nextInt(6);
        while ( i0 == GameState.musicTrack ) {
            i0 = GameState.random.nextInt(6);
        }
        GameState.musicTrack = i0;
        //current track
        String cr = String.format(Locale.US, "itwmusic%02d", GameState.musicTrack + 1);
        // The resource id is looked up by name in the raw folder of the activity's package.
        AssetFileDescriptor afd = AppUtils.resources.openRawResourceFd(AppUtils.resources.getIdentifier(cr, "raw", this.activity.getPackageName()));
        try {
            GameState.musicPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            afd.close();
            GameState.musicPlayer.prepare();
        } catch (Exception e) {
            if (AppUtils.debug) {
                e.printStackTrace();
            }
        }
        GameState.musicPlayer.start();
    }

}
