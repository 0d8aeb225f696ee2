/*
 * Shows a live room's header overlay, with a portrait card area and a landscape card area, only
 * one visible at a time, and fills both anchor cards with the same data. setPanelData is called
 * when the room changes: it makes the view visible, stores the room type that setPanelOrientation
 * reads later, binds both cards, then brings the panel in through showPanel. hidePanel and
 * showPanel share the shown flag, so a repeated call does nothing; in portrait they fade, in
 * landscape they slide vertically. setTopPanelListener wires clicks through throttled Rx streams
 * held in one CompositeDisposable, which is cleared on detach.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.adapter.OnlineUserAvatarAdapter
import com.ixrovio.live.liveroom.common.data.bean.LiveStickerInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class TopPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context,attrs,defStyleAttr) {

    /**
     * Holds every click subscription made in setTopPanelListener; cleared in onDetachedFromWindow,
     * so clicks stay unwired until setTopPanelListener runs again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Read when each click event arrives, not when it is subscribed, so replacing the listener
     * redirects events that are already wired.
     */
    private var listener:TopPanelListener? = null
    private var onlineAdapter:OnlineUserAvatarAdapter? = null
    /**
     * Stored only by setPanelData and read by setPanelOrientation; stays NORMAL until setPanelData
     * runs, which keeps the rotating anchor card hidden in landscape.
     */
    private var roomType:RoomType = RoomType.NORMAL

    /**
     * Starts true so the hidePanel call in init is not skipped; hidePanel and showPanel return
     * early when it already matches.
     */
    private var shown:Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_top_panel,this,true)

        // 环境名为 oppo 时横屏面板左右留出 32dp 边距
        val environmentName = EnvironmentService.getInstance().environmentName
        // Horizontal padding for the landscape panel only: 32dp for the two environment names
        // matched below and 0 for any other.
        val padding = when(environmentName) {
            "oppo","bx-oppo" -> {
                LuxScreenUtil.dp2px(32f)
            }
            else -> {
                0
            }
        }

        findViewById<ConstraintLayout>(R.id.landPanel)
            .setPadding(padding,0,padding,0)

        // Hidden until setPanelData sets VISIBLE. The view has not been measured yet, so hidePanel
        // below sets translationY to 0 and alpha 0 does the hiding.
        visibility = View.INVISIBLE
        hidePanel(anim = false)

    }

    /**
     * Portrait fades alpha to 0 and leaves the panel in place. Landscape keeps alpha at 1 and
     * slides the panel up by its own measured height. Without animation both end states are
     * applied at once.
     */
    fun hidePanel(anim: Boolean = true) {
        if (!shown) return
        shown = false

        val vertical = context.isVertical()

        if (anim) {
            // Cancels any running show animation so it cannot finish after the hide and leave the
            // panel visible.
            animate().cancel()

            if (vertical) {
                translationY = 0f
                animate()
                    .alpha(0f)
                    .start()
            } else {
                alpha = 1f
                animate()
                    .translationY(-measuredHeight.toFloat())
                    .start()
            }
        } else {
            animate().cancel()
            translationY = -measuredHeight.toFloat()
            alpha = 0f
        }
    }

    /**
     * Sets the start state first, then posts the animation so it begins from those values.
     * Portrait goes from alpha 0 to 1. Landscape slides from minus the measured height to 0; if
     * the view has not been measured yet, that height is 0 and there is no visible slide.
     */
    fun showPanel() {
        if (shown) return
        shown = true

        val vertical = context.isVertical()

        animate().cancel()
        if (vertical) {
            alpha = 0f
            translationY = 0f
            post {
                animate().alpha(1f).start()
            }
        } else {
            translationY = -measuredHeight.toFloat()
            alpha = 1f
            post {
                animate()
                    .translationY(0f)
                    .start()
            }
        }
    }

    /**
     * Read from the portrait anchor card only.
     */
    val panelFollowState: Int
        get() = findViewById<AnchorPanelView>(R.id.anchorVerticalPanel).panelFollowState

    fun setSharpnessVisible(visible:Boolean) {
        findViewById<TextView>(R.id.btnLandSharpness).visibleOrGone(visible)
    }

    fun clearAnchorPanel() {
        // Calls startVoicePlaying on the portrait anchor card; the landscape cards are not
        // touched.
        findViewById<AnchorPanelView>(R.id.anchorVerticalPanel).startVoicePlaying()
    }

    fun stopAnchorPanel() {
        findViewById<AnchorPanelView>(R.id.anchorVerticalPanel).stopVoicePlaying()
    }

    fun setAvatarFrame(avatarFrame: String?) {
        findViewById<AnchorPanelView>(R.id.anchorVerticalPanel).updateAvatarFrame(avatarFrame)
        findViewById<AnchorPanelView>(R.id.anchorLandPanel).updateAvatarFrame(avatarFrame)
    }

    fun updateFollowButton(follow:Boolean) {
        // Both cards receive the inverted flag, so follow = true passes false, with false as the
        // second argument. setPanelData passes true there.
        findViewById<AnchorPanelView>(R.id.anchorVerticalPanel).updateFanClubState(!follow,false)
        findViewById<AnchorPanelView>(R.id.anchorLandPanel).updateFanClubState(!follow,false)
    }

    /**
     * 设置房间在线人数与头像列表等数据
     * @param onlineLists 需要显示的用户头像列表
     * @param count 在线人数
     * @param nobleCount 房间贵族人数
     */
    fun setOnlineUsers(onlineLists:List<String>,count:Int,nobleCount:Int) {

        // The adapter and RecyclerView are set up once, on the first call; later calls only swap
        // the data.
        if (onlineAdapter == null) {
            onlineAdapter = OnlineUserAvatarAdapter(null)
            findViewById<LeftScrollRecyclerView>(R.id.rvVerticalOnline).apply {
                layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
                adapter = onlineAdapter
            }

            // Avatar taps and taps on the count frame both go to onOnlineUserClick.
            onlineAdapter?.setOnItemClickListener { _, _, _ ->
                listener?.onOnlineUserClick()
            }
        }

        // With an empty list the landscape count is hidden and the count argument is ignored, even
        // when it is above 0. The portrait frame stays visible without the noble count text.
        if (onlineLists.isEmpty()) {
            findViewById<LinearLayout>(R.id.llLandOnlineCount).visibility = View.GONE
            findViewById<TextView>(R.id.tvVerticalOnlineCountOld).visibility = View.GONE
            findViewById<FrameLayout>(R.id.tvVerticalOnlineCount).visibility = View.VISIBLE
            onlineAdapter?.setNewData(mutableListOf())
            findViewById<TextView>(R.id.tvVerticalOnlineCountText).visibility = View.GONE
            findViewById<YppImageView>(R.id.tvVerticalOnlineCountImg).load("https://images.example/f35c3b5a448949949223e8df3f89db7d.png")
        } else {
            DinFontUtils.setDinFont(findViewById<TextView>(R.id.tvLandOnlineCount))
            // For example, 5 avatars with count 1234 and nobleCount 0 shows formatLiveCount(1234)
            // in landscape, hides the noble text, loads the default image and lists the first 3
            // avatars.
            findViewById<TextView>(R.id.tvLandOnlineCount).text = CommonUtils.formatLiveCount(count.toLong())
            findViewById<LinearLayout>(R.id.llLandOnlineCount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvVerticalOnlineCountOld).visibility = View.GONE
            findViewById<FrameLayout>(R.id.tvVerticalOnlineCount).visibility = View.VISIBLE
            // A noble count of 0 or less hides the number and uses the same image as the
            // empty-list case.
            if (nobleCount > 0) {
                findViewById<TextView>(R.id.tvVerticalOnlineCountText).apply {
                    visibility = View.VISIBLE
                    DinFontUtils.setDinFont(this)
                    text = CommonUtils.formatLiveCount(nobleCount.toLong())
                }

                findViewById<YppImageView>(R.id.tvVerticalOnlineCountImg).load("https://images.example/4df103eecd0a4ebba8fd5e17c0b105c8.png")

            } else {
                findViewById<TextView>(R.id.tvVerticalOnlineCountText).visibility = View.GONE
                findViewById<YppImageView>(R.id.tvVerticalOnlineCountImg).load("https://images.example/f35c3b5a448949949223e8df3f89db7d.png")
            }
            // At most three avatars are shown; a list of one or two is shown whole.
            onlineAdapter?.setNewData(onlineLists.take(3))
        }

    }

    fun refreshAnchorPanel() {
        findViewById<AnchorPanelView>(R.id.anchorVerticalPanel).showJoinFanClubSuccess()
    }

    fun updateRoundMic(
        roomType: RoomType,
        roundMicInfo: RoundMicInfo?
    ) {
        // The card is shown only for a ROUND room with info whose anchorUid is not empty;
        // otherwise it is hidden. The roomType parameter here does not change the stored roomType
        // field.
        if (roomType == RoomType.ROUND && roundMicInfo != null && !TextUtils.isEmpty(roundMicInfo.anchorUid)) {
            findViewById<AnchorPanelView>(R.id.anchorLandPanel_shuffling).apply {
                visibility = View.VISIBLE
                // The third argument is true when the user already follows this anchor or when the
                // anchor is the current user.
                showAnchorInfo(roundMicInfo.avatar,roundMicInfo.username,roundMicInfo.isFollow || LiveUserManager.getInstance().isCurrentUser(roundMicInfo.anchorUid))
            }
        } else {
            findViewById<AnchorPanelView>(R.id.anchorLandPanel_shuffling).visibility = View.GONE
        }
    }

    fun setLandFollow(follow:Boolean) {
        findViewById<AnchorPanelView>(R.id.anchorLandPanel).updateFollowVisibility(follow)
    }

    fun setStickerInfo(info:LiveStickerInfo?) {
        findViewById<AnchorPanelView>(R.id.anchorVerticalPanel).updateStickers(info)
    }

    /**
     * Always makes the button visible; setSharpnessVisible can hide it again afterwards.
     */
    fun setSharpness(sharpness:String) {
        findViewById<TextView>(R.id.btnLandSharpness).apply {
            text = sharpness
            visibility = View.VISIBLE
        }
    }

    /**
     * 切换横竖屏,需要切换竖屏跟横屏之间的信息卡片
     * vertical 是否为竖屏
     */
    fun setPanelOrientation(vertical:Boolean) {
        if (vertical) {
            findViewById<ConstraintLayout>(R.id.verticalPanel).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.landPanel).visibility = View.GONE
        } else {
            // Leaving portrait stops voice playing on the portrait card before that card is
            // hidden.
            stopAnchorPanel()
            findViewById<ConstraintLayout>(R.id.verticalPanel).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.landPanel).visibility = View.VISIBLE

            // 切换横屏的情况下
            // 如果是 ROUND 房间,则显示轮播主播卡片
            if (roomType == RoomType.ROUND) {
                findViewById<AnchorPanelView>(R.id.anchorLandPanel_shuffling).visibility = View.VISIBLE
            } else {
                findViewById<AnchorPanelView>(R.id.anchorLandPanel_shuffling).visibility = View.GONE
            }

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the subscriptions but keeps the container usable, so
        // setTopPanelListener can add new ones after the view is attached again.
        disposables.clear()
    }

    fun setTopPanelListener(topPanelListener: TopPanelListener?) {
        listener = topPanelListener

        // Each stream uses throttleFirst on the main thread: the first event in a one-second
        // window passes and the rest are dropped. Taps at 0 ms, 400 ms and 1100 ms deliver the
        // first and third.
        RxView.clicks(findViewById<ImageButton>(R.id.btnLandBack))
            .throttleFirst(1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
            .subscribeBy {
                listener?.onBackClick()
            }
            .addTo(disposables)

        RxView.clicks(findViewById<TextView>(R.id.btnLandSharpness))
            .throttleFirst(1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
            .subscribeBy {
                listener?.onSharpnessClick()
            }
            .addTo(disposables)

        RxView.clicks(findViewById<AnchorPanelView>(R.id.anchorLandPanel))
            .throttleFirst(1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
            .subscribeBy {
                listener?.onAnchorClick()
            }
            .addTo(disposables)

        // Follow taps on the landscape card and on the portrait card both go to onFollowClick; the
        // rotating card's follow goes to onShufflingFollowClick.
        findViewById<AnchorPanelView>(R.id.anchorLandPanel)
            .getFollowObservable()
            .throttleFirst(1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
            .subscribeBy {
                listener?.onFollowClick()
            }
            .addTo(disposables)

        RxView.clicks(findViewById<AnchorPanelView>(R.id.anchorLandPanel_shuffling))
            .throttleFirst(1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
            .subscribeBy {
                listener?.onShufflingAnchorClick()
            }
            .addTo(disposables)

        findViewById<AnchorPanelView>(R.id.anchorLandPanel_shuffling)
            .getFollowObservable()
            .throttleFirst(1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
            .subscribeBy {
                listener?.onShufflingFollowClick()
            }
            .addTo(disposables)

        findViewById<AnchorPanelView>(R.id.anchorVerticalPanel)
            .getFollowObservable()
            .throttleFirst(1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
            .subscribeBy {
                listener?.onFollowClick()
            }
            .addTo(disposables)

        RxView.clicks(findViewById<AnchorPanelView>(R.id.anchorVerticalPanel))
            .throttleFirst(1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
            .subscribeBy {
                listener?.onAnchorClick()
            }
            .addTo(disposables)

        // Taps on the count frame reach the same callback as taps on avatars in the adapter.
        RxView.clicks(findViewById<FrameLayout>(R.id.tvVerticalOnlineCount))
            .throttleFirst(1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
            .subscribeBy {
                listener?.onOnlineUserClick()
            }
            .addTo(disposables)


        RxView.clicks(findViewById<ImageView>(R.id.iv_shuffling_contribute_rank))
            .throttleFirst(1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
            .subscribeBy {
                listener?.onContributeRankClick()
            }
            .addTo(disposables)

    }

    /**
     * 切换房间时设置信息卡片数据
     * vertical 是否为竖屏
     * roomType 房间类型
     * anchorAvatar, anchorName, anchorNo 主播头像、昵称、编号
     * showFollow 是否展示关注按钮
     */

    fun setPanelData(
        vertical: Boolean,
        roomType: RoomType,
        anchorAvatar: String,
        anchorName: String,
        anchorNo: String,
        showFollow: Boolean
    ) {
        // Undoes the INVISIBLE set in init; after this, hiding and showing only change alpha and
        // translation.
        visibility = View.VISIBLE
        // Must happen before setPanelOrientation is called, because that method reads this field
        // to decide on the rotating card.
        this.roomType = roomType

        if (vertical) {
            findViewById<ConstraintLayout>(R.id.verticalPanel).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.landPanel).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.verticalPanel).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.landPanel).visibility = View.VISIBLE
        }

        // 竖屏信息卡片切换
        findViewById<AnchorPanelView>(R.id.anchorVerticalPanel)
            .bindAnchorInfo(roomType,anchorAvatar,anchorName,anchorNo)

        findViewById<AnchorPanelView>(R.id.anchorLandPanel)
            .bindAnchorInfo(roomType,anchorAvatar,anchorName,anchorNo)
        // Only the landscape card gets this call; the portrait card keeps whatever background it
        // already has.
        findViewById<AnchorPanelView>(R.id.anchorLandPanel).setDefaultBackground(false)

        findViewById<AnchorPanelView>(R.id.anchorVerticalPanel).updateFanClubState(showFollow,true)
        findViewById<AnchorPanelView>(R.id.anchorLandPanel).updateFanClubState(showFollow,true)

        // The contribution rank icon is visible only in ROUND rooms; any other type hides it.
        if (roomType === RoomType.ROUND) {
            findViewById<ImageView>(R.id.iv_shuffling_contribute_rank).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_shuffling_contribute_rank).visibility = View.GONE
        }

        // Fades or slides in only if the panel is currently hidden; if it is already shown, this
        // returns without animating.
        showPanel()
    }



}
