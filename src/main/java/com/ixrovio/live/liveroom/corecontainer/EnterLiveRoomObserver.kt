/*
 * Handles connection messages and volume reports from the video player plugin for a room that has
 * been entered, driving the container's voice links and posting local IM messages. Inside a
 * runOnUiThread block, onConnectionMessage first forwards every message to IMSupportManager and
 * then branches on the message item. A hot switch updates the pull stream list. A link end stops
 * the voice link or the audio room link. A link start asks VideoPlayerPlugin for link content and,
 * on success, marks the audio link active, posts a success event, may move the video view into the
 * link container, and starts sound capture. Multi-link end messages and custom mic messages become
 * local IM messages, and volume reports become two events.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.alibaba.fastjson.JSON
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.parseIntOrZero
import com.ixrovio.baselive.extension.parseJsonStr
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.extra.IMSupportManager
import com.ixrovio.baselive.im.msg.LinkSyncMicStateMessage
import com.ixrovio.baselive.im.msg.MultiLinkEndMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfoList
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LinkEndData
import com.velvatra.sona.data.entity.LinkEndExtData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.observer.VideoPlayerObserver
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

/** 进入直播间后，监听语聊相关的回调 */
class EnterLiveRoomObserver(private val container: XYZCoreContainer) : VideoPlayerObserver {

    /** 将连麦自定义消息中的麦克风状态转为本地 [LinkSyncMicStateMessage] */
    private fun handleMicStateMessage(msgContent: String) {
        // If the dispatcher reports the call as supported, the method returns before tracing
        // starts. Every later return first closes trace id 65693 with AppMethodBeat.o, so each i
        // call is matched by an o call.
        if (PatchDispatcher.dispatch(arrayOf(msgContent), this, false, 4732, 1).isSupported) return
        AppMethodBeat.i(65693);
        // optString yields an empty string when the key is absent, so the emptiness check also
        // covers payloads without a nested message.
        val message = JSONObject(msgContent).optString("message")
        if (message.isNullOrEmpty()) {
            AppMethodBeat.o(65693);
            return
        }
        val jsonObj = JSONObject(message)
        // The message field holds a second JSON string. Only msg_type 5 produces a local mic state
        // message; other types are read and then dropped.
        if (jsonObj.getString("msg_type").parseIntOrZero() == 5) {
            val micStateMessage = LinkSyncMicStateMessage()
            micStateMessage.anchorUid = jsonObj.optString("uid")
            // The isMute value is inverted: 2 gives shut 0, and any other value gives shut 1. That
            // includes a missing key, because optInt then returns 0.
            micStateMessage.shut = if (jsonObj.optInt("isMute") == 2) 0 else 1
            IMSdk.getInstance().addLocalMessage(micStateMessage)
        }
        AppMethodBeat.o(65693);
    }

