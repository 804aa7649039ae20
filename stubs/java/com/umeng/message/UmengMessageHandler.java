/*
 * Stand-in for com.umeng.message.UmengMessageHandler of Umeng U-Push (see PushAgent): receives
 * the messages handed to the agent. A "custom" message goes to dealWithCustomMessage (the app's
 * own to handle; the default does nothing), any other to dealWithNotificationMessage, whose
 * default shows the Notification that getNotification builds.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String CHANNEL_ID = "umeng_push_standin";

    /** Hands msg to the method its display type calls for. */
    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** A notification with the message's title and text. */
    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.title)
                .setSmallIcon(PushAgent.getInstance(context).notificationIcon())
                .setWhen(System.currentTimeMillis())
                .build();
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification n = getNotification(context, msg);
        if (n != null) {
            PushAgent.getInstance(context).show(msg, n);
        }
    }
}
