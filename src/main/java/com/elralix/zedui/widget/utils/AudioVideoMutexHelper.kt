/*
 * Decides whether a feature may start while an audio session is running. It reads the running
 * session from AudioSessionManager, and only for a running "chatroom" session does it send
 * asynchronous actions to it, whose result callbacks either call AudioMutexListener.onAllowed or
 * show a toast. checkOnSeat and checkUnderSeat share one path and differ only in the seat type,
 * which picks the toast text when pausing fails. guardAgainstChatRoom is a synchronous check built
 * on isInChatRoom, and resumeRunningMedia sends RESUME_ALL to any running IAudioSessionV2. The one
 * instance is created lazily.
 */
package com.elralix.zedui.widget.utils

import android.annotation.SuppressLint
import android.content.Context
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 音视频互斥规则
 * 1、监测到在聊天室内
 *      1.1、如果聊天室正在透出播放，则弹toast提示"当前在聊天室中，请关闭聊天室后继续操作"。
 *      1.2、否则暂停聊天室拉起的媒体，暂停失败时
 *          1.2.1、麦上类型，弹toast提示"当前聊天室麦上或排队中，请先下麦"。
 *          1.2.2、其他，弹toast提示"当前聊天室麦上或排队中，暂无法使用功能"
 * 2、不在聊天室内时，直接回调。
 *
 */
class AudioVideoMutexHelper private constructor() {

    /**
     * onAllowed has an empty default body and is called only when the feature may proceed; on
     * refusal nothing is called back and only a toast is shown.
     */
    interface AudioMutexListener {
        fun onAllowed() {}
    }

    fun checkOnSeat(context: Context, audioMutexListener: AudioMutexListener) {
        checkAudioVideoMutex(context, audioMutexListener, onSeatType)
    }

    fun checkUnderSeat(context: Context, audioMutexListener: AudioMutexListener) {
        checkAudioVideoMutex(context, audioMutexListener, underSeatType)
    }

    /**
     * Runs two chained doAction calls: a FLOATWINDOW_SHOW query, then, unless its result is 2, a
     * PAUSE_ALL request, so the listener may be called later from the session's callback rather
     * than before this method returns.
     */
    @SuppressLint("CheckResult")
    private fun checkAudioVideoMutex(
        context: Context,
        listener: AudioMutexListener,
        seatType: Int
    ) {
        val session = AudioSessionManager.getInstance().getRunningSession()
        // No session, a stopped session or a session of another type allows the feature at once,
        // synchronously.
        if (session == null || !session.isRunning || session.sessionType != "chatroom") {
            listener.onAllowed()
            return
        }

        // A chat-room session that is not an IAudioSessionV2 ends the check here, with no callback
        // and no toast.
        session as? IAudioSessionV2 ?: return
        //1、检查是否正在透出播放
        session.doAction(object : IAudioSessionActionResult {
            override fun getActionName() = "chatroom"

            override fun getActionType() = ActionType.FLOATWINDOW_SHOW

            override fun onResult(code: Int, msg: String?) {
                // Any code other than 2 goes on to the pause step; msg is not read.
                if (code == 2) {
                    //2、正在播放，弹出toast告知用户
                    LuxToast.show("当前在聊天室中，请关闭聊天室后继续操作")
                } else {
                    //3、没有播放，则pause聊天室拉起的所有媒体
                    session.doAction(object : IAudioSessionActionResult {
                        override fun getActionName() = "chatroom"

                        override fun getActionType() = ActionType.PAUSE_ALL

                        override fun onResult(code: Int, msg: String) {
                            // Only code 0 counts as a successful pause; every other code shows a
                            // toast chosen by seatType, the first text for checkOnSeat and the
                            // second for checkUnderSeat.
                            if (code == 0) {
                                listener.onAllowed()
                            } else {
                                //麦上排队收听中，请下麦后操作
                                if (onSeatType == seatType) {
                                    LuxToast.show("当前聊天室麦上或排队中，请先下麦")
                                } else {
                                    LuxToast.show("当前聊天室麦上或排队中，暂无法使用功能")
                                }
                            }
                        }
                    })
                }
            }

        })
    }

    /**
     * 检查当前是否在聊天室中
     */
    fun guardAgainstChatRoom(context: Context, audioMutexListener: AudioMutexListener) {
        // Unlike checkOnSeat, this does not try to pause the chat room; being in one refuses
        // outright.
        if (isInChatRoom()) {
            LuxToast.show("当前在聊天室中，请关闭聊天室后继续操作")
        } else {
            audioMutexListener.onAllowed()
        }
    }

    @SuppressLint("CheckResult")
    fun isInChatRoom(): Boolean {
        val session = AudioSessionManager.getInstance().getRunningSession()
        // A chat-room session that is not an IAudioSessionV2 counts as not in a chat room here, so
        // guardAgainstChatRoom then allows the feature.
        return session != null && session.isRunning && session.sessionType == "chatroom" && session is IAudioSessionV2
    }

    @SuppressLint("CheckResult")
    fun resumeRunningMedia() {
        val session = AudioSessionManager.getInstance().getRunningSession()
        // Resumes whatever session is running, of any type; without an IAudioSessionV2 session it
        // does nothing.
        session as? IAudioSessionV2 ?: return

        session.doAction(object : IAudioSessionActionResult {
            // The action name is empty here, unlike the "chatroom" name used by the pause and
            // query actions, and the result is ignored.
            override fun getActionName() = ""

            override fun getActionType() = ActionType.RESUME_ALL

            override fun onResult(code: Int, msg: String) {
                //ignore
            }

        })
    }

    companion object {
        /**
         * Seat types compared by value in checkAudioVideoMutex; only onSeatType selects the
         * "please leave the seat" text.
         */
        val onSeatType = 0
        val underSeatType = 1

        /**
         * for java
         */
        @JvmStatic
        fun init() { // ignore
        }

        /**
         * The private constructor makes this lazily built, synchronized instance the only way to
         * get the helper; every access after the first returns the same object.
         */
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioVideoMutexHelper() }
    }
}
