/*
 * Keeps a process-wide list of open activities and a weak reference to one current activity, and
 * sends the user back to the login screen when a session has to end. getInstance builds the single
 * instance lazily with double-checked locking on the volatile field. forceLogin needs
 * setActivityRef to hold a live activity. It drops calls that come too close together, then on
 * that activity's UI thread clears web data, starts LoginActivity in a new task and finishes each
 * tracked activity. reportIntercept sends cookie, device and user details to ErrorReporter before
 * a full logout.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebStorage;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.tencent.bugly.crashreport.CrashReport;

import app.common.AppHelper;
import app.bridge.MLayview;
import app.user.UserSession;

import app.util.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.gfy.model.UserModel;

public class ActivityStack {
    public static volatile ActivityStack instance;
    public final List<Activity> activities = new ArrayList<>();
    /**
     * Set from outside. forceLogin and reportIntercept both read the activity through it, and
     * get() returns null once that activity has been collected.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Milliseconds of the last forceLogin call that went ahead; any later call within 2000 ms of
     * it does nothing.
     */
    public long lastLoginTime;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * These three getters all return the same activityRef.
     */
    public WeakReference<Activity> getTopActivityRef() {
        return getActivityRef();
    }

    public WeakReference<Activity> getCurrentActivityRef() {
        return getActivityRef();
    }

    public WeakReference<Activity> getContextRef() {
        return getActivityRef();
    }

    /**
     * startLogin and logout both pass their arguments unchanged to forceLogin.
     */
    public void startLogin(MLayview view, boolean isShow, boolean clear) {
        forceLogin(view, isShow, clear);
    }

    public void logout(MLayview view, boolean isShow, boolean clear) {
        forceLogin(view, isShow, clear);
    }

    /**
     * Finishes every tracked activity and ends the process.
     */
    public void exitApp() {
        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * isShow controls the expiry toast and is also reported as isExpire. With clear=true the
     * method only clears cookies and marks the login intent with "auto"; with clear=false it
     * reports and then fully logs out. The method and the inner block lock the same monitor.
     */
    synchronized public void forceLogin(MLayview view, boolean isShow, boolean clear) {
        synchronized (ActivityStack.this) {
            Log.i("startLogin", "4");
            long currentTime = System.currentTimeMillis();
            WeakReference<Activity> ref = this.getActivityRef();
            Activity currentActivity = ref == null ? null : ref.get();
            if (currentActivity == null) return;
            // Example: with lastLoginTime at 10000, a call at 11500 is ignored. A call at 12500
            // proceeds and sets lastLoginTime to 12500 before the UI work is posted, so further
            // calls in the same burst are dropped.
            if (currentTime - lastLoginTime > 2000) {
                lastLoginTime = currentTime;
                // The held activity's UI thread runs the whole logout; with none held, nothing is
                // done.
                currentActivity.runOnUiThread(() -> {
                    // Failures while clearing caches are caught, so the navigation and finishing
                    // steps still happen.
                    try {
                        if (view != null) view.clearCache2();
                        WebStorage.getInstance().deleteAllData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("startLogin", currentTime + "---" + lastLoginTime);

                    if (isShow)
                        AppHelper.showToast("登录信息过期，请重新登录");

                    Intent intent = new Intent(currentActivity, LoginActivity.class);
                    if (clear) {
                        intent.putExtra("auto", true);
                        UserSession.getInstance().clearCookies();
                    } else {
                        // Runs before UserSession.logout because it reads the cookie and user id
                        // from the session.
                        reportIntercept(isShow);
                        UserSession.getInstance().logout();
                    }
                    // Starts the login screen in a fresh task and clears the old task's
                    // activities.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    currentActivity.startActivity(intent);
                    currentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    finishAll();
                    Log.i("startLogin", "signOutApp");
                });
            }
        }
    }

    /**
     * Builds JSON with userModel (a JSON string holding only the three cookie fields), device,
     * userId and isExpire, then passes it to ErrorReporter. A null activity reference or a null
     * user throws inside the try; the catch logs the exception and posts it to the crash reporter,
     * and nothing is sent.
     */
    public final void reportIntercept(boolean isExpire) {
        try {
            Activity activity = ActivityStack.getInstance().getActivityRef().get();
            JsonObject jsonMap = new JsonObject();
            UserModel userModel = UserSession.getInstance().getUser();
            UserModel uploadModel = new UserModel();
            uploadModel.setCookie(userModel.getCookie());
            uploadModel.setCookieExpiresTime(userModel.getCookieExpiresTime());
            uploadModel.setCookieExt(userModel.getCookieExt());
            jsonMap.addProperty("userModel", new Gson().toJson(uploadModel));
            jsonMap.addProperty("device", new Gson().toJson(DeviceUtils.getDeviceInfo(activity)));
            jsonMap.addProperty("userId", userModel.getUserInfo().getUserId());
            jsonMap.addProperty("isExpire", isExpire);
            ErrorReporter.reportInterfaceError(jsonMap.toString());
        } catch (Exception e) {
            Log.i("hyc", "trackIntercept");
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

}
