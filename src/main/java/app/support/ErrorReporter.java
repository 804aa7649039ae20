/*
 * Sends an error text to a fixed client-log endpoint in the background. A single worker thread
 * wraps the text as a JSON object under the key "info" and posts it with OkHttp.
 */
package app.support;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReporter {
    /**
     * There is one worker thread, so reports are built and enqueued one at a time, in submission
     * order.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void reportInterfaceError(String info) {
        // Null or empty text is dropped without making a request.
        if (!TextUtils.isEmpty(info)) {
            Log.i("hyc", "uploadInterfaceError");
            executor.execute(() -> {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("info", info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                String url = "https://app.shop.example/api/app.common.clientlog";
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).post(body).build();
                // enqueue returns at once and OkHttp runs the call on its own threads. The outcome
                // is only logged, and a failed call is not retried.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("api--", url + "----" + "fail" + "-" + e.getMessage());

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.i("api--", url + "----" + "success" + "-" + response.toString());

                    }
                });
            });
        }
    }
}
