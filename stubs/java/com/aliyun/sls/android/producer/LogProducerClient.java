/* Stand-in for the Aliyun SLS Android producer (see LogProducerConfig). */
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    /** Appends the log, with the config's topic, source and tags, as one JSON line. */
    public LogProducerResult addLog(Log log) {
        JSONObject line = new JSONObject();
        try {
            line.put("__topic__", config.topic).put("__source__", config.source);
            for (Map.Entry<String, String> e : config.tags.entrySet()) line.put("__tag__:" + e.getKey(), e.getValue());
            for (Map.Entry<String, String> e : log.contents.entrySet()) line.put(e.getKey(), e.getValue());
        } catch (org.json.JSONException e) {
            return LogProducerResult.LOG_PRODUCER_WRITE_ERROR;
        }
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        if (config.persistent == 1 && config.persistentFilePath != null) {
            try (FileWriter w = new FileWriter(config.persistentFilePath, true)) {
                w.write(new String(bytes, StandardCharsets.UTF_8));
            } catch (IOException e) {
                return LogProducerResult.LOG_PRODUCER_WRITE_ERROR;
            }
        }
        // Calls back at once on the caller's thread with code 0 and the same size twice; the SDK
        // calls back after a send, with the service's request id.
        if (callback != null) callback.onCall(0, "", "", bytes.length, bytes.length);
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
