/* Stand-in for com.aliyun.svideosdk.common.struct.common.VideoDisplayMode of the Aliyun short-video SDK (not served by any registry): how the picture is fitted to the chosen frame ratio. Only the constant the app names. */
package com.aliyun.svideosdk.common.struct.common;

public enum VideoDisplayMode {
    FILL
}
