/*
 * An eagerly created singleton, reachable only through instance(). initSdk forwards to TcrSdk and
 * reports through the given callback.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.content.Context
import com.tencent.tcr.sdk.api.AsyncCallback
import com.tencent.tcr.sdk.api.TcrSdk

/**
 * 云渲染 SDK 的初始化入口：弹幕游戏开始前初始化一次
 */
class TcrSdkWrapper private constructor() {

    fun initSdk(context: Context, callback: AsyncCallback<Void>) {
        // Uses the application context when there is one, otherwise the context passed in.
        TcrSdk.getInstance().init(context.applicationContext ?: context, callback)
    }

    /**
     * 会话由组件自己释放，这里没有要释放的
     */
    fun release() {
    }

    companion object {
        private val INSTANCE = TcrSdkWrapper()

        @JvmStatic
        fun instance(): TcrSdkWrapper = INSTANCE
    }
}
