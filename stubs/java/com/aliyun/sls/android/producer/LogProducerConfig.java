/*
 * Stand-in for the Aliyun SLS Android producer (com.aliyun.sls.android.producer), a log service
 * client that no registry serves. Only the members the app calls are here; nothing is sent to a
 * log service: the client appends each log to the persistent file when one is set.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    final String endpoint, project, logstore;
    final Map<String, String> tags = new LinkedHashMap<>();
    String topic, source, persistentFilePath;
    int persistent;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret) throws LogProducerException {
        if (endpoint == null || endpoint.isEmpty() || project == null || project.isEmpty()
                || logstore == null || logstore.isEmpty()) {
            throw new LogProducerException("endpoint, project and logstore are required");
        }
        // The context and the access keys are ignored, because nothing authenticates here.
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void addTag(String key, String value) { tags.put(key, value); }
    public void setTopic(String topic) { this.topic = topic; }
    public void setSource(String source) { this.source = source; }
    public void setPersistent(int persistent) { this.persistent = persistent; }
    public void setPersistentFilePath(String path) { this.persistentFilePath = path; }
    /**
     * These settings are accepted and dropped; without a sender, no batching, buffering, timeouts,
     * compression or file limits apply, unlike in the SDK.
     */
    public void setPacketLogBytes(int v) { }
    public void setPacketLogCount(int v) { }
    public void setPacketTimeout(int v) { }
    public void setMaxBufferLimit(int v) { }
    public void setSendThreadCount(int v) { }
    public void setConnectTimeoutSec(int v) { }
    public void setSendTimeoutSec(int v) { }
    public void setDestroyFlusherWaitSec(int v) { }
    public void setDestroySenderWaitSec(int v) { }
    public void setCompressType(int v) { }
    public void setNtpTimeOffset(int v) { }
    public void setMaxLogDelayTime(int v) { }
    public void setDropDelayLog(int v) { }
    public void setDropUnauthorizedLog(int v) { }
    public void setCallbackFromSenderThread(boolean v) { }
    public void setPersistentForceFlush(int v) { }
    public void setPersistentMaxFileCount(int v) { }
    public void setPersistentMaxFileSize(int v) { }
    public void setPersistentMaxLogCount(int v) { }
}
