/*
 * Drives the top header of a PK link session by wrapping a LinkPKHeaderView and keeping a local PK
 * stage and task status that decide what the header, the paired footer and the atmosphere events
 * show. State arrives three ways. A full snapshot is fetched by room id and applied in
 * applyPkInfo. Room messages update it piece by piece in onRoomMessage. SEI frames only trigger a
 * refetch when they report a later stage or task status than the local one. The per-anchor lookups
 * rely on selfUid and linkData, which are set in showLinkGame, and hideGame stops the timer and
 * any pending fetch.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.data.entity.PunishPendantModel
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomPKResultMessage
import com.ixrovio.baselive.im.msg.CRoomPKScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomPKTaskProgressMessage
import com.ixrovio.baselive.im.msg.CRoomPKTaskStatusChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.PKLinkInfo
import com.ixrovio.live.liveroom.gamecontainer.link.IDriverDecorView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.entity.LinkPKStage
import com.ixrovio.livecommon.link.entity.LinkPKTaskStatus
import com.ixrovio.livecommon.link.utils.LiveStickerDownLoadManager
import com.ixrovio.livecommon.link.widget.LinkPKHeaderView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable

/**
 * PK2.0 连麦顶部容器视图.
 */
class LiveLinkPKV2Header @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), ILiveLinkDecorGameView, IDriverDecorView {
    private var headerView: LinkPKHeaderView? = null
    private var footer: LiveLinkPKV2Footer? = null
    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null
    /**
     * Starts at PK_ING and is compared by its numeric stage against SEI data, so a value left
     * behind by a missed message causes a refetch.
     */
    private var pkStage: LinkPKStage = LinkPKStage.PK_ING
    private var taskStatus: LinkPKTaskStatus = LinkPKTaskStatus.DEFAULT
    /**
     * Holds the in-flight snapshot request; it is replaced on each fetch and disposed in hideGame.
     */
    private var fetchDisposable: Disposable? = null
    private var selfUid: String = ""
    /**
     * Kept from preloadPendant so a later CRoomPKResultMessage, which carries no pendant, can
     * still show the punishment.
     */
    private var punishPendant: PunishPendantModel? = null

    init {
        clipChildren = false
        headerView = LinkPKHeaderView(context)
        addView(
            headerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        // The header reads time through this block, so its countdowns use server time rather than
        // the device clock.
        headerView?.serverTimeBlock = setServerTimeBlock@{
            return@setServerTimeBlock ServerTimeUtils.currentServerTime
        }
        // Opens the atmosphere only while the PK is running or in overtime; in any other stage the
        // header's signal is ignored.
        headerView?.fatalStatusBlock = {
            if (pkStage == LinkPKStage.PK_ING || pkStage == LinkPKStage.OVERTIME) {
                updateAtmosphere(true)
            }
        }
        // Both blocks forward header values to the footer and do nothing while no footer is set.
        headerView?.taskChallengeFinishBlock = {
            this.footer?.setTaskRewardCount(it)
        }
        headerView?.setPKProgressOffsetXBlock {
            this.footer?.updateOffset(it)
        }
    }

    override fun setFooter(footer: View?) {
        // A view that is not a LiveLinkPKV2Footer leaves footer null, so every footer update is
        // skipped.
        this.footer = footer as? LiveLinkPKV2Footer
    }

    override fun setPopup(popup: View?) {}

    /**
     * Broadcasts the atmosphere state on the live bus and mirrors it in the footer so both stay in
     * step.
     */
    fun updateAtmosphere(open: Boolean) {
        LiveHelper.postEvent(LiveEvent.LinkPKAtmosphereEvent(open))
        footer?.setOpen(open)
    }

    fun fetchLinkData() {
        val roomId: String = LiveRepository.getInstanceLazy().getLiveRoomId() ?: ""
        if (TextUtils.isEmpty(roomId)) {
            LogUtil.i("[LiveRoom][LinkProcess] fetchLinkData liveRoomId is empty")
            return
        }
        // Disposes the previous request first, so an older response cannot overwrite a newer one.
        fetchDisposable?.dispose()
        fetchDisposable = LiveApiNew.getInstance().fetchPKLinkInfo(roomId)
            .subscribeWith(object : XxqResultSubscriber<PKLinkInfo>() {
                override fun onSuccesses(model: PKLinkInfo?) {
                    super.onSuccesses(model)
                    // A null model is logged and dropped, which leaves the local state unchanged.
                    model ?: run {
                        LogUtil.i("[LiveRoom][LinkProcess] fetchLinkData onSuccesses model is null")
                        return@onSuccesses
                    }
                    applyPkInfo(model)
                }

                // On failure only a toast is shown; the local stage and task status keep their old
                // values.
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    LogUtil.i("[LiveRoom][LinkProcess] fetchLinkData onNotSuccesses")
                    ToastUtil.showToast("PK信息获取失败")
                }
            })
    }

    /**
     * 提前下载惩罚挂件贴图。
     */
    fun preloadPendant(punishData: PunishPendantModel?) {
        val pendantFile = punishData?.pendantFile
        // Returns before storing when there is no file, so a pendant stored earlier stays in
        // place.
        if (pendantFile == null) {
            return
        }
        this.punishPendant = punishData
        LiveStickerDownLoadManager.instance.downloadIfMissing(pendantFile)
    }

    fun showPunishMoment(model: PunishPendantModel?, result: String?) {
        val  pendantFile = model?.pendantFile
        if (model == null || pendantFile == null) {
            return
        }
        // Shows only type 1 pendants whose duration converts through intOrZero to a positive int;
        // a duration of "0" shows nothing.
        if (!(model.type == 1 && intOrZero(model.duration) > 0)) {
            return
        }
        // The event is posted from the callback with the resolved local path of the sticker.
        LiveStickerDownLoadManager.instance.getResPath(pendantFile, {
            LiveHelper.postEvent(
                LiveEvent.ShowAudioPunishFaceEvent(
                    model.duration,
                    model.startTime,
                    result, it
                )
            )
        })
    }

