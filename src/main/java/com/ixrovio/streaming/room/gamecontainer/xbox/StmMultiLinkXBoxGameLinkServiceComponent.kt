/*
 * Connects live-room bus events to the streaming delegate held by SonaSingleton for a multi-link
 * game session, and sends link callbacks back to the bus. Every incoming event is ignored unless
 * LiveRepository reports the cover title as set. A start event takes effect only for link content
 * that belongs to the current user and has the expected bizType. It then updates the link content
 * and registers one lazily created observer. That observer posts
 * LiveXBoxGameMultiLinkCallBackEvent with a numeric code chosen per callback, and both destroy and
 * room exit pause streaming.
 */
package com.ixrovio.streaming.room.gamecontainer.xbox

import android.os.Bundle
import android.view.View
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.room.SonaSingleton
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

class StmMultiLinkXBoxGameLinkServiceComponent : LiveComponent() {
    /**
     * Created once by checkLinkObserver and then reused, so every start event passes the same
     * instance to addLinkObserver.
     */
    private var mLinkObserver: LinkObserver? = null

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.LiveXBoxGameMultiLinkStartEvent -> {
                // Each branch returns early here, so events that arrive before the cover title is
                // set are dropped, not queued.
                if (!LiveRepository.instance.isCoverTitleSet) return
                startXboxLink(event.data)
            }

            is LiveEvent.LiveXBoxGameMultiLinkStopEvent -> {
                if (!LiveRepository.instance.isCoverTitleSet) return
                stopXboxGameLink()
            }

            is LiveEvent.LiveXBoxGameMultiLinkMuteEvent -> {
                if (!LiveRepository.instance.isCoverTitleSet) return
                // A null mute value counts as false and unmutes.
                muteXboxGameLink(event.mute.booleanOrFalse())
            }

            is LiveEvent.LiveXBoxGameMultiLinkCMDMessageEvent -> {
                if (!LiveRepository.instance.isCoverTitleSet) return
                sendXBoxGameLinkCmdMessage(event)
            }

            is LiveEvent.MuteAllRemoteAnchorAudio -> {
                if (!LiveRepository.instance.isCoverTitleSet) return
                SonaSingleton.delegate?.setLocalMute(event.mute.booleanOrFalse())
            }
        }
    }

    private fun startXboxLink(data: LinkContentData?) {
        // Content for another uid, or with a different bizType, is ignored with no log and no
        // observer.
        if (data != null && data.uid == LiveUserManager.getInstance().uid5 && data.bizType == "SUD_MULTI_LINK") {
            LogUtil.i("[LiveGame][SonaSingleton] startXboxGameLink")
            SonaSingleton.delegate?.updateLinkContent(data)
            // Must run before addLinkObserver, or the first start would register a null observer.
            checkLinkObserver()
            SonaSingleton.delegate?.addLinkObserver(mLinkObserver)
        }
    }

    private fun muteXboxGameLink(mute: Boolean) {
        SonaSingleton.applyMute(mute)
    }

    private fun stopXboxGameLink() {
        LogUtil.i("[LiveGame][SonaSingleton] stopXboxGameLink")
        // Pauses only; the observer stays registered and the link content is kept.
        SonaSingleton.delegate?.pauseStreaming()
    }

    private fun sendXBoxGameLinkCmdMessage(event: LiveEvent.LiveXBoxGameMultiLinkCMDMessageEvent) {
        // A null type is sent as 0 and a null msg as an empty string.
        SonaSingleton.delegate?.sendCommand(
            event.type.intOrZero(),
            event.msg.stringOrEmpty()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both onDestroy and onRoomExit pause, so pauseStreaming can run twice for one room.
        stopXboxGameLink()
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        stopXboxGameLink()
    }

    private fun checkLinkObserver() {
        if (mLinkObserver == null) mLinkObserver = object : LinkObserver.CommonLinkObserver() {
            override fun onLocalViewReady(view: View) {
                super.onLocalViewReady(view)
            }

            // Render views are not forwarded to the bus.
            override fun onRenderView(view: Any?, uid: String?) {
            }

            override fun onRemoteUserEnterRoom(userId: String) {
                // Posts code 4 with a payload of only the remote uid.
                JSONObject().apply {
                    put("uid", userId)
                    LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(4, this))
                }
            }

            // Posts code 5; the leave reason is not included in the payload.
            override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
                JSONObject().apply {
                    put("uid", userId)
                    LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(5, this))
                }
            }

            override fun onUserVolumesChanged(userVolumes: ArrayList<UserVolume>) {
                super.onUserVolumesChanged(userVolumes)
            }

            override fun onVolumeUpdate(volumes: ArrayList<UserVolume>) {
                super.onVolumeUpdate(volumes)
                // Posts one code 3 event per user whose volume is above zero. For example, volumes
                // A:0 and B:12 post a single event for B.
                for (volume in volumes) {
                    if (volume.volume.intOrZero() > 0) {
                        JSONObject().apply {
                            put("uid", volume.uid)
                            LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(3, this))
                        }
                    }
                }
            }

            override fun onUserJoined(uid: String) {
                super.onUserJoined(uid)
            }

            override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
                super.onRecvCustomCmdMsg(userId, cmdID, seq, message)
                JSONObject().apply {
                    // Messages whose payload is not valid JSON are dropped
                    runCatching {
                        put("type", cmdID)
                        put("msg", JSONObject(String(message)))
                        LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(2, this@apply))
                    }
                }
            }

            override fun onError(errCode: Int, errMsg: String, b: Bundle?) {
                // Posts code 0, and the uid in the payload is always the local user's uid5, not
                // the uid of the peer that failed.
                val jsonObject = JSONObject().apply {
                    put("code", errCode)
                    put("errMsg", errMsg)
                    put("uid", LiveUserManager.getInstance().uid5)
                }
                LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(0, jsonObject))
            }

            override fun onSubCloudRoomAdded(data: SubCloudRoomData) {
                super.onSubCloudRoomAdded(data)
            }

            override fun onSubCloudRoomRemoved(data: SubCloudRoomData) {
                super.onSubCloudRoomRemoved(data)
            }

            override fun onRoomConnected() {
                super.onRoomConnected()
                // Posts code 1 with an empty JSON object.
                LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(1, JSONObject()))
            }

            // Leaving, reconnecting and losing the connection post nothing, so listeners get no
            // code for these states.
            override fun onRoomLeft() {
            }

            override fun onRoomReconnected() {
            }

            override fun onConnectionLost() {
            }
        }
    }
}
