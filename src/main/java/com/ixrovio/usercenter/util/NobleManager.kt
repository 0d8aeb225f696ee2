/*
 * Sends the user to noble-related pages based on the cached nobleInfo. Each open method first
 * checks login, starting the login flow and returning early when the user is not logged in. It
 * then picks the openScheme or centerScheme route by status, and openScheme passes any non-empty
 * route to ARouter. Callers must set nobleInfo first, because until then both open methods do
 * nothing after the login check.
 */
package com.ixrovio.usercenter.util

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.data.response.NobleInfo
import com.velvatra.accountservice.AccountService

object NobleManager {
    /**
     * Shared mutable state read by both open methods; each method copies it to a local so the null
     * check and the reads use one snapshot.
     */
    var nobleInfo: NobleInfo? = null

    fun openNobleScheme() {
        AppMethodBeat.i(16602)
        if (!ensureLoggedIn()) {
            AppMethodBeat.o(16602)
            return
        }
        val nobleInfo = nobleInfo
        nobleInfo?.let {
            // Status 0 goes to the open page, 1 and 2 go to the center page, and any other status
            // opens nothing.
            when (it.status) {
                0 -> openScheme(it.openScheme)
                1, 2 -> openScheme(it.centerScheme)
                else -> {
                }
            }
            AppMethodBeat.o(16602)
            return
        }
        AppMethodBeat.o(16602)
    }

    private fun ensureLoggedIn(): Boolean {
        AppMethodBeat.i(16603)
        // Returns false after starting login, so the caller stops; the action has to be triggered
        // again once the user is logged in.
        if (!AccountService.getInstance().isLogin) {
            AccountService.getInstance().login()
            AppMethodBeat.o(16603)
            return false
        }
        AppMethodBeat.o(16603)
        return true
    }

    fun openNobleLevelScheme(level: Int) {
        AppMethodBeat.i(16604)
        if (!ensureLoggedIn()) {
            AppMethodBeat.o(16604)
            return
        }
        val nobleInfo = nobleInfo
        nobleInfo?.let {
            when (it.status) {
                0 -> openScheme(it.openScheme + "?level=" + level)
                // A target above the current level passes both levels as query parameters; e.g.
                // level 5 with it.level 3 builds openScheme?level=5&currentLevel=3, while a level
                // of 3 or below opens centerScheme.
                1, 2 -> if (level > it.level) {
                    openScheme(it.openScheme + "?level=" + level + "&currentLevel=" + it.level)
                } else if (level <= it.level) {
                    openScheme(it.centerScheme)
                }
                else -> {
                }
            }
            AppMethodBeat.o(16604)
            return
        }
        AppMethodBeat.o(16604)
    }

    private fun openScheme(scheme: String?) {
        AppMethodBeat.i(16605)
        // Null or empty routes are ignored rather than passed to ARouter.
        if (scheme.isNullOrEmpty()) {
            AppMethodBeat.o(16605)
            return
        }
        ARouter.getInstance().build(scheme).navigation()
        AppMethodBeat.o(16605)
    }
}
