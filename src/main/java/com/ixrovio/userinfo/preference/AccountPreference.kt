/*
 * Keeps per-user account data in a named preferences file through BaseSPUtil. IdentityAuthInfo and
 * PassResponse are stored as JSON strings under fixed keys and parsed back with Gson TypeTokens,
 * and a stored empty string reads back as null. getInstance builds a fresh instance on each call
 * from the current user id, so reads and writes go to that user's file. The patched methods first
 * ask PatchDispatcher and return its result when it reports the call as supported; otherwise the
 * body runs between a matching AppMethodBeat.i/o pair.
 */
package com.ixrovio.userinfo.preference

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.userinfo.bean.PassResponse
import com.ixrovio.userinfo.provider.UserManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.JsonUtil

class AccountPreference(fileName: String) : BaseSPUtil(EnvironmentService.getInstance().context, fileName) {

    init {
        AppMethodBeat.i(13799)
        AppMethodBeat.o(13799)
    }

    companion object {
        /** Preferences file bound to the current user. */
        @Synchronized
        fun getInstance(): AccountPreference {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 13707, 0)
            if (patchResult.isSupported) {
                return patchResult.result as AccountPreference
            }
            AppMethodBeat.i(13787)
            // A user id of 42 gives the file name universe_account_42.
            val accountPreference = AccountPreference("universe_account" + "_" + UserManager.getUserId2())
            AppMethodBeat.o(13787)
            return accountPreference
        }
    }

    fun saveAuthInfo(authInfo: IdentityAuthInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(authInfo), this, false, 13710, 2).isSupported) {
            return
        }
        AppMethodBeat.i(13796)
        put("AUTH_INFO", JsonUtil.toJsonString(authInfo))
        AppMethodBeat.o(13796)
    }

    fun getAuthInfo(): IdentityAuthInfo? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 13710, 3)
        if (patchResult.isSupported) {
            return patchResult.result as IdentityAuthInfo?
        }
        AppMethodBeat.i(13798)
        val authInfo = get("AUTH_INFO", "")

        return when {
            // TextUtils.isEmpty is true for both null and an empty string, so a missing key
            // returns null without parsing; o is called on each branch to pair with the earlier i.
            TextUtils.isEmpty(authInfo) -> {
                AppMethodBeat.o(13798)
                null
            }
            else -> {
                // The anonymous TypeToken subclass keeps the IdentityAuthInfo type at runtime so
                // Gson can build that class.
                val authInfoType = object : TypeToken<IdentityAuthInfo>() {}.type
                val info = JsonUtil.fromJsonType(authInfo, authInfoType) as IdentityAuthInfo?
                AppMethodBeat.o(13798)
                info
            }
        }
    }

    fun savePassResponse(passResponse: PassResponse?) {
        // Stored as JSON under PASS_RESPONSE, the same key getPassResponse reads back.
        put("PASS_RESPONSE", JsonUtil.toJsonString(passResponse))
    }

    fun getPassResponse(): PassResponse? {
        val passResponse = get("PASS_RESPONSE", "")
        if (TextUtils.isEmpty(passResponse)) {
            return null
        }
        return JsonUtil.fromJsonType(passResponse, PassResultAuthInfoType().type) as PassResponse?
    }
}
