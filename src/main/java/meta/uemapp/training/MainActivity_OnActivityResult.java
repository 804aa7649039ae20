/*
 * These static handlers finish the WebView's native requests once an activity result arrives. Each
 * one looks up a HashMap that AppGlobal holds under the key "<activity toString>_<request code>"
 * and reads the stored WebView, options JSON and JS callback name. It then turns the returned
 * file, image, scan text or audio into JSON and posts it back to page script through
 * MWebViewHybridInterface; the two file-chooser handlers instead answer a WebView ValueCallback.
 * Crop runs in two steps: the camera-crop (21020) and album-crop (21040) handlers call _cropPhoto,
 * which stores a new map under 21050 and starts the crop activity, and handle_WEBVIEW_CROP_PHOTO
 * reads that map when the crop returns. Exceptions are printed and shown as a long toast rather
 * than thrown.
 */
package meta.uemapp.training;

import android.app.Activity;
import android.content.ClipData;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;

import meta.mhelper.FileHelper;
import meta.mhelper.HashMapBulider;
import meta.mhelper.ImageHelper;
import meta.mhelper.JsonHelper;
import meta.mhelper.StringHelper;
import meta.uemapp.training.appcode.AppGlobal;
import meta.uemapp.training.mcode.mlayactivity.MWebViewHybridInterface;

