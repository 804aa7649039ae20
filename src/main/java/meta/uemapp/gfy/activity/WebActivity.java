/*
 * The static helpers put the url and an optional postData into the intent, and onCreate attaches
 * MLayview to build the layered shell. onCreate loads the first page by GET or POST. Activity
 * results go to MainActivity's shared handler, back presses go to the top layer's page as script,
 * and onDestroy releases the shell.
 */
package meta.uemapp.gfy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.activity.BaseActivity;
import app.bridge.MLayview;
import meta.uemapp.gfy.MainActivity;

import meta.uemapp.gfy.mcode.mlayactivity.MWebView;

/**
 * One web page in the layered web shell. Links with gfsnewlay=true open further layers on top;
 * going back from the first layer finishes the activity (MWebView.confirmExit).
 */
public class WebActivity extends BaseActivity {
    /**
     * Created in onCreate and used until onDestroy; every page of this screen lives in its layers.
     */
    public MLayview layview;

    public static void startWebPage(Context context, String url) {
        startWebPageWithData(context, url, null);
    }

    /**
     * A non-empty postData is sent to url as the body of a POST.
     */
    public static void startWebPageWithData(Context context, String url, String postData) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        // Put even when null, since onCreate treats null and empty the same.
        intent.putExtra("postData", postData);
        context.startActivity(intent);
    }

    /**
     * The options JSON and the flag (needLogin, hideTitle or noNativeBack, by caller) have no
     * reader in the app; the page opens as with startWebPage.
     */
    public static void startWebPageWithOptions(Context context, String url, String options, boolean flag) {
        startWebPage(context, url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layview = new MLayview().attach(this);
        String url = getIntent().getStringExtra("url");
        String postData = getIntent().getStringExtra("postData");
        if (TextUtils.isEmpty(postData)) {
            // With no body the page is loaded with loadUrl2; otherwise it is posted with
            // loadUrlPost.
            layview.loadUrl2(url);
        } else {
            layview.loadUrlPost(url, postData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the same handler the home screen uses,
        // with this screen's layers as the target.
        MainActivity.onMediaResult(this, layview, requestCode, resultCode, data);
    }

    /**
     * release() clears the shared top layer, so the screen below falls back to its own layers.
     */
    @Override
    public void onDestroy() {
        layview.release();
        super.onDestroy();
    }

    /**
     * Back is handed to the page: its own goBack when it has one, otherwise browser history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the top layer's web view gets the script; it is cast to MWebView for runScript.
            MWebView webView = (MWebView) layview.getTopLayview().getWebView();
            webView.runScript("if(window.jmcm!=null && window.jmcm.page!=null && window.jmcm.page.goBack!=null)            window.jmcm.page.goBack();        else            window.history.back();");
            // Returning true keeps the system's default back handling from finishing the activity;
            // any close comes from the page side.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
