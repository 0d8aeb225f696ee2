/*
 * Runs the streamer's anchor-link popups: the panel for inviting or matching another anchor, the
 * invite and match progress panels, and the dialog for incoming link invites. Incoming
 * LinkInviteMessage objects go from onReceiveMsg into inviteQueue. Only one LinkBeInviteDialog is
 * shown at a time, and a reject pops the next queued invite through checkNextAndStart. Outgoing
 * requests start at showAnchorLinkPanel and pass through inviteAnchorLink or matching, both gated
 * by checkCanStart, which record progress in the shared StmLinkStatus.avLinkStatus (1 matching, 2
 * inviting, 3 reset). All network calls go through one StmLinkRequest, whose disposables are
 * cleared on destroy and on room exit.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import android.text.TextUtils
import android.view.ViewStub
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkInviteCancelMessage
import com.ixrovio.baselive.im.msg.LinkInviteMessage
import com.ixrovio.baselive.im.msg.LinkPairedMessage
import com.ixrovio.baselive.im.msg.LinkPairedTimeOutMessage
import com.ixrovio.baselive.im.msg.LinkRefuseMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.H5UrlUtils
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.bean.AVLinkRecommend
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.StmStickerManager
import com.ixrovio.streaming.room.gamecontainer.link.dialog.AnchorLinkListener
import com.ixrovio.streaming.room.gamecontainer.link.dialog.LinkBeInviteDialog
import com.ixrovio.streaming.room.gamecontainer.link.dialog.StmAnchorLinkPanel
import com.ixrovio.streaming.room.gamecontainer.link.dialog.StmLinkRuleDialog
import com.ixrovio.streaming.room.gamecontainer.link.more.LinkBlackListDialog
import com.ixrovio.streaming.room.gamecontainer.link.more.LinkPrivacyDialog
import com.ixrovio.streaming.room.gamecontainer.link.view.LinkPanelInvite
import com.ixrovio.streaming.room.gamecontainer.link.view.LinkPanelMatch
import com.ixrovio.streaming.screen.util.StmTraceUtils
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.mivomex.common.SimpleSubscriber
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * 开播页主播连麦对话框和要求连麦对话框组件
 */
class StmLinkPopupComponent : StmComponent() {
    companion object {
        /**
         * Shown at most once, through the preference flag in checkShowStageAlertDialog, and only
         * when isStageHigh returns true.
         */
        const val GAME_STAGE_TIP = "当玩法进行时，应援模式的升级舞台将正常倒计时"
    }

    /**
     * The two progress panels are inflated from ViewStubs on first use and then reused; the anchor
     * panel and invite dialog are replaced with new instances each time they are shown.
     */
    private var invitePanel: LinkPanelInvite? = null
    private var matchPanel: LinkPanelMatch? = null
    private var anchorLinkPanel: StmAnchorLinkPanel? = null
    private var linkBeInviteDialog: LinkBeInviteDialog? = null
    /**
     * Holds invites that arrive while the invite dialog already shows one; compound operations
     * also lock on the queue itself.
     */
    private val inviteQueue = ConcurrentLinkedQueue<LinkInviteMessage>()
    /**
     * One request helper for the whole component life, so onDestroy and onRoomExit can clear all
     * its pending calls.
     */
    private var linkRequest: StmLinkRequest = StmLinkRequest()

    /**
     * The lock keeps this offer from interleaving with the iteration in cancelInviteUpdateQueue
     * and the poll in checkNextAndStart.
     */
    private fun addToInviteQueue(msg: LinkInviteMessage) {
        synchronized(inviteQueue) {
            inviteQueue.offer(msg)
        }
    }

    /**
     * If the cancelled id is the one on screen, the dialog is closed and the queue is left alone;
     * otherwise every queued invite with that id is removed.
     */
    private fun cancelInviteUpdateQueue(s: String?) {
        synchronized(inviteQueue) {
            if (TextUtils.equals(
                    s,
                    linkBeInviteDialog?.getInviteId()
                )
            ) {
                // The current dialog is captured before posting, so the runnable closes this
                // dialog even if linkBeInviteDialog is replaced before it runs.
                val dialog = linkBeInviteDialog
                runOnUiThread {
                    dialog?.clearInviteMessage()
                    dialog?.dismiss()
                    LuxToast.show("发起方已取消邀请")
                }
                return
            }
            // Scanning continues after a match, so duplicate entries with the same inviteId are
            // all dropped.
            val itr = inviteQueue.iterator()
            while (itr.hasNext()) {
                if (TextUtils.equals(s, itr.next().inviteId)) {
                    itr.remove()
                }
            }
        }
    }

