/*
 * Builds route strings for live-room pages and hands them to ARouter, reading room and anchor IDs
 * from LiveRepository, login state from AccountService and configured URLs from ConfigService.
 * Every method first calls PatchDispatcher.dispatch and, when the result reports isSupported, uses
 * that result and skips its own body. Each local body is bracketed by AppMethodBeat.i and
 * AppMethodBeat.o with the same number, and every early return calls o first. The methods build on
 * each other: the noble methods call isLoggedIn, then appendRoomParams, then navigate, and
 * openUrlWithParams and navigateIfLoggedIn both end in navigate.
 */
package com.ixrovio.live.liveroom.common.router

import android.net.Uri
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.LiveModule
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.utils.ProviderServiceUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.debugservice.DebugService
import com.velvatra.util.log.LogUtil

object RouterUtils {

    /**
     * 在地址后拼接直播间ID和主播ID
     */
    fun appendRoomParams(scheme: String?): String {
        // Always starts a new query with '?', so the scheme passed in should carry no query of its
        // own, and callers add more params with '&'. A null scheme is concatenated as the text
        // "null".
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(scheme), this, false, 4636, 6)
        return if (patchResult.isSupported) {
            patchResult.result as String
        } else {
            AppMethodBeat.i(62616)
            // Example: scheme "a/b", liveRoomId 12 and anchorUid 34 give
            // "a/b?liveRoomId=12&anchorUid=34".
            val url =
                scheme + "?liveRoomId=" + LiveRepository.instance.liveRoomId + "&anchorUid=" + LiveRepository.instance.anchorUid
            AppMethodBeat.o(62616)
            url
        }
    }

    /**
     * 判断当前是否为登录状态
     */
    fun isLoggedIn(): Boolean {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4636, 9)
        return if (patchResult.isSupported) {
            patchResult.result as Boolean
        } else {
            AppMethodBeat.i(62646)
            // This check has a side effect: every false result also clears the account session.
            if (!AccountService.getInstance().isLoggedIn) {
                AccountService.getInstance().clearSession()
                AppMethodBeat.o(62646)
                false
            } else {
                AppMethodBeat.o(62646)
                true
            }
        }
    }

    /**
     * 校验登录状态，已登录时调用 LiveModule.release()
     */
    fun checkLoginAndEnterLive() {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4636, 0)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(62572)
            // Same login check as isLoggedIn, written inline; a logged-out user gets a cleared
            // session, and a logged-in one gets LiveModule.release() rather than a navigation.
            if (!AccountService.getInstance().isLoggedIn) {
                AccountService.getInstance().clearSession()
            } else {
                LiveModule.release()
            }
            AppMethodBeat.o(62572)
        }
    }

    /**
     * 打开配置的封播页面
     */
    fun openForbidLive(uid: String) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 4636, 14)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(62663)
            // The empty default means that with no configured URL the method only logs and opens
            // nothing. Example: configured URL X and uid 7 route to "X?anchorUid=7".
            val url =
                ConfigService.getInstance().getString("liveForbidLiveUrl", "")
            LogUtil.d("liveForbidLiveUrl:$url")
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(url)) {
                sb.append(url).append("?anchorUid=").append(uid)
                val urlStr = sb.toString()
                ARouter.getInstance().build(urlStr).navigation()
            }
            AppMethodBeat.o(62663)
        }
    }

    /**
     * 页面跳转
     */
    fun navigate(scheme: String?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(scheme), this, false, 4636, 2)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(62583)
            // A null or empty scheme is ignored, and o is still called before returning.
            if (scheme == null || scheme.isEmpty()) {
                AppMethodBeat.o(62583)
                return
            }
            ARouter.getInstance().build(scheme).navigation()
            AppMethodBeat.o(62583)
        }
    }

    /**
     * 打开链接，并拼接参数
     */
    fun openUrlWithParams(url: String?, extra: Map<String, Any?>, needQ: Boolean) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(url, extra, needQ), this, false, 4636, 15)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(62668)
            // A null url starts the buffer empty, and needQ chooses between opening a query with
            // '?' and extending one with '&'. Keys and values are appended in map iteration order
            // as their string form with no encoding, and '&' goes only between entries. Example:
            // url "p", extra {a=1, b=null} and needQ true give "p?a=1&b=null". An empty map leaves
            // a trailing '?' or '&'.
            val sb = StringBuffer(url ?: "")
            sb.append(if (needQ) "?" else "&")
            val it = extra.entries.iterator()
            while (it.hasNext()) {
                val next = it.next()
                sb.append(next.key)
                sb.append("=")
                sb.append(next.value)
                if (it.hasNext()) {
                    sb.append("&")
                }
            }
            navigate(sb.toString())
            AppMethodBeat.o(62668)
        }
    }

    /**
     * 打开背包明细页面
     */
    fun openBagDetail() {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4636, 5)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(62608)
            val bagDetailUrl =
                ConfigService.getInstance().getString("bagDetailUrl", "")
            // A configured bagDetailUrl wins. Otherwise a web URL is built and passed as the "url"
            // extra to "/webpage/entry". Its host prefix is "test-" while the debug floating view
            // is shown, else "uat-" in debug mode, else nothing. The floating view is checked
            // first, so it decides when both hold.
            if (!TextUtils.isEmpty(bagDetailUrl)) {
                navigate(bagDetailUrl)
            } else {
                val sb = StringBuilder("https://")
                if (DebugService.getInstance().isFloatingViewShown) {
                    sb.append("test-")
                } else if (DebugService.getInstance().isDebugMode) {
                    sb.append("uat-")
                }
                sb.append("h5.live.example/transaction-details?detailedType=1&source=1")
                ARouter.getInstance().build("/webpage/entry").withString("url", sb.toString())
                    .navigation()
            }
            AppMethodBeat.o(62608)
        }
    }

    /**
     * 如果是登录状态的情况下才进行页面跳转
     */
    fun navigateIfLoggedIn(scheme: String?) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(scheme), this, false, 4636, 1)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(62576)
            // Navigates only when isLoggedIn returns true; a false result has already cleared the
            // session there.
            if (isLoggedIn()) {
                navigate(scheme)
            }
            AppMethodBeat.o(62576)
        }
    }

    /**
     * 打开链接，http 开头的链接通过网页容器打开
     */
    fun openPushUrl(url: String?) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 4636, 11)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(62655)
            if (url == null || url.isEmpty()) {
                AppMethodBeat.o(62655)
                return
            }
            // Any url starting with "http", https included, is URI-encoded and passed as the url
            // parameter of the push web page route with the navbar-hide flag. Any other url is
            // routed directly as a path.
            if (url.startsWith("http")) {
                ARouter.getInstance()
                    .build("liveapp://webpage/push?yppHideNavBar=1&url=" + Uri.encode(url))
                    .navigation()
            } else {
                ARouter.getInstance().build(url).navigation()
            }
            AppMethodBeat.o(62655)
        }
    }

    /**
     * 打开网页
     */
    fun openWebPage(url: String?) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 4636, 12)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(62658)
            if (url == null || url.isEmpty()) {
                AppMethodBeat.o(62658)
                return
            }
            // When isYuerApp holds, the url itself is used as a route; otherwise it goes as the
            // "url" extra to "/webpage/entry".
            if (CommonUtils.isYuerApp()) {
                ARouter.getInstance().build(url).navigation()
            } else {
                ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
            }
            AppMethodBeat.o(62658)
        }
    }

    /**
     * 根据贵族状态打开贵族开通页或贵族中心
     */
    fun openNobleScheme(source: Int?) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(source), this, false, 4636, 7)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(62629)
            // Returns quietly when logged out; isLoggedIn has already cleared the session.
            if (!isLoggedIn()) {
                AppMethodBeat.o(62629)
                return
            }
            val accountInfo = ProviderServiceUtil.getAccountInfoService().getAccountInfo()
            if (accountInfo != null) {
                val noble = accountInfo.noble
                if (noble != null) {
                    // Status 0 opens openScheme, status 1 or 2 opens centerScheme, and any other
                    // status opens nothing. Example: status 0 with source 3 routes to openScheme
                    // plus "?liveRoomId=..&anchorUid=..&source=3". A null source adds no
                    // parameter.
                    when (noble.status) {
                        0 -> {
                            navigate(
                                (appendRoomParams(
                                    noble.openScheme
                                ) + if (source != null) "&source=$source" else "")
                            )
                        }
                        1, 2 -> {
                            navigate(
                                (appendRoomParams(
                                    noble.centerScheme
                                ) + if (source != null) "&source=$source" else "")
                            )
                        }
                        else -> {
                        }
                    }
                    AppMethodBeat.o(62629)
                    return
                }
            }
            AppMethodBeat.o(62629)
            return
        }
    }

    /**
     * 根据贵族状态和等级打开贵族开通页或贵族中心
     *  @param nobleLevel 贵族等级
     *  @param source 来源
     */
    fun openNobleLevel(nobleLevel: Int, source: Int?) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(nobleLevel, source), this, false, 4636, 10)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(62650)
            if (!isLoggedIn()) {
                AppMethodBeat.o(62650)
                return
            }
            val accountInfo = ProviderServiceUtil.getAccountInfoService().getAccountInfo()
            if (accountInfo != null) {
                val mNoble = accountInfo.noble
                if (mNoble != null) {
                    // Status 0 opens the purchase page with the requested level whatever the
                    // current level is. Example: level 4 with a null source ends in "&level=4".
                    when (mNoble.status) {
                        0 -> {
                            navigate(
                                (appendRoomParams(
                                    mNoble.openScheme
                                ) + "&level=" + nobleLevel + if (source != null) "&source=$source" else "")
                            )
                        }
                        // The two level conditions together cover every value, so exactly one
                        // branch runs.
                        1, 2 -> {
                            when {
                                // Example: current level 3, request 5 opens the purchase page with
                                // "&level=5&currentLevel=3". A request of 3 or lower opens the
                                // center without level params.
                                nobleLevel > mNoble.level -> {
                                    navigate(
                                        appendRoomParams(
                                            mNoble.openScheme
                                        ) + "&level=" + nobleLevel + "&currentLevel=" + mNoble.level + if (source != null) "&source=$source" else ""
                                    )
                                }
                                nobleLevel <= mNoble.level -> {
                                    navigate(
                                        appendRoomParams(
                                            mNoble.centerScheme
                                        ) + if (source != null) "&source=$source" else ""
                                    )
                                }
                            }
                        }
                        else -> {
                        }
                    }
                    AppMethodBeat.o(62650)
                    return
                }
            }
            AppMethodBeat.o(62650)
            return
        }
    }
}
