/*
 * Asks the running audio session to close its floating window and reports the outcome through two
 * callbacks. The three-argument overload forwards with isForce 0, which gives a normal close. With
 * no running session, or with one that is not IAudioSessionV2, success is called at once on the
 * caller's thread. Otherwise the result arrives when the session calls onResult on the action
 * object, whose getActionType and getActionName tell it how to close and for which session type.
 */
package com.mivomex.common.util

import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.util.app.AppLifecycleManager

object FloatWindowManager {
    /**
     * 关闭已存在的浮窗，不强制关闭
     */
    fun closeFloatWindowIfExist(
        sessionType: String,
        successHandling: (() -> Unit),
        failureHandling: (() -> Unit)
    ) {
        closeFloatWindowIfExist(
            sessionType,
            successHandling, failureHandling, 0
        )
    }

    /**
     * 关闭已存在的浮窗
     * @param isForce 传入1时强制关闭，否则普通关闭
     */
    fun closeFloatWindowIfExist(
        sessionType: String,
        successHandling: (() -> Unit),
        failureHandling: (() -> Unit),
        isForce: Int?
    ) {
        val session = AudioSessionManager.getInstance().runningSession
        if (session != null && session.isRunning) {
            if (session is IAudioSessionV2) {
                session.doAction(object : IAudioSessionActionResult {
                    override fun onResult(status: Int, msg: String?) {
                        // Status 0 is success, 10 is failure without a dialog, and any other
                        // status is failure plus a dialog that shows msg.
                        if (status == 0) {
                            successHandling.invoke()
                        } else if (status == 10) {
                            //状态10只回调失败，不弹窗
                            failureHandling.invoke()
                        } else {
                            failureHandling.invoke()
                            val appLifecycle = AppLifecycleManager.getInstance()
                            val activity = appLifecycle.currentActivity
                            // The dialog is only shown on a current activity that is neither
                            // destroyed nor finishing; the failure callback runs first either way.
                            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                                AudioSessionManager.getInstance()
                                    .showDialog(activity, msg, "我知道了", null)
                            }
                        }
                    }

                    override fun getActionType(): ActionType {
                        // Only exactly 1 forces the close; null, 0 or any other value gives a
                        // normal close.
                        return if (isForce == 1) {
                            ActionType.CLOSE_FORCE
                        } else {
                            ActionType.CLOSE
                        }
                    }

                    override fun getActionName(): String {
                        return sessionType
                    }
                })
            } else {
                successHandling.invoke()
            }
        } else {//没有运行中的Session，直接成功
            successHandling.invoke()
        }
    }
}
