/* Stand-in for the Aliyun SLS Android producer (see LogProducerConfig). */
package com.aliyun.sls.android.producer;

/**
 * Two results only; the SDK also reports invalid, dropped and network-error results, among others.
 */
public enum LogProducerResult { LOG_PRODUCER_OK, LOG_PRODUCER_WRITE_ERROR }
