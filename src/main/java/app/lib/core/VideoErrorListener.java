/*
 * Reads the same popupWindow field as the completion listener, and checks it the same way, so an
 * error after the popup is gone does nothing.
 */
package app.lib.core;

import android.media.MediaPlayer;

import meta.uemapp.gfy.MainActivity;

/**
 * Closes the home screen's video popup when its video cannot be played, so the popup chain goes
 * on. The error counts as handled, so the player shows no error dialog of its own.
 */
public class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public MainActivity activity;

    public VideoErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        // Returning true also keeps the player from calling the completion listener for this
        // error.
        return true;
    }
}
