/*
 * Declares the operations of a screen-projection pusher: set up with a Context, configure frame
 * rate, bitrate and a resolution id, push to a URL, set orientation, stop and destroy. State
 * changes go to an optional CallBackListener.
 */
package com.velvatra.sonalive.pcprojection

import android.content.Context

interface ScreenPush {
    /**
     * 初始化
     */
    fun init(context: Context?)

    /**
     * 配置参数
     */
    fun configure(useFps: Int, useBit: Int, screenResolutionId: Int)

    /**
     * 推流
     */
    fun startPush(url: String, needRecordAudio: Boolean)

    /**
     * 设置手机方向
     */
    fun setOrientation(orientation: Int)

    /**
     * 结束推流/停止推流
     */
    fun stopPush()

    /**
     * 销毁资源
     */
    fun destroy()

    /**
     * 设置事件回调
     */
    fun setCallBackListener(callBackListener: CallBackListener?)
}
