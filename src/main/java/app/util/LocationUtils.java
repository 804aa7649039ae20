/*
 * Gives the app the device position as a JSON object with latitude and longitude. It comes either
 * at once from the last cached fix or later through a callback from live updates. Both paths get
 * the LocationManager from AppHelper's application and treat a 0,0 position as no fix. The static
 * locationTipShown flag is shared by every listener, so once the provider-disabled toast has
 * shown, later listeners skip it while the flag stays true.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.common.AppHelper;

import com.google.gson.JsonObject;

public class LocationUtils {
    /**
     * Public and static, so any code can reset it to let the toast show again.
     */
    public static boolean locationTipShown = false;

    /**
     * When GPS is enabled, its cached fix is preferred and the network provider is the fallback;
     * otherwise only the network provider is asked. Returns null when neither has a fix, or when a
     * SecurityException from missing permission leaves both coordinates at 0.
     */
    public static JsonObject getLastKnownLocation() {
        double latitude = 0;
        double longitude = 0;

        try {
            LocationManager locationManager = (LocationManager) AppHelper.getApplication().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    } else {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                } else {
                    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        JsonObject location = new JsonObject();
        location.addProperty("latitude", latitude);
        location.addProperty("longitude", longitude);

        Log.d("mLocationListener-getLastKnownLocation", String.format("location: longitude: %f, latitude: %f" ,longitude, latitude));

        if (latitude == 0 && longitude == 0) {
            return null;
        }
        return location;
    }

    /**
     * Registers one listener on both the network and GPS providers, with a 60000 ms minimum
     * interval and a 1 metre minimum distance. It returns without registering when neither fine
     * nor coarse location permission is granted. No Looper is passed, so the calling thread must
     * have one, and results arrive only through callback.
     */
    public static void requestLocation(Context activity, LocationCallback callback) {
        LocationManager locationManager = (LocationManager) AppHelper.getApplication().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }

        // Define a listener that responds to location updates
        LocationListener mLocationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                Log.d("mLocationListener", String.format("location: longitude: %f, latitude: %f" ,location.getLongitude(), location.getLatitude()));

                JsonObject location2 = new JsonObject();
                location2.addProperty("latitude", location.getLatitude());
                location2.addProperty("longitude", location.getLongitude());

                //获取到了有效的位置信息
                if(location.getLatitude() != 0 || location.getLongitude() !=0){
                    callback.onLocationResult(location2);
                    //获取到一次位置数据之后就调用移除监听方法，如果需要持续定位就去掉这句
                    locationManager.removeUpdates(this);
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.d("mLocationListener", "onStatusChanged");
            }

            public void onProviderEnabled(String provider) {
                Log.d("mLocationListener", "onProviderEnabled");
            }

            public void onProviderDisabled(String provider) {
                // Checking and then setting the shared flag limits the toast to the first
                // disabled-provider event across all listeners.
                if (!locationTipShown) {
                    AppHelper.showToast("系统定位已关闭，无法进行定位");
                    locationTipShown = true;
                }
                Log.d("mLocationListener", "onProviderDisabled");
            }
        };

        // Register the listener with the Location Manager to receive location updates

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000,1 , mLocationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000,1 , mLocationListener);
    }

    public interface LocationCallback {
        void onLocationResult(JsonObject location);
    }
}
