/*
 * Footer view for a PK link game, showing a buff panel, a seat group, first-reward markers and a
 * PK icon, driven by its container through ILiveLinkDecorGameView. showLinkGame stores the link
 * data; showGameStart then lifts the parent by 2dp, hides the footer and, for an in-room start,
 * applies the stored flag info through updateFlagState. updateFlagState records the latest
 * FlagPkModel, whose state decides which panel is shown and whether score-change messages still
 * refresh the views. The seat group's callback posts an event asking for a PK rank container.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.flag

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.entity.FlagPkModel
import com.ixrovio.livecommon.link.utils.toRoomPkInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.sona.data.entity.PKBuffInfo
import kotlinx.android.synthetic.main.live_layout_link_flag_pk_footer.view.*

class LiveLinkFlagPKFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {

    private var linkData: AVLinkData? = null
    // Read by showGameStart and null until showLinkGame runs; while it is null, an in-room start
    // applies no flag state.
    private var linkExtraData: AVLinkExtraData? = null
    // Last non-null model passed to updateFlagState; state 2 here makes onRoomMessage ignore score
    // changes.
    private var flagModel: FlagPkModel? = null

    init {
        AppMethodBeat.i(91043)
        LayoutInflater.from(context)
            .inflate(R.layout.live_layout_link_flag_pk_footer, this, true)

        // The seat group hands back an int rank type, which is forwarded unchanged as rankType in
        // the posted event.
        groupSeat.setShowPKBoardBlock {
            AppMethodBeat.i(90903)
            postRankEvent(it)
            AppMethodBeat.o(90903)
        }
        AppMethodBeat.o(91043)
    }

    override fun showLinkGame(
        data: AVLinkData,
        extraData: AVLinkExtraData,
        isVideoType: Boolean
    ) {
        // As in every override here, a supported PatchDispatcher call makes the method return
        // before its own body runs.
        if (PatchDispatcher.dispatch(arrayOf(data, extraData, isVideoType), this, false, 5591, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91025)
        linkData = data
        linkExtraData = extraData
        AppMethodBeat.o(91025)
    }

    override fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(inRoomStart, shouldShowAnim), this, false, 5591, 1).isSupported) {
            return
        }
        AppMethodBeat.i(91026)
        // A detached footer skips everything, including the parent offset and the flag update.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(91026)
            return
        }
        (parent as ViewGroup?)?.translationY = LuxScreenUtil.dp2px(-2.0f).toFloat()
        // The footer starts hidden even when the game starts, and showFooterView must be called to
        // reveal it.
        hideFooterView()
        if (inRoomStart) {
            // Uses the extra data stored by showLinkGame; for example, flagInfo with state 1 and
            // needReset false refreshes the buff panel and seats from its room infos.
            updateFlagState(linkExtraData?.flagInfo, shouldShowAnim, false)
        }
        AppMethodBeat.o(91026)
    }

    override fun hideGame() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5591, 2).isSupported) {
            return
        }
        AppMethodBeat.i(91028)
        (parent as ViewGroup?)?.translationY = 0f
        AppMethodBeat.o(91028)
    }

    override fun onRoomMessage(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 5591, 3).isSupported) {
            return
        }
        AppMethodBeat.i(91030)
        when (message) {
            is AVPKLinkScoreChangeMessage -> {
                // The view work is posted to the UI thread, so the state-2 check reads flagModel
                // when the block runs, not when the message arrives.
                runOnUiThread {
                    AppMethodBeat.i(90908)
                    if (flagModel?.state == 2) {
                        AppMethodBeat.o(90908)
                        return@runOnUiThread
                    }
                    // A message without pkBuffInfo changes nothing, not even the seats or rewards.
                    message.pkBuffInfo?.let {
                        val myRoomPkInfo = message.myRoomPkInfo
                        val otherRoomPkInfo = message.otherRoomPkInfo
                        refreshPkViews(myRoomPkInfo, otherRoomPkInfo, it)
                        // The boolean passed to showReward is true for the own room's reward and
                        // false for the opponent's.
                        myRoomPkInfo?.firstRewardInfo?.let { firstRewardInfo ->
                            firstRewardView.showReward(firstRewardInfo, true)
                        }
                        otherRoomPkInfo?.firstRewardInfo?.let { firstRewardInfo ->
                            firstRewardView.showReward(firstRewardInfo, false)
                        }
                    }
                    AppMethodBeat.o(90908)
                }
            }
        }
        AppMethodBeat.o(91030)
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager) {
        if (PatchDispatcher.dispatch(arrayOf(provider), this, false, 5591, 10).isSupported) {
            return
        }
        AppMethodBeat.i(91038)
        AppMethodBeat.o(91038)
    }

    override fun onSeiReceived(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 5591, 11).isSupported) {
            return
        }
        AppMethodBeat.i(91042)
        AppMethodBeat.o(91042)
    }

    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5591, 9).isSupported) {
            return
        }
        AppMethodBeat.i(91037)
        AppMethodBeat.o(91037)
    }

    private fun hideFooterView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5591, 5).isSupported) {
            return
        }
        AppMethodBeat.i(91032)
        visibleOrInvisible(false)
        AppMethodBeat.o(91032)
    }

    fun showFooterView(withAnim: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(withAnim), this, false, 5591, 6).isSupported) {
            return
        }
        AppMethodBeat.i(91034)
        if (withAnim) {
            please(200L) {
                AppMethodBeat.i(91022)
                // Alpha drops to 0 before the view becomes visible, so it fades in over the 200 ms
                // given to please instead of appearing at full opacity first.
                this@LiveLinkFlagPKFooter.alpha = 0f
                this@LiveLinkFlagPKFooter.visibleOrInvisible(true)
                animate(this@LiveLinkFlagPKFooter) {
                    AppMethodBeat.i(91016)
                    this@LiveLinkFlagPKFooter.alpha = 1f
                    AppMethodBeat.o(91016)
                }
                AppMethodBeat.o(91022)
            }.start()
        } else {
            visibleOrInvisible(true)
        }
        AppMethodBeat.o(91034)
    }

    private fun postRankEvent(rankType: Int) {
        if (PatchDispatcher.dispatch(arrayOf(rankType), this, false, 5591, 8).isSupported) {
            return
        }
        AppMethodBeat.i(91036)
        // The payload carries rankType, whether the local user is the anchor, and the room id, all
        // read when the event is built.
        val json = JSONObject().apply {
            put("rankType", rankType)
            put("isAnchor", LiveRepository.instance.isSelfAnchor)
            put("liveRoomId", LiveRepository.instance.liveRoomId)
        }
        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showNewPKRankContainer", json.toString()))
        AppMethodBeat.o(91036)
    }

    private fun refreshPkViews(myRoom: RoomPkInfo?, otherRoom: RoomPkInfo?, buff: PKBuffInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(myRoom, otherRoom, buff), this, false, 5591, 4).isSupported) {
            return
        }
        AppMethodBeat.i(91031)
        // The unlock state is updated even when buff is null, but setBuffInfo runs only for a
        // non-null buff, using the fallback server time.
        pkBuff.showUnlockState(buff)
        val serverTime = ServerTimeUtils.fallbackServerTime
        buff?.let { pkBuff.setBuffInfo(it, myRoom, otherRoom, serverTime) }
        // Seats are updated from both sides on every call, even if either room info is null.
        groupSeat.updatePkInfo(myRoom, otherRoom)
        AppMethodBeat.o(91031)
    }

    fun updateFlagState(model: FlagPkModel?, withDecorAnim: Boolean, needReset: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(model, withDecorAnim, needReset), this, false, 5591, 7).isSupported) {
            return
        }
        AppMethodBeat.i(91035)
        // A null model leaves flagModel and all views as they were.
        if (model == null) {
            AppMethodBeat.o(91035)
            return
        }
        // The model is stored before the state switch, so a state other than 1 or 2 still replaces
        // flagModel without changing any view.
        flagModel = model
        when (model.state) {
            1 -> {
                pkBuff.visibleOrGone(true)
                ivPk.visibleOrGone(false)
                // needReset clears the seats and shows the model's unlock state instead of
                // refreshing from the room infos.
                if (needReset) {
                    groupSeat.resetSeats()
                    pkBuff.showUnlockState(model.pkBuffInfo)
                } else {
                    // Without pkBuffInfo, the non-reset path leaves the panel contents untouched
                    // and only toggles visibility.
                    model.pkBuffInfo?.let {
                        refreshPkViews(
                            model.myRoomPkInfo.toRoomPkInfo(),
                            model.otherRoomPkInfo.toRoomPkInfo(),
                            it
                        )
                    }
                }
            }

            // State 2 swaps the buff panel for ivPk, and while this state holds, onRoomMessage
            // drops score updates.
            2 -> {
                pkBuff.visibleOrGone(false)
                ivPk.visibleOrGone(true)
            }
        }
        AppMethodBeat.o(91035)
    }

}
