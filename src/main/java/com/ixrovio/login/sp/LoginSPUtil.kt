/*
 * Keeps login-related settings in one named preferences store, read and written through the
 * inherited put and get, with a single lazily created instance. The third-party token is saved as
 * JSON and parsed back on read. The new-user-lead flag is stored per current account user id,
 * while the background-audio flag is shared by all users. Each method pairs an AppMethodBeat i and
 * o call with the same number, and every return path makes the o call first.
 */
package com.ixrovio.login.sp

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.util.JsonUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService
import kotlin.jvm.JvmStatic

class LoginSPUtil private constructor() : BaseSPUtil(EnvironmentService.getInstance().context, SHAREPREFE_LOGIN) {
    fun setThirdTokenInfo(tokenInfo: ThirdTokenInfo?) {
        AppMethodBeat.i(16608);
        put("key_third_token", JsonUtil.toJson(tokenInfo))
        AppMethodBeat.o(16608);
    }

    fun getThirdTokenInfo(): com.ixrovio.login.sp.ThirdTokenInfo? {
        AppMethodBeat.i(16612);
        // The empty-string default stands for no saved token, so this path returns null instead of
        // parsing.
        val json: String = get("key_third_token", "")
        if (json.length > 0) {
            var tokenInfo = JsonUtil.fromJson(json, ThirdTokenInfo::class.java)
            AppMethodBeat.o(16612);
            return tokenInfo
        }
        AppMethodBeat.o(16612);
        return null
    }

    fun setNewUserLead(hasLeaded: Boolean) {
        AppMethodBeat.i(16615);
        val service = AccountService.getInstance()
        // The key ends with the current user id, so each account has its own flag; a user id of 42
        // gives the key KEY_NEW_USER_LEAD42.
        put("KEY_NEW_USER_LEAD" + service.userId, hasLeaded)
        AppMethodBeat.o(16615);
    }

    fun isNewUserLead(): Boolean {
        AppMethodBeat.i(16619);
        var service = AccountService.getInstance()
        // This is false for any user whose flag was never set.
        val hasUserLeaded: Boolean = get<Boolean>("KEY_NEW_USER_LEAD" + service.userId, false)
        AppMethodBeat.o(16619);
        return hasUserLeaded
    }

    fun setBgAudioEnabled(audioEnabled: Boolean) {
        AppMethodBeat.i(16621);
        put("key_bg_audio_enabled", audioEnabled)
        AppMethodBeat.o(16621);
    }

    fun isBgAudioEnabled(defaultEnabled: Boolean): Boolean {
        AppMethodBeat.i(16624);
        val audioEnabled: Boolean = get<Boolean>("key_bg_audio_enabled", defaultEnabled)
        AppMethodBeat.o(16624);
        return audioEnabled
    }

    companion object {
        // preferenece.xml name
        private const val SHAREPREFE_LOGIN = "xxq_login"

        /**
         * SYNCHRONIZED mode builds exactly one instance on first access, even when several threads
         * reach it at once.
         */
        val instance: LoginSPUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LoginSPUtil()
        }

        /**
         * This exposes the singleton to Java callers as a static method.
         */
        @JvmStatic
        fun getSingleton(): LoginSPUtil = instance
    }
}
