/* Stand-in for com.aliyun.svideosdk.common.struct.recorder.FlashType of the Aliyun short-video SDK (not served by any registry): the flash mode of the recorder. Only the constant the app names. */
package com.aliyun.svideosdk.common.struct.recorder;

public enum FlashType {
    ON
}
