/*
 * Carries a user's access token, uid and logout flag. equals, hashCode and toString are written by
 * hand in the same shape as the data-class versions. Each one first lets the dispatcher supply the
 * result, and its own work is paired with AppMethodBeat calls on every return path.
 */
package com.velvatra.mercury.library.tunnel.model

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class MercuryUserInfo(
        @JvmField val accessToke: String?,
        @JvmField val uid: String?,
        @JvmField val isLogout: Boolean
) {
    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17398, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(50483);
        // The access token appears in this text as is.
        val text = "MercuryUserInfo(accessToke=$accessToke, uid=$uid, isLogout=$isLogout)"
        AppMethodBeat.o(50483);
        return text
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17398, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(50486);
        // A null string counts as 0 and isLogout counts as 1 or 0. For example, both strings null
        // with isLogout true gives 0, then 0, then 31*0+1 = 1.
        var result = accessToke?.hashCode() ?: 0
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (if (isLogout) 1 else 0)
        AppMethodBeat.o(50486);
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 17398, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(50488);
        // The strings are compared with ==, so two nulls match. All three fields must agree unless
        // both sides are the same reference.
        if (this !== other) {
            if (other !is MercuryUserInfo) {
                AppMethodBeat.o(50488);
                return false
            }
            if (accessToke != other.accessToke || uid != other.uid || isLogout != other.isLogout) {
                AppMethodBeat.o(50488);
                return false
            }
        }
        AppMethodBeat.o(50488);
        return true
    }

}
