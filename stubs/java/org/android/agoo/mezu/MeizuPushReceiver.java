/*
 * Stand-in for org.android.agoo.mezu.MeizuPushReceiver, the Meizu channel receiver of Umeng U-Push
 * (not served by any registry). Only Meizu's own push service sends to it, and that service is not
 * on this device; messages reach the app through com.umeng.message.PushAgent alone.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
