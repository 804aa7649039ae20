/*
 * Plays one audio source at a time through a single static MediaPlayer that every caller shares.
 * audioPlay releases any existing player and builds a new one. Its listeners release it on error
 * or completion, and it starts once asynchronous preparation finishes. audioPause, audioResume and
 * audioStop act on whichever player the field holds, and do nothing when it is null. Failures are
 * printed rather than thrown.
 */
package meta.uemapp.training.appcode;

import android.media.MediaPlayer;

public class AudioPlayer {

    private static MediaPlayer _audioPlayer;

    public static void audioPlay(String fileName) {
        try {
            // The previous player is stopped and released first, so starting a new file does not
            // leave two players alive.
            if (_audioPlayer != null) {
                if (_audioPlayer.isPlaying())
                    _audioPlayer.stop();
                _audioPlayer.release();
                _audioPlayer = null;
            }
            _audioPlayer = new MediaPlayer();
            _audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    _audioPlayer.release();
                    _audioPlayer = null;
                    // After releasing, the error listener clears the shared field and shows an
                    // error toast to the user.
                    AppGlobal.toast("播放音频错误");
                    return false;
                }
            });
            _audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // A newer audioPlay call may already have replaced the field, so it is cleared
                    // only if it still points at the player that finished.
                    if (_audioPlayer == mp)
                        _audioPlayer = null;
                }
            });
            _audioPlayer.setDataSource(fileName);
            // Preparation runs in the background, and playback begins from the prepared listener
            // rather than here.
            _audioPlayer.prepareAsync();
            _audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void audioPause() {
        try {
            if (_audioPlayer != null && _audioPlayer.isPlaying()) {
                _audioPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void audioResume() {
        try {
            if (_audioPlayer != null) {
                _audioPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void audioStop() {
        try {
            if (_audioPlayer != null) {
                if (_audioPlayer.isPlaying())
                    _audioPlayer.stop();

                _audioPlayer.release();
                _audioPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
