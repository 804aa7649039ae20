/*
 * Stand-in for org.android.agoo.xiaomi.MiPushRegistar, the Xiaomi channel of Umeng U-Push (not served by any
 * registry). That channel goes through the Xiaomi phone maker's own push service, which is not on
 * this device, so registering only logs; messages reach the app through PushAgent alone.
 */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    /**
     * appId and appKey are ignored here; the Umeng class hands them to Xiaomi's MiPush to
     * register.
     */
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "Xiaomi push channel: no vendor service here; messages come through PushAgent");
    }
}
