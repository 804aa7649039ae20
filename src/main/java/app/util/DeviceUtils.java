/*
 * Collects device identifiers and app facts from Android services, each in its own try block, so a
 * failure blanks only that value. getDeviceId chains getImei to getAndroidId. getDeviceInfo
 * gathers the id, brand and model, OS and app versions, and the web user agent into one
 * DeviceModel. getOsVersion is the exception: it has no fallback.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.common.WebConfig;
import app.support.CryptoUtil;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

import meta.uemapp.gfy.model.DeviceModel;

/**
 * Reads device and app values from Android. Each getter returns "" when the value can't be read
 * (missing permission, no such hardware), so callers can fall back to another one.
 */
public class DeviceUtils {

    /**
     * The IMEI where the app may read it, otherwise the ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        String id = getImei(context);
        // TextUtils.isEmpty covers both null and "", so the empty string from a failed getImei
        // also falls through to ANDROID_ID.
        return TextUtils.isEmpty(id) ? getAndroidId(context) : id;
    }

    public static String getDeviceCode(Context context) {
        // Another name for getDeviceId; both always return the same value.
        return getDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Settings.Secure.getString returns null when the key is not set; that becomes "",
            // like a failure.
            return id == null ? "" : id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 requests only the basic package info, which already holds versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOsVersion() {
        // Read straight from Build with no try, since it is a static field.
        return Build.VERSION.RELEASE;
    }

    /**
     * Needs READ_PHONE_STATE, and from Android 10 on only system apps may read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // No telephony service and a null id both end as "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // SecurityException without the permission
        }
        return "";
    }

    /**
     * The Wi-Fi MAC address. From Android 6 on WifiInfo only gives the fixed 02:00:00:00:00:00, so
     * the wlan0 interface is read instead.
     */
    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        // Stays "" unless one of the two sources yields an address.
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                mac = info.getMacAddress();
            }
            // The fixed 02:00:00:00:00:00 counts as no answer, the same as an empty one.
            if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
                mac = "";
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    // Only the interface named wlan0, in any letter case, is read; all others are
                    // skipped.
                    if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                        continue;
                    }
                    byte[] bytes = nif.getHardwareAddress();
                    if (bytes == null) {
                        // wlan0 without a hardware address ends the search with "".
                        break;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        // Each byte becomes two upper-case hex digits and a colon; %02X formats a
                        // byte as unsigned, so 0x3C then 0xA4 give "3C:A4:".
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        // Drops the trailing colon; an empty byte array leaves "".
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    mac = sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * The OAID that the Umeng SDK has read from the device vendor; "" until it has one.
     */
    public static String getOaid(Context context) {
        try {
            // Throwable rather than Exception is caught, so an Error from the Umeng classes also
            // gives "".
            String oaid = DeviceConfig.getOaid(context);
            return oaid == null ? "" : oaid;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * SHA1 of the app's signing certificate in upper-case hex.
     */
    public static String getSignature(Context context) {
        try {
            // GET_SIGNATURES fills info.signatures; only the first certificate is hashed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                // SHA1 produces a 20-byte digest of the certificate's encoded bytes.
                MessageDigest sha1 = MessageDigest.getInstance("SHA1");
                return CryptoUtil.bytesToHex(sha1.digest(signatures[0].toByteArray()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No signatures, or any failure, gives "".
        return "";
    }

    /**
     * The device description sent with a login.
     */
    public static DeviceModel getDeviceInfo(Context context) {
        DeviceModel model = new DeviceModel();
        model.setDeviceId(getDeviceId(context));
        // Brand and model joined by one space.
        model.setDeviceType(Build.BRAND + " " + Build.MODEL);
        model.setDeviceSystem("Android");
        model.setVersion(getOsVersion());
        model.setPackageName(context.getPackageName());
        model.setPackageVersion(getVersionName(context));
        model.setUserAgent(WebConfig.getUserAgent());
        return model;
    }
}
