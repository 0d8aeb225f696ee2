/*
 * Sends the logged-in user to the noble open, centre or upgrade page. It reads the noble record
 * from the cached accountInfo, builds a scheme string and hands it to ARouter. Both jump methods
 * first call checkLoggedIn, then read the record through getNoble, choose a scheme by noble.status
 * and pass it to navigate. Every public method first asks PatchDispatcher, and if the answer
 * reports isSupported, it returns that result instead of running its own body.
 */
package com.ixrovio.userinfo.bean

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.Noble
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 贵族账号管理者，全局单例
 */
object AccountNobleManager {
    /**
     * Exposes the object itself as a static field, so Java callers can reach it without going
     * through INSTANCE.
     */
    @JvmField
    val instance = this


    /**
     * @return 是否登录
     */
    fun checkLoggedIn(): Boolean {
        // When the dispatcher reports support, its result is cast to Boolean, and the session
        // check and clearing below are skipped.
        PatchDispatcher.dispatch(emptyArray(), this as Any, false, 13698, 2).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        AppMethodBeat.i(13283)
        return if (AccountService.getInstance().isLoggedIn) {
            AppMethodBeat.o(13283)
            true
        } else {
            // A failed check also clears the account service session, so calling this has a side
            // effect whenever it returns false.
            AccountService.getInstance().clearSession()
            AppMethodBeat.o(13283)
            false
        }
    }

    /**
     * Nothing in this object assigns this field. While it is null, getNoble returns null and both
     * jump methods stop after the login check without navigating.
     */
    var accountInfo: AccountInfo? = null

    fun getNoble(): Noble? {
        PatchDispatcher.dispatch(emptyArray(), this as Any, false, 13698, 0).run {
            if (isSupported) {
                return result as Noble?
            }
        }
        AppMethodBeat.i(13281)
        // The also block runs the closing trace call whether the noble is null or not, and returns
        // the value unchanged.
        return accountInfo?.noble.also {
            AppMethodBeat.o(13281)
        }
    }

    /**
     * 开通贵族
     */
    fun jumpToNoble(source: Int) {
        PatchDispatcher.dispatch(
            arrayOf(source as Any),
            this as Any,
            false,
            13698,
            1
        ).run {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(13282)
        // On this path checkLoggedIn has already cleared the session, so the method only closes
        // the trace and returns.
        if (!checkLoggedIn()) {
            AppMethodBeat.o(13282)
            return
        }
        val noble = getNoble()
        if (noble != null) {
            // Status 0 opens openScheme and status 1 or 2 opens centerScheme; any other status
            // navigates nowhere. For example, status 2 with source 7 passes
            // "<centerScheme>?source=7" to navigate.
            when (noble.status) {
                0 ->
                    navigate("${noble.openScheme}?source=$source")
                1,
                2 ->
                    navigate("${noble.centerScheme}?source=$source")
            }
        }
        AppMethodBeat.o(13282)
    }

    /**
     * 升级贵族
     */
    fun jumpToNobleUpgrade(nobleLevel: Int, source: Int?) {
        // Unlike jumpToNoble, source may be null here, so it is cast to Any? for the dispatch
        // array.
        PatchDispatcher.dispatch(
            arrayOf(
                nobleLevel as Any,
                source as Any?
            ),
            this as Any,
            false,
            13698,
            3
        ).run {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(13284)
        if (!checkLoggedIn()) {
            AppMethodBeat.o(13284)
            return
        }
        val noble = getNoble()
        if (noble != null) {
            when (noble.status) {
                // With level 4 and source 2 this builds "<openScheme>?level=4&source=2"; a null
                // source drops the whole "&source=" part.
                0 -> {
                    // 引导开通贵族
                    navigate("${noble.openScheme}?level=$nobleLevel${source?.let { "&source=$it" } ?: ""}")
                }
                1,
                2 -> {
                    // A target above the current level, such as 5 over 3, opens with
                    // "?level=5&currentLevel=3". An equal or lower target goes to the centre page
                    // with no query string.
                    when {
                        // 用连续开通
                        nobleLevel > noble.level ->
                            navigate("${noble.openScheme}?level=$nobleLevel&currentLevel=${noble.level}${source?.let { "&source=$it" } ?: ""}")
                        // 降级不能操作
                        nobleLevel <= noble.level ->
                            navigate(noble.centerScheme)
                    }
                }
            }
        }
        // A null noble or a status outside 0, 1 and 2 reaches this line without any navigation.
        AppMethodBeat.o(13284)
    }

    /**
     * 跳转
     */
    fun navigate(scheme: String?) {
        PatchDispatcher.dispatch(
            arrayOf(scheme as Any?),
            this as Any,
            false,
            13698,
            4
        ).run {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(13287)
        // A null or empty scheme returns before ARouter is called.
        if (scheme.isNullOrEmpty()) {
            AppMethodBeat.o(13287)
            return
        }
        ARouter.getInstance().build(scheme).navigation()
        AppMethodBeat.o(13287)
    }

}
