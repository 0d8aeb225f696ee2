/*
 * Supplies the fixed session ids of system notification conversations. Each getter returns one of
 * two string constants and picks the debug or the release one through isDebugMode. isDebugMode
 * reads the DebugService floating-view state on every call rather than caching it, so the same
 * getter can return different ids during one run. getCustomerServiceSessionId alone returns one
 * constant in every mode. A supported PatchDispatcher result is cast and returned in place of a
 * getter's own body.
 */
package com.ixrovio.im.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.debugservice.DebugService

object NotifySessionIdManager {
    /**
     * Debug ids, one letter per getter: A system, B second like, C customer service, D like, E
     * anchor, F official, G activity, H union.
     */
    private const val SESSION_KEY_A_DEBUG = "046a758c3a6ce06f1201a55fa61224f7"
    private const val SESSION_KEY_B_DEBUG = "8cde964cba1fb3fc8d33b228d4d6e97b"
    private const val SESSION_KEY_C_DEBUG = "2210704ed5f741e082425c570ab84bd5"
    private const val SESSION_KEY_D_DEBUG = "4bfdebbe76d90992a1dc82b589e95240"
    private const val SESSION_KEY_E_DEBUG = "8595f695afe39ee39032592cdb5d5e16"
    private const val SESSION_KEY_F_DEBUG = "658b737fd46fb84417b590a7a1374c90"
    private const val SESSION_KEY_G_DEBUG = "45d2412c31353261d77a17abf68106cd"
    private const val SESSION_KEY_H_DEBUG = "d26728979537606f0f649bb9952ad4e9"

    /**
     * Release ids pair with the debug ones by letter. C has no release counterpart because
     * getCustomerServiceSessionId uses SESSION_KEY_C_DEBUG in both modes.
     */
    private const val SESSION_KEY_A_RELEASE = "463db4274a60491db38cba58c9b48f51"
    private const val SESSION_KEY_B_RELEASE = "76ad3f243c33ab92462cf5ec5d3d4de2"
    private const val SESSION_KEY_D_RELEASE = "4cb34d3584a546cbd8717ca4f20f1bee"
    private const val SESSION_KEY_E_RELEASE = "f64808d6279a4b88ef412e24addd06b5"
    private const val SESSION_KEY_F_RELEASE = "efe2e88c370069460ecc972a8c3d3dd1"
    private const val SESSION_KEY_G_RELEASE = "575a9d9d6c91e1b934a92d1b07b69e55"
    private const val SESSION_KEY_H_RELEASE = "30b538ed6554f6113192ca4cf37dcaf4"

    init {
        AppMethodBeat.i(17785)
        AppMethodBeat.o(17785)
    }

    /**
     * Returns SESSION_KEY_A_DEBUG or SESSION_KEY_A_RELEASE, and nothing but isDebugMode or a
     * supported dispatch affects which one.
     */
    fun getSystemSessionId(): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9718, 5)
            .takeIf { it.isSupported }
            ?.let {
                // The cast throws ClassCastException if a supported dispatch result is not a
                // String.
                return it.result as String
            }

        AppMethodBeat.i(17769)
        // The mode is read on each call, so an id a caller cached may differ from a later call
        // after the floating view is toggled.
        val sessionKey = (if (isDebugMode()) { SESSION_KEY_A_DEBUG } else { SESSION_KEY_A_RELEASE })
        AppMethodBeat.o(17769)
        return sessionKey
    }

    fun getSecondLikeSessionId(): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9718, 4)
            .takeIf { it.isSupported }
            ?.let {
                return it.result as String
            }

        AppMethodBeat.i(17764)
        val sessionKey = if (isDebugMode()) { SESSION_KEY_B_DEBUG } else { SESSION_KEY_B_RELEASE }
        AppMethodBeat.o(17764)
        return sessionKey
    }

    /**
     * 不区分环境，始终返回同一个 session
     */
    fun getCustomerServiceSessionId(): String {
        // Unlike the other getters, this one has no PatchDispatcher or AppMethodBeat step.
        return SESSION_KEY_C_DEBUG
    }

    fun getLikeSessionId(): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9718, 2)
            .takeIf { it.isSupported }
            ?.let {
                return it.result as String
            }

        AppMethodBeat.i(17758)
        val sessionKey =
            if (isDebugMode()) { SESSION_KEY_D_DEBUG } else { SESSION_KEY_D_RELEASE }
        AppMethodBeat.o(17758)
        return sessionKey
    }

    fun getAnchorSessionId(): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9718, 1)
            .takeIf { it.isSupported }
            ?.let {
                return it.result as String
            }

        AppMethodBeat.i(17756)
        val sessionKey = if (isDebugMode()) SESSION_KEY_E_DEBUG else SESSION_KEY_E_RELEASE
        AppMethodBeat.o(17756)
        return sessionKey
    }

    fun getOfficialSessionId(): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9718, 3)
            .takeIf { it.isSupported }
            ?.let {
                return it.result as String
            }

        AppMethodBeat.i(17761)
        val sessionKey =
            if (isDebugMode()) { SESSION_KEY_F_DEBUG } else { SESSION_KEY_F_RELEASE }
        AppMethodBeat.o(17761)
        return sessionKey
    }

    fun getActivitySessionId(): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9718, 0)
            .takeIf { it.isSupported }
            ?.let {

                return it.result as String
            }

        AppMethodBeat.i(17754)
        val sessionKey =
            if (isDebugMode()) { SESSION_KEY_G_DEBUG } else { SESSION_KEY_G_RELEASE }
        AppMethodBeat.o(17754)
        return sessionKey
    }

    fun getUnionSessionId(): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9718, 6)
            .takeIf { it.isSupported }
            ?.let {
                return it.result as String
            }

        AppMethodBeat.i(17772)
        val sessionKey = if (isDebugMode()) { SESSION_KEY_H_DEBUG } else { SESSION_KEY_H_RELEASE }
        AppMethodBeat.o(17772)
        return sessionKey
    }

    /**
     * Debug mode here means the DebugService floating view is currently shown, not the build type.
     * Toggling that view switches every getter except getCustomerServiceSessionId.
     */
    fun isDebugMode(): Boolean {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9718, 7)
            .takeIf { it.isSupported }
            ?.let {
                // A supported dispatch result replaces the DebugService check, and so decides the
                // mode for every getter that calls isDebugMode.
                return it.result as Boolean
            }

        AppMethodBeat.i(17779)
        val isDebugMode = DebugService.getInstance().isFloatingViewShown
        AppMethodBeat.o(17779)
        return isDebugMode
    }
}
