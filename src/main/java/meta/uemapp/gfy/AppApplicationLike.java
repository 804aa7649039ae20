/*
 * Starts the app as a Tinker ApplicationLike. When the base context is attached, it installs
 * AppInstaller and Bugly's Tinker support. onCreate then sets up, in order: static helper state
 * (the session cache, payment ids, services, web config, user session, icon map), the tracker, and
 * push. It next registers activity callbacks that keep ActivityStack current and report page start
 * and end to the tracker, and sets up hot fixes last.
 */
package meta.uemapp.gfy;

import app.loader.AppInstaller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.util.ServiceManager;
import app.util.DeviceUtils;
import app.common.EmptyWebHelper;
import app.common.WebConfig;
import app.common.AppHelper;
import app.user.Session;
import app.user.UserSession;
import app.push.PushHelper;
import app.support.ActivityStack;
import app.support.IconFontHelper;
import app.support.TinkerPatchManager;
import app.wechat.WeChatPay;

import java.lang.ref.WeakReference;

import meta.uemapp.tracker.NotTracker;
import meta.uemapp.tracker.Tracker;
import meta.uemapp.training.R;

public class AppApplicationLike extends DefaultApplicationLike {
    public static final String TAG = "Tinker.SampleApplicationLike";

    public AppApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                              long applicationStartElapsedTime, long applicationStartMillisTime, Intent myintent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, myintent);
    }

    /**
     * Push pre-initialisation always runs. Full init runs only when the confirmPrivacyPolicy
     * setting is exactly "true" and only in the main process.
     */
    private void initUmengSDK() {
        UMConfigure.setLogEnabled(true);
        PushHelper.preInit(getApplication());
        String privacyPolicy = AppHelper.getSetting("confirmPrivacyPolicy");
        if (!privacyPolicy.equals("true")) {
            return;
        }
        boolean isMainProcess = UMUtils.isMainProgress(getApplication());
        if(isMainProcess){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a new background thread, so onCreate does not wait for push
                    // registration.
                    PushHelper.init(getApplication());
                }
            }).start();
        }
    }

    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        // Runs before onCreate. AppInstaller.install gets the base context before Tinker is
        // installed through Beta.
        super.onBaseContextAttached(base);
        AppInstaller.install(base);
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Opens the "cacheData" session cache into the static AppHelper.session before the other
        // helpers are initialised.
        AppHelper.session = Session.openCache(getApplication(),"cacheData");
        WeChatPay.appId = getApplication().getString(R.string.wx_id);
        WeChatPay.configId = getApplication().getString(R.string.wx_config);
        ServiceManager.getInstance().init(getApplication());
        // Resource-based web settings are loaded before the remote config load is started.
        WebConfig.initFromResources();
        WebConfig.loadRemoteConfig();
        EmptyWebHelper.onPageReset();
        UserSession.getInstance().init(getApplication());
        IconFontHelper.initIconMap();

        // The tracker id is the package name, with the company code appended when it is non-empty:
        // package a.b with code xyz gives a.b.xyz, and an empty code gives just a.b.
        String trackerAppId = getApplication().getPackageName();
        if(!TextUtils.isEmpty(getApplication().getString(R.string.appCompanyCode)))
            trackerAppId = trackerAppId + "." + getApplication().getString(R.string.appCompanyCode);
        Tracker.INSTANCE.init(getApplication(), trackerAppId, false, new Function1<String,Unit>(){
            @Override
            public Unit invoke(String t) {
                // Each string from the tracker is logged under the tag tracker--.
                Log.i("tracker--",String.valueOf(t));
                return null; }
        });
        // The device id is handed to the tracker only after Tracker.init.
        Tracker.INSTANCE.setDeviceId(DeviceUtils.getDeviceId(getApplication()));
        initUmengSDK();
        registerActivityLifecycleCallback(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityStack mgr = ActivityStack.getInstance();
                // Every created activity is added to ActivityStack and removed again in
                // onActivityDestroyed.
                mgr.addActivity(activity);
            }
            public void onActivityStarted(Activity activity) {
            }
            public void onActivityResumed(Activity activity) {
                ActivityStack mgr = ActivityStack.getInstance();
                // The resumed activity is held through a WeakReference as the current one.
                mgr.setActivityRef(new WeakReference<Activity>(activity));
                Bundle arguments = null;
                // Extras stay null when the activity has no intent.
                if(activity.getIntent()!=null)
                    arguments = activity.getIntent().getExtras();
                // Classes annotated with NotTracker are skipped here and in onActivityPaused, so
                // each tracked page gets a start on resume and an end on pause.
                if(!activity.getClass().isAnnotationPresent(NotTracker.class))
                    Tracker.INSTANCE.pageStart(arguments, activity.getClass().getSimpleName());
            }
            public void onActivityPaused(Activity activity) {
                if(!activity.getClass().isAnnotationPresent(NotTracker.class))
                    Tracker.INSTANCE.pageEnd(activity.getClass().getSimpleName());
            }
            public void onActivityStopped(Activity activity) {
            }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            public void onActivityDestroyed(Activity activity) {
                ActivityStack mgr = ActivityStack.getInstance();
                mgr.removeActivity(activity);
            }});

        // Hot-fix setup runs after all other initialisation.
        TinkerPatchManager.getInstance().setupHotFix();
    }

    /**
     * Passes the callbacks to the Application. The API 14 target matches
     * registerActivityLifecycleCallbacks.
     */
    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}
