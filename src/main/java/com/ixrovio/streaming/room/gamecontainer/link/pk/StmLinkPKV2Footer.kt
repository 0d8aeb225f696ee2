/*
 * Wraps a LinkPKFooterView as a PK link decor. The constructor creates the footer, fills this
 * layout with it and links its rank, server-time and user-card callbacks to live-bus events.
 * bindLinkData stores the link data and gives the footer the PK uid pair. Room messages then
 * update anchors, task progress, task status and results. The last three are dropped unless their
 * timestamp is newer than the last one seen for that type. release detaches the footer and clears
 * that timestamp state, after which every footerView call does nothing.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pk

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AnchorPKResultMessage
import com.ixrovio.baselive.im.msg.AnchorPKTaskProgressMessage
import com.ixrovio.baselive.im.msg.AnchorPKTaskStatusChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomPKScoreChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.entity.LinkPKStage
import com.ixrovio.livecommon.link.widget.LinkPKFooterView
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor

/**
 * PKV2 底栏：封装 [LinkPKFooterView]。
 */
class StmLinkPKV2Footer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), IStmLinkGameDecor {

    /**
     * Nullable so that release can drop it; every later call goes through ?. and is skipped once
     * it is null.
     */
    private var footerView: LinkPKFooterView? = null
    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null
    /**
     * Newest accepted timestamp per message type id. It is read and written by isStaleMessage and
     * emptied in release.
     */
    private val lastTimestamps = HashMap<Int, Long>()

    init {
        footerView = LinkPKFooterView(context).also { view ->
            clipChildren = false
            clipToPadding = false
            addView(
                view,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                ),
            )

            view.setOpenPKRankBlock { rankType ->
                postPKRankEvent(rankType)
            }

            // The footer reads the time through this block, which returns
            // ServerTimeUtils.serverTime on each call.
            view.setServerTimeBlock {
                ServerTimeUtils.serverTime
            }

            // A null pkUserInfo or uid still posts a UserClickEvent, with the uid passed through
            // stringOrEmpty.
            view.setUserCardClickBlock { pkUserInfo ->
                LiveHelper.postEvent(
                    LiveEvent.UserClickEvent(
                        pkUserInfo?.uid.stringOrEmpty(),
                    ),
                )
            }
        }
    }

    fun setTaskRewardCount(taskRewardCount: Int) {
        footerView?.playTaskChallengeBegin(taskRewardCount)
    }

    fun setFooterOpen(open: Boolean) {
        footerView?.showFatalStatus(open)
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        // 此底栏无需 FragmentManager
    }

    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData) {
        linkData = data
        linkExtraData = extraData
        applySeatViews(data)
    }

    override fun start() {
        please {
            animate(this@StmLinkPKV2Footer) {
                // Sets the whole footer's alpha to 0 inside the builder, before the animation on
                // it is declared and started.
                this@StmLinkPKV2Footer.alpha = 0f
                l()
            }
        }.start()
    }

    /**
     * Live events have no effect on this footer.
     */
    override fun onLiveEvent(event: LiveEvent) = Unit

    override fun onMessage(message: CRoomMessage) {
        // 10341 / 10340 / 10339: message type ids used for de-duplication by timestamp
        when (message) {
            is CRoomPKScoreChangeMessage -> {
                // Score changes are not de-duplicated; every one goes straight to the footer.
                footerView?.updateAnchors(message.anchorPKInfoList)
            }

            is AnchorPKTaskProgressMessage -> {
                if (!isStaleMessage(10341, message.timestamp)) {
                    footerView?.onTaskProgress(message)
                }
            }

            is AnchorPKTaskStatusChangeMessage -> {
                if (!isStaleMessage(10340, message.timestamp)) {
                    footerView?.onTaskStatusChange(message)
                }
            }

            is AnchorPKResultMessage -> {
                if (!isStaleMessage(10339, message.timestamp)) {
                    // A null myRoomPKResult passes a null result, and the raw pkStage is mapped
                    // through LinkPKStage.from.
                    footerView?.updatePkResult(
                        message.myRoomPKResult?.result,
                        LinkPKStage.from(message.pkStage),
                    )
                }
            }
        }
    }

    override fun release() {
        // Detaches the footer from its parent before the reference is cleared.
        CommonUtils.removeFromParent(footerView)
        footerView = null
        lastTimestamps.clear()
    }

    private fun applySeatViews(data: AVLinkData) {
        // The local user's uid5 is passed as one side and the bound otherUid as the other.
        footerView?.setPkUids(LiveUserManager.getInstance().uid5, data.otherUid, false)
    }

    private fun postPKRankEvent(rankType: Int) {
        // Builds the payload for the Live_showNewPKRankContainer DoricEvent. It holds the rank
        // type chosen in the footer, the anchor flag, the room id and the PK_V2 link type.
        val jsonStr = JSONObject()
        jsonStr.put("rankType", rankType)
        jsonStr.put("isAnchor", LiveRepository.instance.isSelfAnchor)
        jsonStr.put("liveRoomId", LiveRepository.instance.getLiveRoomId())
        jsonStr.put("gameCode", LinkGameType.PK_V2.linkType)
        LiveHelper.postEvent(
            LiveEvent.DoricEvent(
                "Live_showNewPKRankContainer",
                jsonStr.toString(),
            ),
        )
    }

    /**
     * A null timestamp counts as 0, as does a type with no stored value, and the check needs
     * strictly greater. Example: with 1000 stored, a new 1000 is stale and dropped, while 1001 is
     * accepted and stored. The first message of a type with timestamp 0 or null is treated as
     * stale.
     */
    private fun isStaleMessage(messageType: Int, timestamp: Long?): Boolean {
        val lastTimestamp = lastTimestamps[messageType]
        val currentTimestamp = timestamp.longOrZero()
        return if (currentTimestamp > lastTimestamp.longOrZero()) {
            lastTimestamps[messageType] = currentTimestamp
            false
        } else {
            true
        }
    }

    fun setFooterOffsetX(offsetX: Float) {
        // Passes the horizontal offset straight to the footer's PK emoji.
        footerView?.setPkEmojiOffsetX(offsetX)
    }
}
