/*
 * Stand-in for com.umeng.message.PushAgent of Umeng U-Push (the U-Push 6.4+ API; no registry
 * serves it). A push service, so a plain stand-in with no server: register() answers with a
 * device token made on the device and kept in SharedPreferences "umeng_push_standin"; aliases
 * (one per type) and tags are kept there too and each request is answered to its callback.
 * The message and click handlers the app sets are kept; a message is handed to them with
 * getMessageHandler().handleMessage(context, new UMessage(json)). A shown notification, when
 * tapped or swiped away, comes back to the click handler through a broadcast this agent listens
 * for.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_ALIAS_PREFIX = "alias_";
    private static final String EXTRA_MESSAGE = "message";
    private static PushAgent instance;

    private final Context context;
    final SharedPreferences prefs;
    private final TagManager tagManager;
    private final String clickAction;
    private final String dismissAction;
    /** Ids of the notifications shown, oldest first. */
    private final Deque<Integer> shown = new ArrayDeque<>();
    private String resourcePackageName;
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
        this.tagManager = new TagManager(this);
        this.resourcePackageName = this.context.getPackageName();
        this.clickAction = this.context.getPackageName() + ".standin.umeng.NOTIFICATION_CLICK";
        this.dismissAction = this.context.getPackageName() + ".standin.umeng.NOTIFICATION_DISMISS";
        IntentFilter filter = new IntentFilter(clickAction);
        filter.addAction(dismissAction);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                UMessage msg;
                try {
                    msg = new UMessage(new JSONObject(intent.getStringExtra(EXTRA_MESSAGE)));
                } catch (JSONException | NullPointerException e) {
                    Log.w(TAG, "notification broadcast without a message", e);
                    return;
                }
                shown.remove(notificationId(msg));
                if (clickAction.equals(intent.getAction())) {
                    notificationClickHandler.handleMessage(PushAgent.this.context, msg);
                } else {
                    notificationClickHandler.dismissNotification(PushAgent.this.context, msg);
                }
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    /** The agent of this application (a new one when the application is a new one, as in tests). */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Answers with this device's token, made once on first registration and kept after. */
    public void register(UPushRegisterCallback callback) {
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        // Answers at once on the calling thread and never calls onFailure, whereas the U-Push
        // agent answers after registering with its server and can fail.
        callback.onSuccess(token);
    }

    /** The device token, or "" before the first registration. */
    public String getRegistrationId() {
        return prefs.getString(KEY_DEVICE_TOKEN, "");
    }

    /** The package whose resources notifications use; the stand-in's notifications take the app icon from it. */
    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    /** How many notifications stay shown at once (the oldest are removed); 0 keeps all. */
    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    /** Reports an app launch to the push service's statistics; the stand-in has none to keep. */
    public void onAppStart() {
    }

    /** Binds alias to this device under type, replacing the alias that type had. */
    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        String refusal = aliasRefusal(alias, type);
        if (refusal != null) {
            callback.onMessage(false, refusal);
            return;
        }
        prefs.edit().putString(KEY_ALIAS_PREFIX + type, alias).apply();
        callback.onMessage(true, "alias " + alias + " set for type " + type);
    }

    /** Unbinds alias of type from this device; refused when the device holds another alias of that type. */
    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        String refusal = aliasRefusal(alias, type);
        if (refusal == null && !alias.equals(prefs.getString(KEY_ALIAS_PREFIX + type, null))) {
            refusal = "alias " + alias + " is not set for type " + type;
        }
        if (refusal != null) {
            callback.onMessage(false, refusal);
            return;
        }
        prefs.edit().remove(KEY_ALIAS_PREFIX + type).apply();
        callback.onMessage(true, "alias " + alias + " deleted for type " + type);
    }

    private String aliasRefusal(String alias, String type) {
        if (TextUtils.isEmpty(getRegistrationId())) {
            return "device not registered";
        }
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(type)) {
            return "alias and type must not be empty";
        }
        return null;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    /** The application icon of the resource package, for notifications. */
    int notificationIcon() {
        try {
            int icon = context.getPackageManager().getApplicationInfo(resourcePackageName, 0).icon;
            if (icon != 0) {
                return icon;
            }
        } catch (Exception e) {
            Log.w(TAG, "no resource package " + resourcePackageName, e);
        }
        return android.R.drawable.sym_def_app_icon;
    }

    static int notificationId(UMessage msg) {
        return msg.msg_id != null ? msg.msg_id.hashCode() : msg.getRaw().toString().hashCode();
    }

    /** Shows n for msg: a tap or a swipe comes back to the click handler. */
    void show(UMessage msg, Notification n) {
        int id = notificationId(msg);
        n.contentIntent = broadcast(clickAction, msg, id);
        n.deleteIntent = broadcast(dismissAction, msg, id);
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, n);
        shown.remove(id);
        shown.addLast(id);
        while (displayNotificationNumber > 0 && shown.size() > displayNotificationNumber) {
            manager.cancel(shown.removeFirst());
        }
    }

    void cancel(UMessage msg) {
        int id = notificationId(msg);
        shown.remove(id);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    private PendingIntent broadcast(String action, UMessage msg, int id) {
        Intent intent = new Intent(action).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, msg.getRaw().toString());
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
