/*
 * Callback through which a resNiche hands over its view and receives visibility changes.
 */
package com.ixrovio.baselive.callback

import android.view.View

interface IRoomResNicheNativeCallBack {
    /**
     * 获取resNiche的view
     */
    fun getView(): View

    /**
     * 通知resNiche是否显示
     */
    fun setVisible(isVisible: Boolean)
}
