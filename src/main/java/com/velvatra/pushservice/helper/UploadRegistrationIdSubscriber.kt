/*
 * Undoes the duplicate guard in YppPushManager.uploadRegistrationId when a registration-id upload
 * fails. On failure or error it removes this id type's entry from regIdCache, so the same id can
 * be sent again later instead of being skipped. Success is left to the base class.
 */
package com.velvatra.pushservice.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class UploadRegistrationIdSubscriber(private val regIdType: Int) : ResultSubscriber<Boolean>() {
    override fun onFailure(code: String?, msg: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(code, msg), this, false, 16223, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(16018);

        super.onFailure(code, msg)
        YppPushManager.regIdCache.remove(regIdType)

        AppMethodBeat.o(16018);
    }

    override fun onError(e: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 16223, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(16019);

        super.onError(e)
        YppPushManager.regIdCache.remove(regIdType)

        AppMethodBeat.o(16019);
    }
}
