/*
 * Exposes native device, media, payment, sharing and storage functions to the page shown in the
 * MLayview's WebView, through methods marked @JavascriptInterface. Most methods answer
 * asynchronously: bulid_Hybird_CallbackJs builds a script that calls window.frm.<name>.callback,
 * and the script is posted as a Message to the WebView's handler so it runs on the UI thread. A
 * few methods return values to the page directly. Work that must run on the UI thread is posted
 * with a numeric code and a JSON payload naming the caller. Features that finish in another
 * activity first store a HashMap in AppGlobal holding the caller name, the WebView and the
 * arguments, under a key built from the activity and the request code.
 */
package meta.uemapp.training.mcode.mlayactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;
import com.scrat.app.selectorlibrary.ImageSelector;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import meta.helper.StepService;
import meta.mhelper.CryptHelper;
import meta.mhelper.DeviceHelper;
import meta.mhelper.FileHelper;
import meta.mhelper.HashMapBulider;
import meta.mhelper.HttpHelper;
import meta.mhelper.HttpRequestConfig;
import meta.mhelper.ImageHelper;
import meta.mhelper.JsonHelper;
import meta.mhelper.LocationHelper;
import meta.mhelper.PermissionHelper;
import meta.mhelper.StringHelper;
import meta.uemapp.training.aipay.AiApi;
import meta.uemapp.training.appcode.ApiAliyunVideo;
import meta.uemapp.training.appcode.ApiHHDoctor;
import meta.uemapp.training.appcode.AppConfig;
import meta.uemapp.training.appcode.AppGlobal;
import meta.uemapp.training.appcode.AudioPlayer;
import meta.uemapp.training.appcode.AudioRecorder;
import meta.uemapp.training.wxapi.WxApi;

public class MWebViewHybridInterface {
	/**
	 * Owning layout view; the methods reach the activity, the WebView and its handler through it,
	 * so it must stay valid while the page can still call in.
	 */
	private MLayview _mlayview ;
	
    /**
     * Keeps the given view; the bridge holds no other state of its own, since pending results live
     * in AppGlobal.
     */
    MWebViewHybridInterface(MLayview mlayview){
    	_mlayview = mlayview ;
    }

    // region ===================当前线程调用Js实现页面=================

    // 消息
    private void _sendMessage(final int handlerEventCode ,  final Object handlerEventData){
        // Wraps a numeric code and a payload in a Message and queues it on the WebView's handler,
        // whose looper is the UI thread; this is how calls on the bridge thread hand UI work over.
        // The code tells the receiving handler what to do with the payload.
        Message message = new Message();
        message.what = handlerEventCode;
        message.obj = handlerEventData;
        _mlayview.get_webView().getHandler().sendMessage(message);
    }
    // Js
    private void _sendMessage_EvaluateJs(final String jsValue ){
       // Delegates to the static form with this instance's WebView, so instance callers and static
       // callers share one posting path.
       sendMessage_EvaluateJs( _mlayview.get_webView(), jsValue) ;
    }
    // Toast
    private void _sendMessage_Toast(final String msValue ){
        Message message = new Message();
        // Toast text travels as code 31040 on the same handler path, so whatever the handler does
        // with it happens on the UI thread.
        message.what = 31040;
        message.obj = msValue;
        _mlayview.get_webView().getHandler().sendMessage(message);
    }

    // 生成Js回调
    public static String bulid_Hybird_CallbackJs(final String fromHybirdName, final Object jsonResult){
        // 结果内容
        String sJsonResult = "" ;
        // Chooses the text to splice into the call. Null leaves it empty, so the page receives
        // callback() with no argument. A String that already starts with { and ends with } is
        // inserted raw as an object literal. Any other value goes through Gson.
        if(jsonResult == null){
            // 无返回值
        }else if(jsonResult instanceof String){
            sJsonResult = jsonResult.toString() ;
            // 是否是json字符串
            if(sJsonResult.length() < 2 || !sJsonResult.startsWith("{") || !sJsonResult.endsWith("}")){
                // A plain string becomes a quoted and escaped JSON string literal, so "abc"
                // arrives as the same text. "{x" also takes this branch, because it does not end
                // with }.
                sJsonResult = new Gson().toJson(jsonResult) ;
            }
        }else {
            // Non-string results, such as the JsonObject replies built below, are serialized by
            // Gson: a JsonObject becomes its JSON text, and a number becomes its digits.
            sJsonResult = new Gson().toJson(jsonResult) ;
        }
        // Each step of the lookup is guarded, so the statement does nothing when the page has not
        // defined window.frm, the named entry or its callback. For the name test and the result
        // "abc" the output is if(window.frm && window.frm.test && window.frm.test.callback)
        // window.frm.test.callback("abc");. The name is inserted unquoted, so it has to be a valid
        // JavaScript identifier.
        String sJsCallback = String.format("if(window.frm && window.frm.%s && window.frm.%s.callback) window.frm.%s.callback(%s);",
                fromHybirdName, fromHybirdName, fromHybirdName , sJsonResult) ;
        return sJsCallback ;
    }
    // Js
    public static void sendMessage_EvaluateJs(WebView webView, final String jsValue ){
        // Static, so code holding only a WebView can queue script too. The script text is carried
        // under code 31060 to the view's handler, which runs on the UI thread where WebView calls
        // have to be made.
        Message message = new Message();
        message.what = 31060;
        message.obj = jsValue ;
        webView.getHandler().sendMessage(message);
    }

