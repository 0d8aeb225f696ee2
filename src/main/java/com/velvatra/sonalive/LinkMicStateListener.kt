package com.velvatra.sonalive

/**
 * <p> 连麦状态回调
 * @param onLinkMicStatusChanged    连麦状态
 * @param onLinkMicEnabledChanged   连麦开关状态
 * @param onLinkMicPositionChanged  当前连麦位置
 * @param onLinkMicCameraChanged    摄像头开启 or 关闭
 * @param onLinkMicMicChanged       麦克风开启 or 关闭
 */
interface LinkMicStateListener {
    /**
     * The status arrives as a raw Int with no enum check.
     */
    fun onLinkMicStatusChanged(status: Int)

    fun onLinkMicEnabledChanged(enabled: Boolean)

    /**
     * 当前麦位位置变化
     */
    fun onLinkMicPositionChanged(pos: Int)

    /**
     * Reported apart from onLinkMicMicChanged, so the mute flag and the mic on/off state can
     * differ.
     */
    fun onLinkMicMuteChanged(isMute: Boolean)

    fun onLinkMicCameraChanged(open: Boolean)

    fun onLinkMicMicChanged(open: Boolean)
}
