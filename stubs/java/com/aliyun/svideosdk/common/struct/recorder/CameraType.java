/* Stand-in for com.aliyun.svideosdk.common.struct.recorder.CameraType of the Aliyun short-video SDK (not served by any registry): the camera the recorder opens. Only the constant the app names. */
package com.aliyun.svideosdk.common.struct.recorder;

public enum CameraType {
    FRONT
}
