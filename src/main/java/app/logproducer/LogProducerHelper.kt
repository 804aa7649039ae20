/*
 * Configures an Aliyun SLS log producer once, then sends JSON strings to it as log entries.
 * initProducer must run before addTag2 or addJsonLog, because both read the lateinit config or
 * client, and Kotlin throws if they are still unassigned. initProducer builds the config and sets
 * batching, buffering and on-disk persistence. It then creates the client with a callback that
 * logs each send result. addJsonLog flattens the top-level fields of a JSON object into string
 * contents and queues them through the client.
 */
package app.logproducer

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerException
import java.io.File

object LogProducerHelper {
    lateinit var config: LogProducerConfig
    lateinit var client: LogProducerClient

    /**
     * TextUtils.isEmpty is true for both null and "", so only non-empty values become tags.
     */
    fun addTag2(key: String, value: String?) {
        if (!TextUtils.isEmpty(value)) {
            config.addTag(key, value)
        }
    }

    fun initProducer(
        context: Context,
        endpoint: String,
        project: String,
        logStore: String,
        accessKeyId: String,
        accessKeySecret: String,
        source: String,
    ) {
        // If LogProducerException is thrown, it is only printed, so whatever was not yet assigned
        // stays uninitialized.
        try {
            config = LogProducerConfig(
                context,
                endpoint,
                project,
                logStore,
                accessKeyId,
                accessKeySecret
            )

            // common config
            config.apply {
                setTopic("Android")
                setSource(source)
                // Packet limits are 1 MiB (1024 * 1024 bytes), 1024 logs or a 3000 ms timeout.
                setPacketLogBytes(1024 * 1024)
                setPacketLogCount(1024)
                setPacketTimeout(3000)
                setMaxBufferLimit(64 * 1024 * 1024)
                setSendThreadCount(10)
                setConnectTimeoutSec(10)
                setSendTimeoutSec(10)
                setDestroyFlusherWaitSec(2)
                setDestroySenderWaitSec(2)
                setCompressType(1)
                setNtpTimeOffset(3)
                // 604800 seconds is 7 days (7 * 24 * 3600).
                setMaxLogDelayTime(604800)
                setDropDelayLog(0)
                setDropUnauthorizedLog(0)
                setCallbackFromSenderThread(false)

                // persistent config
                setPersistent(1)
                // For example, this gives <filesDir>/log_data.dat inside app-private storage.
                setPersistentFilePath(context.filesDir.toString() + String.format("%slog_data.dat", File.separator))
                setPersistentForceFlush(0)
                // On disk, persistence allows 10 files of 1 MiB each and 65536 logs.
                setPersistentMaxFileCount(10)
                setPersistentMaxFileSize(1024 * 1024)
                setPersistentMaxLogCount(65536)
            }

            // The callback logs every result at error level, whether or not resultCode reports
            // success.
            val callback = LogProducerCallback { resultCode, reqId, errorMessage, logBytes, compressedBytes ->
                val format = "resultCode: %d, reqId: %s, errorMessage: %s, logBytes: %d, compressedBytes: %d"
                Log.e("LogProducer", String.format(format, resultCode, reqId, errorMessage, logBytes, compressedBytes))
            }
            client = LogProducerClient(config, callback)
        } catch (e: LogProducerException) {
            e.printStackTrace()
        }
    }

    fun addJsonLog(json: String) {
        val log = com.aliyun.sls.android.producer.Log()

        // The input must be a JSON object. Empty or non-object JSON makes Gson return null or
        // throw, and either way this method fails before addLog.
        val map = Gson().fromJson(json, JsonObject::class.java)
        val jsonMap = map.entrySet()
        jsonMap.forEach {
            // asString works for primitives. Nested objects, arrays and JsonNull throw, so
            // toString stores their JSON text instead. For example, {"n":5,"o":{"b":1}} stores n
            // as "5" and o as {"b":1}.
            log.putContent(it.key, runCatching { it.value.asString }.getOrElse { _ -> it.value.toString() })
        }

        val result = client.addLog(log)
        Log.i("LogProducer", "addLog result: $result")
    }
}
