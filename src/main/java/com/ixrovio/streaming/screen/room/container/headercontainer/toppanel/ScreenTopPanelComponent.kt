/*
 * Drives the live room's top header, which shows the anchor's details, the online audience, the
 * weekly contribution rank, the headline strip and the sticker. onCreate inflates two view stubs
 * and fills them from the repository singleton, the online-refresh object, a headline API request
 * and objects shared through provide/acquire. Room messages and bus events then keep those views
 * current. Most updates hop to the UI thread first. onDestroy nulls the views, so work that
 * arrives later finds them null and does nothing.
 */
package com.ixrovio.streaming.screen.room.container.headercontainer.toppanel

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomContributeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.GrabHeadLinesInfo
import com.ixrovio.baselive.im.msg.GrabHeadlinesRefreshMessage
import com.ixrovio.baselive.im.msg.LiveStickerMessage
import com.ixrovio.baselive.im.msg.RankUpdateMessage
import com.ixrovio.baselive.im.msg.UpdateTopAudienceMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomRankInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveStickerInfo
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.NoticePopupwindow
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.contributorrank.ContributorRankView
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.headlines.GrabHeadLinesView
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineMemberListDialog
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineRefreshImpl
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.tracker.YppTracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

/**
 * 直播间顶部面板：主播信息、在线用户、贡献榜与抢头条
 */
class ScreenTopPanelComponent : BaseComponent() {

  /**
   * Inflated from a view stub in updateTopPanel and set to null on destroy, so later message
   * handlers skip it.
   */
  private var topPanel: ScreenTopPanel? = null

  /**
   * Inflated once. Being non-null marks the click wiring as done, so later updatePersonPanel calls
   * don't subscribe again.
   */
  private var contributeView: LinearLayoutCompat? = null

  /**
   * Found inside contributeView. Headline results that arrive while this is null are dropped by
   * refreshGrabHeadLinesView.
   */
  private var grabHeadLines: GrabHeadLinesView? = null

  /**
   * Both rank refresh paths do nothing while this is null.
   */
  private var layRankList: ContributorRankView? = null

  private var panelListener: ScreenTopPanelListener? = null

  /**
   * Replaced on each notice tap, reloaded on NoticeUpdateEvent and dismissed on destroy.
   */
  private var noticePopupWindow: NoticePopupwindow? = null

  override fun onRoomEnter(type: WhereType) {
  }

  override fun onRoomExit(type: WhereType) {
  }

