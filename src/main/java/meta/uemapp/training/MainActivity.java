/*
 * Hosts the app's web UI in a single activity built around an MLayview container. onCreate stores
 * the activity in AppGlobal, starts the update check and the web file service, forces a Chinese
 * locale and inflates the layout. It then schedules two one-shot timers whose tasks post messages
 * to a main-thread Handler. One reveals the web container and sets a white background. The other,
 * only when the company code is "debug", asks for the home URL. The back key is forwarded to the
 * page's JavaScript, activity results are routed by request code, and permission results go back
 * to the requesting web view as a hybrid callback.
 */
package meta.uemapp.training;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import meta.mhelper.LogHelper;
import meta.mhelper.StringHelper;
import meta.uemapp.training.appcode.ApiAliyunVideo;
import meta.uemapp.training.appcode.AppCacheWebFiles;
import meta.uemapp.training.appcode.AppConfig;
import meta.uemapp.training.appcode.AppGlobal;
import meta.uemapp.training.appcode.AppUpdate;
import meta.uemapp.training.mcode.mlayactivity.MLayview;
import meta.uemapp.training.mcode.mlayactivity.MWebView;
import meta.uemapp.training.mcode.mlayactivity.MWebViewHybridInterface;

public class MainActivity extends AppCompatActivity  {
    private MLayview _layview;
    /**
     * Each timer's task cancels its own timer on the first run. The 36000 ms period therefore
     * never repeats, and a cancelled Timer cannot be scheduled again.
     */
    private Timer _timerHideStartLay = new Timer();
    private Timer _timerCheckHomeUrl = new Timer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception thrown during startup is logged and shown as a toast instead of crashing
        // the activity, but every step after the failing one is skipped.
        try {
            //禁止crash
            super.onCreate(savedInstanceState);
            // Stored before the update check and the web file service start, so it is already set
            // when they run.
            AppGlobal.set_appCurrentActivity(this);

            Log.d("MainActivity", "AppGlobal");
            // 检查升级
            AppUpdate.checkUpdate(this);

            Log.d("MainActivity", "AppUpdate");
            // 启动webfile服务
            AppCacheWebFiles.start(this);

            Log.d("MainActivity", "AppCacheWebFiles");

            //固定使用中文语言环境
            if (true) {
                // The locale is overridden before setContentView, so resources inflated with the
                // layout resolve under "zh" whatever the device language.
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = new Locale("zh");
                res.updateConfiguration(conf, dm);
            }

            setContentView(R.layout.activity_main);

            //设置启动
          _timerHideStartLay.schedule(new TimerTask() {
              @Override
              public void run() {
                  // Runs once, 2000 ms after scheduling. The work is posted to _handler because
                  // this task runs on the Timer's background thread, while window and view changes
                  // must happen on the main thread.
                  _timerHideStartLay.cancel();
                  Message msg = new Message();
                  msg.what = HandlerMessageCode.HANDLER_SET_BACKGROUND;
                  _handler.sendMessage(msg);
              }
          }, 2000, 36000);

            Log.d("MainActivity", "_timerHideStartLay");

            // Fires once after 1000 ms, ahead of the 2000 ms reveal. It only posts the dialog
            // request when the company code is "debug".
            _timerCheckHomeUrl.schedule(new TimerTask() {
                @Override
                public void run() {
                    _timerCheckHomeUrl.cancel();
                    if(AppConfig.get_appCompanyCode().equals("debug"))
                    {
                        Message msg = new Message();
                        msg.what = HandlerMessageCode.HANDLER_INPUT_HOMEURL;
                        _handler.sendMessage(msg);
                    }
                }
            }, 1000, 36000);


            // Outside debug, the configured home URL starts loading right away, but the container
            // stays GONE until the 2 s message makes it visible. In debug nothing is loaded here;
            // _checkHomeUrl loads the page once a URL is entered.
            if (_layview == null) {
                _layview = new MLayview();
                _layview.create(this);
                _layview.set_isDisplayAnimation(false);
//调试跳过首页
                if (!AppConfig.get_appCompanyCode().equals("debug")) {
                    _layview.show(AppConfig.get_appHomeUrl());
                    _layview.get_lay().setVisibility(View.GONE);
                }
            }

            Log.d("MainActivity", "onCreate complete");

        } catch (Exception ex) {
            ex.printStackTrace();
            LogHelper.error(ex, true);
            AppGlobal.toast(ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, so it runs while the activity is still alive.
        AppGlobal.onDestroy();
        super.onDestroy();
    }

    /**
     * Arbitrary but distinct msg.what values shared by the timer tasks and _handler.
     */
    public class HandlerMessageCode {
        public final static int HANDLER_INPUT_HOMEURL = 11010;
        public final static int HANDLER_SET_BACKGROUND = 11020;
    }

    /**
     * Created in a field initializer on the main thread, so it handles messages on the main
     * looper.
     */
    Handler _handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HandlerMessageCode.HANDLER_INPUT_HOMEURL) {
                _checkHomeUrl();
            }
            else if(msg.what==HandlerMessageCode.HANDLER_SET_BACKGROUND)
            {
                // Replaces the window background with plain white at the same moment the web
                // container becomes visible.
                GradientDrawable drawablebg =new GradientDrawable();
                drawablebg.setColor(Color.WHITE);
                MainActivity.this.getWindow().setBackgroundDrawable(drawablebg);
                _layview.get_lay().setVisibility(View.VISIBLE);
                return;
            }

        }
    };

    /**
     * Does nothing unless the company code is "debug". It prefills the editor with the URL saved
     * under "homeUrl" in private shared data, falling back to AppConfig's home URL when that is
     * null or empty.
     */
    private void _checkHomeUrl() {
        if(AppConfig.get_appCompanyCode().equals("debug")) {
            String oldHomeUrl = AppGlobal.get_sharePrivateData("homeUrl");
            if (StringHelper.isNullOrEnpty(oldHomeUrl)) {
                oldHomeUrl = AppConfig.get_appHomeUrl();
            }
            // 加入一个输入框
            final EditText editText = new EditText(this);
            if (!StringHelper.isNullOrEnpty(oldHomeUrl)) {
                editText.setText(oldHomeUrl, TextView.BufferType.EDITABLE);
            }
            editText.setHeight(300);

            // The builder gets a null listener, and the real listener is attached after show().
            // Builder-set buttons dismiss the dialog on click, and getButton only returns the
            // button once the dialog is shown; overriding it this way keeps the dialog open on
            // empty input.
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("请输入首页链接：")
                    .setView(editText)
                    .setPositiveButton("确定", null)
                    .setCancelable(false)
                    .create();
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String homeUrl = editText.getText().toString();
                    // Empty input clears the saved URL, toasts a prompt and leaves the dialog
                    // open. Otherwise the URL is saved, set in AppConfig and loaded in the
                    // container.
                    if (StringHelper.isNullOrEnpty(homeUrl)) {
                        AppGlobal.set_sharePrivateData("homeUrl", "");
                        AppGlobal.toast("请输入首页链接!");
                    } else {
                        alertDialog.dismiss();
                        AppGlobal.set_sharePrivateData("homeUrl", homeUrl);
                        AppConfig.set_appHomeUrl(homeUrl);
                        _layview.show(homeUrl);
                    }
                }
            });
        }
    }

    /**
     * Formats with String.format, so format placeholders must match args, as in "onKeyDown %d"
     * with an int key code.
     */
    private void _outputDebug(String format, Object... args) {
        Log.d("MainActivity", String.format(format, args));
    }

    /**
     * Always true, so every key press is logged.
     */
    private boolean _isOutputDebug() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (_isOutputDebug()) _outputDebug("onKeyDown %d", keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //全屏播放时
            int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // FLAG_FULLSCREEN is 1024, so the mask yields 1024 only when the window is fullscreen,
            // as during full-screen playback. For example, flags 0x480 masked with 0x400 give
            // 1024, and back is consumed with no further action.
            if ((flag & this.getWindow().getAttributes().flags) == 1024)
                return true;
            // Back is handed to the page, which runs jmcm.page.goBack when defined and
            // history.back otherwise. Returning true in every case means back never finishes the
            // activity from here.
            if (_layview != null && _layview.getCurrentLay() != null) {
                ((MWebView) _layview.getCurrentLay().get_webView()).evaluateJs("if(window.jmcm!=null && window.jmcm.page!=null && window.jmcm.page.goBack!=null)" +
                        "            window.jmcm.page.goBack();" +
                        "        else" +
                        "            window.history.back();");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 21010–21092 go to MainActivity_OnActivityResult handlers with this
        // activity. Code 21100 passes the current layer's web view directly to ApiAliyunVideo, and
        // unlisted codes are ignored.
        switch (requestCode) {
            case 21010:
                MainActivity_OnActivityResult.handle_WEBVIEW_OPEN_CAMERA(this, resultCode, data);
                break;
            case 21020:
                MainActivity_OnActivityResult.handle_WEBVIEW_OPEN_CAMERACROP(this, resultCode, data);
                break;
            case 21030:
                MainActivity_OnActivityResult.handle_WEBVIEW_OPEN_ALBUM(this, resultCode, data);
                break;
            case 21040:
                MainActivity_OnActivityResult.handle_WEBVIEW_OPEN_ALBUMCROP(this, resultCode, data);
                break;
            case 21050:
                MainActivity_OnActivityResult.handle_WEBVIEW_CROP_PHOTO(this, resultCode, data);
                break;
            case 21060:
                MainActivity_OnActivityResult.handle_WEBVIEW_OPEN_AUDIO(this, resultCode, data);
                break;
            case 21070:
                MainActivity_OnActivityResult.handle_WEBVIEW_OPEN_SCAN(this, resultCode, data);
                break;
            case 21080:
                MainActivity_OnActivityResult.handle_WEBVIEW_OPEN_ALBUM_MUL(this, resultCode, data);
                break;
            case 21100:
                //直接调用回调
                ApiAliyunVideo.handle_WEBVIEW_VIDEO_RECORD_ALI(_layview.getCurrentLay().get_webView(), resultCode, data);
                break;
            case 21091:
                MainActivity_OnActivityResult.handle_WEBVIEW_FILE_CHOOSER_1(this, resultCode, data);
                break;
            case 21092:
                MainActivity_OnActivityResult.handle_WEBVIEW_FILE_CHOOSER_2(this, resultCode, data);
                break;



        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 reads arguments stored under "MainActivity_21120". If none were
                // stored, the result is dropped silently.
                int arg_requestCode = 21120;
                String key = String.format("%s_%s", "MainActivity", arg_requestCode);
                HashMap<String, Object> arg = AppGlobal.get_activityResultArg(key);
                if (arg == null) return;
                String hybirdName = arg.get("hybirdName").toString();
                WebView webview = (WebView) arg.get("webview");
                if (!StringHelper.isNullOrEnpty(hybirdName)) {
                    int ret = 0;
                    // Counts the granted entries, and ret becomes 1 only when that count equals
                    // the number of permissions. With 3 requested and 2 granted, 2 ≠ 3 gives 0.
                    // With empty arrays, 0 == 0 gives 1.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            ret++;
                        }
                    }
                    ret = ret == permissions.length ? 1 : 0;
                    // Builds the callback script for the stored hybrid name with ret as the
                    // result, then sends it to the web view that made the request.
                    String js = MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, ret);
                    MWebViewHybridInterface.sendMessage_EvaluateJs(webview, js);
                }
                return;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }

    }
}
