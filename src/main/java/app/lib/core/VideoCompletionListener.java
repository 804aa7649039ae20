/*
 * Media player callback that reads MainActivity's shared popupWindow field. The null and isShowing
 * checks make a late or repeated completion do nothing.
 */
package app.lib.core;

import android.media.MediaPlayer;

import meta.uemapp.gfy.MainActivity;

/**
 * Closes the home screen's video popup when its video has played to the end; the popup's dismiss
 * listener then goes on with the next popup.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public MainActivity activity;

    public VideoCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
