/*
 * Handles the server's reply to uploading the notification-switch state. On success it caches the
 * uploaded status in PushCache, but only when the reply is true; on failure or error it only logs.
 * onSuccesses hands its value to handleResult, which also calls the base onSuccesses. The status
 * string is fixed at construction, so each upload needs its own subscriber.
 */
package com.velvatra.pushservice.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class UploadNotifyStatusSubscriber(private val notifyStatus : String, throwExceptionKey : Boolean) : ResultSubscriber<Boolean>(throwExceptionKey){
    override fun onSuccesses(o: Boolean?) {
        AppMethodBeat.i(16011);

        handleResult(o)

        AppMethodBeat.o(16011);
    }

    fun handleResult(model : Boolean?) {
        // Each method first asks PatchDispatcher, and when that reports isSupported the whole
        // body, including the base-class call, is skipped.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 16222, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(16009);

        super.onSuccesses(model);
        LogUtil.i(YppPushManager.TAG, "上传开关状态：result=" + model)
        // Comparing the nullable Boolean with true means both null and false leave the cached
        // status unchanged.
        if(model == true) {
            PushCache.notificationStatus = notifyStatus
        }

        AppMethodBeat.o(16009);
    }

    override fun onFailure(code: String?, msg: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(code, msg), this, false, 16222, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(16012);
        super.onFailure(code, msg)
        LogUtil.i(YppPushManager.TAG, "上传开关状态失败：code=$code, msg=$msg")
        AppMethodBeat.o(16012);
    }

    override fun onError(e: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 16222, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(16014);
        super.onError(e)
        LogUtil.i(YppPushManager.TAG, "上传开关状态异常：message=${e.localizedMessage}")
        AppMethodBeat.o(16014);
    }
}
