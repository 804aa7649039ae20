/* Stand-in for com.umeng.message.api.UPushRegisterCallback of Umeng U-Push (see PushAgent). */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String desc);
}
