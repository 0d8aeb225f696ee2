/*
 * Manages one audience-only TRTC sub-room created from the shared TRTCCloud, reporting its
 * lifecycle, errors, video, messages and volume to a listener. addRoom stores the room data,
 * starts a 6-second timeout, enters the room and attaches the SDK listener. The timeout is
 * cancelled on a successful enter or on leaving, and fires notifyError otherwise. removeRoom and
 * releaseRoom both stop the video, exit and destroy the sub-cloud, but send different final
 * callbacks.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc.subroom

import android.os.Bundle
import android.view.LayoutInflater
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sonavideoplayer.R
import com.velvatra.sonavideoplayer.api.SonaPlayerApi
import com.velvatra.sonavideoplayer.helper.runOnUiThread
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TXSubCloudRoom(private val config: TXSubCloudRoomManager.Config,var listener: TXSubCloudRoomListener?): ISubCloudRoom {
    private var subCloud: TRTCCloud? = null

    private val trtcCloud: TRTCCloud = TRTCCloud.sharedInstance(EnvironmentService.getInstance().context)

    /**
     * Inflated once, on first use, with no parent, and reused across every start of the remote
     * view.
     */
    private val remoteView: TXCloudVideoView by lazy {
        LayoutInflater.from(EnvironmentService.getInstance().context).inflate(
            R.layout.sonalive_layout_t_rtc_preview,
            null
        ) as TXCloudVideoView
    }

    var roomData: SubCloudRoomData? = null
        private set

    /**
     * Internal so the separate render listener class can share it; once true, no first-frame
     * callback is sent again.
     */
    internal var firstFrameRendered = false

    private var timeoutDisposable: Disposable? = null

    override fun addRoom(data: SubCloudRoomData) {
        LogUtil.i("XYZLiveSubCloudRoom:enterSubCloudRoom uid is" + data.uid)
        roomData = data
        // The timer starts before entering, so enter failures and retries all count against the
        // same 6 seconds.
        startEnterTimeout()
        enterTrtcRoom()
        // Needs the sub-cloud that enterTrtcRoom has just created, so it must run after it.
        setCloudListener()
    }

    override fun removeRoom(data: SubCloudRoomData) {
        LogUtil.i("XYZLiveSubCloudRoom:exitSubCloudRoom uid" + data.uid)
        cancelTimeout()
        stopOwnRemoteView()
        subCloud?.exitRoom()
        subCloud?.let(trtcCloud::destroySubCloud)
        // Clearing the reference lets a later enterTrtcRoom create a fresh sub-cloud instead of
        // reusing the destroyed one.
        subCloud = null
        listener?.onRoomRemoved(data)
    }

    fun releaseRoom() {
        LogUtil.i("XYZLiveSubCloudRoom:releaseSubCloudRoom uid is ${roomData?.uid}")
        cancelTimeout()
        stopOwnRemoteView()
        subCloud?.apply {
            exitRoom()
            trtcCloud.destroySubCloud(this)
        }
        subCloud = null
        listener?.onReady()
        // Dropping the listener after onReady keeps later SDK or timer callbacks from reaching it.
        listener = null
    }

    private fun enterTrtcRoom(){
        // An existing sub-cloud is reused, so the retry from onEnterRoom does not create a second
        // one.
        subCloud = subCloud ?: trtcCloud.createSubCloud()
        val param = TRTCCloudDef.TRTCParams()
        // toInt throws NumberFormatException if the app id is not a decimal integer string.
        param.sdkAppId = config.data.rtcAppId.toInt()
        param.userId = config.data.rtcUserId
        // Falls back to room id 0 when no room data is set.
        param.roomId = roomData?.roomId ?: 0
        param.userSig = config.data.rtcRoomToken
        param.role = TRTCCloudDef.TRTCRoleAudience
        // Volume reports drive onUserVoiceVolume below; 2000 is the interval in milliseconds.
        subCloud?.enableAudioVolumeEvaluation(2000)
        subCloud?.enterRoom(param,1)
    }

    private fun setCloudListener(){
        subCloud?.setListener(
            object : TRTCCloudListener() {
                override fun onEnterRoom(result: Long) {
                    LogUtil.i("XYZLiveSubCloudRoom:onEnterRoom $result")
                    // A positive result means success; zero or negative re-enters at once with no
                    // retry count, so only the timeout bounds the waiting. roomData was set in
                    // addRoom before entering.
                    if (result > 0) {
                        cancelTimeout()
                        listener?.onRoomCreated(roomData!!)
                    } else {
                        enterTrtcRoom()
                    }
                }

                override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
                    LogUtil.i("XYZLiveSubCloudRoom:onError $errCode $errMsg")
                    // An error code of 0 is ignored.
                    if (errCode != 0)
                        notifyError(errMsg)
                }

                override fun onUserVideoAvailable(userId: String?, available: Boolean) {
                    super.onUserVideoAvailable(userId, available)
                    LogUtil.i("XYZLiveSubCloudRoom:onUserVideoAvailable $userId")

                    if (available) {
                        startRemoteView(userId)
                    } else {
                        stopRemoteView(userId)
                    }
                }
                override fun onRecvCustomCmdMsg(
                    userId: String?,
                    cmdID: Int,
                    seq: Int,
                    message: ByteArray?
                ) {
                    super.onRecvCustomCmdMsg(userId, cmdID, seq, message)
                    // Messages without a sender id or body are dropped before they reach the
                    // listener.
                    if(userId.isNullOrEmpty() || message == null) return
                    listener?.onRecvCustomMessage(userId,cmdID,seq,message)
                }

                override fun onUserVoiceVolume(
                    userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?,
                    totalVolume: Int
                ) {
                    // Only the entry for the room's remote user is forwarded, re-keyed from its
                    // RTC user id to the room uid.
                    userVolumes?.firstOrNull { it.userId == roomData?.userId }?.let {
                        val volume = arrayListOf(UserVolume(roomData?.uid ?: "", it.volume))
                        listener?.onUserVolumes(volume)
                    }
                }
            })
    }

    private fun startRemoteView(userId: String?){
        subCloud?.startRemoteView(userId, 0, remoteView)
        // The render callback is bound to the room's user id, not to the userId argument.
        subCloud?.setRemoteVideoRenderListener(
            roomData?.userId ?: "",
            2,
            3,
            object :TRTCCloudListener.TRTCVideoRenderListener{
                override fun onRenderVideoFrame(
                    s: String?,
                    i: Int,
                    trtcVideoFrame: TRTCCloudDef.TRTCVideoFrame?
                ) {
                    // Guards against every later frame, since this callback runs for each rendered
                    // frame.
                    if(firstFrameRendered) return
                    LogUtil.i("XYZLiveSubCloudRoom:onFirstVideoFrame uid${roomData?.uid}")
                    firstFrameRendered = true
                    // Frames arrive off the main thread, but the listener receives the view on the
                    // UI thread.
                    this@TXSubCloudRoom.runOnUiThread {
                        listener?.onUserViewChanged(remoteView,roomData?.uid)
                    }
                }
            }
        )
    }

    private fun stopRemoteView(userId: String?){
        // A null user id is passed on as an empty string.
        subCloud?.stopRemoteView(userId ?: "", 0)
    }

    private fun stopOwnRemoteView(){
        // Stops the room's own remote user regardless of which user id was last started.
        subCloud?.stopRemoteView(roomData?.userId, 0)
    }

    private fun startEnterTimeout() {
        // The timer emits once after 6 seconds; observeOn moves the error report to the main
        // thread.
        timeoutDisposable = Observable.timer(6, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                notifyError("连麦超时")
            }
    }

    private fun notifyError(msg:String) {
        LogUtil.i("XYZLiveSubCloudRoom:onError errMsg is $msg")
        // Reports state 0 with the message to the backend before notifying the listener.
        SonaPlayerApi.reportSubState(config.data, 0, msg)
        val bundle = Bundle()
        bundle.putString("uid",roomData?.uid ?: "")
        // The uid travels in the bundle under "uid", or empty when no room data is set.
        listener?.onError(-101,msg,bundle)
    }

    private fun cancelTimeout() {
        // Safe to call when no timer exists or it has already been disposed.
        timeoutDisposable?.dispose()
    }

    companion object
}
