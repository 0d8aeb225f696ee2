/*
 * Runs one video verification at a time: the first call sets verifying, keeps the result callback
 * and asks for camera and audio permission, then opens the recording screen if granted, or shows a
 * toast and clears the flag if refused.
 */
package com.elralix.verification.video

import android.app.Activity
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.log.LogUtil

object VideoVerifyService {

    @Volatile
    var verifying = false

    /**
     * 保存本次认证的结果回调
     */
    var pendingCallback: ((UploadResult) -> Unit)? = null

    @JvmStatic
    fun startVideoVerify(context: Activity, param: VideoParam, callback: (UploadResult) -> Unit) {
        LogUtil.info("VideoVerifyService", "startVideoVerify, param: $param")
        // A call made while a flow is active returns here without replacing the stored callback.
        if (verifying) {
            return
        }
        verifying = true
        pendingCallback = callback
        YppPermission.requestCameraAndAudio(activity = context, scene = "unknown") { allow ->
            if (allow) {
                RecordVideoActivity.start(context, param)
            } else {
                LuxToast.showText("请开启相机和录音权限")
                verifying = false
            }
        }
    }

}
