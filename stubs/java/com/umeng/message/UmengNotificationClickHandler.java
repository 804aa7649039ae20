/*
 * Stand-in for com.umeng.message.UmengNotificationClickHandler of Umeng U-Push (see PushAgent):
 * handleMessage is a tap on a shown notification; after_open "go_activity" opens the message's
 * activity, anything else launches the app. The defaults do what their names say; the message's
 * "extra" pairs go along as Intent extras.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengNotificationClickHandler {

    /** A tap on the notification of msg. */
    public void handleMessage(Context context, UMessage msg) {
        // Only go_activity is told apart here; go_url and go_custom, which the U-Push handler
        // passes to openUrl and dealWithCustomAction, just launch the app.
        if ("go_activity".equals(msg.after_open)) {
            openActivity(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    /** Removes the notification of msg. */
    public void dismissNotification(Context context, UMessage msg) {
        PushAgent.getInstance(context).cancel(msg);
    }

    /** Starts the app from its launcher entry. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            Log.w("PushAgent", "no launcher activity to open for " + context.getPackageName());
            return;
        }
        start(context, intent, msg);
    }

    /** Opens the activity the message names; without one, launches the app. */
    public void openActivity(Context context, UMessage msg) {
        if (msg.activity == null || msg.activity.isEmpty()) {
            launchApp(context, msg);
            return;
        }
        start(context, new Intent().setClassName(context, msg.activity), msg);
    }

    private static void start(Context context, Intent intent, UMessage msg) {
        if (msg.extra != null) {
            for (Map.Entry<String, String> e : msg.extra.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
