/*
 * Handles page-level browser events for an MLayview: load progress and title arrival drive its
 * loading indicator, script alert and confirm become native dialogs, and geolocation prompts
 * follow the app's location permission. File choosers store the page's value callback in AppGlobal
 * under a key built from the activity and a request code, then start a picker activity with that
 * same code. Full-screen video is shown in a frame laid over the window's decor view; the UI flags
 * and orientation saved in onShowCustomView are restored in onHideCustomView, and the landscape
 * choice comes from set_customViewIsLandscape.
 */
package meta.uemapp.training.mcode.mlayactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import meta.mhelper.HashMapBulider;
import meta.mhelper.PermissionHelper;
import meta.uemapp.training.R;
import meta.uemapp.training.appcode.AppGlobal;

/**
 * WebChromeClient扩展类
 */
public class MWebViewChromeClient extends WebChromeClient {
    /**
     * The host lay; the dialog, permission, chooser and video methods all dereference it to reach
     * the activity.
     */
    private MLayview _mlayview = null;
    private FrameLayout _customViewFrameLayout;
    private CustomViewCallback _customViewCallback;
    /**
     * Decor view UI flags and requested orientation from before full screen, written in
     * onShowCustomView and put back in onHideCustomView.
     */
    private int _customViewSystemUiVisibility;
    private int _requestedOrientation;
    /**
     * Read only when a video enters full screen, so changing it while a video is already full
     * screen has no effect until the next one.
     */
    private boolean _customViewIsLandscape = false;

    public MWebViewChromeClient(MLayview mlayview) {
        this._mlayview = mlayview;
    }

    private boolean _isOutputDebug() {
        return false;
    }

    private void _outputDebug(String format, Object... arg) {
        Log.d("MLayview", String.format(format, arg));
    }

