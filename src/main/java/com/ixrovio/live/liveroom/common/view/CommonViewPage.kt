package com.ixrovio.live.liveroom.common.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvatra.android.h5container.page.H5ViewPage

/**
 * 直播间通用 H5 页面，可设为透明背景（全屏 H5 浮在直播画面之上）
 */
class CommonViewPage : H5ViewPage(isHalf = true, isRefresh = false) {

    private var transparentBackground = false

    fun setTransparentBackground(transparent: Boolean) {
        transparentBackground = transparent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (transparentBackground) {
            view.setBackgroundColor(Color.TRANSPARENT)
            stateView?.setBackgroundColor(Color.TRANSPARENT)
            webView?.setBackgroundColor(Color.TRANSPARENT)
        }
        return view
    }
}
