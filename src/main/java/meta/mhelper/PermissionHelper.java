/*
 * Checks Android runtime permissions for an activity, asks the system for any that are missing,
 * and wraps common permission groups in helpers that show a toast when the answer is false.
 * Results of checkSelfPermission are cached per permission in a static map for 60 seconds of
 * uptime. The cache is emptied whenever a system request is launched, so the user's answer is read
 * fresh next time. For location permissions the GPS provider must also be enabled; otherwise a
 * dialog offers to open the location settings.
 */
package meta.mhelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import meta.uemapp.training.R;
import meta.uemapp.training.appcode.AppGlobal;

public class PermissionHelper {
    // permission check results, reused for one minute
    private static HashMap<String, permissionItem> _permissions = new HashMap<>();

    /**
     * Returns true only when every listed permission is granted and, if a location permission is
     * listed, GPS is on; false means a settings dialog or a system permission request has been
     * started.
     */
    public static boolean requestPermission(Activity activity,String[] permissions){
        List<String> perList = new ArrayList<String>();
        List<String> errList = new ArrayList<String>();
        for (int i=0;i<permissions.length;i++){
            perList.add(permissions[i]);

            boolean valid = false;
            if (_permissions.containsKey(permissions[i])) {
                permissionItem p = _permissions.get(permissions[i]);
                // Age is measured with uptimeMillis, so a cached result older than 60000 ms, or a
                // missing entry, falls through to a fresh check below.
                if (SystemClock.uptimeMillis() - p.time <= 60000) {
                    if (!p.value){
                        errList.add(permissions[i]);
                    }
                    valid = true;
                }
            }
            if (!valid){
                boolean val = ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED;
                // Granted and denied results are both cached, stamped with the time of this check.
                _permissions.put(permissions[i], new permissionItem(val, SystemClock.uptimeMillis()));
                if (!val){
                    errList.add(permissions[i]);
                }
            }

        }

        // This check runs even when all permissions are granted; with GPS off, the method shows
        // the dialog and returns false without requesting any permission.
        if (perList.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || perList.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                new AlertDialog.Builder(activity)
                        .setTitle("询问")
                        .setMessage("需要开启位置服务,去开启?")
                        .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try{
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    activity.startActivity(intent);
                                }
                                catch (Exception e){
                                    // If starting the location settings screen throws, the general
                                    // settings screen is opened instead.
                                    e.printStackTrace();
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    activity.startActivity(intent);
                                }
                            }
                        }).setNegativeButton(R.string.alert_question_no,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setCancelable(false).create().show();
                return false;
            }
        }

        if (errList.size() == 0) return true;
        List<String> rpermissions = new ArrayList<String>();
        for (int i=0;i<errList.size();i++){
            rpermissions.add(errList.get(i));
        }
        if (rpermissions.size() > 0){
            String[] ps = new String[rpermissions.size()];
            // Clearing the whole cache forces the next call to re-check every permission after the
            // user answers. The request uses code 1 and completes asynchronously, so this call
            // still returns false.
            _permissions.clear();
            ActivityCompat.requestPermissions(activity, errList.toArray(ps), 1);
        }
        else{
            String per = errList.get(0);
            if (errList.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || errList.contains(Manifest.permission.ACCESS_FINE_LOCATION))
                per = "定位";
            else if (errList.contains(Manifest.permission.CAMERA))
                per = "相机";
            else if (errList.contains(Manifest.permission.RECORD_AUDIO))
                per = "麦克风";
            else if (errList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                per = "存储";
            Toast.makeText(activity,per +"未授权\r\n(设置>隐私>权限管理)重新授权",Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Location asks for coarse and fine access together, so both must be granted for true.
     */
    public static boolean requestPermissionLocation(Activity activity){
        String[] ps = new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION };
        boolean val = requestPermission(activity,ps);
        if (!val){
            AppGlobal.toast("定位 未授权");
        }
        return val;
    }

    /**
     * Camera access is paired with external storage write, so both must be granted for true.
     */
    public static boolean requestPermissionCamera(Activity activity){
        String[] ps = new String[]{ Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE };
        boolean val = requestPermission(activity,ps);
        if (!val){
            AppGlobal.toast("相机/存储 未授权");
        }
        return val;
    }

    public static boolean requestPermissionRecordAudio(Activity activity){
        String[] ps = new String[]{ Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE };
        boolean val = requestPermission(activity,ps);
        if (!val){
            AppGlobal.toast("麦克风/存储 未授权");
        }
        return val;
    }

    public static boolean requestPermissionExternalStorage(Activity activity){
        String[] ps = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };
        boolean val = requestPermission(activity,ps);
        if (!val){
            AppGlobal.toast("存储 未授权");
        }
        return val;
    }

    /**
     * Checks the single activity-recognition permission and shows a toast when it is not granted.
     */
    public static boolean requestPermissionRecognition(Activity activity){
        String[] ps = new String[]{ Manifest.permission.ACTIVITY_RECOGNITION };
        boolean val = requestPermission(activity,ps);
        if (!val){
            AppGlobal.toast("健身运动 未授权");
        }
        return val;
    }

    /**
     * Cache entry: value holds the checkSelfPermission result and time holds the uptimeMillis at
     * which it was taken.
     */
    public static class permissionItem{
        public boolean value = false;
        public long time = 0;
        permissionItem(boolean value, long time){
            this.value = value;
            this.time = time;
        }
    }
}