    /*自定义界面是否横向,在Hybird脚本里面设定*/
    public void set_customViewIsLandscape(boolean flag) {
        // Set from the page's landscape request handled in MWebView's message handler.
        this._customViewIsLandscape = flag;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (this._isOutputDebug()) {
            this._outputDebug("onProgressChanged [%d] %s", newProgress, view.getUrl());
        }

        /*进度显示*/
        if (this._mlayview != null) {
            this._mlayview.loadingProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (this._isOutputDebug()) {
            this._outputDebug("onReceivedTitle %s %s", title, view.getUrl());
        }

        /*加载完毕*/
        if (this._mlayview != null) {
            // The arrival of the page title is taken as the end of loading for the host's
            // indicator.
            this._mlayview.loadingFinished();
        }
    }

    /*提示框的重写*/
    @Override
    public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
        // The script stays blocked until the result is answered; the dialog cannot be dismissed
        // except through OK, which always confirms.
        new AlertDialog.Builder(this._mlayview.get_activity())
                .setTitle("消息")//设置标题
                .setMessage(message)//设置内容
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })//设置确定按钮
                .setCancelable(false)//不能取消
                .create()//创建
                .show();//显示
        return true;
    }

    /*确认框的重写*/
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Yes confirms and No cancels, so the page's confirm() returns true or false accordingly;
        // with no cancel path one of the two always runs.
        new AlertDialog.Builder(this._mlayview.get_activity())
                .setTitle("询问")//设置标题
                .setMessage(message)//设置内容
                .setPositiveButton(R.string.alert_question_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })//设置确定按钮
                .setNegativeButton(R.string.alert_question_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })//设置取消按钮
                .setCancelable(false)//不能取消
                .create()//创建
                .show();//显示
        return true;
    }

    /*申请位置权限*/
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
        // Grants or denies according to the app's location permission; retain is false, so the
        // origin is asked again on the next request.
        if (PermissionHelper.requestPermissionLocation(this._mlayview.get_activity()))
            callback.invoke(origin, true, false);
        else
            callback.invoke(origin, false, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /*打开文件选择器*/
    private void _openFileChooser(ValueCallback<Uri> valueCallback) {
        // The key is the activity's toString joined to the request code, for example
        // "<activity>_21091"; the result side must build the same string to find the callback, and
        // the same code is passed to startActivityForResult.
        AppGlobal.set_activityResultArg(String.format("%s_%s", this._mlayview.get_activity().toString(), 21091), new HashMapBulider<String, Object>().add("valueCallback", valueCallback).get_value());
        final Intent i = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE), "选择文件");
        this._mlayview.get_activity().startActivityForResult(i, 21091);
    }

    /*旧版WebView的文件选择回调*/
    protected void openFileChooser(ValueCallback<Uri> valueCallback) {
        _openFileChooser(valueCallback);
    }

    /**
     * The accept type and capture hints are ignored; every overload opens the same generic
     * openable-content chooser.
     */
    protected void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        _openFileChooser(valueCallback);
    }

    protected void openFileChooser(ValueCallback<Uri> valueCallback, String
            acceptType, String capture) {
        _openFileChooser(valueCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        try {
            // Uses request code 21092 so results for this multi-URI callback stay apart from the
            // single-URI 21091 path.
            AppGlobal.set_activityResultArg(String.format("%s_%s", this._mlayview.get_activity().toString(), 21092), new HashMapBulider<String, Object>().add("valueCallback", filePathCallback).get_value());
            final Intent i = fileChooserParams.createIntent();
            if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            this._mlayview.get_activity().startActivityForResult(i, 21092);
            // Returning true tells the WebView the callback will be answered later; on an
            // exception false is returned and the WebView treats the chooser as not handled.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*video播放界面的开启*/
    @Override
    public void onShowCustomView(final View view, final CustomViewCallback callback) {
        try {
            /*记录播放视图回调*/
            this._customViewCallback = callback;

            /*强制使用全屏模式,添加播放视图外围frameLayout*/
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The video view is wrapped in its own FrameLayout added to the decor view at full
            // size, so it covers the normal content without altering it.
            final FrameLayout decorViewFrameLayout = (FrameLayout) this._mlayview.get_activity().getWindow().getDecorView();
            this._customViewFrameLayout = new FrameLayout(this._mlayview.get_activity());
            this._customViewFrameLayout.addView(view, layoutParams);
            decorViewFrameLayout.addView(this._customViewFrameLayout, layoutParams);

            /*保存当前界面状态*/
            this._customViewSystemUiVisibility = decorViewFrameLayout.getSystemUiVisibility();
            this._requestedOrientation = this._mlayview.get_activity().getRequestedOrientation();

            /*强制布局及隐藏状态栏*/
            decorViewFrameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            this._mlayview.get_activity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (this._customViewIsLandscape) {
                this._mlayview.get_activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);/*强制横向显示*/
            } else {
                // Without the landscape flag, orientation is left unspecified rather than held at
                // its previous value; the previous value is restored on exit.
                this._mlayview.get_activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);/*取消横向屏幕显示*/
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*视频播放退出*/
    @Override
    public void onHideCustomView() {
        try {
            /*取消全屏模式*/
            this._mlayview.get_activity().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            final FrameLayout decorViewFrameLayout = (FrameLayout) this._mlayview.get_activity().getWindow().getDecorView();

            /*恢复之前的界面状态*/
            decorViewFrameLayout.setSystemUiVisibility(this._customViewSystemUiVisibility);
            this._mlayview.get_activity().setRequestedOrientation(this._requestedOrientation);

            /*清除*/
            this._customViewFrameLayout.removeAllViews();
            decorViewFrameLayout.removeView(this._customViewFrameLayout);
            this._customViewFrameLayout = null;
            // The callback is told the view is gone only after the frame is removed, then cleared
            // so a second hide does not notify again.
            if (this._customViewCallback != null) {
                this._customViewCallback.onCustomViewHidden();
                this._customViewCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
