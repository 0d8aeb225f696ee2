/*
 * Stores IM-related values in the preference file xxq_im through BaseSPUtil, reached through one
 * lazily created instance. Session info is saved as JSON under a key that joins the current
 * account's userId with the session id, so each account keeps its own copy per session. Two
 * notification tip times are stored as plain Long values that read back as -1 until first set. As
 * elsewhere, each method returns a PatchDispatcher result whenever one isSupported.
 */
package com.ixrovio.baseim.sp

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.JsonUtil

/**
 * Im相关sp存储
 */
class IMSpUtil private constructor() : BaseSPUtil(EnvironmentService.getInstance().context, "xxq_im") {

    companion object {

        /**
         * SYNCHRONIZED mode creates the instance once even under concurrent first calls; if a
         * patch supplies the object, that object is cached and returned for the rest of the
         * process.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 13770, 0)
            if (patchResult.isSupported) {
                patchResult.result as IMSpUtil
            } else {
                IMSpUtil()
            }
        }

        /**
         * getInstance delegates here, so both return the same cached instance unless a patch
         * intercepts either call.
         */
        fun getInstanceInternal(): IMSpUtil {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 13771, 1)
            if (patchResult.isSupported) {
                return patchResult.result as IMSpUtil
            }
            AppMethodBeat.i(238)
            val value = instanceLazy.value
            AppMethodBeat.o(238)
            return value
        }

        @JvmStatic
        fun getInstance(): IMSpUtil {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 13771, 0)
            if (patchResult.isSupported) {
                return patchResult.result as IMSpUtil
            }
            AppMethodBeat.i(234)
            val util = getInstanceInternal()
            AppMethodBeat.o(234)
            return util
        }
    }

    /**
     * 查询某个session的信息
     */
    fun getSessionInfo(sessionId: String): LocalUidSessionInfo {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId), this, false, 13772, 4)
        if (patchResult.isSupported) {
            return patchResult.result as LocalUidSessionInfo
        }
        AppMethodBeat.i(261)
        // A missing entry reads as an empty string; if parsing yields null, a fresh
        // LocalUidSessionInfo with hasShowSameCity false is returned, so callers never get null,
        // and that default is not written back.
        val string = get(buildSessionTagKey(sessionId), "")
        val info = JsonUtil.fromJsonType(string, LocalUidSessionInfo::class.java) as LocalUidSessionInfo?
            ?: LocalUidSessionInfo()
        AppMethodBeat.o(261)
        return info
    }


    fun setSystemNotifyHeaderTipTime(time: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(time), this, false, 13772, 1).isSupported) {
            return
        }
        AppMethodBeat.i(248)
        // Stores the time as given and overwrites the previous value; the getter cannot tell a
        // stored -1 from a key that was never set.
        put("system_notify_header_tip_time", time)
        AppMethodBeat.o(248)
    }

    fun getSystemNotifyHeaderTipTime(): Long {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 13772, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Long
        }
        AppMethodBeat.i(245)
        // 默认为-1,表示尚未有过拉取通知的时间
        val time = get("system_notify_header_tip_time", -1L)
        AppMethodBeat.o(245)
        return time
    }


    fun setSystemNotifyChatTipTime(time: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(time), this, false, 13772, 3).isSupported) {
            return
        }
        AppMethodBeat.i(256)
        // Kept under its own key, so the chat tip time and the header tip time change
        // independently.
        put("system_notify_chat_tip_time", time)
        AppMethodBeat.o(256)
    }

    fun getSystemNotifyChatTipTime(): Long {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 13772, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Long
        }
        AppMethodBeat.i(252)
        // 默认为-1,表示尚未有过拉取通知的时间
        val time = get("system_notify_chat_tip_time", -1L)
        AppMethodBeat.o(252)
        return time
    }

    /**
     * 保存session信息
     */
    fun saveSessionInfo(sessionId: String, sessionInfo: LocalUidSessionInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, sessionInfo), this, false, 13772, 5).isSupported) {
            return
        }
        AppMethodBeat.i(264)
        // Serializes the whole object and replaces what was stored; the key uses the userId at
        // call time, so a later read finds it only while the same account is active.
        put(buildSessionTagKey(sessionId), JsonUtil.toJsonString(sessionInfo))
        AppMethodBeat.o(264)
    }

    private fun buildSessionTagKey(sessionId: String): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId), this, false, 13772, 6)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(269)
        // Example: userId 42 and sessionId abc give local_uid_session_tag_42_abc.
        val result = "local_uid_session_tag_" + "${AccountService.getInstance().userId}" + "_" + sessionId
        AppMethodBeat.o(269)
        return result
    }

}
