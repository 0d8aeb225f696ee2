/*
 * Wraps a LinkPKHeaderView as the streaming-side PK header decor. bindLinkData records both anchor
 * uids and the extra data. start later moves to PK_ING with the extra data's timestamp and pkInfo
 * duration, and preloads the punish pendant. onMessage passes task, progress, score and result
 * messages to the header view. pkStage is shared between the result handler and the header's
 * fatal-status callback, which opens the atmosphere only in PK_ING or OVERTIME. The footer from
 * setupFooter receives the reward count, offset and open state. release cancels the header timer
 * and detaches the view.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pk

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.data.entity.PunishPendantModel
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AnchorPKResultMessage
import com.ixrovio.baselive.im.msg.AnchorPKTaskProgressMessage
import com.ixrovio.baselive.im.msg.AnchorPKTaskStatusChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomPKScoreChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.entity.LinkPKStage
import com.ixrovio.livecommon.link.utils.LiveStickerDownLoadManager
import com.ixrovio.livecommon.link.widget.LinkPKHeaderView
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmDriverDecor
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor

/**
 * PKV2 顶栏：封装 [LinkPKHeaderView]，开播端的 LiveLinkPKV2Header。
 */
class StmLinkPKV2Header @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), IStmLinkGameDecor, IStmDriverDecor {

    /**
     * Set to null in release. Every later use goes through ?., so calls after release do nothing
     * to the header.
     */
    private var headerView: LinkPKHeaderView? = null
    private var footer: StmLinkPKV2Footer? = null
    /**
     * Set in bindLinkData and read in start. If start runs before binding, the stage is shown with
     * a null timestamp and a duration of 0.
     */
    private var linkExtraData: AVLinkExtraData? = null
    /**
     * Begins as PK_ING and is overwritten by start and by each AnchorPKResultMessage.
     */
    private var pkStage: LinkPKStage = LinkPKStage.PK_ING
    private var selfUid: String = ""
    /**
     * Kept by preloadPendant so that a later PUNISH result can show the pendant. Cleared in
     * release.
     */
    private var punishPendant: PunishPendantModel? = null

    init {
        clipChildren = false
        headerView = LinkPKHeaderView(context).also { view ->
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            // 阶段倒计时按服务端时间
            view.serverTimeBlock = { ServerTimeUtils.serverTime }
            // A fatal status opens the atmosphere only while the stage is PK_ING or OVERTIME. In
            // any other stage it is ignored.
            view.fatalStatusBlock = {
                if (pkStage == LinkPKStage.PK_ING || pkStage == LinkPKStage.OVERTIME) {
                    updateAtmosphere(true)
                }
            }
            // The completed challenge count goes to the footer's reward count. It is dropped when
            // no PK footer is set.
            view.taskChallengeFinishBlock = {
                footer?.setTaskRewardCount(it)
            }
            // Keeps the footer's horizontal offset in step with the header's progress offset.
            view.setPKProgressOffsetXBlock {
                footer?.setFooterOffsetX(it)
            }
        }
    }

    override fun setupFooter(footer: IStmLinkGameDecor?) {
        // 其他类型的底栏按 null 处理
        this.footer = footer as? StmLinkPKV2Footer
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        // 此顶栏无需 FragmentManager
    }

    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData) {
        // The own uid comes from the repository. The other uid comes from data.otherUid, or is
        // empty if that is missing.
        selfUid = LiveRepository.getInstanceLazy().getAnchorUid()
        linkExtraData = extraData
        headerView?.setAnchorUids(selfUid, data.otherUid.stringOrEmpty())
    }

    /**
     * 开始展示 PK 阶段：淡入后按开始消息带的时间和时长倒计时
     */
    override fun start() {
        // Does nothing while the view is detached. The block below checks attachment again before
        // it changes any state.
        if (!isAttachedToWindow) return
        please {
            animate(this@StmLinkPKV2Header) {
                this@StmLinkPKV2Header.alpha = 0f
                l()
            }
        }.w {
            if (!isAttachedToWindow) return@w
            pkStage = LinkPKStage.PK_ING
            // Entering PK_ING closes the atmosphere and the footer. Only the fatal-status callback
            // opens them again.
            updateAtmosphere(false)
            // The pkInfo duration goes through intOrZero, so a missing duration becomes 0 seconds
            // of countdown.
            headerView?.showStage(
                pkStage,
                linkExtraData?.timeStamp,
                linkExtraData?.ext?.pkInfo?.duration.intOrZero().toLong()
            )
            preloadPendant(linkExtraData?.ext?.pkInfo?.punishPendant)
        }.r(2000L).start()
    }

    private fun updateAtmosphere(open: Boolean) {
        LiveHelper.postEvent(LiveEvent.LinkPKAtmosphereEvent(open))
        footer?.setFooterOpen(open)
    }

    /**
     * 提前下载惩罚挂件贴图
     */
    private fun preloadPendant(punishData: PunishPendantModel?) {
        // Without a pendant file nothing is stored, so a later PUNISH stage shows no punish face.
        val pendantFile = punishData?.pendantFile ?: return
        punishPendant = punishData
        LiveStickerDownLoadManager.instance.downloadIfMissing(pendantFile)
    }

    private fun showPunishMoment(model: PunishPendantModel?, result: String?) {
        val pendantFile = model?.pendantFile ?: return
        // Only type 1 with a positive duration continues; for example, a duration of 0 or null
        // returns here.
        if (!(model.type == 1 && model.duration.intOrZero() > 0)) {
            return
        }
        // Resolves the local path of the pendant file that preloadPendant requested. It then posts
        // the punish-face event with that path, the duration, the start time and this room's
        // result.
        LiveStickerDownLoadManager.instance.getResPath(pendantFile, {
            LiveHelper.postEvent(
                LiveEvent.ShowAudioPunishFaceEvent(model.duration, model.startTime, result, it)
            )
        })
    }

    /**
     * This header ignores live events.
     */
    override fun onLiveEvent(event: LiveEvent) = Unit

    override fun onMessage(message: CRoomMessage) {
        when (message) {
            is AnchorPKTaskStatusChangeMessage -> {
                headerView?.onTaskStatusChanged(message)
            }
            is AnchorPKTaskProgressMessage -> {
                headerView?.updateAdditionVisibility(message.anchorUid, message.anchorIsCompleted)
            }
            is CRoomPKScoreChangeMessage -> {
                headerView?.updateScores(message.anchorPKInfoList)
            }
            is AnchorPKResultMessage -> {
                // Every result message replaces the stage and closes the atmosphere, then shows
                // the new stage with the message's own start time, duration and tip.
                pkStage = LinkPKStage.from(message.pkStage)
                updateAtmosphere(false)
                headerView?.showStage(pkStage, message.startTime, message.duration, message.timeTip)
                // The punish moment uses the pendant stored by start. Nothing is shown if start
                // never ran or no file was given.
                if (pkStage == LinkPKStage.PUNISH) {
                    showPunishMoment(punishPendant, message.myRoomPKResult?.result)
                }
            }
        }
    }

    /**
     * Only the timer, the pendant and the header view are cleared. pkStage, the footer and the
     * extra data keep their values.
     */
    override fun release() {
        headerView?.cancelTimer()
        punishPendant = null
        CommonUtils.removeFromParent(headerView)
        headerView = null
    }
}
