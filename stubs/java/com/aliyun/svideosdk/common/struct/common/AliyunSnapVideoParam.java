/*
 * Stand-in for com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam of the Aliyun
 * short-video SDK (not served by any registry): the settings handed to the recorder
 * (com.aliyun.svideo.snap.record.AliyunVideoRecorder), built with its Builder.
 */
package com.aliyun.svideosdk.common.struct.common;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;

import java.io.Serializable;

/**
 * A serializable holder of recorder settings. The Builder writes straight into one instance, and
 * build returns that same instance, so a setter called after build still changes the object
 * already handed out. Only the two durations have getters, and toString lists every field on one
 * line.
 */
public class AliyunSnapVideoParam implements Serializable {
    private int resolutionMode;
    private int ratioMode;
    private int recordMode;
    private int beautyLevel;
    private boolean beautyStatus;
    private CameraType cameraType;
    private FlashType flashType;
    private boolean needClip;
    private int maxDuration;
    private int minDuration;
    private VideoQuality videoQuality;
    private int gop;
    private VideoCodecs videoCodec;
    private int frameRate;
    private VideoDisplayMode cropMode;
    private int sortMode;

    /** Shortest recording in milliseconds. */
    public int getMinDuration() {
        return minDuration;
    }

    /** Longest recording in milliseconds. */
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public String toString() {
        return "resolutionMode=" + resolutionMode + " ratioMode=" + ratioMode + " recordMode=" + recordMode
                + " beautyLevel=" + beautyLevel + " beautyStatus=" + beautyStatus + " cameraType=" + cameraType
                + " flashType=" + flashType + " needClip=" + needClip + " minDuration=" + minDuration
                + " maxDuration=" + maxDuration + " videoQuality=" + videoQuality + " gop=" + gop
                + " videoCodec=" + videoCodec + " frameRate=" + frameRate + " cropMode=" + cropMode
                + " sortMode=" + sortMode;
    }

    public static class Builder {
        private final AliyunSnapVideoParam param = new AliyunSnapVideoParam();

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setRatioMode(int ratioMode) {
            param.ratioMode = ratioMode;
            return this;
        }

        public Builder setRecordMode(int recordMode) {
            param.recordMode = recordMode;
            return this;
        }

        public Builder setBeautyLevel(int beautyLevel) {
            param.beautyLevel = beautyLevel;
            return this;
        }

        public Builder setBeautyStatus(boolean beautyStatus) {
            param.beautyStatus = beautyStatus;
            return this;
        }

        public Builder setCameraType(CameraType cameraType) {
            param.cameraType = cameraType;
            return this;
        }

        public Builder setFlashType(FlashType flashType) {
            param.flashType = flashType;
            return this;
        }

        public Builder setNeedClip(boolean needClip) {
            param.needClip = needClip;
            return this;
        }

        public Builder setMaxDuration(int maxDuration) {
            param.maxDuration = maxDuration;
            return this;
        }

        public Builder setMinDuration(int minDuration) {
            param.minDuration = minDuration;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs videoCodec) {
            param.videoCodec = videoCodec;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder setCropMode(VideoDisplayMode cropMode) {
            param.cropMode = cropMode;
            return this;
        }

        public Builder setSortMode(int sortMode) {
            param.sortMode = sortMode;
            return this;
        }

        public AliyunSnapVideoParam build() {
            return param;
        }
    }
}
