/* Stand-in for com.umeng.message.api.UPushAliasCallback of Umeng U-Push (see PushAgent). */
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
