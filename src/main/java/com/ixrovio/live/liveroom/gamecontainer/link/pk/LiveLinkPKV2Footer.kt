/*
 * Hosts a LinkPKFooterView and feeds it PK state from two sources: room messages (score change,
 * task progress, task status, result) go straight to the footer, while updatePKInfo rebuilds the
 * footer's state from a full PKLinkInfo snapshot. The init block wires the footer's callbacks so
 * that its actions post LiveEvents (gift panel, user click, rank container) and its time queries
 * read ServerTimeUtils. anchorUid is set in showLinkGame and is used by updatePKInfo to pick this
 * room's task and result entries, so showLinkGame should run before updatePKInfo. After hideGame
 * the footer reference is null, and every later call does nothing.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomPKResultMessage
import com.ixrovio.baselive.im.msg.CRoomPKScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomPKTaskProgressMessage
import com.ixrovio.baselive.im.msg.CRoomPKTaskStatusChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.PKLinkInfo
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.entity.LinkPKStage
import com.ixrovio.livecommon.link.entity.LinkPKTaskStatus
import com.ixrovio.livecommon.link.widget.LinkPKFooterView
import kotlin.jvm.JvmOverloads

class LiveLinkPKV2Footer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), ILiveLinkDecorGameView {
    /**
     * Nullable so hideGame can drop it. Every use goes through ?., so calls after hideGame are
     * silently skipped.
     */
    private var footerView: LinkPKFooterView? = null
    /**
     * Refreshed from LiveRepository in showLinkGame. updatePKInfo matches task entries and result
     * entries against this value.
     */
    var anchorUid: String = ""

    init {
        // Lets the footer draw outside this layout's bounds.
        clipChildren = false
        footerView = LinkPKFooterView(context)
        addView(footerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        footerView?.setOpenPKRankBlock { rankType ->
            showPKRankContainer(rankType)
        }
        // The footer gets the current time through this block, which returns
        // ServerTimeUtils.fallbackServerTime.
        footerView?.setServerTimeBlock {
            ServerTimeUtils.fallbackServerTime
        }
        footerView?.setOpenGiftPanelBlock {
            LiveHelper.postEvent(LiveEvent.OpenGiftPanelEvent())
        }
        // A card with a null or empty uid opens the gift panel instead of posting a user click.
        footerView?.setUserCardClickBlock { info ->
            if (info?.uid.isNullOrEmpty()) {
                LiveHelper.postEvent(LiveEvent.OpenGiftPanelEvent())
            } else {
                LiveHelper.postEvent(LiveEvent.UserClickEvent(info?.uid.stringOrEmpty()))
            }
        }
    }

    override fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        // The fade animation runs only when inRoomStart is true.
        if (inRoomStart) {
            please {
                i(this@LiveLinkPKV2Footer) {
                    alpha = 0f
                    l()
                }
                r(2000L)
            }.start()
        }
    }

    override fun onLiveEvent(event: LiveEvent) {

    }

    override fun hideGame() {
        // Detaches the footer and clears the reference. Nothing in this class creates a new footer
        // afterwards.
        CommonUtils.instance.removeFromParent(footerView)
        footerView = null
    }

    override fun showLinkGame(data: AVLinkData, extraData: AVLinkExtraData, isVideoType: Boolean) {
        anchorUid = LiveRepository.instance.anchorUid
        // Pairs this room's anchor with data.otherUid from the link data.
        footerView?.setPkUids(anchorUid, data.otherUid, true)
    }

    fun setOpen(open: Boolean) {
        footerView?.showFatalStatus(open)
    }

    fun updateOffset(offsetX: Float) {
        footerView?.setPkEmojiOffsetX(offsetX)
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager) {

    }

    /**
     * Packs the rank type and room context into a JSON string, then posts it as a DoricEvent named
     * Live_showNewPKRankContainer.
     */
    private fun showPKRankContainer(rankType: Int) {
        val jo = JSONObject()
        jo["rankType"] = rankType
        jo["isAnchor"] = LiveRepository.instance.isSelfAnchor
        jo["liveRoomId"] = LiveRepository.instance.liveRoomId
        jo["gameCode"] = LinkGameType.PK_V2.linkType
        val params = jo.toString()
        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showNewPKRankContainer", params))
    }

    override fun onRoomMessage(message: CRoomMessage) {
        when (message) {
            is CRoomPKScoreChangeMessage -> {
                footerView?.updateAnchors(message.anchorPKInfoList)
            }

            is CRoomPKTaskProgressMessage -> {
                footerView?.onTaskProgress(message)
            }

            is CRoomPKTaskStatusChangeMessage -> {
                footerView?.onTaskStatusChange(message)
            }

            is CRoomPKResultMessage -> {
                // myRoomPKResult may be null, in which case a null result is passed to the footer
                // along with the mapped stage.
                val result = message.myRoomPKResult
                footerView?.updatePkResult(result?.result, LinkPKStage.fromValue(message.pkStage))
            }
        }
    }

    fun updatePKInfo(pkInfo: PKLinkInfo) {
        val anchorPKInfoList = pkInfo.anchorPKInfoList
        val pkTaskInfo = pkInfo.pkTaskInfo
        // Looks up this anchor's task entry. If there is no entry, anchorIsCompleted falls back to
        // false through booleanOrFalse.
        val anchorTaskInfo = pkInfo.pkTaskInfo
            ?.anchorPKTaskInfoList
            ?.find { it.anchorUid == anchorUid }
        val anchorIsCompleted = anchorTaskInfo?.anchorIsCompleted.booleanOrFalse
        // The anchor scores are refreshed for every stage. Only PK_ING and PUNISH change anything
        // further.
        footerView?.updateAnchors(anchorPKInfoList)
        when (LinkPKStage.fromValue(pkInfo.pkStage)) {
            LinkPKStage.PK_ING -> {
                when (val taskState = LinkPKTaskStatus.fromValue(pkTaskInfo?.taskStatus)) {
                    LinkPKTaskStatus.TASK_CHALLENGE_ING -> {
                        footerView?.setTaskState(
                            pkTaskInfo?.taskStartTime,
                            pkTaskInfo?.taskChallengeDuration,
                            taskState,
                            anchorIsCompleted
                        )
                        if (anchorIsCompleted) {
                            footerView?.showBonusWaiting()
                        } else {
                            // The reward user count defaults to 5 when the task info or its count
                            // is missing.
                            footerView?.setupTaskProgress((pkTaskInfo?.taskRewardUserCount ?: 5).toInt())
                            footerView?.showTaskProgress(
                                anchorTaskInfo?.rewardUserInfoList
                            )
                        }
                    }

                    LinkPKTaskStatus.TASK_ADDITION_ING -> {
                        // The addition phase ends where the challenge ended. The start time is in
                        // milliseconds and the duration is in seconds, so a start of 60000 with a
                        // duration of 30 gives an end of 90000. Missing values count as 0.
                        val endTime =
                            pkTaskInfo?.taskStartTime.longOrZero + pkTaskInfo?.taskChallengeDuration.longOrZero * 1000
                        footerView?.setTaskState(
                            endTime,
                            pkTaskInfo?.taskRewardDuration,
                            taskState,
                            anchorIsCompleted
                        )
                        // Only a completed anchor gets the bonus countdown. Otherwise the state
                        // set above is left as it is.
                        if (anchorIsCompleted) {
                            footerView?.showBonusCountdown()
                        }
                    }

                    else -> Unit
                }
            }

            LinkPKStage.PUNISH -> {
                // Takes this anchor's result from the score list. The result is null if the list
                // is missing or has no matching uid.
                footerView?.updatePkResult(
                    anchorPKInfoList?.find { it.anchorUid == anchorUid }?.result,
                    LinkPKStage.PUNISH
                )
            }

            else -> Unit
        }
    }

    override fun onSeiReceived(data: SEIData) {
    }

    fun setTaskRewardCount(taskRewardCount: Int) {
        // Forwards the reward count to the footer's challenge-begin playback.
        footerView?.playTaskChallengeBegin(taskRewardCount)
    }
}
