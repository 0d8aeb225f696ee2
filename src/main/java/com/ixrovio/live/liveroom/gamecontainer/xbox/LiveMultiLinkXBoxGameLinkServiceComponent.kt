/*
 * Bridges the live room's event bus to a multi-user Xbox cloud game voice link run through the
 * current room's VideoPlayerPlugin. Start, stop, mute and command events arrive through
 * onReceiveEvent and are dispatched to private helpers that call the plugin. While a link is
 * running, one shared LinkObserver turns the plugin's callbacks back into
 * LiveXBoxGameMultiLinkCallBackEvent posts. The multiLinkXBoxGame flag ties a granted start to its
 * stop, so the stop work runs once for each start, whether it comes from an event, a room exit, a
 * refresh or destroy.
 */
package com.ixrovio.live.liveroom.gamecontainer.xbox

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.livecommon.game.xbox.sug.h5plugin.SugGameMicStateManager
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.permission.YppPermission
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.util.log.LogUtil
import org.json.JSONObject
import java.util.ArrayList

/**
 * 多人连麦Xbox云游戏模块，用来管理连麦Xbox云游戏相关功能模块
 */
class LiveMultiLinkXBoxGameLinkServiceComponent : LiveComponent() {

    /**
     * Set to true only after a start whose record-audio permission was granted, and reset to false
     * by stopXboxGameLink; stop does its work only while this flag is true.
     */
    private var multiLinkXBoxGame = false //多人连麦Xbox云游戏

    /**
     * Created lazily and then reused, so every later start passes the same instance to
     * addLinkObserver.
     */
    private var mLinkObserver: LinkObserver? = null

    /**
     * Builds the observer only when none exists yet. Each callback that posts an event tags it
     * with a numeric code: 1 when the room connects, 0 on error, 4 when a remote user enters, 5
     * when one leaves, 3 for a user with audible volume, and 2 for a custom command. The callbacks
     * with empty bodies post nothing.
     */
    private fun checkLinkObserver() {
        AppMethodBeat.i(94163);
        if (mLinkObserver == null) {
            mLinkObserver = object : LinkObserver.CommonLinkObserver() {
                override fun onRoomConnected() {
                    AppMethodBeat.i(94115);
                    super.onRoomConnected()
                    LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(1, JSONObject()))
                    AppMethodBeat.o(94115);
                }

                override fun onRoomReconnected() {
                }

                override fun onRoomLeft() {

                }

                override fun onConnectionLost() {
                }

                // The error payload also carries the local user's uid5 next to the SDK code and
                // message.
                override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
                    AppMethodBeat.i(94109);
                    val params = JSONObject()
                    params.put("code", errCode)
                    params.put("errMsg", errMsg)
                    params.put("uid", LiveUserManager.getInstance().uid5)
                    LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(0, params))
                    AppMethodBeat.o(94109);
                }

                override fun onUserJoined(uid: String) {
                    AppMethodBeat.i(94128);
                    super.onUserJoined(uid)
                    AppMethodBeat.o(94128);
                }

