/*
 * Forwards a location result to the page: the JSON result is wrapped into a callback script named
 * "getLngLat2" and sent through the bridge.
 */
package app.bridge;

import com.google.gson.JsonObject;

import app.util.LocationUtils;

public class LngLatCallback implements LocationUtils.LocationCallback {
    public final WebViewBridge bridge;

    public LngLatCallback(WebViewBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void onLocationResult(JsonObject result) {
        String script = WebViewBridge.buildCallbackScript("getLngLat2", result);
        bridge.sendScript(script);

    }
}
