/*
 * Covers the audio bridge actions: playing a server sound through AudioPlayer and recording the
 * user's voice through AudioRecorder. The play tests register the sound's length with
 * Robolectric's media player shadow, then drive play, pause, resume and stop. The recording tests
 * grant permissions and start a recording. They write bytes into the recorder's output file as the
 * microphone would, then read the file back through the page as base64, either whole or by start
 * and length. Both classes keep their state in static fields, so the @After method stops them and
 * clears the timer and output path to keep one test from seeing another's recorder.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.util.Base64;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.common.AudioPlayer;
import app.common.AudioRecorder;
import meta.uemapp.gfy.AppHarness;

/**
 * A page plays a sound from the server and records the user's voice (AudioPlayer, AudioRecorder):
 * the recording comes back to the page as base64, whole or in pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeAudioTest {

    @Rule
    public AppHarness app = new AppHarness();

    @After
    public void releaseTheDevices() {
        AudioPlayer.stopPlayback();
        AudioRecorder.stopRecording();
        // A timer left over from a recording is cancelled and dropped so it cannot fire during a
        // later test.
        if (AudioRecorder.timer != null) {
            AudioRecorder.timer.cancel();
            AudioRecorder.timer = null;
        }
        AudioRecorder.outputPath = null;
    }

    @Test
    public void pagePlaysPausesAndStopsASound() {
        WebView page = Shell.open("https://portal.example/Activity/Song.aspx").layview.getWebView();
        // The same URL is used as the registered media info key and as the page's argument; a
        // different string would not match the registration.
        String url = "https://cdn.example/Audio/song.mp3";
        // the player's engine knows the sound: 3 s long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        WebViewBridge frm = BridgePage.frm(page);

        frm.audioPlay(url);
        // Playback begins only after the player is prepared, so the test pumps until the player
        // exists and is playing.
        AppHarness.pumpUntil("the sound", () -> AudioPlayer.player != null && AudioPlayer.player.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(AudioPlayer.player).getDataSource());

        frm.audioPause();
        // Pause and resume act on the same static player; stop releases it and clears the field,
        // which the null check then shows.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(AudioPlayer.player).getState());
        frm.audioResume();
        assertTrue(AudioPlayer.player.isPlaying());
        frm.audioStop();
        assertNull(AudioPlayer.player);
    }

    /** The player's engine fails while playing: the page's sound is dropped with a message. */
    @Test
    public void soundThatFailsToPlayIsDropped() {
        WebView page = Shell.open("https://portal.example/Activity/Song.aspx").layview.getWebView();
        String url = "https://cdn.example/Audio/song.mp3";
        // Robolectric's player only prepares data sources it has media info for; here the sound is
        // 3000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        BridgePage.frm(page).audioPlay(url);
        AppHarness.pumpUntil("the sound", () -> AudioPlayer.player != null && AudioPlayer.player.isPlaying());

        // Raises a playback error on the player as its engine would.
        shadowOf(AudioPlayer.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        // The error handler drops the player and tells the user with a toast.
        assertNull(AudioPlayer.player);
        assertEquals("播放音频错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingComesBackToThePage() throws IOException {
        WebView page = Shell.open("https://portal.example/Activity/Voice.aspx").layview.getWebView();
        shadowOf(AppHarness.application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        WebViewBridge frm = BridgePage.frm(page);

        // The *3 recording actions answer through the callbacks of their *2 counterparts, which is
        // why audioRecordStart2 is read after calling audioRecordStart3. An empty argument means
        // the start was accepted.
        frm.audioRecordStart3("{\"maxSeconds\":30}");
        assertEquals("", BridgePage.callbackArgument(page, "audioRecordStart2"));
        assertTrue(AudioRecorder.recording);
        // what the microphone gave the recorder
        byte[] voice = new byte[1000];
        // 1000 bytes whose values follow the index (i * 7, cut to a byte), so a shifted or
        // shortened read would not match.
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (byte) (i * 7);
        }
        // Overwrites the recorder's output file, so the bytes the page gets back are exactly
        // these.
        Files.write(Paths.get(AudioRecorder.outputPath), voice);

        frm.audioRecordStop3();
        // The stop answer holds the file's length, a data-URL prefix for the page to put in front
        // of the data, and the whole file as base64 without line breaks.
        JsonObject whole = BridgeMediaTest.json(BridgePage.callbackArgument(page, "audioRecordStop2"));
        assertEquals(1000, whole.get("length").getAsInt());
        assertEquals("data:audio/mp3;base64,", whole.get("srcHeader").getAsString());
        assertArrayEquals(voice, Base64.decode(whole.get("data").getAsString(), Base64.NO_WRAP));

        frm.audioGetFileLength3();
        assertEquals("{\"length\":1000}", BridgePage.callbackArgument(page, "audioGetFileLength2"));
        // Asks for 600 bytes from offset 600 of a 1000-byte file; only 400 remain, so the answer
        // is cut to start 600 and length 400.
        frm.audioGetFileData3("{\"start\":600,\"length\":600}");
        JsonObject piece = BridgeMediaTest.json(BridgePage.callbackArgument(page, "audioGetFileData2"));
        assertEquals(600, piece.get("start").getAsInt());
        assertEquals(400, piece.get("length").getAsInt());
        byte[] tail = new byte[400];
        System.arraycopy(voice, 600, tail, 0, 400);
        assertArrayEquals(tail, Base64.decode(piece.get("data").getAsString(), Base64.NO_WRAP));
    }

    /** A second start while recording keeps the recording that runs. */
    @Test
    public void startWhileRecordingKeepsTheRecording() {
        WebView page = Shell.open("https://portal.example/Activity/Voice.aspx").layview.getWebView();
        shadowOf(AppHarness.application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        WebViewBridge frm = BridgePage.frm(page);

        // audioRecordStart returns a value directly. A second start during the running recording
        // returns the same value, and stop returns it too, so the first recording was not
        // replaced.
        String first = frm.audioRecordStart(60);
        assertEquals(first, frm.audioRecordStart(60));
        assertEquals(first, frm.audioRecordStop());
    }
}
