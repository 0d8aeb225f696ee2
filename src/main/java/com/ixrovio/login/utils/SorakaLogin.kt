/*
 * Reports login-related failures to Soraka through reportInfoWithContent, each call passing the
 * category, an event name, a detail string and a fixed description. The functions are independent
 * and keep no state.
 */
package com.ixrovio.login.utils

import com.bx.soraka.Soraka

/**
 * Soraka 异常上报
 */
object SorakaLogin {
    /**
     * 预登录失败
     */
    fun reportPreLoginFailure(reason: String?) {
        // A null reason is sent as an empty string, so the detail argument is never null.
        Soraka.reportInfoWithContent(
            "LOGIN", "LOGIN_FAIL_PRE",
            reason ?: "", "预登录失败"
        )
    }

    /**
     * 登录失败
     */
    fun reportLoginFailure(reason: String?) {
        Soraka.reportInfoWithContent(
            "LOGIN", "LOGIN_FAIL_DO",
            reason ?: "", "实际登录失败"
        )
    }

    /**
     * 初始化失败
     */
    fun reportInitFailure(reason: String?) {
        Soraka.reportInfoWithContent(
            "LOGIN", "LOGIN_FAIL_INIT",
            reason ?: "", "sdk初始化失败"
        )
    }

    /**
     * 绑定手机号结果
     */
    fun reportBindFailure(
        success: Boolean,
        errorCode: String?,
        errorMsg: String?,
        type: String?
    ) {
        // Both outcomes are reported, with the event chosen by success. The detail is
        // "type#code:msg", and a null part appears as the text "null" through string
        // concatenation, e.g. "wx#101:null".
        Soraka.reportInfoWithContent(
            "LOGIN.third", if (success) "bind" else "bindFailed",
            type + "#" + errorCode + ":" + errorMsg,
            "绑定手机号失败，去刷新token"
        )

    }

    /**
     * 一键绑定结果
     */
    fun reportSimBindFailure(
        success: Boolean,
        errorCode: String?,
        errorMsg: String?,
        type: String?
    ) {

        // Uses the same detail format as reportBindFailure, with simBind or simBindFailed as the
        // event.
        Soraka.reportInfoWithContent(
            "LOGIN.third", if (success) "simBind" else "simBindFailed",
            type + "#" + errorCode + ":" + errorMsg,
            "一键绑定失败，去刷新token"
        )
    }

}
