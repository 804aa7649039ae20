/*
 * Wraps the push SDK so the rest of the app can configure it, route incoming messages and clicks,
 * and attach the signed-in user's tags and aliases. Startup runs preInit, then init. Init
 * configures the SDK with the app key, secret and company code, installs the handlers from
 * setupHandlers, registers the device and, in the main process only, the vendor channels. Tag and
 * alias calls use the application context from AppHelper rather than a caller's context. Their
 * outcomes arrive asynchronously in callbacks that only log, so callers never learn whether they
 * succeeded.
 */
package app.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import app.common.AppHelper;
import app.common.WebConfig;
import app.user.UserSession;

import java.util.Map;

import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.training.R;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {
    /**
     * Returns without calling the SDK when the tag is null or empty, so a user profile missing its
     * gender, company or department adds nothing. Otherwise the tag manager adds the tag
     * asynchronously and the result is only logged.
     */
    public static void addTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        PushAgent.getInstance(AppHelper.getApplication()).getTagManager().addTags((isSuccess, result) -> {
            if (isSuccess) {
                Log.i("PushHelper", "add tag success! " + tag + " result:" + result.toString());
            } else {
                Log.i("PushHelper", "add tag failure! " + result.toString());
            }
        }, tag);
    }

    /**
     * Expects preInit to have run with the same app key and company code; the messaging secret is
     * supplied only here. setupHandlers runs before register, so the custom message and click
     * handlers are already set on the agent when registration starts.
     */
    public static void init(final Context context) {
        UMConfigure.init(context,
                context.getString(R.string.umeng_app_key),
                WebConfig.getCompanyCode(),
                UMConfigure.DEVICE_TYPE_PHONE,
                context.getString(R.string.umeng_message_secret));

        //PUSH注册
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        String rpn = context.getPackageName();
        // Points the SDK's resource lookups at this app's own package name.
        mPushAgent.setResourcePackageName(rpn);
        setupHandlers(context);

        // Registration is asynchronous, and the device token is only logged here;
        // getRegistrationId2 reads it back from the agent later.
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                //注册成功会返回device token
                Log.i("PushHelper", "deviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                Log.e("PushHelper", "register failed! code:" + code + ",desc:" + desc);
            }
        });

        // Vendor channels are registered only in the main process, so a call to init from any
        // other process skips them.
        if (UMUtils.isMainProgress(context)) {
            registerVendorChannels(context);
        }
    }

    /**
     * Passes the tag to the SDK as given, even when it is null or empty. logout calls this once
     * each for gender, company id and department, mirroring the adds in saveUser.
     */
    public static void deleteTag(String tag) {
        PushAgent.getInstance(AppHelper.getApplication()).getTagManager().deleteTags((isSuccess, result) -> {
            if (isSuccess) {
                Log.i("PushHelper", "delete tag success! " + tag + " result:" + result.toString());
            } else {
                Log.i("PushHelper", "delete tag failure! " + result.toString());
            }
        }, tag);
    }

    /**
     * The type must match the one used in setAlias2 for the delete to hit the same binding.
     * UserSession uses alias_userid and alias_phone for both.
     */
    public static void deleteAlias2(String alias, final String type) {
        PushAgent.getInstance(AppHelper.getApplication()).deleteAlias(alias, type, new UPushAliasCallback() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (isSuccess) {
                    Log.i("PushHelper", "delete alias success! type:" + type + " alias:" + alias);
                } else {
                    Log.i("PushHelper", "delete alias failure! msg:" + message);
                }
            }
        });
    }

    /**
     * Reads the id from the agent on every call; nothing is cached here.
     */
    public static String getRegistrationId2(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    /**
     * Configures the SDK with only the app key and company code. It takes no messaging secret and
     * performs no registration; init does both.
     */
    public static void preInit(Context context) {
        UMConfigure.preInit(context,
                context.getString(R.string.umeng_app_key),
                WebConfig.getCompanyCode());
    }

    /**
     * Installs a message handler that keeps the SDK's default handling and only adds logging, plus
     * a click handler that sends taps to the login screen when the session has lapsed.
     */
    public static void setupHandlers(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setDisplayNotificationNumber(0);
        //自定义消息推送处理
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                // Default handling runs first, then the raw payload is logged.
                super.dealWithCustomMessage(context, msg);
                Log.i("PushHelper", "custom receiver:" + msg.getRaw().toString());
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // No custom style is applied; the SDK's default notification is returned.
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
                Log.i("PushHelper", "notification receiver:" + uMessage.getRaw().toString());
            }
        });

        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
                Log.i("PushHelper", "click dismissNotification: " + uMessage.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                Log.i("PushHelper", "click launchApp: " + uMessage.getRaw().toString());
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                // isLoginExpired itself logs the user out and shows a toast once three weeks have
                // passed since login, and it returns true if no login time was ever saved. The
                // default open action is replaced only when the message also carries extras. In
                // that case the url extra is kept in AppHelper.mediaPath so the page can be opened
                // after a successful login.
                if (UserSession.getInstance().isLoginExpired() && uMessage.extra != null) {
                    //处理登录过期时, 做页面跳转再登录, 登录成功后直接跳转到页面
                    Map<String, String> param = uMessage.extra;
                    AppHelper.mediaPath = param.get("url");
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK is needed because the handler's context is not guaranteed to be an
                    // Activity, and starting an activity from a non-activity context requires this
                    // flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // With a valid session, or with no extras, the SDK's default open action runs.
                    super.openActivity(context, uMessage);
                }
                // Logged on both paths, after the activity has been started.
                Log.i("PushHelper", "click openActivity: " + uMessage.getRaw().toString());
            }
        });
    }

    /**
     * Binds the alias to this device under the given type. saveUser calls this with the user id
     * and with the mobile phone.
     */
    public static void setAlias2(String alias, final String type) {
        PushAgent.getInstance(AppHelper.getApplication()).setAlias(alias, type, new UPushAliasCallback() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (isSuccess) {
                    Log.i("PushHelper", "set alias success! type:" + type + " alias:" + alias);
                } else {
                    Log.i("PushHelper", "set alias failure! msg:" + message);
                }
            }
        });
    }

    public static void startPush(Context context) {
        // Forwards the app-start event to the agent.
        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * Called by init only in the main process. Two channels take credentials from string
     * resources, one is given the application context, and the last needs only the context.
     */
    public static void registerVendorChannels(Context context) {
        MiPushRegistar.register(context, context.getString(R.string.mi_id), context.getString(R.string.mi_key));
        HuaWeiRegister.register(context.getApplicationContext());
        OppoRegister.register(context, context.getString(R.string.oppo_key), context.getString(R.string.oppo_secret));
        VivoRegister.register(context);
    }
}
