/*
 * Keeps a per-day flag for the new-activity prompt in the store named xxq_user, reached through
 * one lazily created instance.
 */
package com.ixrovio.usercenter.tools

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserPreference : BaseSPUtil(EnvironmentService.getInstance().context, "xxq_user") {

    init {
        AppMethodBeat.i(84461)
        AppMethodBeat.o(84461)
    }

    /**
     * 今日是否还未出现过活动上新提示
     */
    fun isPromptTodayNeverAppear(): Boolean = get(KEY_PROMPT_APPEARED_DAY, "") != today()

    /**
     * 记录今日已出现过活动上新提示
     */
    fun setPromptTodayAppeared() {
        put(KEY_PROMPT_APPEARED_DAY, today())
    }

    /**
     * Gives the day key in yyyy-MM-dd form from the device clock and default locale.
     * isPromptTodayNeverAppear compares the stored key with it, so the prompt shows again once the
     * date string changes.
     */
    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    companion object {
        private const val KEY_PROMPT_APPEARED_DAY = "prompt_appeared_day"

        private val instanceLazy = lazy { UserPreference() }

        @JvmStatic
        fun getInstance(): UserPreference? = instanceLazy.value
    }
}