    /**
     * While already linked, the invite is dropped without a prompt. Otherwise link games are
     * fetched first, and the result's sharkSwitch is also stored as RoomSingleton.useNew.
     */
    private fun checkCanBeInvited(dataMsg: LinkInviteMessage) {
        val link = acquire(AVLink::class.java)
        if (link != null && link.isLinking) {
            //正在连麦中
            return
        }
        linkRequest.fetchLinkGames { games ->
            if (!TextUtils.isEmpty(linkBeInviteDialog?.getInviteId())) {
                addToInviteQueue(dataMsg)
            } else {
                showLinkBeInvitePanel(dataMsg)//弹出连麦被邀弹窗
            }
            RoomSingleton.getInstanceLazy().useNew = games.sharkSwitch
        }
    }

    /**
     * Game conflicts are tested in order (voice link, adventure, doodle), and only the first
     * message found is shown. Link state is checked afterwards. Example: avLinkStatus 2 returns
     * false with the inviting toast, while 3 passes.
     */
    private fun checkCanStart(): Boolean {
        var tips = ""

        val status = acquire(GameStatus::class.java)
        if (status?.isRTPLinking == true) {
            tips = "正在语音连麦，无法发起主播连麦"
        } else if (status?.isAdventureExits == true) {
            tips = "正在参与大冒险，无法发起连麦"
        } else if (status?.isDoodleGaming == true) {
            tips = "正在参与你画我猜，无法发起连麦"
        }

        if (tips.isNotEmpty()) {
            LuxToast.show(tips)
            return false
        }

        // 是否正在进行连麦
        val linkStatus = acquire(StmLinkStatus::class.java)
        // 2 is set by inviteAnchorLink and 1 by matching; resetLinkState sets 3, which is allowed
        // through.
        if (linkStatus != null && linkStatus.avLinkStatus == 2) {
            LuxToast.show("正在连麦邀请中...")
            return false
        }
        if (linkStatus != null && linkStatus.avLinkStatus == 1) {
            LuxToast.show("正在连麦匹配中...")
            return false
        }
        val link = acquire(AVLink::class.java)
        if (link != null && link.isLinking) {
            LuxToast.show("正在连麦中...")
            return false
        }
        return true
    }

    /**
     * 检查是否有下一个连麦邀请并开始这次连麦
     */
    private fun checkNextAndStart() {
        // poll takes the oldest invite; an empty queue returns null and nothing happens. Callers
        // check for an open dialog before calling.
        synchronized(inviteQueue) {
            val dataMsg =
                inviteQueue.poll()
            if (dataMsg != null) {
                //如果有，去开始这次邀请
                checkCanBeInvited(dataMsg)
            }
        }
    }