    override fun onConnectionMessage(msg: ConnectionMessage) {
        // Trace id 65692 is closed at the end of this method. The lambda keeps its own id, 65691,
        // which every return inside it closes.
        if (PatchDispatcher.dispatch(arrayOf(msg), this, false, 4732, 0).isSupported) return
        AppMethodBeat.i(65692);
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 4731, 0).isSupported) return@runOnUiThread
            AppMethodBeat.i(65691);

            // Each message reaches IMSupportManager before any item-specific branch runs, with a
            // null message replaced by an empty string.
            IMSupportManager.getInstance().receive(msg.item.value, msg.message ?: "")
            LogUtil.log("[LiveRoom][Live][sona] onReceiveMsg${msg.item.value}")

            if (msg.item == MessageItemEnum.HD_HOT_SWITCH) {
                //热切换后更新拉流信息
                val gson = Gson()
                val info: PullStreamInfoList = gson.fromJson(msg.message, PullStreamInfoList::class.java)
                val pullList = info.pullStreamInfoList
                // The repository is updated only when the new list is non-empty, so an empty
                // hot-switch payload leaves the earlier pull info in place.
                if (pullList.isNotEmpty()) {
                    LiveRepository.getInstanceLazy().setPullStreamInfoList(pullList)
                }
            } else if (msg.item == MessageItemEnum.XXQ_VIDEO_LINK_END) {
                //视频连麦结束
                if (LiveRepository.getInstanceLazy().isSelfAnchor()) {
                    AppMethodBeat.o(65691);
                    return@runOnUiThread
                }
                val data = JsonUtil.fromJsonClass(msg.message, LinkEndData::class.java)
                // XXQ_VOICE_LINK and NEW_ACCOMPANY end the voice link, and XXQ_VOICE_LINK_VOICE
                // ends the audio room link. Any other bizType leaves both links running.
                if (data.bizType == "XXQ_VOICE_LINK" || data.bizType == "NEW_ACCOMPANY") {
                    container.stopVoiceLink()
                }
                if (data.bizType == "XXQ_VOICE_LINK_VOICE") {
                    container.stopAudioRoomLink()
                }
            } else if (msg.item == MessageItemEnum.XXQ_VIDEO_LINK) {
                //音视频连麦，入麦
                if (LiveRepository.getInstanceLazy().isSelfAnchor()) {
                    AppMethodBeat.o(65691);
                    return@runOnUiThread
                }
                val data = JsonUtil.fromJsonClass(msg.message, LinkContentData::class.java)
                if (data.bizType == "XXQ_VOICE_LINK" || data.bizType == "NEW_ACCOMPANY") {
                    // For these bizTypes, the uid is read again from the raw JSON with fastjson
                    // rather than taken from the parsed LinkContentData. Link content is requested
                    // only when that uid matches the current user's uid5.
                    val userObject = JSON.parseObject(msg.message)
                    val uid = userObject.getString("uid")
                    if (uid == LiveUserManager.getInstance().uid5) {
                        container.sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.also {
                            it.requestLinkContent(data) { code: String, desc: String ->
                                if (PatchDispatcher.dispatch(arrayOf(code, desc), this, false, 4729, 0).isSupported) return@requestLinkContent
                                AppMethodBeat.i(65687);
                                // An ERROR code is reported through Soraka, with the plugin's desc
                                // appended to the message. Any other code counts as success.
                                if (code == RtcState.ERROR.code) {
                                    Soraka.reportErrorWithExt(
                                        "XXQ_VOICE_LINK",
                                        "XXQ_VOICE_LINK",
                                        "连麦失败$desc",
                                        null, mapOf("uid" to LiveUserManager.getInstance().uid5)
                                    )
                                } else {
                                    //连麦成功
                                    container.provide(V_AudioLink(true))
                                    container.postEvent(LiveEvent.VoiceLinkSuccessEvent(1))
                                    // NEW_ACCOMPANY skips the view move. For XXQ_VOICE_LINK, the
                                    // plugin's video view is reparented into videoLinkContainer.
                                    if (data.bizType != "NEW_ACCOMPANY") {
                                        //将连麦画面移入连麦容器
                                        val videoView =
                                            container.sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getVideoView()
                                        videoView?.let { view ->
                                            view.parent.let { viewParent -> (viewParent as? ViewGroup)?.removeView(view) }
                                            val constraintLayout =
                                                container.getView<ConstraintLayout>(R.id.videoLinkContainer)
                                            constraintLayout?.isVisible = true
                                            constraintLayout?.addView(
                                                view,
                                                ConstraintLayout.LayoutParams(
                                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                                    ConstraintLayout.LayoutParams.MATCH_PARENT
                                                )
                                            )
                                        }
                                    }
                                    // Sound capture starts after the view move on both success
                                    // paths, including NEW_ACCOMPANY, which has no view move.
                                    container.captureSound()
                                }
                                AppMethodBeat.o(65687);
                            }

                        }
                    }
                }
                // This check is a separate if, not an else branch. It compares data.uid from the
                // parsed object and never moves a video view.
                if (data.bizType == "XXQ_VOICE_LINK_VOICE") {
                    if (data.uid == LiveUserManager.getInstance().uid5) {
                        container.sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.also {
                            it.requestLinkContent(data) { code: String, desc: String ->
                                if (PatchDispatcher.dispatch(arrayOf(code, desc), this, false, 4730, 0).isSupported) return@requestLinkContent
                                AppMethodBeat.i(65689);
                                if (code == RtcState.ERROR.code) {
                                    Soraka.reportErrorWithExt(
                                        "XXQ_VOICE_LINK",
                                        "XXQ_VOICE_LINK",
                                        "连麦失败$desc",
                                        null, mapOf("uid" to LiveUserManager.getInstance().uid5)
                                    )
                                } else {
                                    //连麦成功
                                    container.provide(V_AudioLink(true))
                                    container.postEvent(LiveEvent.VoiceLinkSuccessEvent(1))
                                    container.captureSound()
                                }
                                AppMethodBeat.o(65689);
                            }
                        }
                    }
                }
            } else if (msg.item == MessageItemEnum.STREAM_SILENT_SET_CANCEL) {
                //设置/取消静音指令
                if (LiveRepository.getInstanceLazy().isSelfAnchor()) {
                    AppMethodBeat.o(65691);
                    return@runOnUiThread
                }
                // Parse errors are caught and printed, so control still reaches the closing trace
                // call after this branch.
                try {
                    val jsonObj = JSON.parseObject(msg.message)
                    jsonObj.getIntValue("isMute")
                    val jsonArray = jsonObj.getJSONArray("streamList")
                    // A payload without streamList returns early, with the trace already closed.
                    if (jsonArray == null) {
                        AppMethodBeat.o(65691);
                        return@runOnUiThread
                    }
                    // The loop stops at the first stream whose uid equals
                    // XYZUserInfoService.getUid().
                    for (i in 0 until jsonArray.size.intOrZero()) {
                        val obj = jsonArray.getJSONObject(i)
                        if (obj.getString("uid") == XYZUserInfoService.getUid()) {
                            break
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else if (msg.item == MessageItemEnum.XXQ_MULTI_LINK_END) {
                LogUtil.i("[MultiLink][onReceiveMsg] receive sona multi end message")
                // A null message closes the trace and leaves the lambda.
                val json = msg.message ?: run {
                    AppMethodBeat.o(65691);
                    return@runOnUiThread
                }
                val ext = JSONObject(json).optString("ext")
                // A local MultiLinkEndMsg is added only when ext is present and non-empty.
                // optString returns an empty string for a missing key.
                if (ext != null && ext.isNotEmpty()) {
                    val linkEndExtData =
                        parseJsonStr(this@EnterLiveRoomObserver, ext, LinkEndExtData::class.java)
                    IMSdk.getInstance().addLocalMessage(MultiLinkEndMsg.create(linkEndExtData))
                }
            } else if (msg.item == MessageItemEnum.XXQ_LINK_CUSTOM_MESSAGE) {
                val json = msg.message
                // Null and empty payloads are dropped before handleMicStateMessage, which would
                // otherwise try to parse them as JSON.
                if (json.isNullOrEmpty()) {
                    AppMethodBeat.o(65691);
                    return@runOnUiThread
                }
                handleMicStateMessage(json)
            }
            // Any item that matches no branch falls through to here, so it is still forwarded to
            // IMSupportManager and logged.
            AppMethodBeat.o(65691);
        }
        AppMethodBeat.o(65692);
    }

    /**
     * sona 声音回调
     */
    override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
        // Each volume callback posts two events, whatever the list holds. The animation event goes
        // out through LiveHelper without data, and the container event carries the full volume
        // list.
        if (PatchDispatcher.dispatch(arrayOf(userVolumes), this, false, 4732, 2).isSupported) return
        AppMethodBeat.i(65694);
        LiveHelper.postEvent(LiveEvent.UserVoiceAnimEvent)
        container.postEvent(LiveEvent.RTCSoundEvent(userVolumes))
        AppMethodBeat.o(65694);
    }
}
