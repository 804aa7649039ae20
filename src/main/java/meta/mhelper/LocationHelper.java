/*
 * Reads the device's last cached position and returns it as a Gson object with latitude and
 * longitude properties; no new fix is requested. GPS is preferred when that provider is enabled,
 * with the network provider as fallback. Both values are reported as 0 when no location is known
 * or location permission is missing.
 */
package meta.mhelper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import meta.uemapp.training.appcode.AppGlobal;

public class LocationHelper {
    public static JsonObject getLngLat(){
        double latitude = 0;
        double longitude = 0;

        try {
            LocationManager locationManager = (LocationManager) AppGlobal.get_appInstance().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null){
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    } else {
                        // GPS is enabled but has no cached fix, so the network provider's last fix
                        // is tried instead.
                        Location location2 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location2 != null) {
                            latitude = location2.getLatitude();
                            longitude = location2.getLongitude();
                        }
                    }
                } else {
                    Location location2 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location2 != null) {
                        latitude = location2.getLatitude();
                        longitude = location2.getLongitude();
                    }
                }
            }
        }
        catch (SecurityException se){
            se.printStackTrace();

        }

        // Callers cannot tell a real position at 0,0 from the no-location case, since both produce
        // the same object.
        JsonObject jo = new JsonObject();
        jo.addProperty("latitude", latitude);
        jo.addProperty("longitude", longitude);
        return jo;
    }
}
