/*
 * Maps server liveType numbers to four kinds, each of them either video or audio and either live
 * or playback.
 */
package com.ixrovio.baselive.constant

/**
 * 直播类型，typeId 为服务端下发的 liveType 值
 */
enum class LiveType(val typeId: Int) {
    VIDEO_LIVE(1),
    AUDIO_LIVE(2),
    VIDEO_PLAYBACK(3),
    AUDIO_PLAYBACK(4);

    val isVideo: Boolean
        get() = this == VIDEO_LIVE || this == VIDEO_PLAYBACK

    val isPlayBack: Boolean
        get() = this == VIDEO_PLAYBACK || this == AUDIO_PLAYBACK

    /**
     * True exactly for the two live kinds, since every value is either live or playback.
     */
    val isLiving: Boolean
        get() = !isPlayBack

    companion object {

        /**
         * An unknown value counts as video live.
         */
        @JvmStatic
        fun fromValue(value: Int?): LiveType {
            // For example 4 gives AUDIO_PLAYBACK, while null or 7 gives VIDEO_LIVE; fromTypeId and
            // from are aliases.
            return values().firstOrNull { it.typeId == value } ?: VIDEO_LIVE
        }

        @JvmStatic
        fun fromTypeId(typeId: Int?): LiveType = fromValue(typeId)

        @JvmStatic
        fun from(value: Int?): LiveType = fromValue(value)
    }
}
