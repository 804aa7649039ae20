/*
 * Checks how the getLngLat2 bridge action finds the phone's position. With a last known fix it
 * answers at once; without one it waits for the next fix a provider reports. phone() grants the
 * location permissions and turns on the GPS and network providers through Robolectric's location
 * shadow, and at() builds the fixes. The page's callback gets the latitude and longitude as JSON.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import meta.uemapp.gfy.AppHarness;

/**
 * A page asks where the phone is (getLngLat2): the last fix the phone has, or the next one when
 * it has none yet (LocationUtils, LngLatCallback), from the phone's location providers.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeLocationTest {

    @Rule
    public AppHarness app = new AppHarness();

    /**
     * Grants the permissions before enabling providers and returns the shadow, so a test can set
     * or simulate fixes on it.
     */
    private static ShadowLocationManager phone() {
        shadowOf(AppHarness.application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) AppHarness.application().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return locations;
    }

    private static Location at(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A Location's time is 0 unless it is set; the fix is stamped with the current time
        // instead.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void pageGetsThePhonesLastPosition() {
        WebView page = Shell.open("https://portal.example/Movie/Cinemas.aspx").layview.getWebView();
        // Only GPS has a last known fix; the answer shows it is used without waiting.
        phone().setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 31.2304, 121.4737));

        BridgePage.frm(page).getLngLat2();

        // The coordinates come back in the same decimal form they were set, latitude first.
        assertEquals("{\"latitude\":31.2304,\"longitude\":121.4737}", BridgePage.callbackArgument(page, "getLngLat2"));
    }

    /** With no fix yet the app waits for the first one and hands it to the page. */
    @Test
    public void withoutAFixThePageGetsTheNextOne() {
        WebView page = Shell.open("https://portal.example/Movie/Cinemas.aspx").layview.getWebView();
        ShadowLocationManager locations = phone();

        BridgePage.frm(page).getLngLat2();
        // The listener is registered only after the call, so the test waits until a
        // network-provider request exists; a fix simulated before that would reach no listener.
        AppHarness.pumpUntil("the listener", () -> !locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        // Only the network provider reports a fix, and the answer shows that it is enough.
        locations.simulateLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER, 39.9087, 116.3975));

        assertEquals("{\"latitude\":39.9087,\"longitude\":116.3975}", BridgePage.callbackArgument(page, "getLngLat2"));
    }
}
