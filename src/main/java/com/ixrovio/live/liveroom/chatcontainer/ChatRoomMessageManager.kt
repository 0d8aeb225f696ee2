/*
 * Handles chat-room IM messages for the live room as a single process-wide object. handleMessage
 * tests the message type in turn and either updates state held by LiveRepository, Provider or
 * LiveUserManager, or turns the message into an EventBus or LiveHelper event. Kick-out,
 * notice-leave and room-switch messages are passed to their own handlers, and the room-closing
 * paths post a LiveCloseEvent through postEvent. sendEnterMessage2 and addStickerMessage work the
 * other way, building IM messages from current repository state; sendEnterMessage2 gets its config
 * from createIMConfig. Each method first asks PatchDispatcher and returns at once when the call is
 * reported as supported.
 */
package com.ixrovio.live.liveroom.chatcontainer

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMConfig
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomCurUserKickedOutMessage
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomSetAdminMessage
import com.ixrovio.baselive.im.msg.CRoomSwitchMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.CloseByAnchorMessage
import com.ixrovio.baselive.im.msg.CloseByServerMessage
import com.ixrovio.baselive.im.msg.LiveStickerMessage
import com.ixrovio.baselive.im.msg.MultiLinkAudienceUpMicMsg
import com.ixrovio.baselive.im.msg.NoticeLeaveMessage
import com.ixrovio.baselive.im.msg.RefreshPartsMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomNextAnchorComingMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.RoomUserMeta
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.ixrovio.live.liveroom.common.event.LiveLaunchRoomEvent
import com.ixrovio.live.liveroom.common.event.LiveTurnEvent
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.toast.LuxToast
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

object ChatRoomMessageManager{
    /**
     * Points at the object itself, so instance and ChatRoomMessageManager are the same single
     * object.
     */
    val instance: ChatRoomMessageManager = this


