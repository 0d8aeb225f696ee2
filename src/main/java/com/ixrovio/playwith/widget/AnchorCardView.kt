/*
 * A rounded ConstraintLayout card that shows one anchor's profile: a horizontal pager of photo,
 * intro-video and live-preview pages, plus nickname, city, voice intro, play-style tags, game info
 * and a "more" menu. bindCard refills the items list that the detail adapter pages through,
 * restores the pager position and fills the text and image views. The page-change callback then
 * starts video or live playback for whichever page is selected, and for live pages it asks the
 * server whether the room is still live. View lookups go through findCachedView. Click
 * subscriptions, the EventBus registration and any pending live-room request are set up on attach
 * and released on detach.
 */
package com.ixrovio.playwith.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.data.api.AppApi
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.playwith.PlayWithTrackUtil
import com.ixrovio.playwith.adapter.AnchorCardDetailAdapter
import com.ixrovio.playwith.bean.AnchorCardBean
import com.ixrovio.playwith.bean.AnchorImageInfoBean
import com.ixrovio.playwith.bean.AnchorLiveVideoInfoBean
import com.ixrovio.playwith.bean.AnchorProfileCardInfo
import com.ixrovio.playwith.bean.AnchorVideoInfoBean
import com.ixrovio.playwith.bean.LiveRoomInfoBean
import com.ixrovio.playwith.event.HorizontalGuideSelectedEvent
import com.ixrovio.playwith.event.RemoveCurrentItemEvent
import com.ixrovio.playwith.event.VerticalGuideSelectedEvent
import com.ixrovio.playwith.indicator.RoundRectIndicator
import com.ixrovio.playwith.player.PlayWithAudioPlayerManager
import com.ixrovio.playwith.player.PlayWithAudioPlayerManager.PlayWithPlayerCallback
import com.ixrovio.playwith.player.PlayWithVideoPlayerManager
import com.ixrovio.utils.ContainerSPUtil
import com.selmebex.search.view.QMUIFloatLayout
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ResourceUtil
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPixel
import com.velvatra.lux.utils.dpToPixelSize
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * 主播个人卡片
 */
class AnchorCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val tag = AnchorCardView::class.java.simpleName

    /**
     * Created lazily by findCachedView and keyed by view id; a stored null counts as a miss, so an
     * id that was not found is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Set only by bindCard and read by playback, the menu and the live query; queryLiveRoomInfo
     * overwrites its liveStatus when the room turns out to be offline.
     */
    private var profileCardInfo: AnchorProfileCardInfo? = null
    /**
     * Holds the latest live-room request so that it can be disposed before the next live page is
     * selected and when the card is detached.
     */
    private var liveRoomDisposable: Disposable? = null
    /**
     * The same list instance is given to the adapter at construction and again through setNewData;
     * bindCard fills it in order: photos first, then the intro video, then the live preview.
     */
    private var items = arrayListOf<MultiItemEntity>()
    /**
     * Holds the throttled "more" click subscription; it is cleared on detach and a new
     * subscription is added on each attach.
     */
    private val disposables = CompositeDisposable()

    // 图片与视频进行同一布局
    private val detailAdapter = AnchorCardDetailAdapter(items)

    /**
     * Forwards scroll progress and scroll state to the indicator, and turns page selection into
     * playback and tracking.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            findCachedView<RoundRectIndicator>(R.id.roundRectIndicator)?.onPageScrolled(
                position, positionOffset, positionOffsetPixels
            )
        }


        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Tracking is enabled only when this card is the current page of the enclosing pager,
            // so cards that are laid out but off-screen emit no show events.
            onPageSelectedInternal(position, isItemViewSelected())
            // Moving off the first page while the horizontal-guide flag is set clears the flag and
            // broadcasts the event, so every attached card hides its guide through
            // onHorizontalGuideScrolled.
            if (ContainerSPUtil.getInstance().discoveryHorizontalGuide && position != 0) {
                ContainerSPUtil.getInstance().resetDiscoveryHorizontalGuide()
                EventBus.getDefault().post(HorizontalGuideSelectedEvent)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            findCachedView<RoundRectIndicator>(R.id.roundRectIndicator)?.onPageScrollStateChanged(
                state
            )
        }

        // Shared by the pager callback and refreshCurrentPage. The holder is looked up through the
        // pager's inner RecyclerView, so a page that has not been laid out yet gives a null holder
        // and falls to the else branch.
        fun onPageSelectedInternal(position: Int, track: Boolean) {
            findCachedView<RoundRectIndicator>(R.id.roundRectIndicator)?.notifyHelperPosition(
                position
            )
            LogUtil.d("UserCardContainerView onPageSelected:  anchorProfileCardInfo: ${profileCardInfo.hashCode()}  this:${this@AnchorCardView.hashCode()}  position:$position")
            val holder =
                findRecyclerView(findCachedView<ViewPager2>(R.id.vpAnchorCardDetail))?.findViewHolderForAdapterPosition(
                    position
                )
            // The track codes match getShowType: 0 for an image, 1 for a video and 2 for a live
            // page.
            when (val view = holder?.itemView) {
                is AnchorVideoView -> {
                    if (track) PlayWithTrackUtil.trackShowTypeOrder(1, position)
                    view.startVideo()
                }
                is AnchorLiveVideoView -> {
                    if (track) PlayWithTrackUtil.trackShowTypeOrder(2, position)

                    // Any previous live query is dropped first, so only the request for the page
                    // selected now can change the card.
                    liveRoomDisposable?.dispose()
                    // Playback and the status query run only while the stored liveStatus is true;
                    // a page that is known to be offline stays as it is.
                    if (profileCardInfo?.liveStatus.booleanOrFalse) {
                        view.startPlayback()
                        queryLiveRoomInfo()
                    }
                }
                is AnchorCardImageView -> {
                    if (track) PlayWithTrackUtil.trackShowTypeOrder(0, position)
                    PlayWithVideoPlayerManager.stopVideoPlay()
                }
                else -> {
                    // When no holder is found, video is stopped only for position 0.
                    if (position == 0) {
                        PlayWithVideoPlayerManager.stopVideoPlay()
                    }
                }
            }
        }
    }

    /**
     * Installed on the shared audio player by playVoice, so it receives events only for the voice
     * clip that this card started.
     */
    private val audioPlayCallback: PlayWithPlayerCallback = object : PlayWithPlayerCallback {

        // This resets the voice icons and unmutes video, undoing what onPrepared set.
        override fun onError() {
            super.onError()
            findCachedView<YppImageView>(R.id.ivVoiceWave)?.loadResourceId(R.drawable.play_with_voice_waves_static)
            findCachedView<YppImageView>(R.id.ivVoiceStart)?.loadResourceId(R.drawable.play_with_voice_start)
            PlayWithVideoPlayerManager.muteVideoPlayer(false)
        }

        override fun onCompletion() {
            super.onCompletion()
            // Completion reuses onError to restore the icons and unmute video, then records the
            // tracking event.
            onError()
            PlayWithTrackUtil.trackCardMoreClick()
        }

        override fun onPrepared() {
            super.onPrepared()
            // While the voice clip plays, the animated wave is shown and video playback is muted;
            // onError reverses both.
            findCachedView<YppImageView>(R.id.ivVoiceWave)?.setLoopCount(0)?.loadResourceId(R.raw.play_with_voice_waves)
            PlayWithVideoPlayerManager.muteVideoPlayer(true)
        }
    }

    /**
     * Inflates the layout, then connects the inner pager to the adapter and the page callback
     * before any data is bound.
     */
    init {
        inflate(context, R.layout.layout_anchor_card, this)
        findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)?.let { pager ->
            pager.registerOnPageChangeCallback(pageChangeCallback)
            pager.adapter = detailAdapter
        }
        findCachedView<RoundRectIndicator>(R.id.roundRectIndicator)?.apply {
            setRadius(dpToPixel(2f))
            setIndicatorHeight(dpToPixelSize(4f))
            setIndicatorShape(0)
        }
        // Rounds the card's corners using the dp_30 dimension.
        this.easyRoundView(R.dimen.dp_30, 0)

        findCachedView<QMUIFloatLayout>(R.id.layFlow)?.apply {
            // Configures the tag flow layout with setMaxNumber(3) and a 6dp horizontal gap between
            // tags.
            setMaxNumber(3)
            setChildHorizontalSpacing(LuxScreenUtil.dpToPx(6f))
        }

        // 语音点击
        findCachedView<ConstraintLayout>(R.id.layVoiceContainer).setOnClickListener {
            // Toggles playback. The stop icon is set right after playVoice, and the container that
            // receives this click is shown only when an audio URL exists.
            if (PlayWithAudioPlayerManager.isPlaying()) {
                PlayWithAudioPlayerManager.stopAudio()
                findCachedView<YppImageView>(R.id.ivVoiceStart)?.loadResourceId(R.drawable.play_with_voice_start)
            } else {
                playVoice()
                findCachedView<YppImageView>(R.id.ivVoiceStart)?.loadResourceId(R.drawable.play_with_voice_stop)
            }
        }

        //语音时长设置字体
        DinFontUtils.setDinFont(findCachedView<TextView>(R.id.tvVoiceDuration))

        //更多
        findCachedView<TextView>(R.id.tvIconMore).apply {
            IconFontUtils.applyIconFont(this)
            this.easyBackgroundRadius(24f, R.color.c_29000000)
        }

        // 定位点
        findCachedView<TextView>(R.id.tvIconLocation).apply {
            IconFontUtils.applyIconFont(this)
        }
    }

    /**
     * 获取当前最顶上的fragmentManager。
     */
    private fun getTopFragmentManager(): FragmentManager? {
        // Returns null when there is no top activity or when it is not a FragmentActivity; the
        // result is passed to the action sheet's show call.
        var manager: FragmentManager? = null
        val topActivity = AppLifecycleManager.getInstance().getTopActivity()
        if (topActivity != null && topActivity is FragmentActivity) {
            manager = topActivity.supportFragmentManager
        }
        return manager
    }

    override fun onAttachedToWindow() {
        // After the first tap, further taps within one second are dropped on the main thread, so
        // the menu cannot open twice. The guide is refreshed here because its flag may have
        // changed while the card was detached.
        super.onAttachedToWindow()
        // 更多
        RxView.clicks(findCachedView<TextView>(R.id.tvIconMore))
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy { showMoreMenu() }.addTo(disposables)
        EventBus.getDefault().register(this)
        updateHorizontalGuide()
    }

    override fun onDetachedFromWindow() {
        // Undoes everything that onAttachedToWindow set up, so the next attach can register and
        // subscribe again; clear keeps the composite usable for later additions.
        super.onDetachedFromWindow()
        LogUtil.d("$tag  onDetachedFromWindow ${this.hashCode()}")
        liveRoomDisposable?.dispose()
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    fun bindCard(item: AnchorCardBean?) {
        if (item?.anchorProfileCardInfoVO == null) return
        updateHorizontalGuide()
        updateVerticalGuide()
        profileCardInfo = item.anchorProfileCardInfoVO
        items.clear()
        // Each photo URL becomes one image page, added before any video or live page.
        if (!profileCardInfo?.anchorSelfIntroInfoVO?.photoUrlList.isNullOrEmpty()) {
            for (photo in profileCardInfo?.anchorSelfIntroInfoVO?.photoUrlList!!) {
                items.add(
                    AnchorImageInfoBean(
                        imageUrl = photo
                    )
                )
            }
        }

        // 视频
        if (!profileCardInfo?.anchorSelfIntroInfoVO?.videoUrl.isNullOrEmpty()) {
            items.add(
                AnchorVideoInfoBean(
                    videoUrl = profileCardInfo?.anchorSelfIntroInfoVO?.videoUrl,
                    videoCoverImage = profileCardInfo?.anchorSelfIntroInfoVO?.videoCoverImageUrl,
                    anchorAvatar = profileCardInfo?.anchorSelfIntroInfoVO?.anchorAvatar,
                    videoWidth = profileCardInfo?.anchorSelfIntroInfoVO?.videoWidth,
                    videoHeight = profileCardInfo?.anchorSelfIntroInfoVO?.videoHeight
                )
            )
        }

        // 直播
        if (!profileCardInfo?.anchorLiveRoomInfoVO?.previewPullStreamUrl.isNullOrEmpty()) {
            items.add(
                AnchorLiveVideoInfoBean(
                    videoUrl = profileCardInfo?.anchorLiveRoomInfoVO?.previewPullStreamUrl,
                    coverImageUrlOfRectangle = profileCardInfo?.anchorLiveRoomInfoVO?.coverImageUrlOfRectangle,
                    anchorAvatar = stringOrEmpty(profileCardInfo?.anchorSelfIntroInfoVO?.anchorAvatar),
                    living = profileCardInfo?.liveStatus?.booleanOrFalse
                )
            )
        }

        // The indicator shows only with two or more pages; with zero or one page it is gone.
        if (items.size.intOrZero <= 1) {
            findCachedView<RoundRectIndicator>(R.id.roundRectIndicator)?.visibility = View.GONE
        } else {
            findCachedView<RoundRectIndicator>(R.id.roundRectIndicator)?.visibility = View.VISIBLE
        }

        // The page callback is unregistered after this, while the labels and location are updated,
        // and registered again just before the position is restored.
        detailAdapter.setNewData(items)

        // 取消
        findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)?.unregisterOnPageChangeCallback(pageChangeCallback)
        // 用户昵称
        findCachedView<TextView>(R.id.tvUserName).text =
            stringOrEmpty(profileCardInfo?.anchorSelfIntroInfoVO?.anchorNickName)
        //定位信息
        val location = stringOrEmpty(profileCardInfo?.anchorSelfIntroInfoVO?.city)
        if (location.isEmpty()) {
            findCachedView<View>(R.id.layLocationContainer)?.visibility = View.GONE
        } else {
            findCachedView<View>(R.id.layLocationContainer)?.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvLocationDuration)?.text = location
        }

        // A null currentItem means page 0. For example, with two photos, a video and a live
        // preview, a currentItem of 3 opens directly on the live page.
        val currentItem = profileCardInfo?.currentItem.intOrZero
        // Registering before setCurrentItem lets the jump to the restored page notify the callback
        // when the position changes.
        findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)?.registerOnPageChangeCallback(pageChangeCallback)
        findCachedView<RoundRectIndicator>(R.id.roundRectIndicator)?.apply {
            setCount(items.size.intOrZero)
            notifyHelperPosition(currentItem)
        }

        findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)?.setCurrentItem(currentItem, false)
        // Keeps every page alive off-screen. For example, 4 pages give a limit of 4; 0 pages give
        // 1, because ViewPager2 rejects a limit of 0.
        findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)?.offscreenPageLimit = max(1, items.size.intOrZero)

        // 语音时长
        findCachedView<TextView>(R.id.tvVoiceDuration).text = buildString {
            // For example, a length of 15 shows as 15"; a missing length shows as 0".
            append(profileCardInfo?.anchorSelfIntroInfoVO?.audioTimeLength.intOrZero.toString())
            append("\"")
        }

        // 重置标签
        findCachedView<QMUIFloatLayout>(R.id.layFlow)?.removeAllViews()
        // Tags are rebuilt from playStyleList, one TextView per entry; a null list gives zero
        // iterations.
        for (index in 0 until profileCardInfo?.anchorGameIntroInfoVO?.playStyleList?.size.intOrZero) {
            findCachedView<QMUIFloatLayout>(R.id.layFlow)
                ?.addView(createTagView(profileCardInfo?.anchorGameIntroInfoVO?.playStyleList?.get(index)))
        }

        // Resets the voice icons to their idle state, because any clip from a previously bound
        // anchor is not reflected here.
        findCachedView<YppImageView>(R.id.ivVoiceStart)?.loadResourceId(R.drawable.play_with_voice_start)
        findCachedView<YppImageView>(R.id.ivVoiceWave)?.loadResourceId(R.drawable.play_with_voice_waves_static)
        //直播
        if (ProjectConfigServiceImpl.getBooleanSetting22(false)) {
            findCachedView<YppImageView>(R.id.ivLivingTag)?.loadResourceId(R.drawable.play_with_start_chat)
        } else {
            profileCardInfo?.liveStatus.booleanOrFalse.apply {
                if (this) {
                    findCachedView<YppImageView>(R.id.ivLivingTag)?.setDecodeArgb(true)
                        ?.setLoopCount(0)?.loadResourceId(R.raw.play_with_living)
                } else {
                    findCachedView<YppImageView>(R.id.ivLivingTag)?.loadResourceId(R.drawable.play_with_start_chat)
                }
            }
        }

        findCachedView<TextView>(R.id.tvGameName)?.text =
            stringOrEmpty(profileCardInfo?.anchorGameIntroInfoVO?.gameName)
        findCachedView<TextView>(R.id.tvGameDesc)?.text =
            stringOrEmpty(profileCardInfo?.anchorGameIntroInfoVO?.gameRank)
        findCachedView<YppImageView>(R.id.ivGameLogo)?.loadString(
            stringOrEmpty(
                profileCardInfo?.anchorGameIntroInfoVO?.gameImageUrl
            )
        )
        // The voice container appears only for a non-empty audio URL; a null URL counts as false
        // and hides it.
        findCachedView<ConstraintLayout>(R.id.layVoiceContainer).visibleOrGone(
            profileCardInfo?.anchorSelfIntroInfoVO?.audioUrl?.isNotEmpty().booleanOrFalse
        )
    }


    /**
     * 根据需要在相应时刻更新各个遮罩层的状态
     */
    fun updateHorizontalGuide() {
        // Called on attach, on bind and on the broadcast guide event. While the flag is set, it
        // shows the overlay with its looping animation; otherwise it hides both views.
        if (ContainerSPUtil.getInstance().discoveryHorizontalGuide) {
            findCachedView<LinearLayout>(R.id.anchorCardHorizontalGuide)?.apply {
                visibility = VISIBLE
                easyBackgroundRadius(30f, R.color.transparent)
            }

            findCachedView<YppImageCloudView>(R.id.ivAnchorCardHorizontalGuide)?.apply {
                visibility = VISIBLE
                setDecodeArgb(true)
                loadResourceLooped(R.raw.homepage_playwith_horizontal_guide, 0)
            }
        } else {
            findCachedView<LinearLayout>(R.id.anchorCardHorizontalGuide)?.apply {
                visibility = GONE
            }
            findCachedView<YppImageCloudView>(R.id.ivAnchorCardHorizontalGuide)?.apply {
                visibility = GONE
            }
        }
    }

    /**
     * 根据需要在相应时刻更新各个遮罩层的状态
     */
    fun updateVerticalGuide() {
        // The vertical guide is shown only once the horizontal guide is finished and the vertical
        // flag is set; the early return keeps it visible, and every other case falls through and
        // hides it.
        if (!ContainerSPUtil.getInstance().discoveryHorizontalGuide) {
            //如果显示过垂直滑动则显示垂直滑动Guide
            val showVerticalGuide = ContainerSPUtil.getInstance().discoveryVerticalGuide
            if (showVerticalGuide) {
                findCachedView<LinearLayout>(R.id.anchorCardVerticalGuide)?.apply {
                    visibility = VISIBLE
                    easyBackgroundRadius(30f, R.color.transparent)
                }

                findCachedView<YppImageCloudView>(R.id.ivAnchorCardVerticalGuide)?.apply {
                    visibility = VISIBLE
                    setDecodeArgb(true)
                    loadResourceLooped(R.raw.homepage_playwith_vertical_guide, 0)
                }
                return
            }
        }

        findCachedView<LinearLayout>(R.id.anchorCardVerticalGuide)?.apply {
            visibility = GONE
        }
        findCachedView<YppImageCloudView>(R.id.ivAnchorCardVerticalGuide)?.apply {
            visibility = GONE
        }
    }

    private fun playVoice() {
        // Returns silently when there is no audio URL. The callback is assigned before playAudio,
        // so this card receives the prepared, error and completion events for this clip.
        if (profileCardInfo?.anchorSelfIntroInfoVO?.audioUrl.isNullOrEmpty()) return
        PlayWithTrackUtil.trackCardJoinClick()
        PlayWithAudioPlayerManager.apply {
            callback = audioPlayCallback
            playAudio(profileCardInfo?.anchorSelfIntroInfoVO?.audioUrl)
        }
    }

    /**
     * Returns -1 when the card is not inside a ViewPager2 or has no adapter position there.
     */
    fun getParentAdapterPosition(): Int {
        return findRecyclerView(getParentViewPager2())?.getChildAdapterPosition(this) ?: -1
    }

    /**
     * The walk starts at the inner pager's parent, so the inner pager itself is skipped and the
     * nearest enclosing ViewPager2 is returned, or null when there is none.
     */
    fun getParentViewPager2(): ViewPager2? {
        val vpAnchorCardDetail = findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)
        var parent = vpAnchorCardDetail?.parent
        while (parent != null) {
            if (parent is ViewPager2) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(viewId: Int): T {

        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view as T
    }

    /**
     *  获取展示的卡片类型
     *  0:图片
     *  1:视频
     *  2:直播
     */
    fun getShowType(): Int {
        // Maps the inner pager's current page to a type code; photo pages and any other entries
        // return 0.
        val allPosition =
            findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)?.currentItem.intOrZero
        val item = detailAdapter.getItem(allPosition)
        return when (item) {
            is AnchorVideoInfoBean -> 1
            is AnchorLiveVideoInfoBean -> 2
            else -> 0
        }
    }

    /**
     * 全部菜单中展示的顺序
     */
    fun getShowOrder(): Int {
        val viewpager = findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)
        // Gives a 1-based order, so the first page returns 1.
        return viewpager.currentItem.plus(1)
    }

    /**
     * 主动刷新
     */
    fun refreshCurrentPage() {
        // Re-runs selection handling for the current page with tracking forced on, even when the
        // page has not changed.
        val currentItem = findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)?.currentItem.intOrZero
        pageChangeCallback.onPageSelectedInternal(currentItem, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHorizontalGuideScrolled(event: HorizontalGuideSelectedEvent) {
        updateHorizontalGuide()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerticalGuideScrolled(event: VerticalGuideSelectedEvent) {
        updateVerticalGuide()
    }

    /**
     * Jumps without animation, keeps the indicator in step and rebinds the target page with
     * notifyItemChanged; if the position changes, the page callback also fires.
     */
    fun selectPage(currentItem: Int) {
        val viewPager =
            findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)
        LogUtil.d("AnchorCardView onPageSelected   currentItem:$currentItem currentPosition:${viewPager.currentItem} ")
        viewPager?.setCurrentItem(currentItem, false)
        findCachedView<RoundRectIndicator>(R.id.roundRectIndicator)?.notifyHelperPosition(
            currentItem
        )
        detailAdapter.notifyItemChanged(currentItem)
    }

    fun findRecyclerView(viewPager2: ViewPager2?): RecyclerView? {
        // The range includes childCount, but getChildAt returns null past the end, which fails the
        // type check. A null pager gives count 0, so a single null lookup is made and null is
        // returned.
        for (i in 0..viewPager2?.childCount.intOrZero) {
            val childAt = viewPager2?.getChildAt(i)
            if (childAt is RecyclerView) {
                return childAt
            }
        }
        return null
    }

    /**
     * 判断自己是否在父容器上显示
     */
    fun isItemViewSelected(): Boolean {
        // Compares this card with the item view at the enclosing pager's current position; it is
        // false when there is no enclosing pager or when that page has no holder.
        val parentViewPager2 = getParentViewPager2()
        val viewPager2 = findRecyclerView(parentViewPager2)
        val currentPosition = parentViewPager2?.currentItem.intOrZero

        val holder = viewPager2?.findViewHolderForAdapterPosition(currentPosition)
        return this == holder?.itemView
    }


    fun queryLiveRoomInfo() {
        // Only a response with living == false does anything: it records the offline status, flips
        // the current page's live bean if that is the current page, refreshes the adapter, stops
        // video and switches the badge to the start-chat icon. A live or null status leaves the
        // card unchanged.
        liveRoomDisposable = AppApi.getLiveRoomInfo(profileCardInfo?.anchorLiveRoomInfoVO?.liveRoomId)
            ?.subscribeWith(object : XxqResultSubscriber<LiveRoomInfoBean>() {
                override fun onSuccesses(model: LiveRoomInfoBean?) {
                    super.onSuccesses(model)
                    //表明已经不播了
                    if (model?.living == false) {
                        profileCardInfo?.liveStatus = model.living
                        var position: Int?
                        val anchorLiveVideoInfoBean: MultiItemEntity? = detailAdapter.let {
                            position =
                                findCachedView<ViewPager2>(R.id.vpAnchorCardDetail)?.currentItem
                            it.getItem(position.intOrZero)
                        }

                        if (anchorLiveVideoInfoBean is AnchorLiveVideoInfoBean) {
                            anchorLiveVideoInfoBean.living = model.living
                            detailAdapter.notifyDataSetChanged()
                        }
                        PlayWithVideoPlayerManager.stopVideoPlay()
                        findCachedView<YppImageView>(R.id.ivLivingTag)?.loadResourceId(R.drawable.play_with_start_chat)
                    }
                }
            })
    }

    /**
     * Builds one rounded tag label with white 12sp text, wrap-content width and the fixed dp_28
     * height.
     */
    fun createTagView(platform: String?) = TextView(this.context).apply {
        this.easyBackgroundRadius(8f, R.color.c_1FFFFFFF)
        //文字初始化
        textSize = 12f
        setTextColor(Color.parseColor("#FFFFFF"))
        text = platform
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtil.getDimen(R.dimen.dp_28)
        )
        gravity = Gravity.CENTER
        setPadding(
            LuxScreenUtil.dpToPx(6f),
            LuxScreenUtil.dpToPx(4f),
            LuxScreenUtil.dpToPx(6f),
            LuxScreenUtil.dpToPx(4f)
        )
    }

    private fun showMoreMenu() {
        // The first row is a header with the nickname and "ID " plus showNo. It is followed by
        // "not interested" and "report" actions, which are matched by their title text in the
        // listener.
        val items: MutableList<ActionSheetModel> = ArrayList()
        items.add(ActionSheetModel(
            stringOrEmpty(profileCardInfo?.anchorSelfIntroInfoVO?.anchorNickName), "ID ${
                stringOrEmpty(
                    profileCardInfo?.anchorSelfIntroInfoVO?.showNo
                )
            }"
        ).apply {
            titleSize = 14
            titleColor = Color.parseColor("#111111")
            tipsSize = 12
            tipsColor = Color.parseColor("#999999")
        })
        items.add(ActionSheetModel("不感兴趣"))
        items.add(ActionSheetModel("举报"))
        // Declared before the builder so that the listener can dismiss the sheet; it is assigned
        // from the show call.
        var dialog: LuxActionSheet? = null

        dialog = LuxActionSheet.Builder().apply {
            setModels(items)
            setListener(object : ActionSheetListener {


                override fun onItemSelected(position: Int) {
                    when (items[position].title) {
                        "不感兴趣" -> {
                            // Calls requestFollowUser for the anchor without result handlers, then
                            // posts RemoveCurrentItemEvent and tells the user that this anchor
                            // will no longer be shown.
                            AppApi.requestFollowUser(profileCardInfo?.anchorUid)?.subscribe()
                            EventBus.getDefault().post(RemoveCurrentItemEvent)
                            dialog?.dismiss()
                            ToastUtil.showToast("不再展示该主播")
                        }
                        "举报" -> {
                            // The report route is the configured base URL, which is empty when not
                            // configured, followed by the LIVE_DISCOVERY report path for this
                            // anchor; ARouter then navigates to it.
                            val reportUrl = ConfigService.getInstance().getString(
                                "xxqReportUrl",
                                ""
                            )
                            val jubaoUrl =
                                reportUrl + ApiConfig.H5ReportConfig.LIVE_DISCOVERY.getReportUrl(
                                    profileCardInfo?.anchorUid
                                )
                            ARouter.getInstance().build(jubaoUrl).navigation()
                            dialog?.dismiss()
                        }
                        else -> {
                        }
                    }
                }

                // Cancelling the sheet has no side effects.
                override fun onCancel() {}
            })
        }.show(getTopFragmentManager())
    }

}
