/*
 * Bridges WebView chrome events to the hosting MLayview and its activity: page alerts and confirms
 * become native dialogs, geolocation and media requests go through runtime permissions or the
 * domain allow-list, load progress is passed to the owner, and file inputs open the system picker.
 * Fullscreen video is handled by a pair of calls. onShowCustomView saves the window's UI
 * visibility and requested orientation into fields and attaches a container to the decor view.
 * onHideCustomView reads those same fields back and removes the container, so the two calls must
 * alternate. Every UI call goes through owner.getActivity().
 */
package app.bridge;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.common.AppHelper;
import app.common.WebConfig;
import app.dialog.PermissionDialog;
import app.util.MapBuilder;

import meta.uemapp.training.R;

public class BrowserChromeClient extends WebChromeClient {
    /**
     * Window system UI visibility captured in onShowCustomView just before the immersive flags are
     * applied, and restored in onHideCustomView.
     */
    public int savedUiVisibility;
    /**
     * Requested orientation captured before fullscreen, and put back on hide.
     */
    public int savedOrientation;
    /**
     * Wrapper added to the decor view around the fullscreen view; it is null whenever no custom
     * view is showing.
     */
    public FrameLayout customViewContainer;
    /**
     * WebView's callback for the current fullscreen view; it is told onCustomViewHidden once on
     * hide, then cleared so it is never signalled twice.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public MLayview owner = null;
    /**
     * Chooses the orientation requested while a custom view is shown: forced landscape when true,
     * unspecified otherwise.
     */
    public boolean landscape = false;//横屏

    /**
     * Always returns false, so the logDebug calls in this class never run.
     */
    public final boolean isLogEnabled() {
        return false;
    }

    public final void logDebug(String fmt, Object... args) {
        Log.d("MLayview", String.format(fmt, args));
    }

    public BrowserChromeClient(MLayview owner) {
        this.owner = owner;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The whole permission request is posted to the UI thread and the owner's activity is cast
        // to FragmentActivity for PermissionX; a host activity of another type throws
        // ClassCastException.
        owner.getActivity().runOnUiThread(() -> {
            PermissionBuilder perm = PermissionX.init((FragmentActivity) owner.getActivity())
                    .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

            perm.setDialogTintColor(Color.parseColor("#1972e8"), Color.parseColor("#8ab6f5"));

            // Makes the rationale dialog configured below appear before the system prompt.
            perm.explainReasonBeforeRequest();

            perm.onExplainRequestReason((explainScope, permissions, chainTask) -> {
                String str = owner.getActivity().getString(R.string.movie_location_tip);
                PermissionDialog dialog = new PermissionDialog(owner.getActivity(), str, permissions);
                dialog.setPositiveText(owner.getActivity().getString(R.string.agree));
                dialog.setNegativeText(owner.getActivity().getString(R.string.not_agree));
                explainScope.showRequestReasonDialog(dialog);
            });
            // Runs when the user has permanently denied a permission, and shows a dialog that can
            // lead to the app's settings.
            perm.onForwardToSettings((forwardScope, deniedList) -> {
                String message = owner.getActivity().getString(R.string.never_ask_tip);
                forwardScope.showForwardToSettingsDialog(new PermissionDialog(owner.getActivity(), message, deniedList, false));
            });

            perm.request((allGranted, grantedList, deniedList) -> {
                // The origin is allowed only if both location permissions were granted; retain is
                // false, so WebView prompts again next time.
                callback.invoke(origin, allGranted, false);
            });
        });

        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        try {
            // Clears the same window flag bit that onShowCustomView set with setFlags(1024, 1024).
            this.owner.getActivity().getWindow().setFlags(0, 1024);
            FrameLayout view = (FrameLayout) this.owner.getActivity().getWindow().getDecorView();
            // Restores the state saved in onShowCustomView. If hide arrives without a prior show,
            // customViewContainer is null and the exception is caught and printed below.
            view.setSystemUiVisibility(savedUiVisibility);
            this.owner.getActivity().setRequestedOrientation(savedOrientation);
            customViewContainer.removeAllViews();
            view.removeView(customViewContainer);
            customViewContainer = null;
            if (this.customViewCallback != null) {
                this.customViewCallback.onCustomViewHidden();
                this.customViewCallback = null;
            }
            // Cycling focus hands key input back to the WebView after the overlay is removed.
            owner.getWebView().clearFocus();
            owner.getWebView().requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        try {
            // Returning true means this client owns the JsResult, and the page's script waits
            // until confirm is called. The OK button calls it, and so does the catch block when
            // the dialog cannot be built.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), R.style.BaseDialog);
            builder.setTitle("消息");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            // Not cancelable, so the dialog can only end through the button that completes the
            // result.
            builder.setCancelable(false);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), R.style.BaseDialog);
        builder.setTitle("询问");
        builder.setMessage(message);

        // Yes confirms and No cancels, which the page sees as confirm() returning true or false;
        // with cancel disabled, one of the two always runs.
        builder.setPositiveButton(R.string.alert_question_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

        builder.setNegativeButton(R.string.alert_question_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        try {
            Uri origin = request.getOrigin();
            String host = origin != null ? origin.getHost() : null;
            // Grants every requested resource only when the origin's lowercased host passes the
            // domain check; a missing origin or host leads to deny.
            if (host != null && WebConfig.isLegalDomainUrl(host.toLowerCase())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (isLogEnabled())
            logDebug("onProgressChanged [%d] %s", newProgress, view.getUrl());
        if (owner != null)
            owner.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (isLogEnabled())
            logDebug("onReceivedTitle %s %s", title, view.getUrl());
        // A received title is taken as enough of the page to hide the progress indicator.
        if (owner != null)
            owner.hideProgress();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        try {
            // Kept so onHideCustomView can tell WebView the view was dismissed.
            this.customViewCallback = callback;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(

                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            FrameLayout view2 = (FrameLayout) this.owner.getActivity().getWindow().getDecorView();
            customViewContainer = new FrameLayout(this.owner.getActivity());
            customViewContainer.addView(view, params);
            view2.addView(customViewContainer, params);

            // Saved after the container is attached but before the immersive flags are set, so
            // hide restores the values from before fullscreen.
            savedUiVisibility = view2.getSystemUiVisibility();
            savedOrientation = this.owner.getActivity().getRequestedOrientation();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            view2.setSystemUiVisibility(uiOptions);
            this.owner.getActivity().getWindow().setFlags(1024, 1024);
            if (landscape) {
                this.owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                this.owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        try {
            // The request code is also part of the cache key. The ValueCallback can be reached
            // later only through the key "<activity.toString()>_21092", whose map holds it under
            // "valueCallback".
            int REQUEST_SELECT_FILE = 21092;
            String keyValueCallback = "valueCallback";
            String key = String.format("%s_%s", owner.getActivity().toString(), REQUEST_SELECT_FILE);
            MapBuilder builder = new MapBuilder();
            builder.put(keyValueCallback, valueCallback);
            AppHelper.putCache(key, builder.getMap());

            Intent intent = fileChooserParams.createIntent();
            // Multi-select mode is passed to the picker through EXTRA_ALLOW_MULTIPLE.
            if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            owner.getActivity().startActivityForResult(intent, REQUEST_SELECT_FILE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false hands the chooser back to WebView's default handling.
            return false;
        }
    }

}