  override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
  }

  override fun onRoomReset(type: WhereType) {
  }

  override fun onCreate() {
    super.onCreate()
    // All setup happens here; the room lifecycle hooks above are empty.
    updateTopPanel()
  }

  override fun onChangeOrientation(isVertical: Boolean) {
  }

  override fun onDestroy() {
    super.onDestroy()
    this.topPanel = null
    this.panelListener = null
    this.noticePopupWindow?.dismiss()
    this.noticePopupWindow = null
    // Resets the shared online-refresh object that updateTopPanel registered a listener with.
    OnlineRefreshImpl.reset()

    this.grabHeadLines?.stopAnimation()
    this.grabHeadLines = null

    this.layRankList?.resetRanks()
    this.layRankList = null
  }

  private fun updateTopPanel() {
    if (topPanel == null) {
      // A ViewStub can be inflated only once, so the null check keeps repeat calls from inflating
      // it again.
      topPanel = (getView(R.id.mXYZScreenTopViewStub) as ViewStub?)?.inflate() as ScreenTopPanel?
    }
    // A null result becomes an empty avatar list and a count of zero.
    OnlineRefreshImpl.addListener {
      updateOnlineMember(it?.getOnlineTopAvatar() ?: arrayListOf(), it?.displayedAudienceCount().intOrZero())
    }

    // The listener registered above receives whatever this refresh produces.
    OnlineRefreshImpl.refresh()

    topPanel?.setTopPanelListener(object : ScreenTopPanelListener {
      override fun onClick() {
        showOnlineMemberListDialog()
      }
    })
    topPanel?.run {
      val avatar = LiveRepository.getInstance().getAnchorAvatar()
      val frame = LiveRepository.getInstance().anchorAvatarFrame
      val name = LiveRepository.getInstance().anchorName
      // The show number is placed into a formatted string resource before it is displayed.
      val showNo = ResourceUtil.getFormattedString(R.string.live_universe_no_text, LiveRepository.getInstance().anchorShowNo)
      val fansIcon = LiveRepository.getInstance().fansClubInfo?.medalCode
      updateAnchorInfo(avatar, frame, name, showNo, fansIcon)
    }
    // Uses the repository's weekly total at creation; gift and contribution messages supply later
    // values.
    updatePersonPanel(LiveRepository.getInstance().weekTotalReward)
    getGrabHeadLinesInfo()
    updateLiveSticker()
  }


  private fun getGrabHeadLinesInfo() {
    val anchorUid = LiveRepository.getInstance().anchorUid
    // Adding the subscription to the composite ties its lifetime to the component. Only the
    // success callback is overridden.
    LiveApiNew.instance.fetchGrabHeadLines(anchorUid).subscribeWith(object : XxqResultSubscriber<List<GrabHeadLinesInfo>>() {
      override fun onSuccesses(model: List<GrabHeadLinesInfo>?) {
        super.onSuccesses(model)
        refreshGrabHeadLinesView(model)
      }
    }).let { addToComposite(it) }
  }

  private fun refreshGrabHeadLinesView(model: List<GrabHeadLinesInfo>?) {
    // Posting runs the update on the view's thread. A null or empty list hides the strip, and a
    // non-empty list is bound and shown.
    grabHeadLines?.post {
      if (model.isNullOrEmpty()) {
        this.grabHeadLines?.visibility = View.GONE
      } else {
        this.grabHeadLines?.bindData(model)
        this.grabHeadLines?.visibility = View.VISIBLE
      }
    }
  }

  /**
   * 主播个人信息
   */
  @SuppressLint("SetTextI18n", "CheckResult")
  private fun updatePersonPanel(weekContribute: Long) {
    // Only the first successful call inflates and wires the views; every call updates the rank
    // text.
    if (contributeView == null) {
      contributeView = (getView(R.id.contributeViewStub) as ViewStub?)?.inflate() as LinearLayoutCompat?
      if (contributeView == null) {
        // If the stub is missing, nothing is wired and the next call tries again.
        return
      }
      layRankList = contributeView?.findViewById(R.id.layRankList)
      // throttleFirst lets one tap through per second. For taps at 0 ms, 400 ms and 1200 ms, the
      // first and third pass.
      RxView.clicks(layRankList!!)
              .throttleFirst(1, TimeUnit.SECONDS,AndroidSchedulers.mainThread())
              .subscribeBy {
                postEvent(LiveEvent.ContributeClickEvent())
                // Posts the click event, then sends one of two tracking calls depending on whether
                // a cover title is set.
                if (LiveRepository.getInstance().isCoverTitleSet) {
                  YppTracker.trackClickWithParams("ElementId-6C78AH79", "PageId-4D5DFHCC", null)
                } else {
                  YppTracker.trackClickWithArgs(
                          "ElementId-GC765E2G", "PageId-H89A69BG",
                          "anchorId", LiveRepository.getInstance().anchorUid)
                }
              }.let { addToComposite(it) }
      grabHeadLines = contributeView?.findViewById(R.id.grabHeadLines)
      val tvNotice = contributeView?.findViewById<TextView>(R.id.tvShowNotice)
      tvNotice?.let { view ->
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS,AndroidSchedulers.mainThread())
                .subscribeBy {
                  showNoticePopup(view)
                }.let { addToComposite(it) }
      }
    }
    // Runs on every call, so each gift or contribution message refreshes the weekly total label.
    layRankList?.updateRankDesc(ResourceUtil.getFormattedString(com.ixrovio.live.R.string.live_contribute_list_text,
            ConvertUtils.formatNumber(weekContribute, "0")))
  }

  private fun showNoticePopup(it: View) {
    // The popup is positioned using the notice view's screen X coordinate.
    val location = IntArray(2).apply { it.getLocationOnScreen(this) }
    val handlerX = location[0]
    noticePopupWindow = NoticePopupwindow(this.context, handlerX.toFloat())
    noticePopupWindow?.showAtAnchor(it)
  }

  private fun showOnlineMemberListDialog() {
    // The dialog opens only when a fragment manager exists, but the refresh is requested either
    // way.
    currentFragmentManager?.let {
      OnlineMemberListDialog.newInstance().show(it)
    }
    OnlineRefreshImpl.refresh()
  }

  private fun updateLiveSticker() {
    // Reads the sticker info last stored with provide, which may be null before any sticker
    // message.
    topPanel?.updateSticker(acquire(LiveStickerInfo::class.java))
  }

  private fun updateOnlineMember(avatarList: List<String>, audienceCount: Int) {
    topPanel?.updateOnlineUsers(avatarList, audienceCount)
  }

  /**
   * Gift, contribution, audience and sticker messages switch to the UI thread here. Headline
   * updates rely on view.post, and rank updates switch inside refreshRankList.
   */
  override fun onReceiveMsg(message: CRoomMessage) {
    when (message) {
      is GiftRewardMessage -> {
        runOnUiThread {
          updatePersonPanel(message.weekTotalCount)
        }
      }
      is CRoomContributeMessage -> {
        runOnUiThread {
          updatePersonPanel(message.weekTotalCount)
        }
      }
      is GrabHeadlinesRefreshMessage -> {
        // Either fetches the list again from the API or uses the list carried in the message.
        if (message.needRefreshApi()) {
          getGrabHeadLinesInfo()
        } else {
          refreshGrabHeadLinesView(message.competitionEntranceList)
        }
      }
      is UpdateTopAudienceMessage -> {
        runOnUiThread {
          // Drops an update whose multi-link flag differs from the room's current state, treating
          // null as false. For example, if the room is linking but the message says false, the
          // update is ignored.
          if (acquire(MultiLinkData::class.java)?.isLinking.booleanOrFalse != message.isMultiLinking.booleanOrFalse) {
            return@runOnUiThread
          }
          this.topPanel?.updateOnlineUsers(message.onlineTopAvatar, message.audienceCount.intOrZero())
        }
      }
      is RankUpdateMessage -> {
        refreshRankList(message)
      }
      is LiveStickerMessage -> {
        runOnUiThread {
          // Stores the sticker first so that updateLiveSticker reads the new value.
          provide(LiveStickerInfo(message.effects, message.baseImg))
          updateLiveSticker()
        }
      }
    }
  }

  override fun onReceiveEvent(event: LiveEvent) {
    when (event) {
      is LiveEvent.NoticeUpdateEvent -> {
        // Does nothing until a notice popup has been created.
        this.noticePopupWindow?.reloadNotice()
      }
      is LiveEvent.RankRefreshEvent -> {
        // Re-applies the stored rank info without changing it.
        refreshRankList()
      }
    }
  }

  private fun refreshRankList(msg: RankUpdateMessage) {
    runOnUiThread {
      // Skips the update once the activity is destroyed.
      if (ActivityUtils.isActivityDestroyed(context)) return@runOnUiThread
      layRankList?.apply {
        acquire(LiveRoomRankInfo::class.java)?.also {
          // Type 1 sets the anchor rank only when the channel names match, and type 2 sets the
          // fans-club week rank. Other types change nothing, but the info is still re-applied. The
          // shared object is changed in place, so later acquire calls see the new ranks.
          when (msg.type) {
            1 -> if (msg.channelName == it.anchorRankChannelName) {
              it.anchorRank = msg.rank
            }
            2 -> {
              it.fansClubHostWeekRank = msg.rank
            }
          }
          layRankList?.setRankInfo(it)
        }
      }
    }
  }

  private fun refreshRankList() {
    // Returns early when the rank view hasn't been inflated. It also does nothing when no rank
    // info is stored.
    if (this.layRankList == null) return

    val acquire = acquire(LiveRoomRankInfo::class.java)
    if (acquire != null) {
      this.layRankList?.setRankInfo(acquire)
    }
  }
}
