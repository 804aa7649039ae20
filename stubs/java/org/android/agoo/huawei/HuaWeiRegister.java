/*
 * Stand-in for org.android.agoo.huawei.HuaWeiRegister, the Huawei channel of Umeng U-Push (not served by any
 * registry). That channel goes through the Huawei phone maker's own push service, which is not on
 * this device, so registering only logs; messages reach the app through PushAgent alone.
 */
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        Log.i("HuaWeiRegister", "Huawei push channel: no vendor service here; messages come through PushAgent");
    }
}
