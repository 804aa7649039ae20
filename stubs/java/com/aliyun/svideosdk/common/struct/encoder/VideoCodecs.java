/* Stand-in for com.aliyun.svideosdk.common.struct.encoder.VideoCodecs of the Aliyun short-video SDK (not served by any registry): the video encoder of a recording. Only the constant the app names. */
package com.aliyun.svideosdk.common.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE
}
