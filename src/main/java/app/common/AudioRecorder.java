/*
 * Records microphone audio into a timestamped file in the temp directory and keeps the recorder,
 * its state flag, the file path and an auto-stop timer in static fields. startRecording configures
 * and starts the recorder, then schedules stopRecording to run after a time limit. The size,
 * duration and byte readers all work on the file at outputPath, which stays in place after
 * recording stops. recording guards against a second start while the first is running.
 */
package app.common;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;

import app.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

//语音录制模块
public class AudioRecorder {

    public static MediaRecorder recorder;
    public static boolean recording;
    public static String outputPath;
    /**
     * Holds the last value computed by getDuration, in milliseconds; it is reset to 0 at the start
     * of each call.
     */
    public static int duration;

    public static Timer timer;
    public static TimerTask timerTask;

    /**
     * Returns 0 when outputPath names no file, when outputPath is null (new File throws and the
     * exception is caught), or when the metadata cannot be read or parsed.
     */
    public static int getDuration() {
        duration = 0;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            File file = new File(outputPath);
            if (!file.exists()) {
                return 0;
            }
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(outputPath);
            // METADATA_KEY_DURATION is in milliseconds, so a 5-second clip gives 5000.
            duration = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            if (mediaMetadataRetriever != null) {
                try { mediaMetadataRetriever.release(); } catch (IOException ignored) { }
            }
            e.printStackTrace();
        }
        return duration;
    }

    public static String startRecording(int maxInSeconds) {
        try {
            // A second call while recording returns the current path and leaves the running
            // recording and timer untouched.
            if (recording) {
                return outputPath;
            }
            // Releases any leftover recorder before a new one is created.
            stopRecording();
            recording = true;
            recorder = new MediaRecorder();
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(8000);
            // The file name is the current epoch time in milliseconds, for example
            // <tempDir>/1700000000000.mp3, so two starts within the same millisecond would share
            // one file.
            outputPath = AppHelper.getTempDir() + "/" + System.currentTimeMillis() + ".mp3";
            recorder.setOutputFile(outputPath);
            try {
                recorder.prepare();
                recorder.start();
                long t2 = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showToast(e.getMessage());
                // Releases the recorder and clears recording so a later call can start again.
                recorder.release();
                recorder = null;
                recording = false;
                return "";
            }
            // Cancels the timer left from an earlier recording so it cannot stop this one early.
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask.cancel();
                timerTask = null;
            }
            timer = new Timer();
            timerTask = new TimerTask() {//创建一个新的计时器任务。
                @Override
                public void run() {
                    stopRecording();
                }
            };
            // The limit is converted to milliseconds, so maxInSeconds = 60 stops the recording
            // after 60000 ms. The task runs stopRecording on the Timer's own thread.
            timer.schedule(timerTask, maxInSeconds * 1000);// maxInSeconds 秒后关闭录音
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return outputPath;
    }

    /**
     * If stop() throws, for example when called too soon after start, it still releases the
     * recorder and clears recording, then returns "".
     */
    public static String stopRecording() {
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            recording = false;
            return "";
        }
        // When no recorder exists, for example when the timer fires after a manual stop, it only
        // clears recording and returns the last path.
        recording = false;
        return outputPath;
    }

    /**
     * Returns the byte length of the last output file, or 0 when there is none or outputPath is
     * null.
     */
    public static long getRecordingSize() {
        try {
            File file = new File(outputPath);
            if (file.exists()) {
                return file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Hands begin and end unchanged to FileUtils.readFileRange; returns null when the file is
     * missing or on any exception.
     */
    public static byte[] readAudioRange(int begin, int end) {
        try {
            File file = new File(outputPath);
            if (!file.exists()) {
                return null;
            }
            byte[] buffer = FileUtils.readFileRange(file, begin, end);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readAudioBytes() {
        try {
            File file = new File(outputPath);
            if (!file.exists()) {
                return null;
            }
            // Reads from byte 0 up to the file length cast to int, so the whole recording is read
            // into one array.
            byte[] buffer = FileUtils.readFileRange(file, 0, (int) file.length());
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
