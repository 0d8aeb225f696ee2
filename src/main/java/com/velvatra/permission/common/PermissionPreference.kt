/*
 * Stores the permission module's clipboard state through BaseSPUtil, in the store named by the
 * constructor string. The state is read and written under a single key, and reads give 0 until
 * something is stored. getInstance lazily creates one instance that later calls reuse. The getter,
 * the setter and getInstance each return early with PatchDispatcher's result when it reports
 * isSupported.
 */
package com.velvatra.permission.common

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService

internal class PermissionPreference : BaseSPUtil(EnvironmentService.getInstance().getContext(), "YppPermission") {

    init {
        AppMethodBeat.i(2110)
        AppMethodBeat.o(2110)
    }

    val clipboardState: Int
        get() {
            PatchDispatcher.dispatch(arrayOf<kotlin.Any?>() as Array<Any?>, this, false, 17770, 0).apply {
                if (isSupported) return result as Int
            }
            AppMethodBeat.i(2105)

            // Reads the same key that setClipboardState writes, giving 0 until a state has been
            // stored.
            val state = get("key_clipboard_state", 0) as Int
            AppMethodBeat.o(2105)

            return state
        }

    fun setClipboardState(state: Int) {
        if (PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(state) as Array<Any?>, this, false, 17770, 1).isSupported) {
            return
        }
        AppMethodBeat.i(2108)

        put("key_clipboard_state", state)
        AppMethodBeat.o(2108)
    }

    companion object {

        private var instance: PermissionPreference? = null

        @Synchronized
        fun getInstance(): PermissionPreference? {
            PatchDispatcher.dispatch(arrayOf<kotlin.Any?>() as Array<Any?>, this, false, 17769, 0).apply { if (isSupported) return result as com.velvatra.permission.common.PermissionPreference? }
            AppMethodBeat.i(2099)
            // getInstance is @Synchronized on the companion, so concurrent first calls cannot both
            // create an instance. Once set, the same instance is returned on every later call.
            if (instance == null) {
                synchronized(PermissionPreference::class.java) {
                    instance = PermissionPreference()
                }
            }
            var preference = instance
            AppMethodBeat.o(2099)

            return preference
        }
    }
}
