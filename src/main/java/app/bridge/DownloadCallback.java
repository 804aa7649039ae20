/*
 * Handles the end of a file download: when the request succeeds it adds the file at the stored
 * destination path to the device gallery and shows a toast, with any exception there only printed.
 * The start, progress and failure events are passed to HttpLogger, with this callback as the
 * source.
 */
package app.bridge;

import app.common.AppHelper;
import app.util.HttpLogger;
import app.util.HttpUtils;
import app.util.RequestConfig;

public class DownloadCallback implements HttpUtils.Callback2<String> {
    public final String path;

    public DownloadCallback(WebViewBridge bridge, String dest) {

        this.path = dest;
    }

    @Override
    public void onSuccess(String r, RequestConfig c) {
        try {
            AppHelper.insertImageToGallery(path);
            AppHelper.showToast("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int status, Exception e, RequestConfig config) {
        HttpLogger.logFailure(this, status, e, config);
    }

    @Override
    public void onProgressChange(int progress) {
        HttpLogger.logProgress(this, progress);
    }

    @Override
    public void onStart(int max) {
        HttpLogger.logProgressMax(this, max);
    }
}
