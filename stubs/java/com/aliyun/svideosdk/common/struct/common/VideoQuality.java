/* Stand-in for com.aliyun.svideosdk.common.struct.common.VideoQuality of the Aliyun short-video SDK (not served by any registry): the encoding quality of a recording. Only the constant the app names. */
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    SD
}
