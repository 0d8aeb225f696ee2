/*
 * Starts a MediaPlayer only after an audio-focus request succeeds, and gives the focus back when
 * playback completes, pauses or is released. setPlayer must be called first, because it stores the
 * player and hooks completion to release focus. requestSession then asks AudioHelper for focus and
 * starts the stored player on status 0. Before the player starts, the result is passed to the
 * caller's callback, and a failure can show an alert.
 */
package com.velvatra.android.h5container.plugin.audio

import android.media.MediaPlayer
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.ActionType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

internal class MediaSessionDelegateImp : IMediaSessionDelegate {
    private val TAG = "MediaSessionDelegateImp"
    private var mediaPlayer: MediaPlayer? = null

    /**
     * While true, playback waits for the focus request; when false, requestSession starts the
     * player at once without asking AudioHelper.
     */
    private var sessionEnabled = true
    /**
     * Both flags are read when focus is requested or released. Release passes their conjunction,
     * so false in either one passes false.
     */
    var playbackAllowed = true
    var resumeAllowed = true


    // 请求音频播放权限
    override fun requestSession(isShowSuspendAlert: Boolean, callback: ((isSuccess: Boolean) -> Boolean)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isShowSuspendAlert, callback), this, false, 14156, 3).isSupported) {
            return
        }
        AppMethodBeat.i(62453);
        if (sessionEnabled) {
            AudioHelper.requestAudioFocus(playbackAllowed, object : AudioHelper.ProcessAudioSessionCallback {
                override fun onResult(status: Int, msg: String?, actionType: ActionType) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(status, msg, actionType), this, false, 14155, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(62442);
                    //弹提示给用户
                    notifySessionResult(status == 0, isShowSuspendAlert, callback)

                    // Only status 0 counts as success; any other status leaves the player idle and
                    // is logged with its message and action type.
                    if (status == 0) {
                        startPlayer()
                    } else {
                        LogUtil.e(TAG, "status: $status, msg: $msg, actionType: ${actionType.name}")
                    }
                    AppMethodBeat.o(62442);
                }
            })
        } else {
            startPlayer()
        }
        AppMethodBeat.o(62453);
    }

    override fun setPlayer(playView: MediaPlayer?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(playView), this, false, 14156, 2).isSupported) {
            return
        }
        AppMethodBeat.i(62451);
        this.mediaPlayer = playView
        // Completing playback also gives up focus, so a player that finishes on its own needs no
        // onPause call.
        this.mediaPlayer?.setOnCompletionListener {
            AppMethodBeat.i(62441);
            AudioHelper.releaseAudioFocus(playbackAllowed && resumeAllowed)
            AppMethodBeat.o(62441);
        }
        AppMethodBeat.o(62451);
    }

    // 开始播放
    private fun startPlayer() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14156, 4).isSupported) {
            return
        }
        AppMethodBeat.i(62455);
        // Does nothing when setPlayer has not been called or was given null.
        mediaPlayer?.start()
        AppMethodBeat.o(62455);
    }

    private fun notifySessionResult(isSuccess: Boolean, isShowSuspendAlert: Boolean, callback: ((isSuccess: Boolean) -> Boolean)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, isShowSuspendAlert, callback), this, false, 14156, 5).isSupported) {
            return
        }
        AppMethodBeat.i(62456);
        // A callback returning true suppresses the alert; a null callback or a false return lets
        // it show. For example, a failed request with isShowSuspendAlert true and no callback
        // shows the dialog, while a successful request never does.
        if (callback?.invoke(isSuccess) != true) {
            if (!isSuccess && isShowSuspendAlert) {
                MediaUtil.showAlertDialog()
            }
        }
        AppMethodBeat.o(62456);
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14156, 0).isSupported) {
            return
        }
        AppMethodBeat.i(62447);
        mediaPlayer?.pause()
        AudioHelper.releaseAudioFocus(playbackAllowed && resumeAllowed)
        AppMethodBeat.o(62447);
    }

    // 释放资源
    override fun onRelease() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14156, 6).isSupported) {
            return
        }
        AppMethodBeat.i(62457);
        // Releases the stored player, then gives up focus with the same flag conjunction as
        // onPause.
        mediaPlayer?.release()
        AudioHelper.releaseAudioFocus(playbackAllowed && resumeAllowed)
        AppMethodBeat.o(62457);
    }
}