                override fun onRemoteUserEnterRoom(userId: String) {
                    AppMethodBeat.i(94114);
                    val params = JSONObject()
                    params.put("uid", userId)
                    LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(4, params))
                    AppMethodBeat.o(94114);
                }

                override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
                    AppMethodBeat.i(94112);
                    val params = JSONObject()
                    params.put("uid", userId)
                    LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(5, params))
                    AppMethodBeat.o(94112);
                }

                override fun onLocalViewReady(view: View) {
                    AppMethodBeat.i(94129);
                    super.onLocalViewReady(view)
                    AppMethodBeat.o(94129);
                }

                override fun onRenderView(renderView: Any?, uid: String?) {

                }

                // Posts one event per user whose volume, passed through intOrZero, is above zero.
                // For example, volumes [A:0, B:12] post a single code-3 event with uid B.
                override fun onVolumeUpdate(volumes: ArrayList<UserVolume>) {
                    AppMethodBeat.i(94121);
                    super.onVolumeUpdate(volumes)
                    for (userVolume in volumes) {
                        if (userVolume.volume.intOrZero() > 0) {
                            val params = JSONObject()
                            params.put("uid", userVolume.uid)
                            LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(3, params))
                        }
                    }
                    AppMethodBeat.o(94121);
                }

                override fun onUserVolumesChanged(userVolumes: ArrayList<UserVolume>) {
                    AppMethodBeat.i(94119);
                    super.onUserVolumesChanged(userVolumes)
                    AppMethodBeat.o(94119);
                }

                // The bytes are decoded with the platform default charset and must parse as a JSON
                // object. If parsing throws, runCatching swallows the error and no event is
                // posted. For example, cmdID 7 with bytes of {"a":1} posts
                // {"type":7,"msg":{"a":1}}.
                override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
                    AppMethodBeat.i(94117);
                    super.onRecvCustomCmdMsg(userId, cmdID, seq, message)
                    runCatching {
                        val params = JSONObject()
                        params.put("type", cmdID)
                        val msgJO = String(message)
                        params.put("msg", JSONObject(msgJO))
                        LiveHelper.postEvent(LiveEvent.LiveXBoxGameMultiLinkCallBackEvent(2, params))
                    }
                    AppMethodBeat.o(94117);
                }

                override fun onSubCloudRoomAdded(data: SubCloudRoomData) {
                    AppMethodBeat.i(94124);
                    super.onSubCloudRoomAdded(data)
                    AppMethodBeat.o(94124);
                }

                override fun onSubCloudRoomRemoved(data: SubCloudRoomData) {
                    AppMethodBeat.i(94126);
                    super.onSubCloudRoomRemoved(data)
                    AppMethodBeat.o(94126);
                }
            }
        }
        AppMethodBeat.o(94163);
    }

    //当前XBox多人连麦状态
    private fun muteXboxGameLink(mute: Boolean) {
        AppMethodBeat.i(94148);
        //当前游戏中流程出现静麦，此时无法进入上麦状态
        if (!mute.booleanOrFalse() && SugGameMicStateManager.isMicClosedByGameStream()) {
            ToastUtil.showToast("当前游戏流程无法开启麦克风")
            AppMethodBeat.o(94148);
            return
        }
        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.let {
            it.setPlayerMute(mute)
        }
        AppMethodBeat.o(94148);
    }

    /**
     * Forwards the event's type and msg to the plugin, after passing them through intOrZero and
     * stringOrEmpty. Nothing is sent when the room or the plugin is absent.
     */
    private fun sendXBoxGameLinkCmdMessage(event: LiveEvent.LiveXBoxGameMultiLinkCMDMessageEvent) {
        AppMethodBeat.i(94151);
        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.let {
            it.sendCommand(event.type.intOrZero(), event.msg.stringOrEmpty())
        }
        AppMethodBeat.o(94151);
    }

    /**
     * Acts only when the link data names the local user (uid5) and has bizType "SUD_MULTI_LINK".
     * Null or non-matching data is ignored without any event.
     */
    private fun startXboxLink(data: LinkContentData?) {
        AppMethodBeat.i(94153);
        data?.let {
            if (it.uid == LiveUserManager.getInstance().uid5 && it.bizType == "SUD_MULTI_LINK") {
                YppPermission.instance.requestRecordAudio(context as Activity?, "xxqNormal"
                ) { allow ->
                    AppMethodBeat.i(94141);
                    // If permission is denied, no request is made and the flag and observer stay
                    // untouched.
                    if (allow) {
                        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.apply {
                            // The result arrives asynchronously in this lambda, after the observer
                            // registration below has already run.
                            this.requestLinkContent(it) { code, desc ->
                                AppMethodBeat.i(94136);
                                LogUtil.i("[LiveGame][XYZCoreContainer] startLink code:$code" + "desc:$desc")
                                if (code == RtcState.SUCCESS.code) {
                                    //如果连麦成功，需要关闭外放音
                                    postEvent(LiveEvent.VideoMuteEvent(true))
                                    // This call passes the mic-state check, because that check
                                    // only blocks unmuting.
                                    muteXboxGameLink(true)
                                }
                                AppMethodBeat.o(94136);
                            }
                        }
                        // The flag is set and the observer added as soon as the request is issued,
                        // without waiting for its result. A stop that arrives before the callback
                        // therefore still stops playback and posts the unmute and down-mic events.
                        checkLinkObserver()
                        multiLinkXBoxGame = true
                        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.addLinkObserver(mLinkObserver)
                    }
                    AppMethodBeat.o(94141);
                }
            }
        }
        AppMethodBeat.o(94153);
    }

    /**
     * Because the flag is cleared here, repeated calls from a stop event, onRoomExit,
     * onRoomRefresh and onDestroy stop playback and post the two events only once for each start.
     */
    private fun stopXboxGameLink() {
        AppMethodBeat.i(94155);
        LogUtil.i("[LiveGame][SonaSingleton] stopXboxGameLink")
        if (multiLinkXBoxGame) {
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.stopPlayback()
            //取消连麦，需要重新恢复外放音
            postEvent(LiveEvent.VideoMuteEvent(false))
            postEvent(LiveEvent.LiveXBoxGameMultiLinkDownMicEvent)
            multiLinkXBoxGame = false
        }
        AppMethodBeat.o(94155);
    }

    /**
     * super.onDestroy runs before the link is stopped.
     */
    override fun onDestroy() {
        AppMethodBeat.i(94159);
        super.onDestroy()
        stopXboxGameLink()
        AppMethodBeat.o(94159);
    }

    /**
     * Each of the four Xbox link events is dropped while LiveRepository reports isCoverTitleSet.
     * Every early return calls AppMethodBeat.o first, so each i call keeps its matching o. Other
     * event types only reach super.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(94146);
        super.onReceiveEvent(event)
        if (event is LiveEvent.LiveXBoxGameMultiLinkStartEvent) {
            if (LiveRepository.getInstance().isCoverTitleSet) {
                AppMethodBeat.o(94146);
                return
            }
            startXboxLink(event.data)
        } else if (event is LiveEvent.LiveXBoxGameMultiLinkStopEvent) {
            if (LiveRepository.getInstance().isCoverTitleSet) {
                AppMethodBeat.o(94146);
                return
            }
            stopXboxGameLink()
        } else if (event is LiveEvent.LiveXBoxGameMultiLinkMuteEvent) {
            if (LiveRepository.getInstance().isCoverTitleSet) {
                AppMethodBeat.o(94146);
                return
            }
            muteXboxGameLink(event.mute.booleanOrFalse())
        } else if (event is LiveEvent.LiveXBoxGameMultiLinkCMDMessageEvent) {
            if (LiveRepository.getInstance().isCoverTitleSet) {
                AppMethodBeat.o(94146);
                return
            }
            sendXBoxGameLinkCmdMessage(event)
        }
        AppMethodBeat.o(94146);
    }

    /**
     * Any exit type ends an active link.
     */
    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(94157);
        super.onRoomExit(type)
        stopXboxGameLink()
        AppMethodBeat.o(94157);
    }

    /**
     * Only CLOSE and INIT refreshes end the link; every other refresh type leaves a running link
     * as it is.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(94161);
        super.onRoomRefresh(type, roomType, liveType)
        if (type == RefreshType.CLOSE || type == RefreshType.INIT) {
            stopXboxGameLink()
        }
        AppMethodBeat.o(94161);
    }
}
