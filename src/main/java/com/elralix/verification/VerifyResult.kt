/*
 * Serializable outcome of a verification attempt, carrying a success flag, optional error code,
 * remaining attempts (default -1), failure reason and payload, plus a Tencent face result code
 * that callers set after construction; each getter first lets PatchDispatcher supply a replacement
 * result.
 */
package com.elralix.verification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.resourceString
import java.io.Serializable

data class VerifyResult(val success: Boolean, val errorCode: Int? = null,
    val remainCount: Int? = -1,
    val authFailReason: String? = null,
    val result: Any? = null) : Serializable {

    var txFaceResultCode: String? = null

    val reasonMessage: String?
        get() {
            val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14421, 1)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as String?
            }
            AppMethodBeat.i(44442)
            // Only a null authFailReason falls back to the localized generic face-verification
            // reason.
            val message = if (authFailReason != null) authFailReason else resourceString(R.string.verify_face_error_reason)
            AppMethodBeat.o(44442)
            return message
        }

    fun noTimes(): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14421, 0)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        AppMethodBeat.i(44440)
        // True only when remainCount is exactly 0; the default -1 and null both mean attempts
        // remain.
        val z = remainCount != null && remainCount == 0
        AppMethodBeat.o(44440)
        return z
    }
}