    private fun checkShowLinkRuleDialog() {
        // The preference is marked only when a fragment manager existed at timer time, so a missed
        // show is tried again the next time the panel opens.
        if (!LivePreference.getInstance().isDialogShowed()) {
            val d = Flowable.timer(1, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : SimpleSubscriber<Long?>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        currentFragmentManager?.let { fm ->
                            StmLinkRuleDialog().show(fm)
                            LivePreference.getInstance().onDialogShown()
                        }
                    }
                })
            // Registered with the component so the pending timer is disposed along with it.
            addToComposite(d)
        }
    }

    private fun checkShowStageAlertDialog() {
        // Shown once: it needs the guide flag unset and a positive voice-scene duration, and the
        // flag is set after the 2-second delayed show.
        if (!StreamPreference.getInstance()?.isGuideStageNormalDialogShow().booleanOrFalse) {
            if (isStageHigh()) {
                addToComposite(runAfterDelay(2L, TimeUnit.SECONDS) {
                    LuxAlertDialog.Builder(context)
                        .setMessage(GAME_STAGE_TIP)
                        .setPositiveButton("我知道了") { di, _ -> di?.dismiss() }
                        .create()
                        ?.show()
                    StreamPreference.getInstance()?.setGuideStageNormalDialogShow()
                })
            }
        }
    }

    /**
     * 处理[StmAnchorLinkPanel]发起的各种动作
     */
    private fun handleLinkCase(type: Int) {
        // Type codes from StmAnchorLinkPanel: 0 privacy, 1 H5 interaction record, 2 blacklist, 3
        // turn accepting off, 4 turn accepting on.
        when (type) {
            0 -> {
                LinkPrivacyDialog.newInstance().show(topFragmentManager)
            }

            1 -> {
                startH5InteractionRecord()
            }

            2 -> {//连麦黑名单
                LinkBlackListDialog.newInstance().show(topFragmentManager)
            }

            // 关闭接受连麦
            3 -> {
                StmTraceUtils.traceCloseAcceptLink()
                // The new state is provided at once. If linkRequest invokes the block, the switch
                // and AcceptLinkState are set back to the previous value.
                provide(AcceptLinkState(false))
                linkRequest.recUnavailableLink {
                    anchorLinkPanel?.setLinkSwitchChecked(true)
                    provide(AcceptLinkState(true))
                }
            }

            // 打开接受连麦
            4 -> {
                StmTraceUtils.traceOpenAcceptLink()
                // Mirror of case 3: provides open immediately, and the block sets it back to
                // closed.
                provide(AcceptLinkState(true))
                linkRequest.recAVLinkAva {
                    anchorLinkPanel?.setLinkSwitchChecked(false)
                    provide(AcceptLinkState(false))
                }
            }
        }
    }

    private fun initInvitePanel(): LinkPanelInvite? {
        if (invitePanel == null) {
            // A ViewStub can inflate only once, so the null check on invitePanel keeps later calls
            // from touching the stub again.
            val inviteStub = getView(R.id.avLinkInvitePanelStub) as ViewStub?
            invitePanel = inviteStub?.inflate() as LinkPanelInvite?
            invitePanel?.id = R.id.stm_avLinkInvite
            // Each callback first resets avLinkStatus to 3 so checkCanStart lets the next request
            // through. Cancel also tells the server to cancel.
            invitePanel?.onClickChangeListener = (object :
                LinkPanelInvite.OnClickChangeListener {
                override fun onClick() {
                    resetLinkState("Invite onClick")
                    showAnchorLinkPanel()
                }

                override fun onInviteCancelled() {
                    resetLinkState("Invite onCancelInvite")
                    linkRequest.cancelLinkInvite()
                }

                override fun onFailedDismiss() {
                    resetLinkState("Invite onCancelPanel")
                }
            })
        }
        return invitePanel
    }

    private fun initMatchPanel(): LinkPanelMatch? {
        if (matchPanel == null) {
            val matchStub = getView(R.id.avLinkMatchPanelStub) as ViewStub?
            matchPanel = matchStub?.inflate() as LinkPanelMatch?
            matchPanel?.id = R.id.stm_avLinkMatch
            // Same pattern as the invite panel, with cancelLinkMatching as the server call on
            // cancel.
            matchPanel?.onClickChangeListener = (object :
                LinkPanelMatch.OnClickChangeListener {
                override fun onClick() {
                    resetLinkState("Match onClick")
                    showAnchorLinkPanel()
                }

                override fun onCancel() {
                    resetLinkState("Match onCancelMatching")
                    linkRequest.cancelLinkMatching()
                }

                override fun onCancelFailed() {
                    resetLinkState("Match onCancelPanel")
                }
            })
        }
        return matchPanel
    }

    /**
     * type comes from the anchor panel and is passed on to showInvitingState.
     */
    private fun inviteAnchorLink(data: AVLinkRecommend, type: Int) {
        if (!checkCanStart()) return
        // Status 2 and the inviting panel are set only in the success callback, so a failed
        // request leaves the status unchanged.
        linkRequest.inviteAnchorLink(data.uid) {
            LogUtil.i("[LiveRoom] invite success")
            val linkStatus = acquire(StmLinkStatus::class.java)
            linkStatus?.avLinkStatus = 2
            anchorLinkPanel?.dismiss()
            initInvitePanel()?.bindRecommend(data)
            invitePanel?.showInvitingState(type)
        }
    }

    private fun isStageHigh(): Boolean {
        // longOrZero turns a missing duration into 0. For example, a duration of 0 or null gives
        // false, and 30 gives true. getOrProvide registers a default config when none exists.
        val liveVoice = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig()).duration.longOrZero > 0L
        return liveVoice
    }

    /**
     * Same gate as inviteAnchorLink; status 1 and the matching panel appear only after the request
     * succeeds.
     */
    private fun matching() {
        if (!checkCanStart()) return
        linkRequest.linkMatching {
            anchorLinkPanel?.dismiss()
            LogUtil.i("[LiveRoom] match success")
            val linkStatus = acquire(StmLinkStatus::class.java)
            linkStatus?.avLinkStatus = 1
            initMatchPanel()?.showMatching()
        }
    }

    private fun resetLinkState(resetType: String) {
        LogUtil.i("[LiveRoom] resetLinkState:$resetType")
        val linkStatus = acquire(StmLinkStatus::class.java)
        // 3 is the idle value; it is the only state checkCanStart doesn't block among those set
        // here.
        linkStatus?.avLinkStatus = 3
    }

    /**
     * Builds a fresh panel on each call, seeded from AcceptLinkState; with no state provided,
     * booleanOrFalse opens it with accepting off. Nothing happens without a fragment manager.
     */
    private fun showAnchorLinkPanel() {
        val fm = currentFragmentManager
        fm?.apply {
            val state = acquire(AcceptLinkState::class.java)
            val open = state?.open.booleanOrFalse
            anchorLinkPanel = StmAnchorLinkPanel.newInstance(open)
            if (anchorLinkPanel?.isAdded() == false) {
                anchorLinkPanel?.apply {
                    // Selecting a recommended anchor invites it, a link-type choice goes to
                    // handleLinkCase, and onLinkCancelled starts random matching.
                    setAnchorLinkListener(object : AnchorLinkListener {
                        override fun onRecommendSelected(
                            data: AVLinkRecommend,
                            type: Int,
                        ) {
                            inviteAnchorLink(data, type)
                        }

                        override fun onLinkTypeSelected(
                            type: Int,
                        ) {
                            handleLinkCase(type)
                        }

                        override fun onLinkCancelled() {
                            matching()
                        }
                    })
                    show(fm)
                }
                // These run only when the panel was shown, so the one-time guide dialogs follow
                // the first panel display.
                checkShowLinkRuleDialog()
                checkShowStageAlertDialog()
            }
        }
    }

    /**
     * Replaces any dialog on screen. Its listener is detached before dismiss so the old dialog
     * cannot trigger accept or reject on a stale invite. canBeInvited is false only for the
     * DoricEvent path.
     */
    private fun showLinkBeInvitePanel(
        msg: LinkInviteMessage,
        canBeInvited: Boolean = true,
    ) {
        linkBeInviteDialog?.setChoiceListener(null)
        linkBeInviteDialog?.dismiss()
        linkBeInviteDialog = LinkBeInviteDialog.newInstance()
        linkBeInviteDialog?.setChoiceListener(object :
            LinkBeInviteDialog.ChoiceListener {
            override fun onAccept(id: String) {
                // After acceptance succeeds, the whole pending queue is cleared through
                // ClearInviteQueueEvent, since no other invite can proceed.
                anchorLinkPanel?.dismiss()
                linkRequest.linkInviteAccept(id, block = {
                    linkBeInviteDialog?.clearInviteMessage()
                    postEvent(LiveEvent.ClearInviteQueueEvent)
                })
            }

            // A reject moves on to the next queued invite instead of clearing the queue.
            override fun onReject(inviteId: String) {
                linkRequest.linkInviteReject(inviteId, block = {
                    linkBeInviteDialog?.clearInviteMessage()
                    checkNextAndStart()
                })
            }

            // The queue is cleared on both success and error. Only success also turns the accept
            // switch and AcceptLinkState off.
            override fun onRejectAll() {
                linkRequest.linkInviteRejectAll(success = {
                    anchorLinkPanel?.setLinkSwitchChecked(false)
                    provide(AcceptLinkState(false))
                    linkBeInviteDialog?.clearInviteMessage()
                    postEvent(LiveEvent.ClearInviteQueueEvent)
                }, error = {
                    linkBeInviteDialog?.clearInviteMessage()
                    postEvent(LiveEvent.ClearInviteQueueEvent)
                })
            }

            override fun onBlackList(fromUid: String, inviteId: String) {
                // inviteId is converted with toLong, so it is expected to be decimal digits.
                linkRequest.addLinkBlackList(fromUid, inviteId.toLong(), block = {
                    linkBeInviteDialog?.clearInviteMessage()
                    postEvent(LiveEvent.ClearInviteQueueEvent)
                })
            }
        })
        linkBeInviteDialog?.setInviteMessage(msg)
        linkBeInviteDialog?.setCanBeInvited(canBeInvited)
        // Shows the dialog only when it is not already attached, and triggers the stage guide
        // along with it.
        if (linkBeInviteDialog?.isAdded == false) {
            linkBeInviteDialog?.let {
                showOnStmRoom(it)
            }
            checkShowStageAlertDialog()
        }
    }

    private fun startH5InteractionRecord() {
        // Opens the interaction-record page in the web container through the ARouter route,
        // passing the URL as an extra.
        ARouter.getInstance().build("/webpage/entry")
            .withString("url", H5UrlUtils.getInteractionRecordUrl())
            .navigation()
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before the other methods, which acquire this StmLinkStatus to read and set
        // avLinkStatus.
        provide(StmLinkStatus())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending requests are disposed before the panels release their own resources and
        // callbacks.
        linkRequest.clearDisposables()
        matchPanel?.release()
        invitePanel?.clearCallbacks()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when {
            event is LiveEvent.OpenAnchorLinkPanelEvent -> {
                // Link games are fetched before the panel opens, so the panel is shown only from
                // the fetch callback.
                linkRequest.fetchLinkGames {
                    showAnchorLinkPanel()
                }
            }
            ((event is LiveEvent.MultiLinkStartEvent) || (event == LiveEvent.LinkStarEvent)) -> checkShowStageAlertDialog()

            event is LiveEvent.DoricEvent -> {
                // Builds the invite from the event's JSON and shows it directly with canBeInvited
                // false, bypassing the queue and the linking check.
                if (event.key == "LiveEvent_UpgradeVersion") {
                    val message = LinkInviteMessage().apply {
                        fromJson(JSON.parseObject(event.data))
                    }
                    showLinkBeInvitePanel(message, false)
                } else if (event.key == "Live_showAnchorGameStartDialog" || event.key == "DoricEvent_ShowMultiLinkStartPanel") {
                    checkShowStageAlertDialog()
                }
            }
            event is LiveEvent.ClearInviteQueueEvent -> {
                // Drops every waiting invite; posted after accept, reject-all and blacklist.
                inviteQueue.clear()
            }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        when {
            message is LinkInviteMessage -> {
                // The sticker state and useNew flag are updated from each incoming invite, even if
                // the invite only waits in the queue.
                StmStickerManager.setLinkStickerActive(message.switchFaceU == 1)
                RoomSingleton.getInstanceLazy()
                    .useNew = message.sharkSwitch == 1
                addToInviteQueue(message)
                val inviteId = linkBeInviteDialog?.getInviteId()
                // Processing starts only when no dialog holds an invite; otherwise the message
                // waits until a reject calls checkNextAndStart.
                if (TextUtils.isEmpty(inviteId)) {
                    checkNextAndStart()
                }
            }
            message is LinkInviteCancelMessage -> {
                // Removes the invite from the screen or from the queue, depending on whether it is
                // currently shown.
                cancelInviteUpdateQueue((message as LinkInviteCancelMessage).inviteId)
            }
            message is LinkRefuseMessage -> {
                // The toast and panel update are posted to the UI thread because messages can
                // arrive off it.
                runOnUiThread {
                    LuxToast.show(
                        "主播临时有事，已拒绝PK邀请")
                    invitePanel?.showInviteFailed()
                }
            }
            message is LinkPairedMessage -> {
                LogUtil.i("[LiveRoom] StmLinkPopupComponent : link start ==> LinkPairedMessage")
                val linkData = acquire(LinkData::class.java)
                // Ignored while LinkData already reports an active link. Otherwise modeType 0
                // updates the invite panel and 1 shows the matched user.
                if (linkData?.isLinking().booleanOrFalse) return
                runOnUiThread {
                    if (message.modeType == 0) {
                        invitePanel?.showInviteSuccess()
                        // The starting toast is shown only to the invited anchor, not to the one
                        // who sent the invite.
                        if (LiveUserManager.getInstance().isCurrentUser(message.inviteesUid)) {
                            LuxToast.show("开始连麦中...")
                        }
                    } else if (message.modeType == 1) {
                        //匹配
                        val avatar = message.otherAvatar()
                        val name = message.otherUserName()
                        matchPanel?.showMatchedUser(avatar, name)
                    }
                }
            }
            message is LinkPairedTimeOutMessage -> {
                runOnUiThread {
                    // Only the match panel reacts; it shows the no-match state.
                    matchPanel?.showNoMatch()
                }
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        // Pending link requests are disposed as soon as the streamer leaves the room, before
        // destroy.
        linkRequest.clearDisposables()
    }
}
