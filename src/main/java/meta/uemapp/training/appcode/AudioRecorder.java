/*
 * Records microphone audio to a new file in the app's temp folder and reads that file back,
 * keeping all state in static fields shared by every caller. audioRecordStart sets up a
 * MediaRecorder for AAC in an MPEG-4 container at 8000 Hz. It also arms a Timer that calls
 * audioRecordStop after the time limit. audioRecordStop releases the recorder and clears the
 * recording flag. getDuration, audioGetFileLength and audioGetFileData read the file named by the
 * most recent start, and that name stays set after stopping.
 */
package meta.uemapp.training.appcode;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import meta.mhelper.FileHelper;

public class AudioRecorder {

    private static MediaRecorder _audioRecorder;
    private static String _audioRecorderFileName;
    /**
     * Set just before setup and cleared by stop or by a failed start; while it is set, a start
     * returns the current file name instead of recording again.
     */
    private static boolean _audioRecorderIsRecording;
    private static Timer _audioRecorderTimer;
    private static TimerTask _audioRecorderTimerTask;
    private static long _audioStart;
    private static int _audioDuration;


    public static int getDuration() {
        // The cached duration is reset first, so a missing file, a null file name or a non-numeric
        // metadata value all give 0.
        _audioDuration = 0;
        MediaMetadataRetriever mmr = null;
        try {
            File f = new File(_audioRecorderFileName);
            if (!f.exists())
                return 0;

            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(_audioRecorderFileName);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  //时长(毫秒)
            _audioDuration = Integer.valueOf(duration);
            mmr.release();
        } catch (Exception e) {
            if (mmr != null)
                mmr.release();
            e.printStackTrace();
        }
        return _audioDuration;
    }

    public static String audioRecordStart(int maxSecond) {
        try {
            if (_audioRecorderIsRecording) {
                return _audioRecorderFileName;
            }
            // Releases any recorder left from an earlier session before a new one is built.
            audioRecordStop();

            _audioRecorderIsRecording = true;
            _audioRecorder = new MediaRecorder();
            _audioRecorder.reset();
            //设置音频采集方式
            _audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Set output format AAC Format
            _audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            _audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            _audioRecorder.setAudioSamplingRate(8000);

            String ext = ".mp3";
            // The name is the temp folder plus the current time in milliseconds; for example, a
            // time of 12345 gives "<temp>/12345.mp3".
            _audioRecorderFileName = AppGlobal.get_appPathTempFiles() + "/" + System.currentTimeMillis() + ext;
            _audioRecorder.setOutputFile(_audioRecorderFileName);
            try {
                _audioRecorder.prepare();
                _audioRecorder.start();
                _audioStart = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobal.toast(e.getMessage());
                // On prepare or start failure the recorder is released and the recording flag
                // cleared, so a later start can begin again.
                _audioRecorder.release();
                _audioRecorder = null;
                _audioRecorderIsRecording = false;
                return "";
            }

            //倒计时
            if (_audioRecorderTimer != null) {
                _audioRecorderTimer.cancel();
                _audioRecorderTimer = null;
                _audioRecorderTimerTask.cancel();
                _audioRecorderTimerTask = null;
            }
            _audioRecorderTimer = new Timer();
            _audioRecorderTimerTask = new TimerTask() {
                @Override
                public void run() {
                    audioRecordStop();
                }
            };
            // The limit is given in seconds and the delay in milliseconds; for example, maxSecond
            // 60 stops recording after 60000 ms.
            _audioRecorderTimer.schedule(_audioRecorderTimerTask, maxSecond * 1000);
            return _audioRecorderFileName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the last file name on success, and also when no recorder was active, in which case
     * it is the name from the previous start or null if none. Returns "" when stop fails.
     */
    public static String audioRecordStop() {
        try {
            if (_audioRecorder != null) {
                // stop() throws if no audio was captured; the method then releases the recorder,
                // clears the recording flag and returns "".
                _audioRecorder.stop();
                _audioRecorder.release();
                _audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (_audioRecorder != null) {
                _audioRecorder.release();
                _audioRecorder = null;
            }
            _audioRecorderIsRecording = false;
            return "";
        }
        _audioRecorderIsRecording = false;
        return _audioRecorderFileName;
    }

    public static long audioGetFileLength() {
        try {
            File f = new File(_audioRecorderFileName);
            // Returns 0 when no recording was started or when the file is gone.
            if (f.exists()) {
                return f.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static byte[] audioGetFileData() {
        try {
            File f = new File(_audioRecorderFileName);
            if (!f.exists())
                return null;
            // Reads the whole file from offset 0, and returns null when the file is absent or
            // reading fails.
            return FileHelper.read(f, 0, (int) f.length());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] audioGetFileData(int position, int length) {
        try {
            File f = new File(_audioRecorderFileName);
            if (!f.exists())
                return null;
            // position and length go straight to FileHelper.read; a missing file or a failure
            // returns null.
            return FileHelper.read(f, position, length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
