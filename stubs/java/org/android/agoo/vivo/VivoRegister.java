/*
 * Stand-in for org.android.agoo.vivo.VivoRegister, the vivo channel of Umeng U-Push (not served by any
 * registry). That channel goes through the vivo phone maker's own push service, which is not on
 * this device, so registering only logs; messages reach the app through PushAgent alone.
 */
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("VivoRegister", "vivo push channel: no vendor service here; messages come through PushAgent");
    }
}
