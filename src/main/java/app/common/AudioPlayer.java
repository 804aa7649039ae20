/*
 * Plays one audio URL at a time through a single static MediaPlayer. playUrl tears down any
 * current player, attaches the error and completion listeners, and prepares asynchronously;
 * playback starts from onPrepared. The pause, resume and stop calls act on whatever the static
 * field holds at that moment. Errors are printed and swallowed, never thrown to callers.
 */
package app.common;

import android.media.MediaPlayer;

public class AudioPlayer {

    public static MediaPlayer player;

    public static void playUrl(String url) {
        try {
            // Stops and releases the previous player first, so starting a new URL cuts off the one
            // still playing.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
            player = new MediaPlayer();
            // The error listener releases the callback player and the static one, then clears the
            // field; the completion listener that follows it clears the field only while it still
            // holds the callback player.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    mediaPlayer.release();
                    AudioPlayer.getPlayer().release();
                    AudioPlayer.setPlayer(null);
                    AppHelper.showToast("播放音频错误");
                    return false;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    if (AudioPlayer.getPlayer() == mediaPlayer)
                        AudioPlayer.setPlayer(null);
                }
            });
            player.setDataSource(url);
            // prepareAsync returns at once, so the exceptions caught here come only from setup;
            // failures while loading arrive through the error listener.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Returns the value it was given, so callers can assign and use it in one expression.
     */
    public static MediaPlayer setPlayer(MediaPlayer player) {
        AudioPlayer.player = player;
        return player;
    }

    public static void resumePlayback() {
        try {
            // Calls start on any player held, including one that is still preparing; any exception
            // this throws is printed and ignored.
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pausePlayback() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopPlayback() {
        try {
            // A stopped player cannot be reused, so it is released and the field cleared;
            // resumePlayback then does nothing until playUrl runs again.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
