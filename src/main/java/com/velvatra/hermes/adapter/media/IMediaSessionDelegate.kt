package com.velvatra.hermes.adapter.media

import android.content.Context

/**
 * The callback receives whether focus was obtained.
 */
interface IMediaSessionDelegate {

    /**
     * 该方法调用audioService获取音频会话，具体的播放逻辑请在后续callback回调中
     *
     * @param context 页面上下文
     * @param isShowSuspendAlert 获取音频会话失败时是否弹出提示，如为false则不弹窗
     * @param callback 该回调有返回值，若返回true，说明调用方自行处理了抢占失败逻辑，返回false，则走内部弹窗等失败处理逻辑
     */
    fun startMediaSession(context: Context, isShowSuspendAlert: Boolean, callback: ((Boolean) -> Boolean)?)
}