    /**
     * Replaces local state with a full server snapshot. The atmosphere is closed before the stage
     * is redrawn. PUNISH shows this anchor's result, PK_ING preloads the pendant, and a running
     * task challenge refreshes the completion marker of both anchors.
     */
    fun applyPkInfo(model: PKLinkInfo) {
        pkStage = LinkPKStage.from(model.pkStage)
        taskStatus = LinkPKTaskStatus.from(model.pkTaskInfo?.taskStatus)
        updateAtmosphere(false)
        headerView?.showStage(pkStage, model.startTime, model.duration, model.timeTip)
        headerView?.updateScores(model.anchorPKInfoList)
        footer?.updatePKInfo(model)
        if (pkStage == LinkPKStage.PUNISH) {
            // Takes the result from the entry whose anchorUid equals selfUid; it is null when no
            // entry matches.
            val result = model.anchorPKInfoList?.firstOrNull { it.anchorUid == selfUid }?.result
            showPunishMoment(model.punishPendant, result)
        }
        if (pkStage == LinkPKStage.PK_ING) {
            preloadPendant(model.punishPendant)
        }
        if (taskStatus == LinkPKTaskStatus.TASK_CHALLENGE_ING) {
            val selfTask = model.pkTaskInfo?.anchorPKTaskInfoList?.firstOrNull { it.anchorUid == selfUid }
            headerView?.updateAdditionVisibility(selfTask?.anchorUid, selfTask?.anchorIsCompleted)
            // The opponent's entry is matched through linkData's otherUid, so this needs
            // showLinkGame to have run first.
            val otherTask = model.pkTaskInfo?.anchorPKTaskInfoList?.firstOrNull { it.anchorUid == linkData?.otherUid }
            headerView?.updateAdditionVisibility(otherTask?.anchorUid, otherTask?.anchorIsCompleted)
        }
    }

    override fun showLinkGame(data: AVLinkData, extraData: AVLinkExtraData, isVideoType: Boolean) {
        // Stores the uids and link data that applyPkInfo and the header use to tell the two
        // anchors apart.
        selfUid = LiveRepository.getInstanceLazy().getAnchorUid()
        linkData = data
        linkExtraData = extraData
        headerView?.setAnchorUids(selfUid, stringOrEmpty(data.otherUid))
    }

    override fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        // A detached view does nothing. A start inside the room animates and builds the stage from
        // the link extra data, while any other start fetches a snapshot.
        if (!isAttachedToWindow) {
            return
        }
        if (inRoomStart) {
            // play start animation
            please {
                i(this@LiveLinkPKV2Header) {
                    this@LiveLinkPKV2Header.alpha = 0f
                    l()
                }
                x {
                    // Checks attachment again before touching state, then starts PK_ING from the
                    // extra data's timestamp; a missing duration becomes 0.
                    if (!isAttachedToWindow) {
                        return@x
                    }
                    pkStage = LinkPKStage.PK_ING
                    updateAtmosphere(false)
                    headerView?.showStage(
                        pkStage,
                        startTime = linkExtraData?.timeStamp,
                        duration = intOrZero(linkExtraData?.ext?.pkInfo?.duration).toLong()
                    )
                    val punishData = linkExtraData?.ext?.pkInfo?.punishPendant
                    preloadPendant(punishData)
                }
                r(2000L)
            }.start()
        } else {
            fetchLinkData()
        }
    }

    override fun hideGame() {
        // pkStage and taskStatus are not reset here, so a later game begins from whatever was last
        // stored.
        headerView?.cancelTimer()
        fetchDisposable?.dispose()
        fetchDisposable = null
        punishPendant = null
    }

    override fun onRoomMessage(message: CRoomMessage) {
        // Message types not listed are ignored.
        when (message) {
            is CRoomPKTaskStatusChangeMessage -> {
                taskStatus = LinkPKTaskStatus.from(message.taskStatus)
                headerView?.onTaskStatusChanged(message)
            }
            is CRoomPKTaskProgressMessage -> {
                headerView?.updateAdditionVisibility(message.anchorUid, message.anchorIsCompleted)
            }
            is CRoomPKScoreChangeMessage -> {
                headerView?.updateScores(message.anchorPKInfoList)
            }
            is CRoomPKResultMessage -> {
                // Result messages move the stage forward; the punishment uses the stored pendant,
                // and showPunishMoment returns early if none was preloaded.
                pkStage = LinkPKStage.from(message.pkStage)
                updateAtmosphere(false)
                headerView?.showStage(pkStage, message.startTime, message.duration, message.timeTip)
                if (pkStage == LinkPKStage.PUNISH) {
                    showPunishMoment(punishPendant, message.myRoomPKResult?.result)
                }
            }
        }
    }

    override fun onLiveEvent(event: LiveEvent) {

    }

    override fun onSeiReceived(data: SEIData) {
        // SEI data never changes state directly; it only requests a fresh snapshot.
        if (data !is SEIData.PKV2LinkData) {
            return
        }
        // 本地状态落后于 SEI 时重新拉取
        if (pkStage.stage < intOrZero(data.stage)) {
            fetchLinkData();
            return
        }
        // Checked only when the stage is not behind, so one refetch covers both cases.
        if (taskStatus.status < intOrZero(data.taskStatus)) {
            fetchLinkData();
            return
        }
    }

    override fun setFragmentManagerProvider(childFragmentManager: () -> FragmentManager) {

    }
}
