package app.bridge;

import c.e.c.o;

import app.util.LocationUtils;

public class LngLatCallback implements LocationUtils.LocationCallback {
    public final WebViewBridge bridge;

    public LngLatCallback(WebViewBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void onLocationResult(o result) {
        String script = WebViewBridge.buildCallbackScript("getLngLat2", result);
        WebViewBridge.evaluateScript(bridge, script);

    }
}
