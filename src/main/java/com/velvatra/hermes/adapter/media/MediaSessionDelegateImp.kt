/*
 * Starts playback of the held mediaPlayer after an audio focus request. When useAudioHelper is
 * set, AudioHelper.requestFocus is called with the showSuspendAlert property. Its result callback
 * first runs handleSessionResult, which may show a toast, and then starts the player only on
 * status 0. Without the helper, the player starts at once. The isShowSuspendAlert parameter and
 * the showSuspendAlert property are separate: the property goes to AudioHelper, and the parameter
 * decides the local toast.
 */
package com.velvatra.hermes.adapter.media

import android.content.Context
import android.media.MediaPlayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.ActionType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class MediaSessionDelegateImp : IMediaSessionDelegate {
    private val tag = "MediaSessionDelegateImp"
    private var mediaPlayer: MediaPlayer? = null
    /**
     * 是否使用AudioHelper辅助
     */
    var useAudioHelper = true

    /**
     * 是否自动恢复
     */
    var autoResume = true

    /**
     * 是否有播放被抢时的弹窗
     * useAudioHelper为false时无效
     */
    var showSuspendAlert = true
    override fun startMediaSession(context: Context, isShowSuspendAlert: Boolean, callback: ((Boolean) -> Boolean)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, isShowSuspendAlert, callback), this, false, 15142, 3).isSupported) {
            return
        }
        AppMethodBeat.i(58620)
        if (useAudioHelper) {
            AudioHelper.requestFocus(
                showSuspendAlert,
                object : AudioHelper.ProcessAudioSessionCallback {
                    override fun onResult(status: Int, msg: String, actionType: ActionType) {
                        val patchTrigger =
                            arrayOf<Any?>(status, msg, actionType)
                        if (PatchDispatcher.dispatch(patchTrigger, this, false, 15141, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(58609)
                        handleSessionResult(context, status == 0, isShowSuspendAlert, callback)
                        // Status 0 is the only success case. Other statuses are logged with their
                        // message and action type.
                        if (status == 0) {
                            startPlayer()
                        } else {
                            LogUtil.e(tag, "status: $status, msg: $msg, actionType: ${actionType.name}")
                        }
                        AppMethodBeat.o(58609)
                    }
                }
            )
        } else {
            // 不使用audioHelper
            startPlayer()
        }
        AppMethodBeat.o(58620)
    }

    private fun startPlayer() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15142, 4).isSupported) {
            return
        }
        AppMethodBeat.i(58624)
        mediaPlayer?.start()
        AppMethodBeat.o(58624)
    }

    private fun handleSessionResult(context: Context, isSuccess: Boolean, isShowSuspendAlert: Boolean, callback: ((Boolean) -> Boolean)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, isSuccess, isShowSuspendAlert, callback), this, false, 15142, 5).isSupported) {
            return
        }
        AppMethodBeat.i(58628)
        // The callback runs first on success and failure alike. The toast shows only when the
        // callback is null or returned false, the request failed and isShowSuspendAlert is set. A
        // callback returning true on failure suppresses it.
        if (callback?.invoke(isSuccess) != true && !isSuccess && isShowSuspendAlert) {
            // 优先使用回调处理
            MediaUtil.showMicBusyToast(context)
        }
        AppMethodBeat.o(58628)
    }
}
