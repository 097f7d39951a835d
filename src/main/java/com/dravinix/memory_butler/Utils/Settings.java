/*
 * Wraps boolean app settings kept through SharePrePUtil, each with its own key and default value.
 */
package com.dravinix.memory_butler.Utils;

/**
 * 设置项
 */

public class Settings {
    //视频设置

    /**
     * 是否自动播放视频原声
     */
    private static final String VIDEO_AUDIO_PLAY = "VIDEO_AUDIO_PLAY";

    /**
     * Returns true when the setting has never been saved.
     */
    public static boolean isAudioAutoPlay() {
        return SharePrePUtil.getBoolean(VIDEO_AUDIO_PLAY, true);
    }

    public static void setAudioAutoPlay(boolean isChecked) {
        SharePrePUtil.putBoolean(VIDEO_AUDIO_PLAY, isChecked);
    }

    /**
     * 是否循环播放视频
     */
    private static final String VIDEO_REPEAT_PLAY = "VIDEO_REPEAT_PLAY";

    /**
     * Returns true when the setting has never been saved.
     */
    public static boolean isVideoRepeatPlay() {
        return SharePrePUtil.getBoolean(VIDEO_REPEAT_PLAY, true);
    }

    public static void setVideoRepeatPlay(boolean isChecked) {
        SharePrePUtil.putBoolean(VIDEO_REPEAT_PLAY, isChecked);
    }

    /**
     * 是否同意过许可证
     */
    public static final String HAS_AGREED_LICENSE = "HAS_AGREED_LICENSE";

    /**
     * Returns false until setAgreedLicense runs, and this class offers no way to store false
     * again.
     */
    public static boolean hasAgreedLicense() {
        return (boolean) SharePrePUtil.getBoolean(HAS_AGREED_LICENSE, false);
    }

    public static void setAgreedLicense() {
        SharePrePUtil.putBoolean(HAS_AGREED_LICENSE, true);
    }
}
