/*
 * Requests Android runtime permissions through PermissionX and shows the app's own
 * PermissionDialog to explain the request. It shows the same dialog to send the user to settings
 * after a permanent denial. requestPermissions is the short form with no result listener, and all
 * the work runs on the activity's UI thread. A full grant notifies both listeners, while any
 * denial notifies resultListener only.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.bridge.PermissionResultListener;
import app.common.AppHelper;
import app.dialog.PermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import meta.uemapp.training.R;

public class PermissionUtils {
    private static final HashMap<String, String> mPermissionMap = new HashMap<>();

    public static void requestPermissions(Activity activity, List<String> permissions, String message,
                                          PermissionResultListener.PermissionGrantListener listener) {
        requestPermissionsWithListener(activity, permissions, message, listener,
                null);
    }

    /**
     * listener hears only about full grants. When resultListener is null, a denial shows a toast
     * instead of a callback.
     */
    public static void requestPermissionsWithListener(Activity activity, List<String> permissions, String message,
                                                      PermissionResultListener.PermissionGrantListener listener,
                                                      PermissionResultListener resultListener) {
        activity.runOnUiThread(() -> {
            // Casts the activity to FragmentActivity, so callers must pass an activity of that type.
            PermissionBuilder permissionSettingMsg = PermissionX.init((FragmentActivity) activity).permissions(permissions);
            permissionSettingMsg.setDialogTintColor(Color.parseColor("#1972e8"), Color.parseColor("#8ab6f5"));
            // PermissionX shows the reason dialog before the system prompt, not only after a first
            // denial.
            permissionSettingMsg.explainReasonBeforeRequest();
            permissionSettingMsg.onExplainRequestReason((context, data, executor) -> {
                        StringBuilder messageSb = new StringBuilder();
                        // Without a caller message, one numbered reason is built for each
                        // permission group present in data. For example, CAMERA and RECORD_AUDIO
                        // give （1） plus the camera text, a blank line, then （2） plus the
                        // microphone text. Read and write storage share one entry, as do fine and
                        // coarse location.
                        if (TextUtils.isEmpty(message)) {
                            List<String> permissionsMessList = new ArrayList<>();
                            if (data.contains(Manifest.permission.CAMERA)) {
                                permissionsMessList.add("相机权限：为您提供拍照/录制视频或扫描二维码等功能。");
                            }
                            if (data.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                    data.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                permissionsMessList.add("存储权限：用于缓存、裁剪图片，访问相册资源。");
                            }
                            if (data.contains(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                    data.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                permissionsMessList.add("定位权限：便于您输入地址、匹配附近的影院演出以及地图导航等服务");
                            }
                            if (data.contains(Manifest.permission.ACTIVITY_RECOGNITION)) {
                                permissionsMessList.add("身体活动权限：为了向您提供更好的健步数据支持。");
                            }
                            if (data.contains(Manifest.permission.RECORD_AUDIO)) {
                                permissionsMessList.add("麦克风权限：便于您录制音频、视频。");
                            }

                            for (int i = 0; i < permissionsMessList.size(); i++) {
                                // The fixed locale keeps %d in ASCII digits whatever the device
                                // language is.
                                messageSb.append(String.format(Locale.CANADA, "（%d）", i + 1));
                                messageSb.append(permissionsMessList.get(i));
                                if (i != permissionsMessList.size() - 1) {
                                    messageSb.append("\n\n");
                                }
                            }
                            if (TextUtils.isEmpty(messageSb)) {
                                messageSb.append("");
                            }
                        } else {
                            messageSb.append(message);
                        }

                        PermissionDialog dialog = new PermissionDialog(activity, messageSb.toString(), data);
                        dialog.setPositiveText(activity.getString(R.string.agree));
                        dialog.setNegativeText(activity.getString(R.string.not_agree));

                        // PermissionX shows this dialog and drives the request from its buttons.
                        context.showRequestReasonDialog(dialog);
                    }
            );
            // Runs for permissions the user has permanently denied, and the dialog shows a fixed
            // tip from resources.
            permissionSettingMsg.onForwardToSettings((context, data) -> {
                        String permissionsMessageDet = activity.getString(R.string.never_ask_tip);
                        PermissionDialog context1 = new PermissionDialog(activity, permissionsMessageDet, data, false);
                        context.showForwardToSettingsDialog(context1);
                    }
            );
            // allGranted is true only when every requested permission is granted, so any denial
            // takes the else branch.
            permissionSettingMsg.request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            if (listener != null) {
                                listener.onGranted();
                            }
                            if (resultListener != null) {
                                resultListener.onGranted();
                            }
                        } else {
                            if (resultListener != null) {
                                resultListener.onDenied();
                            } else {
                                AppHelper.showToast("未授权");
                            }
                        }
                    }
            );
        });
    }
}
