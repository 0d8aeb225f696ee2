/*
 * Footer decoration for a linked PK match. It starts gone, gets its link data through
 * bindLinkData, and then turns room messages into updates of the buff view, the seat group and the
 * first-reward view. A finished result message hides the buff view and shows the PK image instead.
 * start lifts the parent ViewGroup by 2 dp and release puts it back, and child views are fetched
 * through a lazily built id cache. Taps on the seat group's board become a posted live event that
 * opens a rank container.
 */
package com.ixrovio.streaming.room.gamecontainer.link.flag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AVPKLinkResultMessage
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.entity.LinkPKState
import com.ixrovio.livecommon.link.widget.LinkPKBuffView
import com.ixrovio.livecommon.link.widget.LinkPKFirstRewardView
import com.ixrovio.livecommon.link.widget.LinkPKSeatGroupView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor
import com.velvatra.lux.utils.dpToPx
import com.velvatra.sona.data.entity.PKBuffInfo

class StmLinkFlagFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  ConstraintLayout(context, attrs), IStmLinkGameDecor {

  /**
   * start reads this field, so bindLinkData must run before start or the lateinit access throws.
   */
  private lateinit var linkExtraData: AVLinkExtraData
  private var linkData: AVLinkData? = null
  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Holds the state of the last score message and begins at 0. Once LinkPKState.isFinished reports
   * it as finished, later score messages are ignored.
   */
  private var pkState = 0

  init {
    AppMethodBeat.i(91154)
    View.inflate(context, R.layout.stm_link_flag_pk_footer, this)
    visibleOrGone(false)
    // The seat group reports a rank type, which is forwarded as the payload of the rank-container
    // event.
    findChildView<LinkPKSeatGroupView>(R.id.groupSeat).setShowPKBoardBlock {
      showPkRankContainer(it)
    }
    AppMethodBeat.o(91154)
  }

  override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData) {
    AppMethodBeat.i(91145)
    linkData = data
    linkExtraData = extraData
    AppMethodBeat.o(91145)
  }

  /**
   * Raises the parent by 2 dp; release resets it to 0, so the two calls are meant to pair.
   */
  override fun start() {
    AppMethodBeat.i(91148)
    (parent as? ViewGroup)?.translationY = -dpToPx(2f).toFloat()

    findChildView<LinkPKBuffView>(R.id.pkBuff).showUnlockState(linkExtraData.flagInfo?.pkBuffInfo)
    AppMethodBeat.o(91148)
  }

  override fun onMessage(message: CRoomMessage) {
    AppMethodBeat.i(91149)
    when (message) {
      is AVPKLinkScoreChangeMessage -> {
        // This tests the state saved from the previous message, not this one. The first message
        // that reports a finished state is still applied, and only the ones after it are dropped.
        if (LinkPKState.isFinished(pkState)) {
          AppMethodBeat.o(91149)
          return
        }
        // The state is stored before the buff info is checked, so a message without buff info can
        // still mark the match finished.
        pkState = message.state

        val pkInfo = message.pkBuffInfo
        if (pkInfo == null) {
          AppMethodBeat.o(91149)
          return
        }
        val myRoomPkInfo: RoomPkInfo? = message.myRoomPkInfo
        val otherRoomPkInfo: RoomPkInfo? = message.otherRoomPkInfo

        //连麦PK加速
        findChildView<LinkPKBuffView>(R.id.pkBuff).setBuffInfo(
            pkInfo, myRoomPkInfo, otherRoomPkInfo, ServerTimeUtils.serverTime)
        findChildView<LinkPKSeatGroupView>(R.id.groupSeat).updatePkInfo(
            myRoomPkInfo,
            otherRoomPkInfo)

        // 处理奖励服务
        myRoomPkInfo?.firstRewardInfo?.let {
          // Both rooms write to the same reward view, with true meaning this room. If both rooms
          // carry reward info, the other room's call runs last.
          findChildView<LinkPKFirstRewardView>(R.id.firstRewardView).showReward(
              it, true)
        }
        otherRoomPkInfo?.firstRewardInfo?.let {
          findChildView<LinkPKFirstRewardView>(R.id.firstRewardView).showReward(
              it, false)
        }
      }
      is AVPKLinkResultMessage -> {
        // This branch uses the message's own state and leaves pkState unchanged.
        if (LinkPKState.isFinished(message.state)) {
          findChildView<LinkPKBuffView>(R.id.pkBuff).visibleOrGone(false)
          findChildView<ImageView>(R.id.ivPk).visibleOrGone(true)
        }
      }
    }
    AppMethodBeat.o(91149)
  }

  override fun setFragmentManagerProvider(fragmentManagerProvider: () -> FragmentManager?) {
    AppMethodBeat.i(91150)
    AppMethodBeat.o(91150)
  }

  override fun onLiveEvent(event: LiveEvent) {
    AppMethodBeat.i(91152)
    AppMethodBeat.o(91152)
  }

  override fun release() {
    AppMethodBeat.i(91151)
    (parent as? ViewGroup)?.translationY = 0f
    AppMethodBeat.o(91151)
  }

  // Looks a child view up once and caches it by id.
  @Suppress("UNCHECKED_CAST")
  private fun <T : View> findChildView(id: Int): T {
    AppMethodBeat.i(91157)
    // The cache is created on first use.
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var view = viewCache!![id]
    // A null entry, whether never stored or stored because findViewById found nothing, triggers a
    // fresh lookup, so a missing id is searched again on every call.
    if (null == view) {
      view = findViewById(id)
      viewCache!![id] = view
    }
    AppMethodBeat.o(91157)
    return view as T
  }

  /**
   * Clears the seats, then shows the unlock state for the given buff info, as start does with the
   * bound flag info.
   */
  fun updatePkBuff(pkBuff: PKBuffInfo?) {
    AppMethodBeat.i(91146)
    findChildView<LinkPKSeatGroupView>(R.id.groupSeat).resetSeats()
    findChildView<LinkPKBuffView>(R.id.pkBuff).showUnlockState(pkBuff)
    AppMethodBeat.o(91146)
  }

  fun showAnimation() {
    AppMethodBeat.i(91147)
    // Alpha is set to 0 before the 200 ms animation is built on this view and started.
    please(200L) {
      this@StmLinkFlagFooter.alpha = 0f
      i(this@StmLinkFlagFooter) {
        l()
      }
    }.start()
    AppMethodBeat.o(91147)
  }

  /**
   * Sends rankType, the self-anchor flag and the live room id as a JSON string inside the
   * DoricEvent named Live_showNewPKRankContainer.
   */
  private fun showPkRankContainer(rankType: Int) {
    AppMethodBeat.i(91153)
    val jsonObject = JSONObject()
    jsonObject.put("rankType", rankType)
    jsonObject.put("isAnchor",
        LiveRepository.getInstance().isSelfAnchor)
    jsonObject.put("liveRoomId",
        LiveRepository.getInstance().liveRoomId)
    LiveHelper.postEvent(
        LiveEvent.DoricEvent("Live_showNewPKRankContainer",
            jsonObject.toString()))
    AppMethodBeat.o(91153)
  }
}
