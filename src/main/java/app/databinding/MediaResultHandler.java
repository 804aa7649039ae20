/*
 * Receives activity results for camera, gallery, crop, image-edit, file-chooser, audio,
 * multi-image and QR-scan requests, and hands each outcome to a WebView page. Each handler
 * rebuilds a cache key from activity.toString() and a request code, reads the parameters stored
 * under that key with AppHelper.putCache, and returns early when nothing was stored. Image results
 * are decoded to bitmaps, encoded as JPEG data URLs with their width and height, and passed to a
 * named JavaScript callback through WebViewBridge. Camera captures and gallery picks go through
 * startCrop, which stores its own state under request code 21050 so that onCropResult can finish
 * the job. Each handler catches its own failures, prints them and shows a toast.
 */
package app.databinding;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scrat.app.selectorlibrary.ImageSelector;

import app.util.StringUtils;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.JsonUtils;
import app.util.MapBuilder;
import app.common.AppHelper;
import app.bridge.WebViewBridge;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The cached parameter maps are raw HashMaps whose values are cast on read, so these warnings are
 * silenced for the whole class.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MediaResultHandler {

    // Launches the system crop activity and caches everything onCropResult needs. The output path
    // is fileName, or a new photo path when it is blank, with ".crop.jpg" appended: "/x/a.jpg"
    // becomes "/x/a.jpg.crop.jpg". onImageCaptured passes from 1 and onGalleryImageResult passes
    // 2.
    public static void startCrop(Activity activity, WebView webView, String fileName, Uri imageUri, String args, int from, String onret) {
        String imageFileNameCrop = (fileName == null || fileName.length() <= 0 ? AppHelper.newPhotoPath() : fileName) + ".crop.jpg";
        File imageFileCrop = new File(imageFileNameCrop);
        // Removes any earlier crop at the same path so a stale output file cannot be read back as
        // the new result.
        if (imageFileCrop.exists()) {
            imageFileCrop.delete();
        }
        JsonObject obj = new Gson().fromJson(args, JsonObject.class);
        // Missing width or height in args defaults to 300, which gives a 300 by 300 square crop.
        int width = JsonUtils.getInt(obj, "width", 300);
        int height = JsonUtils.getInt(obj, "height", 300);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // A file path takes priority over the content URI. If both are empty, no data is set on
        // the intent.
        if (fileName != null && fileName.length() > 0) {
            intent.setDataAndType(AppHelper.getFileUri(fileName), "image/*");
        } else if (imageUri != null) {
            intent.setDataAndType(imageUri, "image/*");
        }
        intent.putExtra("crop", "true");
        // square crops get a slightly different aspect ratio on Huawei devices
        if (android.os.Build.MANUFACTURER.contains("HUAWEI") && width == height) {
            // For example, a 300 by 300 request becomes an aspect of 299:300 here, while outputX
            // and outputY stay at 300.
            intent.putExtra("aspectX", width - 1);
            intent.putExtra("aspectY", height);
        } else {
            intent.putExtra("aspectX", width);
            intent.putExtra("aspectY", height);
        }
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // With return-data false the cropper returns no bitmap in the result intent, so the image
        // is read back from EXTRA_OUTPUT in onCropResult.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        Uri imageCropMediaUri = null;
        // On Android 11 and later the output is a MediaStore row inserted with the crop path, so
        // the cropper writes through a content URI. Older versions get a plain file URI. Either
        // URI is cached so the result handler reads the same location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imageFileCrop.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileCrop.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            imageCropMediaUri = AppHelper.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropMediaUri);
        } else {
            imageCropMediaUri = Uri.fromFile(imageFileCrop);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropMediaUri);
        }

        // onCropResult builds this key with the same format and the same activity, so the two
        // strings must stay identical.
        String cacheKey = String.format("%s_%s", activity.toString(), 21050);
        MapBuilder mapBuilder = new MapBuilder();
        mapBuilder.put("webview", webView);
        mapBuilder.put("imageFileName", fileName == null ? "" : fileName);
        mapBuilder.put("imageFileUri", imageUri);
        mapBuilder.put("args", args);
        mapBuilder.put("from", from);
        // Stored as a File; onCropResult reads it back with toString(), which yields the absolute
        // path.
        mapBuilder.put("imageFileNameCrop", imageFileCrop.getAbsoluteFile());
        mapBuilder.put("imageCropMediaUri", imageCropMediaUri);
        mapBuilder.put("hybirdName", onret);
        AppHelper.putCache(cacheKey, mapBuilder.getMap());
        // The request code matches the number inside cacheKey; a mismatch would leave onCropResult
        // unable to find these parameters.
        activity.startActivityForResult(intent, 21050);
    }

    // Finishes a crop started by startCrop: encodes the cropped image, sends it to the callback,
    // and then keeps or removes both the original and the cropped file depending on the source and
    // on the flag.
    public static void onCropResult(Activity activity, int resultCode, Intent data) {
        try {
            String cacheKey = String.format("%s_%s", activity.toString(), 21050);
            HashMap params = AppHelper.getCache(cacheKey);
            if (params == null) return;
            WebView webView = (WebView) params.get("webview");
            // A missing cache entry makes toString() throw; the catch below reports it as a toast.
            String fileName = params.get("imageFileName").toString();
            String args = params.get("args").toString();
            // 1: image taken with the camera, 2: image picked from the gallery
            int from = (int) params.get("from");
            String imageFileNameCrop = params.get("imageFileNameCrop").toString();
            String hybirdName = params.get("hybirdName").toString();
            Uri imageCropMediaUri = (Uri) params.get("imageCropMediaUri");
            JsonObject obj = new Gson().fromJson(args, JsonObject.class);
            // On cancel, a camera original is deleted because it only existed to be cropped. A
            // gallery original is left untouched.
            if (resultCode != Activity.RESULT_OK) {
                if (from == 1) {
                    File file = new File(fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                return;
            }
            // Reads whichever URI startCrop gave the cropper: a MediaStore URI on Android 11+,
            // otherwise a file URI.
            Bitmap bitmap = ImageUtils.loadBitmap(imageCropMediaUri);
            JsonObject objData = new JsonObject();
            objData.addProperty("width", bitmap.getWidth());
            objData.addProperty("height", bitmap.getHeight());
            // jpegRep defaults to 1 and is passed to the encoder as the quality.
            objData.addProperty("data", ImageUtils.jpegToDataUrl(bitmap, JsonUtils.getDouble(obj, "jpegRep", 1)));
            bitmap.recycle();
            // The default for flag depends on the source. A camera crop defaults to 1 and is kept;
            // a gallery crop defaults to 0 and is discarded. For example, a gallery pick with no
            // flag in args ends up in the delete branch below.
            int flag = 1;
            if (from == 1) {
                if (!StringUtils.isBlank(hybirdName)) {
                    WebViewBridge.dispatchToWebView(webView, WebViewBridge.buildCallbackScript(hybirdName, objData));
                }
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
                flag = JsonUtils.getInt(obj, "flag", 1);
            } else {
                if (!StringUtils.isBlank(hybirdName)) {
                    WebViewBridge.dispatchToWebView(webView, WebViewBridge.buildCallbackScript(hybirdName, objData));
                }
                flag = JsonUtils.getInt(obj, "flag", 0);
            }
            if (flag == 1) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // On Android 11+ the crop already exists as a MediaStore row, so only older
                    // versions add it to the gallery explicitly.
                    AppHelper.insertImageToGallery(imageFileNameCrop);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // With flag other than 1, the crop is removed from wherever it was written:
                    // the MediaStore row on Android 11+, or the file otherwise.
                    AppHelper.getApplication().getContentResolver().delete(imageCropMediaUri, null);
                } else {
                    File file = new File(imageFileNameCrop);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AppHelper.getApplication(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Passes the chosen URI to a single-file chooser callback. resultCode is ignored, so a result
    // with no intent delivers null to the callback.
    public static void onFileChooserResult(Activity activity, int resultCode, Intent data) {
        try {
            String cacheKey = String.format("%s_%s", activity.toString(), 21091);
            HashMap<String, Object> params = AppHelper.getCache(cacheKey);
            if (params == null) return;
            ValueCallback<Uri> valueCallback = (ValueCallback<Uri>) params.get("valueCallback");
            if (valueCallback != null) {
                valueCallback.onReceiveValue(data == null ? null : data.getData());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure here, including a cast error on the cached callback, shows the same
            // fixed message instead of the exception text.
            Toast.makeText(AppHelper.getApplication(), "文件类型错误", Toast.LENGTH_LONG).show();
        }
    }

    public static void onFileChooserMultiResult(Activity activity, int resultCode, Intent data) {
        try {
            // FileChooserParams only exists from Lollipop on, so below that level nothing is
            // delivered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String cacheKey = String.format("%s_%s", activity.toString(), 21092);
                HashMap<String, Object> params = AppHelper.getCache(cacheKey);
                if (params == null) return;
                ValueCallback<Uri[]> valueCallback = (ValueCallback<Uri[]>) params.get("valueCallback");
                if (valueCallback != null) {
                    // parseResult yields null when there is no single data URI, which is the case
                    // for a multi-select. The URIs are then taken from ClipData: three picked
                    // items give an array of length three. If neither source yields URIs, null is
                    // delivered.
                    Uri[] uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    if (uris == null && data != null) {
                        ClipData clipData = data.getClipData();
                        if (clipData != null && clipData.getItemCount() > 0) {
                            uris = new Uri[clipData.getItemCount()];
                            for(int i = 0; i < uris.length; i++) {
                                uris[i] = clipData.getItemAt(i).getUri();
                            }
                        }
                    }
                    valueCallback.onReceiveValue(uris);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AppHelper.getApplication(), "文件类型错误", Toast.LENGTH_LONG).show();
        }
    }

    // Scales an edited image to the requested box (width and height default 800, type defaults to
    // 1) and sends it as a data URL. The image is only decoded when a callback name is present.
    public static void onImageEditResult(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        try {
            String cacheKey = String.format("%s_%s", activity.toString(), 21030);
            HashMap params = AppHelper.getCache(cacheKey);
            if (params == null) return;

            WebView webView = (WebView) params.get("webview");
            String args = params.get("openArgs").toString();
            String hybirdName = params.get("hybirdName").toString();

            JsonObject obj = new Gson().fromJson(args, JsonObject.class);
            if (!StringUtils.isBlank(hybirdName)) {
                Bitmap bitmap = ImageUtils.loadBitmap(data.getData());
                Bitmap nbitmap = ImageUtils.scaleBitmap(bitmap,
                        JsonUtils.getInt(obj, "width", 800),
                        JsonUtils.getInt(obj, "height", 800),
                        JsonUtils.getInt(obj, "type", 1));
                JsonObject objData = new JsonObject();
                objData.addProperty("width", nbitmap.getWidth());
                objData.addProperty("height", nbitmap.getHeight());
                objData.addProperty("data", ImageUtils.jpegToDataUrl(nbitmap, JsonUtils.getDouble(obj, "jpegRep", 1)));
                // Both bitmaps are released only after encoding, since the data URL is built from
                // the scaled one.
                bitmap.recycle();
                nbitmap.recycle();
                WebViewBridge.dispatchToWebView(webView, WebViewBridge.buildCallbackScript(hybirdName, objData));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AppHelper.getApplication(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Resolves the picked image to a file path and starts a crop with from 2. The content URI is
    // passed too, so startCrop can still use it when the path comes back empty.
    public static void onGalleryImageResult(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        try {
            String cacheKey = String.format("%s_%s", activity.toString(), 21040);
            HashMap params = AppHelper.getCache(cacheKey);
            if (params == null) return;

            WebView webView = (WebView) params.get("webview");
            String args = params.get("openArgs").toString();
            String hybirdName = params.get("hybirdName").toString();

            String fileName = FileUtils.getPath2(activity, data.getData());
            startCrop(activity, webView, fileName, data.getData(), args, 2, hybirdName);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AppHelper.getApplication(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Takes paths from the image selector, sends them to the callback, and caches them with the
    // open args under a separate key that ends in "_result".
    public static void onMultiFileSelected(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        try {
            String cacheKey = String.format("%s_%s", activity.toString(), 21080);
            HashMap params = AppHelper.getCache(cacheKey);
            if (params == null) return;
            WebView webView = (WebView) params.get("webview");
            String args = params.get("openArgs").toString();
            String hybirdName = params.get("hybirdName").toString();
            List<String> list = ImageSelector.getImagePaths(data);
            // This key differs from cacheKey by the "_result" suffix, so the request parameters
            // are not overwritten.
            String key = String.format("%s_%s_result", activity.toString(), 21080);
            MapBuilder mapBuilder = new MapBuilder();
            mapBuilder.put("openArgs", args);
            mapBuilder.put("selectdFiles", list);
            AppHelper.putCache(key, mapBuilder.getMap());
            if (!StringUtils.isBlank(hybirdName)) {
                WebViewBridge.dispatchToWebView(webView, WebViewBridge.buildCallbackScript(hybirdName, list));
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AppHelper.getApplication(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Reads the picked audio's path and duration from the media provider and sends the file as a
    // base64 data URL. All of this is skipped when no callback name is set.
    public static void onAudioSelected(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        try {
            String cacheKey = String.format("%s_%s", activity.toString(), 21060);
            HashMap params = AppHelper.getCache(cacheKey);
            if (params == null) return;

            WebView webView = (WebView) params.get("webview");
            String hybirdName = params.get("hybirdName").toString();
            if (!StringUtils.isBlank(hybirdName)) {
                String[] selectedInfo = FileUtils.queryColumns(activity, data.getData(), new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION }, null, null);
                String fileName = selectedInfo[0];
                String fileDuration = selectedInfo[1];
                // Without a file path there is nothing to read, so the handler returns without
                // calling back.
                if (fileName == null || fileName.isEmpty()) return;
                if (fileDuration == null || fileDuration.isEmpty()) {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(fileName);
                        fileDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } catch (Exception ex) {
                        mmr.release();
                        ex.printStackTrace();
                    }
                    // Long.valueOf normalises the text, so "00123" becomes "123". Non-numeric text
                    // throws, and the outer catch turns that into a toast. An empty or missing
                    // duration becomes "0".
                    if (fileDuration != null && !fileDuration.isEmpty()) {
                        fileDuration = Long.valueOf(fileDuration).toString();
                    } else {
                        fileDuration = "0";
                    }
                }
                // The whole file is read into memory and labelled audio/mp3 whatever its real
                // format.
                String fileData = "data:audio/mp3;base64," + Base64.encodeToString(FileUtils.readFile(new File(fileName)), Base64.NO_WRAP);
                String where = MediaStore.Audio.Media.DATA + "=?";
                // Deletes the MediaStore audio row whose DATA column equals the selected path.
                activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, new String[] { fileName });

                JsonObject objData = new JsonObject();
                objData.addProperty("filename", fileName);
                objData.addProperty("duration", fileDuration);
                objData.addProperty("data", fileData);
                WebViewBridge.dispatchToWebView(webView, WebViewBridge.buildCallbackScript(hybirdName, objData));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AppHelper.getApplication(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Compresses the image written to outputFileName, then decodes the same URI and sends it to
    // the callback. The defaults are 800 by 800, type 1 and jpegRep 0.85.
    public static void onImageEdited(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        try {
            String cacheKey = String.format("%s_%s", activity.toString(), 21010);
            HashMap params = AppHelper.getCache(cacheKey);
            if (params == null) return;
            WebView webView = (WebView) params.get("webview");
            String args = params.get("openArgs").toString();
            String fileName = params.get("outputFileName").toString();
            String hybirdName = params.get("hybirdName").toString();
            JsonObject obj = new Gson().fromJson(args, JsonObject.class);
            Uri imageUri = AppHelper.getFileUri(fileName);
            // compress
            ImageUtils.compressImageFile(imageUri,
                    JsonUtils.getInt(obj, "width", 800),
                    JsonUtils.getInt(obj, "height", 800),
                    JsonUtils.getInt(obj, "type", 1),
                    JsonUtils.getDouble(obj, "jpegRep", 0.85));
            Bitmap bitmap = ImageUtils.loadBitmap(imageUri);
            JsonObject objData = new JsonObject();
            objData.addProperty("width", bitmap.getWidth());
            objData.addProperty("height", bitmap.getHeight());
            // Quality 1 is used here because the size reduction was already applied by
            // compressImageFile.
            objData.addProperty("data", ImageUtils.jpegToDataUrl(bitmap, 1));
            bitmap.recycle();
            if (!StringUtils.isBlank(hybirdName)) {
                WebViewBridge.dispatchToWebView(webView, WebViewBridge.buildCallbackScript(hybirdName, objData));
            }
            // flag defaults to 1, which adds the file to the gallery on every Android version; any
            // other value deletes it.
            if (JsonUtils.getInt(obj, "flag", 1) == 1) {
                AppHelper.insertImageToGallery(fileName);
            } else {
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AppHelper.getApplication(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // A successful capture goes to startCrop with from 1, and onCropResult later deletes this
    // original file.
    public static void onImageCaptured(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        try {
            String cacheKey = String.format("%s_%s", activity.toString(), 21020);
            HashMap params = AppHelper.getCache(cacheKey);
            if (params == null) return;
            WebView webView = (WebView) params.get("webview");
            String args = params.get("openArgs").toString();
            String fileName = params.get("outputFileName").toString();
            String hybirdName = params.get("hybirdName").toString();
            JsonObject obj = new Gson().fromJson(args, JsonObject.class);
            startCrop(activity, webView, fileName, null, args, 1, hybirdName);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AppHelper.getApplication(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static void onQrScanResult(Activity activity, int resultCode, Intent data) {
        // result code returned by the QR scanner activity
        if (resultCode != 0xA1) return;
        try {
            String cacheKey = String.format("%s_%s", activity.toString(), 21070);
            HashMap params = AppHelper.getCache(cacheKey);
            if (params == null) return;

            WebView webView = (WebView) params.get("webview");
            String hybirdName = params.get("hybirdName").toString();
            // A result intent without extras throws here; the catch shows the error as a toast.
            String qrResult = data.getExtras().getString("qr_scan_result");
            if (!StringUtils.isBlank(hybirdName)) {
                // The scanned text is handed to the callback as-is, with no width, height or data
                // wrapper.
                WebViewBridge.dispatchToWebView(webView, WebViewBridge.buildCallbackScript(hybirdName, qrResult));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AppHelper.getApplication(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