    /**
     * On the patched path, the patch's result is cast to IMConfig and returned. Otherwise it reads
     * anchor uid, super-admin and admin flags, user labels, notVideo, the noble-hiding flag,
     * source and enter text at call time, and always passes null as the second argument.
     */
    fun createIMConfig(): IMConfig {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            3694,
            6
        )
        if (result.isSupported) {
            return result.result as IMConfig
        }
        AppMethodBeat.i(26660)
        val config = IMConfig(
            LiveRepository.getInstance().anchorUid, null,
            LiveRepository.getInstance().isSuperAdmin,
            LiveRepository.getInstance().admin,
            LiveRepository.getInstance().userLabels,
            LiveRepository.getInstance().notVideo,
            LiveUserManager.getInstance().liveUserInfo.isNobleHiding,
            LiveRepository.getInstance().source,
            LiveRepository.getInstance().enterCustomText.stringOrEmpty()
        )
        AppMethodBeat.o(26660)
        return config
    }

    /**
     * JSONException can come from building the JSONObject for CRoomUpdateUserMessage, so callers
     * must handle it. Message types not tested below are ignored.
     */
    @Throws(JSONException::class)
    fun handleMessage(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(message),
                this,
                false,
                3694,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(26639)

        if (message is CRoomFansAddMessage) {

            // Only the current user's own fan change is recorded. In ROUND rooms it goes to the
            // provided RoundMicInfo, otherwise to fansClubInfo, and nothing happens if that object
            // is null.
            if (LiveUserManager.getInstance().isCurrentUser(message.uid)) {

                if (LiveRepository.getInstance().roomType == RoomType.ROUND) {//圆桌
                    Provider.acquire(RoundMicInfo::class.java)?.fans = true
                } else {
                    LiveRepository.getInstance().fansClubInfo?.isFans = true
                }

            }

        } else if (message is CRoomFansClubUpMessage) {
            // Same fan update as for CRoomFansAddMessage.
            if (LiveUserManager.getInstance().isCurrentUser(message.uid)) {
                if (LiveRepository.getInstance().roomType == RoomType.ROUND) {
                    Provider.acquire(RoundMicInfo::class.java)?.fans = true
                } else {
                    LiveRepository.getInstance().fansClubInfo?.isFans = true
                }
            }


        } else if (message is RefreshPartsMessage) {
            LiveHelper.postEvent(LiveEvent.RefreshPartsEvent)
        } else if (message is MultiLinkAudienceUpMicMsg) {
            // Relaunch is requested only while the float window is showing; otherwise the message
            // has no effect.
            if (FloatWindowHelper.getInstanceLazy().isShowing()) {
                EventBus.getDefault().post(LiveLaunchRoomEvent())
            }
        } else if (message is NoticeLeaveMessage) {
            handleNoticeLeave(message)
        } else if (message is ShufflingRoomNextAnchorComingMessage) {
            EventBus.getDefault().post(LiveTurnEvent())

        } else if (message is CloseByServerMessage) {
            // Server and anchor closes post LiveCloseEvent with different codes, 4 and 3, each
            // carrying the message's reason.
            postEvent(LiveCloseEvent(4, message.reason))

        } else if (message is CloseByAnchorMessage) {
            postEvent(LiveCloseEvent(3, message.reason))
        } else if (message is CRoomUpdateAnchorMessage) {
            LiveRepository.getInstance().anchorLevel = message.anchorLevel
        } else if (message is CRoomUpdateUserMessage) {
            if (LiveUserManager.getInstance().isCurrentUser(message.uid)) {
                // Only level and nameColor are forwarded, packed into a small JSON object for
                // updateFromJson.
                val json = JSONObject()
                json.put("level", message.level)
                json.put("nameColor", message.nameColor)
                LiveUserManager.getInstance().updateFromJson(json)
            }
        } else if (message is CRoomSetAdminMessage) {
            if (LiveUserManager.getInstance().isCurrentUser(message.uid)) {
                // The current user's admin flag in the repository follows the message.
                LiveRepository.getInstance().admin = message.isAdmin
            }
        } else if (message is CRoomCurUserKickedOutMessage) {

            handleKickedOut(message)

        } else if (message is CRoomSwitchMessage) {
            handleRoomSwitch(message)
        }
        AppMethodBeat.o(26639)
    }

    fun handleNoticeLeave(message: NoticeLeaveMessage) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(message),
                this,
                false,
                3694,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(26653)
        val data = message.dataJSONObject

        // If the data object is null, no toast is shown but the close event is still posted.
        // org.json's getString throws JSONException when reason is absent, and that also skips the
        // close event.
        data?.getString("reason")?.let { LuxToast.showIconToast(it) }
        postEvent(LiveCloseEvent(8))
        AppMethodBeat.o(26653)
    }

    fun handleKickedOut(msg: CRoomCurUserKickedOutMessage) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(msg),
                this,
                false,
                3694,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(26656)
        // A null room id, or one for a different room, is ignored, so a kick for another room
        // cannot close this one.
        msg.liveRoomId?.let {
            if (it == LiveRepository.getInstance().liveRoomId) {
                val name = LiveRepository.getInstance().anchorName
                // The room is closed first, then the dialog route is opened with type outroom and
                // a text naming the anchor.
                postEvent(LiveCloseEvent(8))
                ARouter.getInstance()
                    .build("/live/pages/dialog")
                    .withString("type", "outroom")
                    .withString("content", "抱歉，你已被踢出${name}的直播间")
                    .navigation()
            }
        }

        AppMethodBeat.o(26656)

    }

    fun handleRoomSwitch(msg: CRoomSwitchMessage) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(msg),
                this,
                false,
                3694,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(26649)
        val liveRoomId = msg.liveRoomId
        // A null room id does nothing. A different room id returns early, calling AppMethodBeat.o
        // first so the trace pair stays balanced.
        if (liveRoomId != null) {
            if (!TextUtils.equals(
                    liveRoomId,
                    LiveRepository.getInstance().liveRoomId
                )
            ) {
                AppMethodBeat.o(26649)
                return
            }

            msg.pullStreamInfoList?.let {

                // The stream list is turned back into text with toString and parsed by Gson into
                // PullStreamInfo objects. An empty result leaves the repository unchanged; a
                // non-empty list is passed with the message to updateLiveInfo.
                val pullStreamInfoList: Array<PullStreamInfo> =
                    Gson().fromJson(it.toString(), Array<PullStreamInfo>::class.java)

                val infoList = pullStreamInfoList.toMutableList()
                if (infoList.isNotEmpty()) {
                    LiveRepository.getInstance()
                        .updateLiveInfo(msg, infoList)
                }

            }
        }
        AppMethodBeat.o(26649)
    }

    fun postEvent(obj: Any) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(obj),
                this,
                false,
                3694,
                7
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(26661)
        // Posts to the default EventBus, where every subscriber registered for the event's type
        // receives it.
        EventBus.getDefault().post(obj)
        AppMethodBeat.o(26661)
    }

    fun sendEnterMessage2(source: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(source),
                this,
                false,
                3694,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(26645)
        // A source of 127 sends no enter message.
        if (source == 127) {
            AppMethodBeat.o(26645)
            return
        }
        // A fresh config is built on each call, so each enter message reflects the repository
        // state at the time it is sent.
        IMSdk.getInstance().sendEnterMessage(createIMConfig())
        AppMethodBeat.o(26645)
    }

    fun addStickerMessage(roomUserMeta: RoomUserMeta) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(roomUserMeta),
                this,
                false,
                3694,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(26643)
        val message = LiveStickerMessage()
        // Both fields become null when anchorInfo is null, and the message is still added.
        message.effects = roomUserMeta.anchorInfo?.anchorStickerEffects
        message.baseImg = roomUserMeta.anchorInfo?.anchorStickerBaseImg
        IMSdk.getInstance().addLocalMessage(message)
        AppMethodBeat.o(26643)
    }

    init {
        // Only records the paired trace markers when the object is initialised.
        AppMethodBeat.i(26665)
        AppMethodBeat.o(26665)
    }
}
