/*
 * Builds the blacklist H5 URL from ApiConfig.WEB_BASE_URL, with the three flags as true/false
 * query values; (true, false) gives ...?isAnchor=true&isLive=false&isHalf=false. The other two
 * functions delegate to it.
 */
package com.ixrovio.anchorcenter.utils

import com.ixrovio.network.ApiConfig

/**
 * 黑名单 H5 页面地址：isAnchor 为主播身份，isLive 为在直播间内打开，isHalf 为以半屏网页容器打开
 */
object UrlChangeUtils {

    fun getBlackListUrl(isAnchor: Boolean, isLive: Boolean, isHalf: Boolean): String =
        "${ApiConfig.WEB_BASE_URL}/xxq/blacklist/index.html?isAnchor=$isAnchor&isLive=$isLive&isHalf=$isHalf"

    fun getBlackListPage(isAnchor: Boolean, isLive: Boolean, isHalf: Boolean): String =
        getBlackListUrl(isAnchor, isLive, isHalf)

    fun buildBlacklistUrl(isAnchor: Boolean, isLive: Boolean): String = getBlackListUrl(isAnchor, isLive, false)
}