public class MainActivity_OnActivityResult {
    /**
     * Single-file chooser: hands the picked Uri to the stored ValueCallback. resultCode is not
     * consulted; a null Intent sends null, so the callback is still answered.
     */
    public static void handle_WEBVIEW_FILE_CHOOSER_1(MainActivity _this, int resultCode, Intent data){
        try{
            // The key embeds _this.toString(), so only arguments stored by this same activity
            // instance are found; a missing entry ends the handler silently.
            HashMap<String,Object> webjs = AppGlobal.get_activityResultArg(String.format("%s_%s", _this.toString(), 21091));
            if(webjs == null){return;}
            // Raw cast; if the stored value is some other type, the ClassCastException is caught
            // below and shown as the file-type toast.
            ValueCallback _mUploadMsg = (ValueCallback) webjs.get("valueCallback");
            if (_mUploadMsg != null) {
                _mUploadMsg.onReceiveValue(data == null ? null : data.getData());
            }
        }catch (Exception _e){
            _e.printStackTrace();
            Toast.makeText(AppGlobal.get_appInstance(), "文件类型错误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Multi-file chooser for API 21 and up, where the callback takes a Uri array; on lower levels
     * this handler does nothing.
     */
    public static void handle_WEBVIEW_FILE_CHOOSER_2(MainActivity _this,int resultCode, Intent data){
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                HashMap<String,Object> webjs = AppGlobal.get_activityResultArg(String.format("%s_%s", _this.toString(), 21092));
                if(webjs == null){return;}
                ValueCallback _mUploadMsg = (ValueCallback) webjs.get("valueCallback");
                if (_mUploadMsg != null) {
                    // parseResult gives null for a non-OK result or an Intent without a data Uri.
                    // Pickers that return several items only in ClipData are then read item by
                    // item; for example, 3 clip items give a 3-element array.
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    if (results == null) {
                        if (data != null) {
                            ClipData clipData = data.getClipData();
                            if (clipData != null && clipData.getItemCount() > 0) {
                                int iCount = clipData.getItemCount();
                                results = new Uri[iCount];
                                for (int i = 0; i < iCount; i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }
                        }
                    }
                    // results may still be null here (cancelled, or nothing returned); passing
                    // null still completes the chooser request.
                    _mUploadMsg.onReceiveValue(results);
                }
            }
        }catch (Exception _e){
            _e.printStackTrace();
            Toast.makeText(AppGlobal.get_appInstance(), "文件类型错误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Camera capture result: the photo was written to outputFileName, and it is resized in place,
     * read back and sent as base64 JSON.
     */
    public static void handle_WEBVIEW_OPEN_CAMERA(MainActivity _this,int resultCode, Intent data){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try{
            HashMap<String, Object> webjs = AppGlobal.get_activityResultArg(String.format("%s_%s", _this.toString(), 21010));
            if(webjs == null){return;}
            WebView webView = (WebView)webjs.get("webview");
            // Each stored value is read with toString(), so a missing key throws
            // NullPointerException, which the catch below reports as a toast.
            String openArgs = webjs.get("openArgs").toString();//参数
            String outputFileName = webjs.get("outputFileName").toString();
            String hybirdName = webjs.get("hybirdName").toString(); // js 回调的方法名

            //resize 图片
            JsonObject argsObj = new Gson().fromJson(openArgs, JsonObject.class);
            Uri outputUri = AppGlobal.bulidUriFromFileName(outputFileName);
            // Rewrites the captured file using the option values, with defaults of width 800,
            // height 800, type 1 and jpegRep 0.85 when a key is absent from openArgs.
            ImageHelper.ratioPhotoAndSave(
                    outputUri,
                    JsonHelper.getValue(argsObj, "width", 800),
                    JsonHelper.getValue(argsObj, "height", 800),
                    JsonHelper.getValue(argsObj, "type", 1),
                    JsonHelper.getValue(argsObj, "jpegRep", 0.85)
            );

            Bitmap bitmap = ImageHelper.readBitmap(outputUri);

            //base64
            JsonObject json = new JsonObject();
            json.addProperty("width", bitmap.getWidth());
            json.addProperty("height", bitmap.getHeight());
            // Factor 1.0 is used here; the jpegRep option was only handed to ratioPhotoAndSave
            // above.
            String imageBase64 = ImageHelper.getImageBase64(bitmap, 1.0);
            json.addProperty("data", imageBase64);
            // Recycled only after width, height and base64 have been taken, since a recycled
            // bitmap can no longer be read.
            bitmap.recycle();

            if(!StringHelper.isNullOrEnpty(hybirdName)) {
                MWebViewHybridInterface.sendMessage_EvaluateJs(webView, MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, json));
            }

            // flag defaults to 1, which keeps the photo through sendAlbum; any other value deletes
            // the captured file.
            if(JsonHelper.getValue(argsObj,"flag", 1)==1){
                AppGlobal.sendAlbum(outputFileName);
            }else{
                File _tempF = new File(outputFileName);
                if(_tempF.exists()){
                    _tempF.delete();
                }
            }
        }catch (Exception _e){
            _e.printStackTrace();
            Toast.makeText(AppGlobal.get_appInstance(),_e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Camera-then-crop: after a successful capture, the file goes to _cropPhoto with from = 1 so
     * the crop handler knows to delete the capture later.
     */
    public static void handle_WEBVIEW_OPEN_CAMERACROP(MainActivity _this,int resultCode, Intent data){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            HashMap<String, Object> webjs = AppGlobal.get_activityResultArg(String.format("%s_%s", _this.toString(), 21020));
            if(webjs == null){return;}
            WebView webView = (WebView)webjs.get("webview");
            String openArgs = webjs.get("openArgs").toString();//参数
            String outputFileName = webjs.get("outputFileName").toString();
            String hybirdName = webjs.get("hybirdName").toString(); // js 回调的方法名

            JsonObject argsObj = new Gson().fromJson(openArgs, JsonObject.class);

            // 1 = 来自相机
            _cropPhoto(_this,webView, outputFileName,null, openArgs, 1,hybirdName);

        }catch (Exception _e){
            _e.printStackTrace();
            Toast.makeText(AppGlobal.get_appInstance(),_e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Starts the crop activity on either a file name (camera) or a content Uri (album). It first
     * saves every value handle_WEBVIEW_CROP_PHOTO needs under request code 21050.
     */
    private static void _cropPhoto(MainActivity _this, WebView webView, String imageFileName,Uri imageFileUri, String args, int from,String hybirdName) {
        // The crop target is the source name plus ".crop.jpg", for example "/x/a.jpg" becomes
        // "/x/a.jpg.crop.jpg". When no name is given (album source), a fresh name from
        // bulidImageFileName is the base.
        String cropFileName = ((imageFileName==null || imageFileName.length()<=0) ? AppGlobal.bulidImageFileName() : imageFileName)+".crop.jpg";
        File cropFile = new File(cropFileName);
        // Removes any leftover crop file so the result handler never reads an old image as the new
        // crop.
        if (cropFile.exists()) {
            cropFile.delete();
        }
        // Must be stored before startActivityForResult. The null name is stored as "" because the
        // handler calls toString() on it, and imageFileNameCrop is a File whose toString() later
        // gives its path.
        AppGlobal.set_activityResultArg(
                String.format("%s_%s", _this.toString(), 21050),
                new HashMapBulider<String,Object>()
                        .add("webview",webView)
                        .add("imageFileName",imageFileName == null ? "" : imageFileName)
                        .add("imageFileUri",imageFileUri)
                        .add("args",args)
                        .add("from",from)
                        .add("imageFileNameCrop", cropFile.getAbsoluteFile())
                        .add("hybirdName",hybirdName).get_value());

        JsonObject argsObj = new Gson().fromJson(args, JsonObject.class);
        // The crop size defaults to 300 by 300 when args lacks width or height.
        int width = JsonHelper.getValue(argsObj, "width", 300);
        int height = JsonHelper.getValue(argsObj, "height", 300);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // A non-empty file name wins over imageFileUri; if both are absent, the intent carries no
        // data.
        if(imageFileName != null && imageFileName.length()>0){
            Uri imageUri = AppGlobal.bulidUriFromFileName(imageFileName);
            intent.setDataAndType(imageUri, "image/*");
        }else if(imageFileUri != null){
            intent.setDataAndType(imageFileUri, "image/*");
        }
        intent.putExtra("crop", "true");
        // On HUAWEI devices a square request gets aspect width minus one, so 300x300 becomes
        // 299:300 while the output size stays 300x300.
        if(Build.MANUFACTURER.contains("HUAWEI") && width == height){ // 华为机型正方形比例时宽度减一
            intent.putExtra("aspectX", width - 1);
            intent.putExtra("aspectY", height);
        }else{
            intent.putExtra("aspectX", width);
            intent.putExtra("aspectY", height);
        }
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // No bitmap is returned in the Intent; the crop is read from cropFile, which is passed as
        // EXTRA_OUTPUT below.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());//输出格式
        Uri uri2 = Uri.fromFile(cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
        // Request code 21050 matches the key stored above, which ties this crop to
        // handle_WEBVIEW_CROP_PHOTO.
        _this.startActivityForResult(intent, 21050);
    }

    /**
     * Crop result: reads the map saved by _cropPhoto, sends the cropped image as base64 JSON, and
     * cleans up files according to the source and the flag option.
     */
    public static void handle_WEBVIEW_CROP_PHOTO(MainActivity _this,int resultCode, Intent data){
        try {
            HashMap<String, Object> webjs = AppGlobal.get_activityResultArg(String.format("%s_%s", _this.toString(), 21050));
            if(webjs == null){return;}
            WebView webView = (WebView)webjs.get("webview");
            String imageFileName = webjs.get("imageFileName").toString();//参数
            String args = webjs.get("args").toString();//参数
            // from is an Integer unboxed by the cast: 1 means camera, 2 means album, as set by the
            // two crop entry handlers.
            int from = (int)webjs.get("from");
            String imageFileNameCrop = webjs.get("imageFileNameCrop").toString();
            String hybirdName = webjs.get("hybirdName").toString(); // js 回调的方法名
            JsonObject argsObj = new Gson().fromJson(args, JsonObject.class);
            // resultCode is checked only after the map is read, so a cancelled crop can still
            // delete the camera capture; album sources leave their files alone.
            if (resultCode != Activity.RESULT_OK) {
                if(from == 1) {
                    File _tempF = new File(imageFileName);
                    if (_tempF.exists()) {
                        _tempF.delete();
                    }
                }
                return;
            }
            Uri _cropuri = AppGlobal.bulidUriFromFileName(imageFileNameCrop);
            Bitmap bitmap = ImageHelper.readBitmap(_cropuri);
            //base64
            JsonObject json = new JsonObject();
            json.addProperty("width", bitmap.getWidth());
            json.addProperty("height", bitmap.getHeight());
            // Here jpegRep defaults to 1.0, unlike the 0.85 default on the camera-only path.
            json.addProperty("data", ImageHelper.getImageBase64(bitmap, JsonHelper.getValue(argsObj, "jpegRep", 1.0)));
            bitmap.recycle();

            int oflag;
            // Camera source: the uncropped capture is always deleted, and the crop is kept by
            // default (flag 1). Album source: the picked image is not touched, and the crop is
            // deleted by default (flag 0).
            if(from == 1) {
                if(!StringHelper.isNullOrEnpty(hybirdName)) {
                    MWebViewHybridInterface.sendMessage_EvaluateJs(webView, MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, json));
                }
                File _tempF = new File(imageFileName);
                if(_tempF.exists()){
                    _tempF.delete();
                }
                oflag = JsonHelper.getValue(argsObj,"flag", 1);
            }else{
                if(!StringHelper.isNullOrEnpty(hybirdName)) {
                    MWebViewHybridInterface.sendMessage_EvaluateJs(webView, MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, json));
                }
                oflag = JsonHelper.getValue(argsObj,"flag", 0);
            }

            // Only flag 1 sends the crop to the album; any other value deletes the crop file.
            if(oflag==1){
                AppGlobal.sendAlbum(imageFileNameCrop);
            }else {
                File file = new File(imageFileNameCrop);
                if (file.exists()) {
                    file.delete();
                }
            }
        }catch (Exception _e){
            _e.printStackTrace();
            Toast.makeText(AppGlobal.get_appInstance(),_e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Album pick without crop: the chosen image is scaled in memory, with no file written, and
     * sent as base64 JSON.
     */
    public static void handle_WEBVIEW_OPEN_ALBUM(MainActivity _this,int resultCode, Intent data){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            HashMap<String, Object> webjs = AppGlobal.get_activityResultArg(String.format("%s_%s", _this.toString(), 21030));
            if(webjs == null){return;}
            WebView webView = (WebView)webjs.get("webview");
            String openArgs = webjs.get("openArgs").toString();//参数
            String hybirdName = webjs.get("hybirdName").toString(); // js 回调的方法名
            JsonObject argsObj = new Gson().fromJson(openArgs, JsonObject.class);


            // With no callback name, nothing is decoded at all, so the picked image is ignored.
            if(!StringHelper.isNullOrEnpty(hybirdName)) {
                Uri _curl = data.getData();
                Bitmap bitmap = ImageHelper.readBitmap(_curl);
                // Scales to the requested size, with defaults of 800 by 800 and type 1; both the
                // source and the scaled bitmap are recycled once the JSON is built.
                Bitmap ratioBitmap = ImageHelper.ratioPhoto(
                        bitmap,
                        JsonHelper.getValue(argsObj, "width", 800),
                        JsonHelper.getValue(argsObj, "height", 800),
                        JsonHelper.getValue(argsObj, "type", 1)
                );
                //base64
                JsonObject json = new JsonObject();
                json.addProperty("width", ratioBitmap.getWidth());
                json.addProperty("height", ratioBitmap.getHeight());
                json.addProperty("data",
                        ImageHelper.getImageBase64(ratioBitmap, JsonHelper.getValue(argsObj, "jpegRep", 1.0))
                );
                bitmap.recycle();
                ratioBitmap.recycle();

                MWebViewHybridInterface.sendMessage_EvaluateJs(webView, MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, json));
            }

        }catch (Exception _e){
            _e.printStackTrace();
            Toast.makeText(AppGlobal.get_appInstance(),_e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Album-then-crop: passes the picked Uri with a null file name and from = 2, so _cropPhoto
     * builds a fresh crop file name.
     */
    public static void handle_WEBVIEW_OPEN_ALBUMCROP(MainActivity _this,int resultCode, Intent data){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            HashMap<String, Object> webjs = AppGlobal.get_activityResultArg(String.format("%s_%s", _this.toString(), 21040));
            if(webjs == null){return;}
            WebView webView = (WebView)webjs.get("webview");
            String openArgs = webjs.get("openArgs").toString();//参数
            String hybirdName = webjs.get("hybirdName").toString(); // js 回调的方法名
            // 2 = 来自相册
            _cropPhoto(_this,webView,null, data.getData(),openArgs,2,hybirdName);
        }catch (Exception _e){
            _e.printStackTrace();
            Toast.makeText(AppGlobal.get_appInstance(),_e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Multi-image pick through ImageSelector: only the selected paths are returned to script, not
     * image data.
     */
    public static void handle_WEBVIEW_OPEN_ALBUM_MUL(MainActivity _this,int resultCode, Intent data){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            HashMap<String, Object> webjs = AppGlobal.get_activityResultArg(String.format("%s_%s", _this.toString(), 21080));
            if(webjs == null){return;}
            WebView webView = (WebView)webjs.get("webview");
            String openArgs = webjs.get("openArgs").toString();//参数
            String hybirdName = webjs.get("hybirdName").toString(); // js 回调的方法名
            List<String> selectdFiles = ImageSelector.getImagePaths(data);

            // The result is stored under a separate "_result" key, so the request's own 21080
            // arguments are not overwritten.
            AppGlobal.set_activityResultArg(
                    String.format("%s_%s_result", _this.toString(), 21080),
                    new HashMapBulider<String,Object>()
                            .add("openArgs",openArgs)
                            .add("selectdFiles",selectdFiles).get_value());

            if(!StringHelper.isNullOrEnpty(hybirdName)) {
                // The callback receives the path list directly, for example two picks give a
                // two-element list.
                MWebViewHybridInterface.sendMessage_EvaluateJs(webView, MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, selectdFiles));
            }

        }catch (Exception _e){
            _e.printStackTrace();
            Toast.makeText(AppGlobal.get_appInstance(),_e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Scan result: unlike the other handlers, success is the custom code 161 rather than
     * RESULT_OK.
     */
    public static void handle_WEBVIEW_OPEN_SCAN(MainActivity _this,int resultCode, Intent data){
        // 扫码页返回 161 表示成功
        if (resultCode != 161) {
            return;
        }
        try {
            HashMap<String, Object> webjs = AppGlobal.get_activityResultArg(String.format("%s_%s", _this.toString(), 21070));
            if(webjs == null){return;}
            WebView webView = (WebView)webjs.get("webview");
            String hybirdName = webjs.get("hybirdName").toString(); // js 回调的方法名

            // A missing extras Bundle throws NullPointerException, which is caught and shown as a
            // toast.
            String result = data.getExtras().getString("qr_scan_result");
            if(!StringHelper.isNullOrEnpty(hybirdName)) {
                MWebViewHybridInterface.sendMessage_EvaluateJs(webView, MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, result));
            }

        }catch (Exception _e){
            _e.printStackTrace();
            Toast.makeText(AppGlobal.get_appInstance(),_e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Audio pick: resolves the file path and duration, reads the whole file into a base64 data URI
     * and sends it with its name and duration.
     */
    public static void handle_WEBVIEW_OPEN_AUDIO(MainActivity _this,int resultCode, Intent data){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            HashMap<String, Object> webjs = AppGlobal.get_activityResultArg(String.format("%s_%s", _this.toString(), 21060));
            if(webjs == null){return;}
            WebView webView = (WebView)webjs.get("webview");
            String hybirdName = webjs.get("hybirdName").toString(); // js 回调的方法名

            if(!StringHelper.isNullOrEnpty(hybirdName)) {
                String[] _proj = { MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.DURATION};
                // The returned array follows the order of _proj, so index 0 is the path and index
                // 1 is the duration.
                String[] _orderproj = FileHelper.queryUriProjection(_this,data.getData(), _proj, null, null);
                String filename = _orderproj[0];
                String duration = _orderproj[1];
                // Without a file path the handler returns without calling the page script back.
                if(filename == null || filename.isEmpty()){
                    return;
                }
                if(duration==null || duration.isEmpty()) {
                    // When MediaStore gives no duration, it is read from the file's metadata
                    // instead.
                    MediaMetadataRetriever retr = new MediaMetadataRetriever();
                    try {
                        retr.setDataSource(filename);
                        duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } catch (Exception e) {
                        retr.release();
                        e.printStackTrace();
                    }
                    // A duration that still cannot be found is reported as "0".
                    if(duration == null || duration.isEmpty()){
                        duration = "0";
                    }else{
                        // Normalises the number text, for example "0123" becomes "123";
                        // non-numeric text throws NumberFormatException and is reported by the
                        // outer catch.
                        duration = Long.valueOf(duration).toString();
                    }
                }
                File _filename = new File(filename);
                byte[] filedata = FileHelper.read(_filename);
                // The data URI is always labelled audio/mp3, whatever the file's real format.
                String datastr = String.format("data:audio/mp3;base64,%s", Base64.encodeToString(filedata, Base64.NO_WRAP));

                String mSelection = String.format("%s=?", MediaStore.Audio.Media.DATA);
                // Removes the MediaStore entry whose DATA column equals this path; this comes
                // after the bytes are already held in filedata.
                _this.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mSelection, new String[]{filename});

                JsonObject json = new JsonObject();
                json.addProperty("filename", filename);
                json.addProperty("duration", duration);
                json.addProperty("data", datastr);
                // The JSON carries filename, duration as text and the data URI, sent only when a
                // callback name exists.
                MWebViewHybridInterface.sendMessage_EvaluateJs(webView, MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, json));
            }

        }catch (Exception _e){
            _e.printStackTrace();
            Toast.makeText(AppGlobal.get_appInstance(),_e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


}
