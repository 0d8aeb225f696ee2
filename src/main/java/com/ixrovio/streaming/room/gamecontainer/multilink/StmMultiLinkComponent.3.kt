package com.ixrovio.streaming.room.gamecontainer.multilink

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.parseJsonStr
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.im.msg.LinkMultiOnSeatActorMessage
import com.ixrovio.baselive.im.msg.MultiLinkTagItem
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.link.pushjob.StmAbsPushService
import com.ixrovio.streaming.room.gamecontainer.multilink.view.StmMultiLinkView
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * 多人连麦
 *
 */
class StmMultiLinkComponent : StmComponent() {
    private var pushService: StmAbsPushService? = null
    private var multiLinkView: StmMultiLinkView? = null

    /** 上次最高麦位置 */
    private var lastTopOneSeatNo: Int? = null

    private fun checkStopPushJob() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 58).isSupported) {
            return
        }
        AppMethodBeat.i(94098)
        // Only the push-job slot matching the current link type is cleared on the delegate, and
        // this happens before the service stops.
        if (isAudioLinkType()) {
            SonaSingleton.getDelegate()?.setAudioPushJob(null, false)
        } else {
            SonaSingleton.getDelegate()?.setVideoPushJob(null, false)
        }
        pushService?.stopPushJob()
        AppMethodBeat.o(94098)
    }

    private fun checkShowStageAlertDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 46).isSupported) {
            return
        }
        AppMethodBeat.i(94075)
        val stageDialogShow = StreamPreference.getInstance()?.isGuideStageNormalDialogShow().booleanOrFalse()
        if (stageDialogShow.not()) {
            val isStageHigh = isStageHigh()
            if (isStageHigh) {
                addToComposite(runAfterDelay(2L, TimeUnit.SECONDS) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2280, 0).isSupported) {
                        return@runAfterDelay
                    }
                    AppMethodBeat.i(93774)
                    val stageDialog = LuxAlertDialog.Builder(context)
                            .setMessage("当玩法进行时，应援模式的升级舞台将正常倒计时")
                            .setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }
                            .create()
                    stageDialog?.show()
                    // The flag is set only when the delayed block runs, so if the block never runs
                    // the guide can show again on a later call.
                    StreamPreference.getInstance()?.setGuideStageNormalDialogShow()
                    AppMethodBeat.o(93774)
                })
            }
        }
        AppMethodBeat.o(94075)
    }

    private fun checkPushViewJobPermission(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 71)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(94120)
        val multiLinkData = acquire(MultiLinkData::class.java)

        // 连麦是否打开摄像头
        val isOpenCamera = multiLinkData?.isOpenCamera.booleanOrFalse()
        val audioType = isAudioLinkType()
        // Allowed for audio links, or for video links with the camera off. A missing MultiLinkData
        // counts as camera off.
        val result = audioType || isOpenCamera.not()
        AppMethodBeat.o(94120)
        return result
    }

    private fun checkShowGiftValueTopOne() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 32).isSupported) {
            return
        }
        AppMethodBeat.i(94053)
        if (canShowTopOneStyle()) {
            // On an empty or missing seat list, nothing is marked and lastTopOneSeatNo becomes
            // null.
            val topOneSeatInfo = getSeatList()?.maxByOrNull { it.score.intOrZero() }
            getMultiLinkView()?.setSeatVisibility(topOneSeatInfo?.seatNumber, true)
            lastTopOneSeatNo = topOneSeatInfo?.seatNumber
        }
        AppMethodBeat.o(94053)
    }

    private fun checkTopOneChange() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 27).isSupported) {
            return
        }
        AppMethodBeat.i(94045)
        // While a game is running, top-one tracking is frozen and lastTopOneSeatNo is kept, so the
        // comparison picks up from the same seat afterwards.
        if (LiveMultiLinkGameData.getInstance().isGameStarted()) {
            // Every early return closes AppMethodBeat.o with the same id passed to
            // AppMethodBeat.i, keeping the pair balanced.
            AppMethodBeat.o(94045)
            return
        }
        if (canShowTopOneStyle().not()) {
            // Clearing lastTopOneSeatNo makes the next eligible call take the first-time branch
            // and mark the top seat again.
            getMultiLinkView()?.setSeatVisibility(lastTopOneSeatNo, false)
            lastTopOneSeatNo = null
            AppMethodBeat.o(94045)
            return
        }
        val seatList = getSeatList() ?: kotlin.run {
            AppMethodBeat.o(94045)
            return@checkTopOneChange
        }

        // A null score counts as 0, so a seat without a score can still be top when every score is
        // missing or zero.
        val currentTopOneSeatInfo = seatList.maxByOrNull { it.score.intOrZero() }
        currentTopOneSeatInfo ?: run {
            AppMethodBeat.o(94045)
            return
        }
        if (lastTopOneSeatNo == null) {
            // 第一次
            getMultiLinkView()?.setSeatVisibility(currentTopOneSeatInfo.seatNumber, true)
            lastTopOneSeatNo = currentTopOneSeatInfo.seatNumber
        } else if (lastTopOneSeatNo != currentTopOneSeatInfo.seatNumber) {
            // 座位号前后不一致
            val lastTopOneSeatInfo = seatList.firstOrNull { it.seatNumber == lastTopOneSeatNo }
            val lastTopOneSeatScore = lastTopOneSeatInfo?.score
            val currentTopOneSeatScore = seatList.firstOrNull { currentTopOneSeatInfo.seatNumber == it.seatNumber }?.score
            // When the old and new top seats score the same, the old one is kept. Because
            // maxByOrNull picks the first maximal seat in list order, a tie alone never triggers a
            // swap.
            if (lastTopOneSeatScore == currentTopOneSeatScore) {
                AppMethodBeat.o(94045)
                return
            }
            // While the view reports an active link, only the remembered number moves to the new
            // top seat. Otherwise the view swaps the new top seat with the old one, and a null
            // seat number is passed as 0.
            lastTopOneSeatNo = if (getMultiLinkView()?.isLinking().booleanOrFalse()) {
                currentTopOneSeatInfo.seatNumber
            } else {
                getMultiLinkView()?.switchSeat(currentTopOneSeatInfo.seatNumber.intOrZero(), lastTopOneSeatNo.intOrZero())
                currentTopOneSeatInfo.seatNumber
            }
        }
        AppMethodBeat.o(94045)
    }

    /**
     * 清空礼物值
     */
    private fun clearRewardScore() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 22).isSupported) {
            return
        }
        AppMethodBeat.i(94038)
        // With no context, neither the dialog nor the empty-id log appears.
        context?.let {
            val multiLinkData = acquire(MultiLinkData::class.java)
            val multiLinkId = multiLinkData?.multiLinkId
            // Without a link id there is nothing to clear, so no dialog is shown.
            if (multiLinkId.isNullOrEmpty()) {
                LogUtil.d("[MultiLink] clearRewardScore multiLinkId is empty")
                AppMethodBeat.o(94038)
                return
            }

            val clearScoreDialog = LuxAlertDialog.Builder(it)
                    .setMessage("所有连麦人员的礼物值都将清零")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认清零") { dialog, which ->
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 2281, 0).isSupported) {
                            return@setPositiveButton
                        }
                        AppMethodBeat.i(93775)
                        linkRequest.clearScore(multiLinkId)
                        AppMethodBeat.o(93775)
                    }
            clearScoreDialog.show()
        }
        AppMethodBeat.o(94038)
    }

    /**
     * 创建多人连麦成功
     */
    private fun createMultiLinkSuccess(event: LiveEvent.DoricEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2325, 51).isSupported) {
            return
        }
        AppMethodBeat.i(94083)
        val jsonObject: JSONObject? = JSON.parseObject(event.data)
        if (jsonObject == null) {
            AppMethodBeat.o(94083)
            return
        }
        val multiLinkId = jsonObject.getString("multiLinkId")
        val multiLinkType = jsonObject.getString("multiLinkType")
        val tagList = jsonObject.getJSONArray("tagList")?.let { tagArray ->
            val tagItemType: Type = object : TypeReference<List<MultiLinkTagItem>>() {}.type
            JsonUtil.fromJsonType<List<MultiLinkTagItem>>(tagArray.toString(), tagItemType)
        }
        // The seat list is initialised first because the steps below look up and add seats through
        // getSeatList().
        initSeatList(multiLinkId, multiLinkType)
        provide(MultiLinkData(multiLinkId, true, multiLinkType, !isAudioLinkType()))
        LiveRepository.getInstance().setMultiLinkType(multiLinkType)
        val rtcInfo = parseJsonStr(jsonObject.getString("rtcInfo"), RTCInfo::class.java)

        // 1 号麦位填入自己的信息
        getSeatList()?.firstOrNull { it.seatNumber == 1 }?.let { seatInfo ->
            seatInfo.state = 3
            seatInfo.avatar = LiveRepository.getInstance().getAnchorAvatar()
            seatInfo.avatarFrame = XYZUserInfoService.getAvatarFrame()
            seatInfo.uid = LiveRepository.getInstance().getAnchorUid()
            seatInfo.nickname = LiveRepository.getInstance().getAnchorNickname()
            seatInfo.identity = 1
        }

        // A tag whose seat number is not yet in the list creates a reset empty seat and appends
        // it, so every tagged seat ends up present.
        tagList?.forEach { item ->
            val seatInfo = getSeatList()?.firstOrNull { it.seatNumber == item.seatNumber }
            if (seatInfo != null) {
                seatInfo.tag = item.tag
                seatInfo.tagBaseImgL = item.tagBaseImgL
                seatInfo.tagBaseImgS = item.tagBaseImgS
            } else {
                val emptySeat = LinkMultiSeatModel()
                emptySeat.unSeatReset()
                // The fields are assigned after unSeatReset, so these are the last values written
                // to the new seat.
                emptySeat.seatNumber = item.seatNumber
                emptySeat.tag = item.tag
                emptySeat.tagBaseImgL = item.tagBaseImgL
                emptySeat.tagBaseImgS = item.tagBaseImgS
                getSeatList()?.add(emptySeat)
            }
        }
        // The link starts only after seat 1 holds the anchor and all tags are applied.
        startMultiLink(rtcInfo, 1, 0)
        AppMethodBeat.o(94083)
    }

    private fun checkMyselfActor(message: LinkMultiOnSeatActorMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 2325, 16).isSupported) {
            return
        }
        AppMethodBeat.i(94030)
        // Only the current user's entry is checked. A missing entry, or a showType other than 0 or
        // 1, shows no toast.
        val myselfInfo = message.settingChangeList?.firstOrNull { it.uid.isCurrentUserId() }
        if (myselfInfo?.showType == 1) {
            LuxToast.showToast("房主已放大你的麦位")
        } else if (myselfInfo?.showType == 0) {
            LuxToast.showToast("你的麦位已恢复正常大小")
        }
        AppMethodBeat.o(94030)
    }

    private fun checkPlayVoiceRipple(event: LiveEvent.CommonVoiceData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2325, 24).isSupported) {
            return
        }
        AppMethodBeat.i(94040)
        // Only occupied seats whose uid is in the event get the ripple. Audio-mode seats are
        // dismissed before being highlighted.
        getSeatList()?.filter { it.realOnSeat() && event.uidArray.contains(it.uid) }?.forEach {
            if (LinkModel.isAudioMode(it.linkMode)) {
                getMultiLinkView()?.dismissSeat(it.seatNumber)
            }
            getMultiLinkView()?.highlightSeat(it.seatNumber)
        }
        AppMethodBeat.o(94040)
    }

    /**
     * 进入房间成功
     */
    private fun enterSubCloudRoomSuccess(uid: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 2325, 86).isSupported) {
            return
        }
        AppMethodBeat.i(94147)
        val seatInfo = getSeatList()?.firstOrNull { it.uid == uid }
        // A uid with no seat is logged and ignored, and no state is pushed and no sync job starts.
        if (seatInfo == null) {
            LogUtil.d("[MultiLink][onEnterSubCloudRoom] seatInfo is null")
            AppMethodBeat.o(94147)
            return
        }
        updateSeat(seatInfo)
        queryFollowState(seatInfo)
        // The multi-link state is pushed after the seat has been updated.
        getMultiLinkSEIDispatcher().pushMultiLinkState()

        if (seatInfo.needToast.booleanOrFalse()) {
            LuxToast.showToast(seatInfo.nickname + "已加入")
        }
        // Shut and camera sync are started after every successful entry.
        getSyncStateJob().startShutSync()
        getSyncStateJob().startCameraSync()
        AppMethodBeat.o(94147)
    }

}
