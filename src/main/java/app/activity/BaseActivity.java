/*
 * Gives every screen that extends it three shared pieces: a context field, a status bar set up
 * during onCreate, and one loading dialog built on first use. onCreate sets context before calling
 * initImmersionBar, which subclasses override to choose their own bar through setStatusBarStyle.
 * onDestroy dismisses the dialog before the activity is torn down.
 */
package app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import meta.uemapp.training.R;

/**
 * Base of the app's screens: the context field, the status bar style and a loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This activity; set before initImmersionBar runs, so overrides may use it.
     */
    public Context context;

    /**
     * Null until the first showLoadingDialog call; it is built with context, so it cannot be
     * created before onCreate has run.
     */
    public ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initImmersionBar();
    }

    /**
     * Default status bar: white with dark font. Screens with their own bar override this.
     */
    public void initImmersionBar() {
        setStatusBarStyle(false, "#ffffff", true);
    }

    /**
     * Full screen draws the page under a transparent status bar; otherwise the bar takes the
     * color and the page starts below it.
     */
    public void setStatusBarStyle(Boolean fullScreen, String color, boolean darkFont) {
        ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(darkFont);
        // Boolean.TRUE.equals treats a null fullScreen like false, so a null argument gives the
        // colored bar rather than an unboxing exception.
        if (Boolean.TRUE.equals(fullScreen)) {
            bar.transparentStatusBar().fitsSystemWindows(false);
        } else {
            bar.statusBarColor(color).fitsSystemWindows(true);
        }
        // None of the settings chained above take effect until init applies them.
        bar.init();
    }

    public int getStatusBarHeight() {
        return ImmersionBar.getStatusBarHeight(this);
    }

    /**
     * One dialog is reused across calls.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context, R.style.BaseDialog);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    /**
     * Safe before any showLoadingDialog call.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy closes a dialog that is still showing while its window
        // is still there.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