    // endregion 当前线程调用Js

	// region ===================测试=================
    @JavascriptInterface
    public void test(String r){
        // Echoes the argument back through the test callback. A failure is shown as a toast with
        // the exception message instead of only being logged.
        try{
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("test" ,  r));
        }catch (Exception ex){
            AppGlobal.toast("返回值" +ex.getMessage());

        }
    }
    @JavascriptInterface
    public String getReturnValue(int n){
    	try {
    		// Returns slot n of the shared AppGlobal return-value array synchronously. A missing
    		// array, or an n at or past its length, gives null. A negative n throws inside the try
    		// and also ends as null. Example: with three values, n = 2 returns the last one and n
    		// = 3 returns null.
    		if(AppGlobal.get_returnValues()==null){
        		return null;
        	}
    		if(AppGlobal.get_returnValues().length>n){
    			return AppGlobal.get_returnValues()[n];
    		}
    		return null;
    	} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }
    // endregion
    
    // region ===================系统调用=================
    // 无参数回调
    @JavascriptInterface
    public void getUUIDString2(){
        try{
        	// Prefers the OS UUID and falls back to the Android ID when the UUID is null or empty,
        	// the same rule getPhoneInfo2 applies.
        	String sOSUUID = DeviceHelper.getOSUUID(_mlayview.get_activity()) ;
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getUUIDString2" ,  TextUtils.isEmpty(sOSUUID) ? DeviceHelper.getAndroidId(_mlayview.get_activity()) : sOSUUID));
        }catch (Exception e){
            e.printStackTrace();

        }
    }
    @JavascriptInterface
    public void getAppVersion2(){
        try{
            // Each device getter from here to getDeviceId reads one value through DeviceHelper on
            // the bridge thread and replies through a callback named after its method. An
            // exception is only logged, so the page's callback never fires in that case.
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getAppVersion2" ,  DeviceHelper.getAppVersion(_mlayview.get_activity())));
        }catch (Exception e){
            e.printStackTrace();

        }
    }
    @JavascriptInterface
    public void getOSVersion2(){
        try{
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getOSVersion2" ,  DeviceHelper.getOSVersion()));
        }catch (Exception e){
            e.printStackTrace();

        }
    }
    @JavascriptInterface
    public void getIMEI(){
        try{
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getIMEI" ,  DeviceHelper.getIMEI(_mlayview.get_activity())));
        }catch (Exception e){
            e.printStackTrace();

        }
    }
    @JavascriptInterface
    public void getMac(){
        try{
        	_sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getMac" ,  DeviceHelper.getLocalMac(_mlayview.get_activity())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	@JavascriptInterface
	public void getAndroidId(){
		try{
			_sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getAndroidId" ,  DeviceHelper.getAndroidId(_mlayview.get_activity())));
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@JavascriptInterface
	public void getDeviceId(){
		try{
			_sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getDeviceId" ,  DeviceHelper.getDeviceId(_mlayview.get_activity())));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    @JavascriptInterface
    public void getPhoneInfo2(){
        try{
        	
            String sOSUUID = DeviceHelper.getOSUUID(_mlayview.get_activity()) ;
            sOSUUID = TextUtils.isEmpty(sOSUUID) ? DeviceHelper.getAndroidId(_mlayview.get_activity()) : sOSUUID ;
            // Joins eight values: app version, OS version, UUID (with the Android ID fallback from
            // the line above), IMEI, brand, model, Android ID and MAC. The format puts a comma
            // after each of the first six and writes the MAC directly after the Android ID, so
            // splitting on commas yields seven fields, the last holding both.
            String sPhoneInfo = String.format("%s,%s,%s,%s,%s,%s,%s%s" , DeviceHelper.getAppVersion(_mlayview.get_activity()),
            		DeviceHelper.getOSVersion() ,  sOSUUID , DeviceHelper.getIMEI(_mlayview.get_activity()) ,
                    Build.BRAND , Build.MODEL , DeviceHelper.getAndroidId(_mlayview.get_activity()) , DeviceHelper.getLocalMac(_mlayview.get_activity()));

            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getPhoneInfo2" ,  sPhoneInfo));
        }catch (Exception e){
            e.printStackTrace();

        }
    }


    @JavascriptInterface
    public void exitApp(){
        // Ends this app's own process at once. No callback is sent, and no page or activity
        // lifecycle code runs afterwards.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @JavascriptInterface
    public void getDefaultPage(){
        try{
            // Replies with the home URL configured in AppConfig.
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getDefaultPage" ,  AppConfig.get_appHomeUrl()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void getWindowHistory(){
        try{
            // 线程执行
            JsonObject jsonArgs = new JsonObject() ;
            // Only a request is posted here, under code 31050 with the caller name; the history
            // itself is read by the handler on the UI thread. This method sends no callback of its
            // own.
            jsonArgs.addProperty("hybirdName", "getWindowHistory") ;
            _sendMessage(31050, jsonArgs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getCacheSize2(){
        try{
            // Reports the size of the activity's cache directory, as computed by
            // FileHelper.getFolderSize, synchronously on the bridge thread.
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getCacheSize2" , FileHelper.getFolderSize(_mlayview.get_activity().getCacheDir().getPath())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void removeCache(){
        try{
            JsonObject jsonArgs = new JsonObject() ;
            // removeCache and removeCache2 post the same code 31070 and differ only in the
            // hybirdName they carry, so the receiver can tell which entry point asked.
            jsonArgs.addProperty("hybirdName", "removeCache") ;
            // 线程执行
            _sendMessage(31070, jsonArgs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void removeCache2(){
        try{
            JsonObject jsonArgs = new JsonObject() ;
            jsonArgs.addProperty("hybirdName", "removeCache2") ;
            // 线程执行
            _sendMessage(31070, jsonArgs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void getCacheWebFilesSize(){
        try{
            // Measures the folder AppGlobal uses for cached web files, not the activity cache
            // directory that getCacheSize2 measures.
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getCacheWebFilesSize" , FileHelper.getFolderSize(AppGlobal.get_appPathCacheWebFiles())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void removeCacheWebFiles(){
        try{

            // Clears the cached web files synchronously on the bridge thread and only then
            // replies; the null result produces callback() with no argument. If clearing throws,
            // no callback is sent.
            _mlayview.clearCacheWebFiles();
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("removeCacheWebFiles" , null));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    // endregion

    // region =================数据加密解密==========================
    @JavascriptInterface
    public String encodeData(String sValue){
        try {
            // Encrypts the UTF-8 bytes of the text with CryptHelper.des, using a key
            // Base64-decoded from the literal, and returns the ciphertext as Base64. Flag 2 is
            // Base64.NO_WRAP, so the returned text has no line breaks. A null argument throws at
            // getBytes, and the method then returns null.
            String sEncodeKey = "DES_KEY_BASE64" ;
            byte[] byValue = sValue.getBytes(StandardCharsets.UTF_8) ;
            byte[] byKey = Base64.decode(sEncodeKey , 2) ;
            byte[] byResult = CryptHelper.des.encrypt(byValue , byKey) ;
            return Base64.encodeToString(byResult , 2);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null ;
    }

    @JavascriptInterface
    public void encodeData2(String sValue){
        try {
            // Same encryption as encodeData, but the Base64 result is delivered through the
            // encodeData2 callback instead of being returned. On failure nothing is sent.
            String sEncodeKey = "DES_KEY_BASE64" ;
            byte[] byValue = sValue.getBytes(StandardCharsets.UTF_8) ;
            byte[] byKey = Base64.decode(sEncodeKey , 2) ;
            byte[] byResult = CryptHelper.des.encrypt(byValue , byKey) ;
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("encodeData2" ,  Base64.encodeToString(byResult , 2)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String decodeData(String sValue){
        try {
            // Null or empty input skips decryption and returns null. A Base64 or decryption
            // failure also returns null and is logged together with the input. The decrypted bytes
            // are read as UTF-8, so output from encodeData decodes back to the original text.
            if(!StringHelper.isNullOrEnpty(sValue)){
                String sEncodeKey = "DES_KEY_BASE64" ;
                byte[] byKey = Base64.decode(sEncodeKey , 2) ;
                byte[] byData = Base64.decode(sValue , 2) ;

                byte[] byResult = CryptHelper.des.decrypt(byData , byKey) ;

                return new String(byResult, StandardCharsets.UTF_8) ;
            }
        }catch (Exception e){
            Log.d("JavascriptInterface", "decodeData:"+ sValue)  ;
            e.printStackTrace();

        }
        return null ;
    }

    @JavascriptInterface
    public void decodeData2(String sValue){
        try {
            String sRet = "" ;
            // The inner catch keeps the reply going out. Empty input, bad Base64 or a failed
            // decrypt all leave sRet as "", which becomes callback(""), so the page still hears
            // back.
            try {
                if(!StringHelper.isNullOrEnpty(sValue)){
                    String sEncodeKey = "DES_KEY_BASE64" ;
                    byte[] byKey = Base64.decode(sEncodeKey , 2) ;
                    byte[] byData = Base64.decode(sValue , 2) ;

                    byte[] byResult = CryptHelper.des.decrypt(byData , byKey) ;

                    sRet = new String(byResult, StandardCharsets.UTF_8) ;
                }
            }catch (Exception e){
                Log.d("JavascriptInterface", "decodeData2:"+ sValue)  ;
                e.printStackTrace();
            }
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("decodeData2" ,  sRet));
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    // endregion 数据加密解密

    // region =================文件处理==========================
    @JavascriptInterface
    public void openCamera3(String sOpenArgs){
        try{
            // 生成文件名
            String sImageFileName = AppGlobal.bulidImageFileName() ;
            // The key is the activity's toString followed by _ and the request code. Whatever
            // handles the result has to rebuild exactly this string to get the map back.
            AppGlobal.set_activityResultArg(String.format("%s_%s" , _mlayview.get_activity().toString() , 21010),
                    new HashMapBulider().add("hybirdName" , "openCamera3").add("webview" , _mlayview.get_webView())
                                                .add("openArgs" ,sOpenArgs).add("outputFileName" ,sImageFileName).get_value()) ;
            // 打开相机
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, AppGlobal.bulidUriFromFileName(sImageFileName));
            // 7.0以上要加上临时权限
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                // On API 24 (N) and above, the receiving camera app is granted read and write
                // access to the EXTRA_OUTPUT URI so that it can write the photo there.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // Request code 21010 must match the number inside the stored key.
            _mlayview.get_activity().startActivityForResult(intent, 21010);
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    @JavascriptInterface
    public void openCameraCrop3(String sOpenArgs){
        try{
            // 生成文件名
            String sImageFileName = AppGlobal.bulidImageFileName() ;
            // Identical to openCamera3 except for the stored hybirdName and request code 21020,
            // which are what distinguish the two on the result side.
            AppGlobal.set_activityResultArg(String.format("%s_%s" , _mlayview.get_activity().toString() , 21020),
                    new HashMapBulider().add("hybirdName" , "openCameraCrop3").add("webview" , _mlayview.get_webView())
                            .add("openArgs" ,sOpenArgs).add("outputFileName" ,sImageFileName).get_value()) ;
            // 打开相机
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, AppGlobal.bulidUriFromFileName(sImageFileName));
            // 7.0以上要加上临时权限
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            _mlayview.get_activity().startActivityForResult(intent, 21020);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openAlbum3(String sOpenArgs){
        try{
            // No output file is stored, because a pick returns the chosen image in its result
            // data. The entry keeps only the caller name, the WebView and the page arguments,
            // under request code 21030.
            AppGlobal.set_activityResultArg(String.format("%s_%s" , _mlayview.get_activity().toString() , 21030),
                    new HashMapBulider().add("hybirdName" , "openAlbum3").add("webview" , _mlayview.get_webView())
                            .add("openArgs" ,sOpenArgs).get_value()) ;
            // 打开相册
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            _mlayview.get_activity().startActivityForResult(intent, 21030);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openAlbumCrop3(String sOpenArgs){
        try{
            // Same picker as openAlbum3, stored and launched under request code 21040 with its own
            // hybirdName.
            AppGlobal.set_activityResultArg(String.format("%s_%s" , _mlayview.get_activity().toString() , 21040),
                    new HashMapBulider().add("hybirdName" , "openAlbumCrop3").add("webview" , _mlayview.get_webView())
                            .add("openArgs" ,sOpenArgs).get_value()) ;
            // 打开相册
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            _mlayview.get_activity().startActivityForResult(intent, 21040);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openAlbumMul2(String sOpenArgs){
        try{
            // 文件读写权限
            if(PermissionHelper.requestPermissionExternalStorage(_mlayview.get_activity())){
                // Stored under request code 21080 before the selector opens, with the page
                // arguments kept as raw text.
                AppGlobal.set_activityResultArg(String.format("%s_%s" , _mlayview.get_activity().toString() , 21080),
                        new HashMapBulider().add("hybirdName" , "openAlbumMul2").add("webview" , _mlayview.get_webView())
                                .add("openArgs" ,sOpenArgs).get_value()) ;

                // 打开相册
                JsonObject jsonArgs = new Gson().fromJson(sOpenArgs , JsonObject.class) ;
                // imageCount is passed to the selector as the number of images, with 9 when the
                // key is absent.
                int nImageCount = JsonHelper.getValue(jsonArgs , "imageCount" , 9);
                ImageSelector.show((AppCompatActivity)_mlayview.get_activity() , 21080 ,  nImageCount) ;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    @JavascriptInterface
    public void openAlbumMul2_GetItem(String sArgs){
        try{
            // Returns one selected image per call, so the page fetches a selection index by index
            // instead of receiving every image in one script.
            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            int nIndex = JsonHelper.getValue(jsonArgs , "index" , 0);
            // Reads the entry with the _result suffix, not the one stored by openAlbumMul2. If
            // that entry is missing, the call returns silently with no callback.
            HashMap hashArgResult = AppGlobal.get_activityResultArg(String.format("%s_%s_result" , _mlayview.get_activity().toString() , 21080)) ;
            if(hashArgResult == null){
                return ;
            }
            // The openArgs saved when the selector was opened act below as fallbacks beneath the
            // per-call arguments.
            String sOpenArgs = hashArgResult.get("openArgs").toString() ;
            List<String> lstSelectdFiles = (List<String>) hashArgResult.get("selectdFiles");
            JsonObject jsonOpenArgs = new Gson().fromJson(sOpenArgs , JsonObject.class) ;
            // 选择项
            if(nIndex >= 0 && nIndex < lstSelectdFiles.size()){
                Bitmap bmpTmp = BitmapFactory.decodeFile(lstSelectdFiles.get(nIndex)) ;
                // 生成新图片
                Bitmap bmpNew = ImageHelper.ratioPhoto(bmpTmp,
                        JsonHelper.getValue(jsonArgs , "width" ,JsonHelper.getValue(jsonOpenArgs , "width" , 8000)),
                        JsonHelper.getValue(jsonArgs , "height" ,JsonHelper.getValue(jsonOpenArgs , "height" , 8000)),
                        JsonHelper.getValue(jsonArgs , "type" ,JsonHelper.getValue(jsonOpenArgs , "type" , 1)));

                // 返回项
                JsonObject jsonItem = new JsonObject() ;
                jsonItem.addProperty("index" , nIndex);
                jsonItem.addProperty("fileName" , lstSelectdFiles.get(nIndex));
                jsonItem.addProperty("width" , bmpNew.getWidth());
                jsonItem.addProperty("height" , bmpNew.getHeight());
                // jpegRep resolves the same way, with 1.0 as the last default. The reported width
                // and height come from the new bitmap, not from the requested values.
                jsonItem.addProperty("data" , ImageHelper.getImageBase64(bmpNew , JsonHelper.getValue(jsonArgs , "jpegRep" ,JsonHelper.getValue(jsonOpenArgs , "jpegRep" , 1.0))));
                // 处理
                bmpTmp.recycle() ;
                bmpNew.recycle() ;
                _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("openAlbumMul2_GetItem" ,  jsonItem));
            }else{
                AppGlobal.toast("参数错误："+nIndex) ;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openScan2(){
        try{
            // Launches the scanner only when the camera permission helper returns true, storing
            // the caller under request code 21070 first. Otherwise nothing is sent to the page.
            if(PermissionHelper.requestPermissionCamera(_mlayview.get_activity())){
                AppGlobal.set_activityResultArg(String.format("%s_%s" , _mlayview.get_activity().toString() , 21070),
                        new HashMapBulider().add("hybirdName" , "openScan2").add("webview" , _mlayview.get_webView()).get_value()) ;
                Intent intent = new Intent(_mlayview.get_activity() , CaptureActivity.class);
                _mlayview.get_activity().startActivityForResult(intent, 21070);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // endregion

    // region =================录音==========================

    @JavascriptInterface
    public void openAudio(){
        try{
            // Same pattern for the sound recorder intent, under request code 21060, gated on the
            // record-audio permission helper.
            if(PermissionHelper.requestPermissionRecordAudio(_mlayview.get_activity())){
                AppGlobal.set_activityResultArg(String.format("%s_%s" , _mlayview.get_activity().toString() , 21060),
                        new HashMapBulider().add("hybirdName" , "openAudio").add("webview" , _mlayview.get_webView())
                                .get_value()) ;
                // 打开录音机
                Intent intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
                _mlayview.get_activity().startActivityForResult(intent, 21060);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void audioPlay(String sFileName){
        try{
            // Playback control calls static AudioPlayer methods and sends no reply; errors are
            // only logged.
            AudioPlayer.audioPlay(sFileName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void audioPause(){
        try{
            AudioPlayer.audioPause();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void audioResume(){
        try{
            AudioPlayer.audioResume();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void audioStop(){
        try{
            AudioPlayer.audioStop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String audioRecordStart(int nMaxSecond){
        try{
            // A limit of zero or below is replaced by 60, so 0 records up to 60 and 30 stays 30.
            // The recorder's string is returned directly, or "" when starting throws.
            return AudioRecorder.audioRecordStart(nMaxSecond <= 0 ? 60 : nMaxSecond) ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "" ;
    }
    @JavascriptInterface
    public String audioRecordStop(){
        try{
            // Stops the recorder and returns its string synchronously, or "" on failure.
            return AudioRecorder.audioRecordStop() ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "" ;
    }
    @JavascriptInterface
    public String audioGetFileData(String sAudioPlayerId){
        try{
            // Returns the whole recorded file as a data URI. With no data the prefix is still
            // returned with an empty payload, so the page never receives null from this method.
            byte[] byData = AudioRecorder.audioGetFileData() ;
            return "data:audio/mp3;base64," + (byData == null ? "" : Base64.encodeToString(byData , 2)) ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "" ;
    }

    @JavascriptInterface
    public void audioRecordStart3(String sProp){
        try{
            // Unlike audioRecordStart, maxSeconds is used as given, and 60 applies only when the
            // key is missing. The reply goes to the audioRecordStart2 callback name, not one named
            // after this method.
            JsonObject jsonArgs = new Gson().fromJson(sProp , JsonObject.class) ;
            AudioRecorder.audioRecordStart(JsonHelper.getValue(jsonArgs , "maxSeconds" , 60)) ;
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("audioRecordStart2" ,  null));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void audioRecordStop3(){
        try{
            // Stopping comes before reading the file back. data is null when the recorder has
            // none. srcHeader is sent separately for the page to put in front of data to form a
            // data URI. The reply name is audioRecordStop2.
            AudioRecorder.audioRecordStop() ;

            byte[] byData = AudioRecorder.audioGetFileData() ;
            String sData = byData == null ? null : Base64.encodeToString(byData , 2) ;

            JsonObject jsonResult = new JsonObject() ;
            jsonResult.addProperty("data" , sData);
            jsonResult.addProperty("duration" , AudioRecorder.getDuration());
            jsonResult.addProperty("length" , AudioRecorder.audioGetFileLength());
            jsonResult.addProperty("srcHeader" , "data:audio/mp3;base64,") ;

            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("audioRecordStop2" ,  jsonResult));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void audioGetFileData3_AudioBase64(){
        try{

            // Here the data URI prefix is already joined into data, and missing data gives the
            // bare prefix. The reply is named audioGetFileData2_AudioBase64.
            byte[] byData = AudioRecorder.audioGetFileData() ;
            String sData = byData == null ? "" : Base64.encodeToString(byData , 2) ;

            JsonObject jsonResult = new JsonObject() ;
            jsonResult.addProperty("data" , "data:audio/mp3;base64," + sData);
            jsonResult.addProperty("duration" , AudioRecorder.getDuration());
            jsonResult.addProperty("length" , AudioRecorder.audioGetFileLength());
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("audioGetFileData2_AudioBase64" ,  jsonResult));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void audioGetFileLength3(){
        try{

            JsonObject jsonResult = new JsonObject() ;
            // Reports only the recorded file length, through the audioGetFileLength2 callback.
            jsonResult.addProperty("length" , AudioRecorder.audioGetFileLength());
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("audioGetFileLength2" ,  jsonResult));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void audioGetFileData3(String sArgs){
        try{
            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            // Reads a slice of the recording: start defaults to 0 and length to 10 * 1024 * 1024 =
            // 10485760 bytes. The reply echoes start and gives the byte count actually returned (0
            // when the data is null), so the page can ask for the next slice at start plus that
            // count.
            int nStart = JsonHelper.getValue(jsonArgs , "start" , 0) ;

            byte[] byData = AudioRecorder.audioGetFileData(nStart ,  JsonHelper.getValue(jsonArgs , "length" , 10 * 1024 * 1024)) ;
            String sData = byData == null ? null : Base64.encodeToString(byData , 2) ;

            JsonObject jsonResult = new JsonObject() ;
            jsonResult.addProperty("data" , sData);
            jsonResult.addProperty("start" , nStart);
            jsonResult.addProperty("length" , byData == null ? 0 : byData.length);
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("audioGetFileData2" ,  jsonResult));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // endregion 录音

    // region =================视频录制==========================
    @JavascriptInterface
    public void openVideoRecord2(String sOpenArgs){
        // Passes the page arguments straight to ApiAliyunVideo.AliyunRecorderStart. Unlike the
        // other methods, there is no try block here, so an exception is not caught in this method.
        ApiAliyunVideo.AliyunRecorderStart(_mlayview.get_activity() , sOpenArgs);
    }
    @JavascriptInterface
    public void openVideoRecord2_GetFileContent(String sArgs){
        try{
            // Reads a slice of a recorded video, with the same start and length defaults as
            // audioGetFileData3: 0 and 10485760 bytes.
            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            String sFileName = JsonHelper.getValue(jsonArgs , "fileName" ,  "") ;
            int nStart = JsonHelper.getValue(jsonArgs , "start" , 0) ;
            int nLength = JsonHelper.getValue(jsonArgs , "length" , 10 * 1024 * 1024) ;

            File file = new File(sFileName) ;
            // 只读取录制目录中的文件
            File folder = ApiAliyunVideo.recordFolder ;
            // The path is accepted only when ApiAliyunVideo.recordFolder is set and
            // _isInsideFolder places fileName under it. Any other path throws SecurityException,
            // which the catch below only logs, so the page receives no callback.
            if (folder == null || !MWebViewDownLoadListener._isInsideFolder(folder.getPath(), sFileName)) {
                throw new SecurityException("not a recording: " + sFileName) ;
            }
            byte[] byData = FileHelper.read(file , nStart ,  nLength) ;
            String sData = Base64.encodeToString(byData , 2) ;
            JsonObject jsonResult = new JsonObject() ;
            jsonResult.addProperty("data" , sData);
            jsonResult.addProperty("start" , nStart);
            jsonResult.addProperty("length" , byData.length);
            // srcHeader gives the page the data URI prefix for the MP4 content.
            jsonResult.addProperty("srcHeader" , "data:video/mp4;base64,");
            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("openVideoRecord2_GetFileContent" ,  jsonResult));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void setVideoFullScreenLandscape(String sArgs){
        try{
            // The page's own arguments are forwarded with hybirdName added and posted under code
            // 31080 for the UI thread. A null argument makes fromJson return null and fails at
            // addProperty, and non-object JSON fails while parsing. Either way the error is only
            // logged.
            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            // 线程执行
            jsonArgs.addProperty("hybirdName", "setVideoFullScreenLandscape") ;
            _sendMessage(31080, jsonArgs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // endregion 视频录制

    // region =================记步==========================
    @JavascriptInterface
    public void stepIsSupport2(){
        try{
            // The step service comes from AppGlobal for this activity. When it is null, none of
            // the four step methods replies, so the page's callback does not fire.
            StepService stepService = AppGlobal.get_stepService(_mlayview.get_activity()) ;
            if(stepService != null){
                JsonObject jsonResult = new JsonObject() ;
                jsonResult.addProperty("isSupport" , stepService.bSupportStep);
                _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("stepIsSupport2" ,  jsonResult));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void stepGetTodayCount2(){
        try{
            StepService stepService = AppGlobal.get_stepService(_mlayview.get_activity()) ;
            if(stepService != null){
                JsonObject jsonResult = new JsonObject() ;
                jsonResult.addProperty("count" , stepService.getTodayStepCount());
                _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("stepGetTodayCount2" ,  jsonResult));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stepGetStepRecord2(){
        try{
            StepService stepService = AppGlobal.get_stepService(_mlayview.get_activity()) ;
            if(stepService != null){
                JsonObject jsonResult = new JsonObject() ;
                jsonResult.addProperty("data" , stepService.getStepRecord());
                _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("stepGetStepRecord2" ,  jsonResult));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stepDeleteNotTodayRecord2(){
        try{
            StepService stepService = AppGlobal.get_stepService(_mlayview.get_activity()) ;
            if(stepService != null){
                // Deletes the records that are not from today, then replies with no argument.
                stepService.deleteNotTodayRecord();
                _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("stepDeleteNotTodayRecord2" ,  null));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // endregion 记步

    // region =================定位==========================
    @JavascriptInterface
    public void getLngLat2(){
        try{
            // Replies only when the location permission helper returns true. The coordinate string
            // goes through bulid_Hybird_CallbackJs like any other string result.
            if(PermissionHelper.requestPermissionLocation(_mlayview.get_activity())){
            String sLngLat = LocationHelper.getLngLat() ;
                _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("getLngLat2" ,  sLngLat));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // endregion 定位

    // region ===================其它应用调用=================
    // region ===================微信=================
    @JavascriptInterface
    public void wxShareText(int nShareType, String sContent, String sDescription){
        try{
            // The sharing calls send no reply on success. On failure the exception message is
            // shown as a toast.
            WxApi.wxShareText(nShareType,  sContent,  sDescription );
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }
    @JavascriptInterface
    public void wxShareText2(String sArgs){
        try{
            // The JSON variants take one object instead of positional arguments. Missing keys
            // become shareType 1 and empty strings.
            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            WxApi.wxShareText(
            JsonHelper.getValue(jsonArgs , "shareType" , 1),
            JsonHelper.getValue(jsonArgs , "content" , ""),
            JsonHelper.getValue(jsonArgs , "description" , ""));
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void wxShareUrl(int nShareType, String sUrl, String sTitle, String sDescription, String sUrlThumb){
        try{
            WxApi.wxShareUrl(nShareType,  sUrl,  sTitle,  sDescription,  sUrlThumb );
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }
    @JavascriptInterface
    public void wxShareUrl2(String sArgs){
        try{
            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            WxApi.wxShareUrl(
                    JsonHelper.getValue(jsonArgs , "shareType" , 1),
                    JsonHelper.getValue(jsonArgs , "url" , ""),
                    JsonHelper.getValue(jsonArgs , "title" , ""),
                    JsonHelper.getValue(jsonArgs , "description" , ""),
                    JsonHelper.getValue(jsonArgs , "urlThumb" , ""));
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void wxShareImage(int nShareType, String sUrl, String sTitle, String sDescription){
        try{
            WxApi.wxShareImage(nShareType,  sUrl,  sTitle,  sDescription );
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }
    @JavascriptInterface
    public void wxShareImage2(String sArgs){
        try{
            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            WxApi.wxShareImage(
                    JsonHelper.getValue(jsonArgs , "shareType" , 1),
                    JsonHelper.getValue(jsonArgs , "url" , ""),
                    JsonHelper.getValue(jsonArgs , "title" , ""),
                    JsonHelper.getValue(jsonArgs , "description" , ""));
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void wxOpenMini(){
        try{
            // Opens the mini program named by the fixed literal, with an empty path and type 0,
            // the same as calling wxOpenMini2 with those values.
            WxApi.wxOpenMini2("MINI_PROGRAM_USERNAME" , "" , 0);
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }
    @JavascriptInterface
    public void wxOpenMini2(String sUserName, String sPath, int nMiniProgramType){
        try{
            WxApi.wxOpenMini2(sUserName,  sPath,  nMiniProgramType );
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }
    @JavascriptInterface
    public void wxOpenMini3(String sArgs){
        try{
            // Missing keys become an empty userName and path and type 0.
            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            WxApi.wxOpenMini2(
                    JsonHelper.getValue(jsonArgs , "userName" , ""),
                    JsonHelper.getValue(jsonArgs , "path" , ""),
                    JsonHelper.getValue(jsonArgs , "type" , 0));
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }
    
    // region 微信支付
    @JavascriptInterface
    public void wxPay(String sPayId, double nAmount, String sRemark){
        try{
            // Hybird回调
            JsonObject jsonArgs = new JsonObject() ;
            jsonArgs.addProperty("payId" , sPayId);
            jsonArgs.addProperty("amount" , nAmount);
            jsonArgs.addProperty("remark" , sRemark);
            
            AppGlobal.set_activityResultArg("MWebViewHybridInterface_WxPay",
                    new HashMapBulider().add("hybirdName" , "wxPay").add("webview" , _mlayview.get_webView())
                            .add("argsJson" ,jsonArgs.toString()).get_value()) ;

            WxApi.wxPay(sPayId, nAmount, sRemark);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void wxPay2(String sArgs){
        try{
            // 回调
            AppGlobal.set_activityResultArg("MWebViewHybridInterface_WxPay",
                    new HashMapBulider().add("hybirdName" , "wxPay2").add("webview" , _mlayview.get_webView())
                            .add("argsJson" ,sArgs).get_value()) ;

            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            WxApi.wxPay(
                    JsonHelper.getValue(jsonArgs , "payId" , ""),
                    JsonHelper.getValue(jsonArgs , "amount" , 0.0d),
                    JsonHelper.getValue(jsonArgs , "remark" , ""));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // endregion 微信支付

    // endregion 微信

    // region ===================阿里=================
    // region 阿里支付
    @JavascriptInterface
    public void aiPay(String sPayId, double nAmount, String sRemark){
        try{
            JsonObject jsonArgs = new JsonObject() ;
            jsonArgs.addProperty("payId" , sPayId);
            jsonArgs.addProperty("amount" , nAmount);
            jsonArgs.addProperty("remark" , sRemark);

            // Unlike the WxApi payment, nothing is stored in AppGlobal. The current lay and the
            // caller name "aiPay" are handed to AiApi.aiPay directly.
            AiApi.aiPay(_mlayview.getCurrentLay(), sPayId, nAmount, sRemark, "aiPay");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void aiPay2(String sArgs){
        try{
            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            // Same call with values read from JSON (amount 0.0 and empty strings when missing) and
            // the caller name "aiPay2".
            AiApi.aiPay(_mlayview.getCurrentLay(),
                    JsonHelper.getValue(jsonArgs , "payId" , ""),
                    JsonHelper.getValue(jsonArgs , "amount" , 0.0d),
                    JsonHelper.getValue(jsonArgs , "remark" , ""), "aiPay2");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // endregion 阿里支付

    // endregion 阿里

    // region ===================应用设置=================
    @JavascriptInterface
    public void setAppConfig(String sArgs){
        try{
            // A null argument makes jsonArgs null and fails at has, and non-object JSON fails
            // while parsing. Either way the error is only logged and no reply is sent.
            JsonObject jsonArgs = new Gson().fromJson(sArgs , JsonObject.class) ;
            JsonObject jsonResult = new JsonObject() ;
            // 是否允许检测合法域名
            if(jsonArgs.has("enableCheckLegalDomain")){
                // Only enableCheckLegalDomain is recognized: a value above 0 means true, 0 or
                // below means false, and a missing key leaves the setting untouched. The flag
                // appears in the reply only when it changed. Example: with the flag off,
                // {"enableCheckLegalDomain":1} turns it on and replies
                // {"enableCheckLegalDomain":true,"msg":"设置完成"}; sending the same again replies
                // with msg alone.
                boolean nVlaue = JsonHelper.getValue(jsonArgs , "enableCheckLegalDomain" , 0) > 0 ;
                if(nVlaue != AppConfig.get_enableCheckLegalDomain()){
                    AppConfig.set_enableCheckLegalDomain(nVlaue);
                    jsonResult.addProperty("enableCheckLegalDomain" ,nVlaue);
                }
            }

            jsonResult.addProperty("msg" ,"设置完成");

            _sendMessage_EvaluateJs(bulid_Hybird_CallbackJs("setAppConfig" ,  jsonResult));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public String getAppCompanyCode(){
        try{
            // Returned synchronously to the page; null on failure.
            return AppConfig.get_appCompanyCode();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null ;
    }
    // endregion 应用设置

    // region ===================其它===================
    @JavascriptInterface
    public void openBrowser(String sUrl){
        try{
            // Hands the URL to whichever app handles ACTION_VIEW for it. When no app can handle
            // it, startActivity throws ActivityNotFoundException and its message is shown as a
            // toast.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(sUrl));
            _mlayview.get_activity().startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }
    @JavascriptInterface
    public void albumSaveImage(String sUrl){
        try{
            // 权限申请 本地文件
            if(PermissionHelper.requestPermissionExternalStorage(_mlayview.get_activity())) {
                // The saved name is the last segment of the URL path: a URL whose path is
                // /a/b/pic.jpg saves as pic.jpg in the public image folder, and the query string
                // is not included. A URI without a path makes getPath return null, and the call
                // ends in the catch below.
                Uri uri = Uri.parse(sUrl);
                //拿到文件名
                String saveFileName = AppGlobal.get_appPathPublicImageFiles() + File.separator + uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1) ;
                // The download runs on its own thread. Only on success is the file passed to
                // AppGlobal.sendAlbum and a toast shown; no other listener callback is overridden
                // here.
                HttpHelper.dowloadFileThread(sUrl, saveFileName, HttpRequestConfig.getConfig(), new HttpHelper.OnProgressListener<String>() {
                    @Override
                    public void onSuccess(String o, HttpRequestConfig httpRequestConfig) {
                        try {
                            AppGlobal.sendAlbum(saveFileName);
                            AppGlobal.toast("保存成功");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, true);

            }
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }
    // endregion 其它

    // region ===================互联网医院===================
    @JavascriptInterface
    public void hhDoctor_CallAdult(String sUserToken ){
        try{
            // Both entry points pass the activity and the user token to ApiHHDoctor and show any
            // exception message as a toast.
            ApiHHDoctor.hhDoctor_CallAdult(_mlayview.get_activity() , sUserToken);
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }
    @JavascriptInterface
    public void hhDoctor_CallChild(String sUserToken ){
        try{
            ApiHHDoctor.hhDoctor_CallChild(_mlayview.get_activity() , sUserToken);
        }catch (Exception e){
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }
    // endregion 互联网医院

    // region ===================系统权限========================
    @JavascriptInterface
    public void permissionRequest(String sPermissions){
        try{
            // The key is built from the literal MainActivity rather than the activity's toString,
            // giving MainActivity_21120, so the result side has to use that same string. The
            // permission list is forwarded unparsed under code 31090 for the UI thread. The catch
            // here only shows a toast and prints no stack trace.
            AppGlobal.set_activityResultArg(String.format("%s_%s" , "MainActivity" , 21120),
                    new HashMapBulider().add("hybirdName" , "permissionRequest").add("webview" , _mlayview.get_webView())
                            .get_value()) ;

            JsonObject jsonArgs = new JsonObject();
            jsonArgs.addProperty("hybirdName","permissionRequest") ;
            jsonArgs.addProperty("permissions",sPermissions) ;
            // 线程执行
            _sendMessage(31090, jsonArgs);
        }catch (Exception e){
            AppGlobal.toast(e.getMessage());
        }
    }
    // endregion 系统权限

}
