/*
 * Drives the media bridge actions from the page's call to the page's callback. Each test opens a
 * page, calls a bridge action and waits with awaitRequest for the activity the app starts under a
 * given request code. The test then plays the other app's part, such as writing a photo, picking
 * files or building the scanner or recorder activity, and hands the result back through the host's
 * shadow. Finally it checks what the page's callback got. BridgeMediaStore is installed where the
 * app writes to the media store, and installSystemWebView supplies the WebView provider part that
 * reading a file chooser's answer needs.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.aliyun.svideo.snap.record.AliyunVideoRecorder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.common.AppHelper;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.MainActivity;

/**
 * A page on the home screen's web tab asks for a photo, a picture from the album, a scan, a
 * recording or a file: the app starts the camera, gallery, scanner, recorder or file picker, their
 * answer comes back to MainActivity.onActivityResult and MediaResultHandler, and the page gets it
 * as base64 or text. albumSaveImage puts a picture from the server into the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridgeMediaTest {

    @Rule
    public AppHarness app = new AppHarness();

    /**
     * Runs before each test so the public folders the app asks for fall under the external storage
     * that BridgeMediaStore builds its paths from.
     */
    @Before
    public void publicFoldersOnTheStorage() {
        // a phone's public folders (Pictures) are inside its external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void noWebViewProvider() throws ReflectiveOperationException {
        // The provider field that installSystemWebView may set is static, so it is cleared here to
        // keep it from reaching other tests.
        setWebViewProvider(null);
    }

    @Test
    public void albumPictureReachesThePage() throws IOException {
        MainActivity main = BridgePage.openWebTab();
        WebView page = main.homeController.getWebView();
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

        BridgePage.frm(page).openAlbum3("{\"width\":120,\"height\":120}");
        // 21030 is the album request; other tests wait on their own codes, and awaitRequest passes
        // over any earlier request.
        ShadowActivity.IntentForResult pick = awaitRequest(main, 21030);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the user picks a 400x300 picture in the gallery
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(400, 300))));

        JsonObject image = json(BridgePage.callbackArgument(page, "openAlbum3"));
        // A 400x300 pick fitted into 120x120 keeps its aspect ratio: 120 wide and 300 * 120 / 400
        // = 90 high.
        assertEquals(120, image.get("width").getAsInt());
        assertEquals(90, image.get("height").getAsInt());
        // The picture arrives as a JPEG data URL, not as a file path.
        assertTrue(image.get("data").getAsString().startsWith("data:image/jpeg;base64,/9j/"));
    }

    @Test
    public void cameraPhotoReachesThePageAndTheGallery() throws IOException {
        MainActivity main = BridgePage.openWebTab();
        WebView page = main.homeController.getWebView();
        // Installed before the camera request, so the app's insert of the photo lands in this
        // table.
        BridgeMediaStore gallery = BridgeMediaStore.install();
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

        BridgePage.frm(page).openCamera3("{\"width\":200,\"height\":200}");
        ShadowActivity.IntentForResult shot = awaitRequest(main, 21010);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The photo is written before the result arrives, as a camera app would, so the app finds
        // it at the URI it asked for.
        takePhoto(main, shot.intent, 800, 600);
        // RESULT_OK comes with no data Intent, so the app has to use the output URI it chose
        // itself.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);

        JsonObject image = json(BridgePage.callbackArgument(page, "openCamera3"));
        assertEquals(200, image.get("width").getAsInt());
        // 800x600 fitted into 200x200 gives 200 wide and 600 * 200 / 800 = 150 high.
        assertEquals(150, image.get("height").getAsInt());
        // flag 1 (the default) keeps the photo in the gallery
        String photo = gallery.rows.get(0).getAsString(MediaStore.MediaColumns.DATA);
        assertTrue(photo, photo.startsWith(AppHelper.getPhotoDir()));
        assertTrue(new File(photo).exists());
    }

    /** With flag 0 the page only wants the picture: the photo is not kept. */
    @Test
    public void cameraPhotoWithFlagZeroIsNotKept() throws IOException {
        MainActivity main = BridgePage.openWebTab();
        WebView page = main.homeController.getWebView();
        BridgeMediaStore gallery = BridgeMediaStore.install();
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

        BridgePage.frm(page).openCamera3("{\"width\":200,\"height\":200,\"flag\":0}");
        ShadowActivity.IntentForResult shot = awaitRequest(main, 21010);
        takePhoto(main, shot.intent, 800, 600);
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);

        BridgePage.awaitCallback(page, "openCamera3");
        // Waiting for the callback ensures the app has finished with the photo before the checks.
        assertTrue(gallery.rows.isEmpty());
        File[] photos = new File(AppHelper.getPhotoDir()).listFiles();
        // A missing photo directory counts as empty.
        assertEquals(0, photos == null ? 0 : photos.length);
    }

    /** A photo the page wants cropped: the camera, then the crop screen, then the page. */
    @Test
    public void croppedCameraPhotoReachesThePage() throws IOException {
        MainActivity main = BridgePage.openWebTab();
        WebView page = main.homeController.getWebView();
        BridgeMediaStore gallery = BridgeMediaStore.install();
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

        BridgePage.frm(page).openCameraCrop3("{\"width\":160,\"height\":160}");
        ShadowActivity.IntentForResult shot = awaitRequest(main, 21020);
        takePhoto(main, shot.intent, 800, 600);
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The crop request follows only after the camera's result has been handled, hence the
        // second wait, on 21050.
        ShadowActivity.IntentForResult crop = awaitRequest(main, 21050);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // outputX carries the page's requested width, 160.
        assertEquals(160, crop.intent.getIntExtra("outputX", 0));
        // the crop screen writes its square where the app said
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = main.getContentResolver().openOutputStream(cropped)) {
            out.write(Files.readAllBytes(picture(160, 160).toPath()));
        }
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        JsonObject image = json(BridgePage.callbackArgument(page, "openCameraCrop3"));
        assertEquals(160, image.get("width").getAsInt());
        assertEquals(160, image.get("height").getAsInt());
        // the camera's own photo was only there to be cropped; the crop stays in the gallery
        File[] photos = new File(AppHelper.getPhotoDir()).listFiles((dir, name) -> !name.endsWith(".crop.jpg"));
        assertEquals(0, photos == null ? 0 : photos.length);
        assertTrue(new File(gallery.rows.get(0).getAsString(MediaStore.MediaColumns.DATA)).exists());
    }

    /** Several pictures: the page gets their names, then asks for them one by one. */
    @Test
    public void pickedPicturesReachThePageOneByOne() throws IOException {
        MainActivity main = BridgePage.openWebTab();
        WebView page = main.homeController.getWebView();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        BridgePage.frm(page).openAlbumMul2("{\"imageCount\":3,\"width\":100,\"height\":100}");
        ShadowActivity.IntentForResult pick = awaitRequest(main, 21080);
        // The pick request allows several items; two pictures are picked here.
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        File first = picture(200, 100);
        File second = picture(300, 400);
        Intent answer = new Intent();
        answer.setClipData(new android.content.ClipData("pictures", new String[]{"image/jpeg"}, new android.content.ClipData.Item(Uri.fromFile(first))));
        answer.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(second)));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, answer);

        // The first answer is only a JSON array of the picked files' paths, in pick order; the
        // images are fetched later by index.
        assertEquals("[\"" + first.getPath() + "\",\"" + second.getPath() + "\"]", BridgePage.callbackArgument(page, "openAlbumMul2"));
        BridgePage.frm(page).openAlbumMul2_GetItem("{\"index\":1}");
        JsonObject item = json(BridgePage.callbackArgument(page, "openAlbumMul2_GetItem"));
        assertEquals(1, item.get("index").getAsInt());
        assertEquals(second.getPath(), item.get("fileName").getAsString());
        // Index 1 is the 300x400 picture; fitted into 100x100 it becomes 300 * 100 / 400 = 75 wide
        // and 100 high.
        assertEquals(75, item.get("width").getAsInt());
        assertEquals(100, item.get("height").getAsInt());
        assertTrue(item.get("data").getAsString().startsWith("data:image/jpeg;base64,"));
    }

    @Test
    public void scannedTextReachesThePage() throws Exception {
        MainActivity main = BridgePage.openWebTab();
        WebView page = main.homeController.getWebView();
        grant(Manifest.permission.CAMERA);

        BridgePage.frm(page).openScan2();
        ShadowActivity.IntentForResult scan = awaitRequest(main, 21070);
        // The scan goes to CaptureActivity by explicit component rather than by action.
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // the camera sees a code: the scanner stand-in reads it from a picture
        Intent seen = new Intent(scan.intent).setData(Uri.fromFile(qrPicture("MEMBER-CARD-1001")));
        // The scanner is built with the QR picture as its data and created. Its result code and
        // Intent are then handed to the host, as the scanner would return them.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, seen).create().get();
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // The decoded text reaches the page as a JSON string.
        assertEquals("\"MEMBER-CARD-1001\"", BridgePage.callbackArgument(page, "openScan2"));
    }

    @Test
    public void scannedTextReachesAPageInWebActivity() throws Exception {
        // The same flow from a WebActivity page, showing that the scan result is routed back there
        // as well as to MainActivity.
        meta.uemapp.gfy.activity.WebActivity web = Shell.open("https://portal.example/Activity/Index.aspx");
        WebView page = web.layview.getWebView();
        grant(Manifest.permission.CAMERA);

        BridgePage.frm(page).openScan2();
        ShadowActivity.IntentForResult scan = awaitRequest(web, 21070);
        Intent seen = new Intent(scan.intent).setData(Uri.fromFile(qrPicture("MEMBER-CARD-1002")));
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, seen).create().get();
        shadowOf(web).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertEquals("\"MEMBER-CARD-1002\"", BridgePage.callbackArgument(page, "openScan2"));
    }

    @Test
    public void recordedAudioReachesThePage() throws IOException {
        MainActivity main = BridgePage.openWebTab();
        WebView page = main.homeController.getWebView();
        BridgeMediaStore media = BridgeMediaStore.install();
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        BridgePage.frm(page).openAudio();
        ShadowActivity.IntentForResult record = awaitRequest(main, 21060);
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, record.intent.getAction());
        // the sound recorder keeps its recording in the media store and answers with its row
        byte[] sound = {0x23, 0x21, 0x41, 0x4d, 0x52, 0x0a, 1, 2, 3, 4};
        // The row's _data points at this file, so insert keeps the path as given instead of
        // building one.
        File file = new File(main.getExternalFilesDir(null), "Recording 1.amr");
        Files.write(file.toPath(), sound);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.DURATION, "3200");
        // The resolver routes this insert to BridgeMediaStore, which answers with the audio table
        // URI and id 1.
        Uri recording = main.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(main).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(recording));

        JsonObject audio = json(BridgePage.callbackArgument(page, "openAudio"));
        assertEquals(file.getPath(), audio.get("filename").getAsString());
        // The duration comes back as the string the row held, not as a number.
        assertEquals("3200", audio.get("duration").getAsString());
        // The whole recording is sent as base64 under an audio/mp3 data URL, even though the file
        // is .amr.
        assertEquals("data:audio/mp3;base64," + Base64.encodeToString(sound, Base64.NO_WRAP), audio.get("data").getAsString());
        // the app took the recording out of the media store
        assertEquals(0, main.getContentResolver().query(recording, new String[]{MediaStore.Audio.Media.DATA}, null, null, null).getCount());
        // The deleted row still counts here, because delete empties rows in place.
        assertEquals(1, media.rows.size());
    }

    /** An upload field of the page: the picked files go back to the WebView's file chooser. */
    @Test
    public void pickedFilesReachThePagesFileField() throws ReflectiveOperationException {
        MainActivity main = BridgePage.openWebTab();
        WebView page = main.homeController.getWebView();
        installSystemWebView();
        // A one-element array, so the lambda can store the files it is given.
        Uri[][] chosen = new Uri[1][];

        // Calls the chrome client as the WebView would for a file field; the callback records what
        // the app hands back.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, new FileField());
        ShadowActivity.IntentForResult pick = awaitRequest(main, 21092);
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri first = Uri.parse("content://com.android.providers.downloads.documents/document/11");
        Uri second = Uri.parse("content://com.android.providers.downloads.documents/document/12");
        Intent answer = new Intent();
        answer.setClipData(new android.content.ClipData("files", new String[]{"application/pdf"}, new android.content.ClipData.Item(first)));
        answer.getClipData().addItem(new android.content.ClipData.Item(second));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, answer);

        AppHarness.pumpUntil("the chosen files", () -> chosen[0] != null);
        // Both files arrive even though parseResult here returns only the Intent's data URI, which
        // this answer lacks, so the app must read the ClipData itself.
        assertArrayEquals(new Uri[]{first, second}, chosen[0]);
    }

    @Test
    public void albumSaveImageSavesTheServersPicture() throws IOException {
        MainActivity main = BridgePage.openWebTab();
        WebView page = main.homeController.getWebView();
        BridgeMediaStore gallery = BridgeMediaStore.install();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The app downloads the server's picture, so the test waits for completion by counting
        // gallery rows.
        BridgePage.frm(page).albumSaveImage("https://cdn.example/Images/poster.png");

        // Two rows: the saved file itself, then the entry that announces it.
        AppHarness.pumpUntil("the saved picture", () -> gallery.rows.size() == 2);
        File saved = new File(gallery.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("poster.png", saved.getName());
        // The file holds the downloaded bytes; its first two bytes are checked against the
        // expected header.
        byte[] bytes = Files.readAllBytes(saved.toPath());
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals('P', bytes[1]);
        // then announced to the gallery under the app's photo folder
        assertEquals(AppHelper.getPhotoDir() + File.separator + "poster.png", gallery.rows.get(1).getAsString(MediaStore.MediaColumns.DATA));
    }

    /** The recorder gives a file; the page reads it back in pieces. */
    @Test
    public void recordedVideoReachesThePageInChunks() throws IOException {
        MainActivity main = BridgePage.openWebTab();
        WebView page = main.homeController.getWebView();
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);

        BridgePage.frm(page).openVideoRecord2("{\"minDuration\":0,\"maxDuration\":30000}");
        ShadowActivity.IntentForResult record = awaitRequest(main, 21100);
        // The recorder activity is built from the app's own request and driven through its two
        // buttons, so its own code writes the file.
        AliyunVideoRecorder recorder = Robolectric.buildActivity(AliyunVideoRecorder.class, record.intent).setup().get();
        AppHarness.click(recorder, "开始录制");
        AppHarness.click(recorder, "完成录制");
        // The recorder's result code and Intent are handed back to MainActivity, as they would be
        // on return.
        shadowOf(main).receiveResult(record.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

        JsonObject video = json(BridgePage.callbackArgument(page, "openVideoRecord2"));
        File file = new File(video.get("fileName").getAsString());
        byte[] content = Files.readAllBytes(file.toPath());
        // fileSize matches the file's length on disk.
        assertEquals(content.length, video.get("fileSize").getAsLong());
        assertTrue(content.length > 16);

        // The first read takes 16 bytes from offset 0.
        BridgePage.frm(page).openVideoRecord2_GetFileContent("{\"fileName\":\"" + file.getPath() + "\",\"start\":0,\"length\":16}");
        JsonObject first = json(BridgePage.callbackArgument(page, "openVideoRecord2_GetFileContent"));
        // No length is given, so the read runs to the end of the file and holds content.length -
        // 16 bytes.
        BridgePage.frm(page).openVideoRecord2_GetFileContent("{\"fileName\":\"" + file.getPath() + "\",\"start\":16}");
        JsonObject rest = json(BridgePage.callbackArgument(page, "openVideoRecord2_GetFileContent"));

        assertEquals(16, first.get("length").getAsInt());
        assertEquals(content.length - 16, rest.get("length").getAsInt());
        assertEquals("data:video/mp4;base64,", rest.get("srcHeader").getAsString());
        // Joining the two decoded pieces must rebuild the file byte for byte, which shows nothing
        // was lost or repeated at offset 16.
        byte[] joined = new byte[content.length];
        byte[] a = Base64.decode(first.get("data").getAsString(), Base64.NO_WRAP);
        byte[] b = Base64.decode(rest.get("data").getAsString(), Base64.NO_WRAP);
        System.arraycopy(a, 0, joined, 0, a.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        assertArrayEquals(content, joined);
    }

    // ---------------------------------------------------------------- the other side

    static void grant(String... permissions) {
        // Grants to the application, which all of its activities share.
        shadowOf(AppHarness.application()).grantPermissions(permissions);
    }

    /** Runs the app until it starts an activity for this request code; earlier ones are passed over. */
    static ShadowActivity.IntentForResult awaitRequest(Activity host, int requestCode) {
        // A one-element array, so the lambda passed to pumpUntil can keep the match.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        AppHarness.pumpUntil("a request " + requestCode, () -> {
            ShadowActivity.IntentForResult next;
            // Each pass drains the queue of started-for-result requests. Requests with other codes
            // are taken and discarded, and the loop stops at a match, leaving any later requests
            // queued.
            while (found[0] == null && (next = shadowOf(host).getNextStartedActivityForResult()) != null) {
                if (next.requestCode == requestCode) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static JsonObject json(String text) {
        // Throws if the text is not a JSON object, which fails the test at the parse.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The camera app writes its photo where the request's EXTRA_OUTPUT says. */
    private static void takePhoto(Activity host, Intent request, int width, int height) throws IOException {
        // The app must have set EXTRA_OUTPUT, or there is nowhere to write the photo.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        try (OutputStream out = host.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(picture(width, height).toPath()));
        }
    }

    private static File picture(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // A gradient: red grows with x, green with y and blue is fixed, so the image is
                // not uniform. For example, at x = width / 2 the red value is about 127.
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x40);
            }
        }
        // Temp files are removed when the JVM exits, not at the end of the test.
        File file = File.createTempFile("picture", ".jpg");
        file.deleteOnExit();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private static File qrPicture(String text) throws IOException, WriterException {
        // A 240x240 QR matrix, drawn black for set modules and white for the rest, is saved as
        // lossless PNG so the scanner can read it back.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("scan", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * The phone's WebView package, which Robolectric has not: only its part in reading a file
     * picker's answer (FileChooserParams.parseResult), which takes the single picked file.
     */
    private static void installSystemWebView() throws ReflectiveOperationException {
        // Reflection reaches android.webkit types that test code cannot refer to directly.
        Class<?> providerType = Class.forName("android.webkit.WebViewFactoryProvider");
        Class<?> staticsType = Class.forName("android.webkit.WebViewFactoryProvider$Statics");
        Object statics = Proxy.newProxyInstance(staticsType.getClassLoader(), new Class<?>[]{staticsType}, (proxy, method, args) -> {
            // Any other call on the proxy throws, so use of the WebView provider beyond parsing a
            // chooser's result is noticed.
            if (!"parseFileChooserResult".equals(method.getName())) {
                throw new UnsupportedOperationException(method.getName());
            }
            int resultCode = (Integer) args[0];
            Intent data = (Intent) args[1];
            // Parses a single file: only the Intent's data URI counts, and a cancelled answer or
            // one without data gives null.
            Uri picked = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            return picked == null ? null : new Uri[]{picked};
        });
        setWebViewProvider(Proxy.newProxyInstance(providerType.getClassLoader(), new Class<?>[]{providerType}, (proxy, method, args) -> {
            if (!"getStatics".equals(method.getName())) {
                throw new UnsupportedOperationException(method.getName());
            }
            return statics;
        }));
    }

    private static void setWebViewProvider(Object provider) throws ReflectiveOperationException {
        // Sets WebViewFactory's static provider field; the @After method sets it back to null.
        Field instance = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sProviderInstance");
        instance.setAccessible(true);
        instance.set(null, provider);
    }

    /** An <input type="file" multiple> of the page, as the WebView describes it. */
    private static class FileField extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            // MODE_OPEN_MULTIPLE matches the multiple attribute; the test expects it to show up as
            // EXTRA_ALLOW_MULTIPLE on the app's pick request.
            return MODE_OPEN_MULTIPLE;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"application/pdf"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            // The chooser intent asks only for openable PDF content, matching getAcceptTypes.
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/pdf");
        }
    }
}
