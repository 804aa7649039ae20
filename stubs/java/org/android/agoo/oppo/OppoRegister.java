/*
 * Stand-in for org.android.agoo.oppo.OppoRegister, the OPPO channel of Umeng U-Push (not served by any
 * registry). That channel goes through the OPPO phone maker's own push service, which is not on
 * this device, so registering only logs; messages reach the app through PushAgent alone.
 */
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    /**
     * appKey and appSecret are ignored here; the Umeng class passes them to OPPO's push service to
     * register.
     */
    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "OPPO push channel: no vendor service here; messages come through PushAgent");
    }
}
