/*
 * Shows a vertical ViewPager2 of anchor cards fed by an activity-scoped DiscoveryViewModel.
 * LiveData observers put incoming pages into pendingCards, and displayPendingCards moves them into
 * the adapter only while the fragment is resumed, replacing or appending and keeping at most 50
 * cards. Scrolling near the end asks the view model for more, and a one-minute timer sends the
 * identifiers of the shown cards to loadProfileCards, whose replies update matching cards by
 * anchorUid. Foreground, login, the tab event and a pull-down overscroll all go through
 * refreshCards. Taps open the current anchor's live room by scheme, or a private chat when the
 * anchor is not live.
 */
package com.ixrovio.playwith

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lux.live.data.AnchorCarryGiftInfo
import me.everything.android.ui.overscroll.IOverScrollStateListener
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import com.ixrovio.main.GuideCardManager
import com.ixrovio.playwith.adapter.DiscoveryAnchorCardAdapter
import com.ixrovio.playwith.bean.AnchorCardBean
import com.ixrovio.playwith.bean.AnchorCardRefreshRequestBean
import com.ixrovio.playwith.bean.AnchorCardRefreshRequestItemBean
import com.ixrovio.playwith.bean.AnchorProfileCardInfo
import com.ixrovio.playwith.event.ClickCurrentAnchorCardEvent
import com.ixrovio.playwith.event.HorizontalGuideSelectedEvent
import com.ixrovio.playwith.event.MainHomePlayWithTabSelectedEvent
import com.ixrovio.playwith.event.RemoveCurrentItemEvent
import com.ixrovio.playwith.event.VerticalGuideSelectedEvent
import com.ixrovio.playwith.pagetransformer.ImagePageTransformer
import com.ixrovio.playwith.player.PlayWithAudioPlayerManager
import com.ixrovio.playwith.player.PlayWithVideoPlayerManager
import com.ixrovio.playwith.widget.AnchorCardView
import com.ixrovio.playwith.widget.PlayWithMultiIconView
import com.ixrovio.userinfo.provider.LoginManager
import com.ixrovio.utils.ContainerSPUtil
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.base.UniverseBaseFragmentV2
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.debugservice.DebugService
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.reflect.Field
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers as an app-status and account listener in onCreate and unregisters in onDestroy, so
 * these callbacks span the fragment's whole lifetime, not just its view's.
 */
@PageId(name = "PageId-944758H5")
class DiscoveryFragment :
        UniverseBaseFragmentV2(),
        AccountListener,
        AppLifecycleManager.AppStatusListener {
    override fun getLayoutId(): Int =
        R.layout.homepage_fragment_discovery

    /**
     * Created in initViewPager; until then every ?. call on it does nothing, and refreshCards and
     * requestCardRefresh see no data.
     */
    private var anchorCardAdapter: DiscoveryAnchorCardAdapter? = null

    /**
     * Cards received but not yet shown; moreCards pages accumulate here while paused, and
     * displayPendingCards consumes the list and resets it to null once resumed.
     */
    private var pendingCards: List<AnchorCardBean>? = null

    /**
     * Set when a first page arrives and cleared only after display, so a moreCards page that lands
     * before display is shown as part of that replacement instead of being appended to stale
     * cards.
     */
    private var pendingFirstPage: Boolean = false

    private var viewModel: DiscoveryViewModel? = null

    /**
     * Latch so the no-more-anchors toast is shown once per gesture; set when the toast fires and
     * cleared whenever the update listener reports state 3.
     */
    private var noMoreData: Boolean = false

    /**
     * Stops one pull from calling refreshCards on every update frame; set after the first call and
     * cleared when the state listener reports new state 0.
     */
    private var pullLoading: Boolean = false
    /**
     * Non-null exactly while the one-minute profile refresh runs; scheduleRefreshTimer checks it
     * to avoid a second timer, and onPause disposes and nulls it.
     */
    private var refreshDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(43457)
        super.onCreate(savedInstanceState)
        // Both registrations are with app-wide singletons, so the matching removals in onDestroy
        // are what keep them from holding this fragment afterwards.
        AppLifecycleManager.getInstance().addAppStatusListener(this)
        AccountService.getInstance().addListener(this)
        AppMethodBeat.o(43457)
    }

    override fun isVisibleJobEnabled(): Boolean {
        return true
    }

    override fun onForeground() {
        AppMethodBeat.i(43505)
        // Refreshes only when resumed, so returning to the app while another screen is on top
        // leaves the list as it is.
        if (this.isResumed) {
            refreshCards()
        }
        AppMethodBeat.o(43505)
    }

    override fun onBackground() {}

    override fun onExit() {}

    override fun onUpdated(sender: IAccountService?) {}

    override fun onLogout(sender: IAccountService?) {}

    override fun initData3() {
        AppMethodBeat.i(43455)
        super.initData3()
        try {
            // The whole reflection and overscroll setup sits in one try, so any failure here, such
            // as a missing private field, silently skips both the slop change and the bounce
            // decorator and carries on with the view model and pager setup.
            val viewPager2 = requireView().findViewById<ViewPager2>(R.id.vpDiscovery)

            // Triple the touch slop of the RecyclerView inside ViewPager2
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(viewPager2) as? RecyclerView

            val touchSlopField: Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            // With a stored slop of 8 px the pager now needs 24 px of movement before it starts a
            // drag; a null cast leaves the slop unchanged.
            val touchSlop = touchSlopField.get(recyclerView) as? Int
            if (touchSlop != null) {
                touchSlopField[recyclerView] = touchSlop * 3
            }
            // Wraps the same inner RecyclerView that findRecyclerView returns, so the bounce acts
            // on the card list itself.
            val decor: OverScrollBounceEffectDecoratorBase =
                    VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter(findRecyclerView()))
            // Pulling past the last card shows a toast once; pulling the first card down far enough refreshes
            decor.setOverScrollUpdateListener(IOverScrollUpdateListener { iOverScrollDecor, state, offset ->
                AppMethodBeat.i(43438)
                if (state == 3) {
                    noMoreData = false
                }
                if (state == 2) {
                    if (!noMoreData) {
                        // A negative offset is the pull past the end of the list; a positive one
                        // is the pull at the start that the refresh branch below measures.
                        if (offset < 0) {
                            noMoreData = true
                            LuxToast.show("暂无更多主播")
                        }
                    }
                }
                if (state == 3) {
                    // The threshold is 12 dp converted to pixels by dp2px; pullLoading is set
                    // after the call so later frames of the same pull do not refresh again.
                    if (offset >= 12.dp2px()) {
                        if (!pullLoading) {
                            refreshCards()
                            pullLoading = true
                        }
                    }
                }
                AppMethodBeat.o(43438)
            })
            decor.setOverScrollStateListener(IOverScrollStateListener { iOverScrollDecor, oldState, newState ->
                AppMethodBeat.i(43441)
                if (newState == 0) {
                    pullLoading = false
                }
                AppMethodBeat.o(43441)
            })
        } catch (ignore: Exception) {
        }

        // Shows the loading view and subscribes before the pager and adapter exist; an observer
        // that fires first only fills pendingCards or works through null-safe calls.
        observeViewModel()

        initViewPager()

        initRetryButton()

        AppMethodBeat.o(43455)
    }

    /**
     * Does nothing while the adapter is empty, so the initial load and the error state are left to
     * the observers and the retry button; otherwise it starts the parent's refresh animation and
     * resets the view model.
     */
    private fun refreshCards() {
        AppMethodBeat.i(43458)
        if (anchorCardAdapter?.data?.isNotEmpty() == true) {
            if (parentFragment is PlayWithFragment) {
                (parentFragment as? PlayWithFragment)?.startRefreshAnimation()
            }
            viewModel?.reset()
        }
        AppMethodBeat.o(43458)
    }

    private fun initViewPager() {
        AppMethodBeat.i(43462)

        anchorCardAdapter = DiscoveryAnchorCardAdapter(ArrayList())
        val vpDiscovery = view?.findViewById<ViewPager2>(R.id.vpDiscovery)
        vpDiscovery?.setPageTransformer(ImagePageTransformer())
        // One offscreen page on each side keeps neighbouring cards bound, so onCardSelected can
        // find the selected card's view holder and reset the cards beside it.
        vpDiscovery?.offscreenPageLimit = 1
        vpDiscovery?.adapter = anchorCardAdapter
        vpDiscovery?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                AppMethodBeat.i(43400)
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Prefetch window of four: with 20 cards, a scroll at position 16 or later calls
                // loadCards unless the view model reports finished. This runs on every scroll
                // frame, so loadCards can be called many times in one swipe.
                if (position >= (anchorCardAdapter?.data?.size.intOrZero() - 4)) {
                    if (!viewModel?.finished.booleanOrFalse()) {
                        viewModel?.loadCards()
                    }
                }

                // 关闭声音播放
                PlayWithAudioPlayerManager.stopAudio()
                AppMethodBeat.o(43400)
            }

            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(43402)
                super.onPageSelected(position)
                onCardSelected(position)
                AppMethodBeat.o(43402)
            }
        })
        val playView = view?.findViewById<View>(R.id.viewPlayWith)
        playView?.setOnClickListener {
            AppMethodBeat.i(43407)
            // clickRegion only reaches the click tracking: 1 for the play view here, 0 for a
            // ClickCurrentAnchorCardEvent.
            openCurrentAnchor(clickRegion = 1)

            AppMethodBeat.o(43407)
        }
        AppMethodBeat.o(43462)
    }

    private fun initRetryButton() {
        AppMethodBeat.i(43460)
        val tvLoadRetry = view?.findViewById<TextView>(R.id.tvLoadRetry)
        tvLoadRetry?.easyBackgroundRadius(15f, R.color.live_6F5CFF)

        // Clears the adapter before resetting, so emptyState can show the error layout again if
        // the next load also returns nothing.
        tvLoadRetry?.setOnClickListener {
            AppMethodBeat.i(43410)
            showLoading()
            val layLoadError = requireView().findViewById<LinearLayout>(R.id.layLoadError)
            layLoadError.visibility = GONE
            anchorCardAdapter?.data?.clear()
            anchorCardAdapter?.notifyDataSetChanged()
            viewModel?.reset()

            AppMethodBeat.o(43410)
        }
        AppMethodBeat.o(43460)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(43465)
        showLoading()
        // Scoped to the activity, so the same instance and its LiveData survive this fragment's
        // view being recreated and are shared with other fragments of that activity.
        viewModel = ViewModelProvider(requireActivity()).get(DiscoveryViewModel::class.java)
        viewModel?.cards?.observe(
                this,
                Observer<List<AnchorCardBean>?> {
                    AppMethodBeat.i(43416)
                    // A new first page replaces anything still pending, dropping unshown earlier
                    // pages; if the fragment is not resumed, displayPendingCards returns early and
                    // onResume shows it later.
                    pendingCards = it as List<AnchorCardBean>
                    pendingFirstPage = true
                    hideLoading()
                    displayPendingCards(true)
                    AppMethodBeat.o(43416)
                }
        )
        viewModel?.moreCards?.observe(
                this,
                Observer<List<AnchorCardBean>?> {
                    AppMethodBeat.i(43420)
                    // Joined onto whatever is still pending, so two pages received while paused
                    // are shown together in one call.
                    pendingCards = pendingCards.orEmpty() + (it as List<AnchorCardBean>)
                    // Appended to the cards already shown, unless a first page is still pending:
                    // then both replace them.
                    displayPendingCards(pendingFirstPage)
                    AppMethodBeat.o(43420)
                }
        )

        viewModel?.profileCards?.observe(
                this,
                Observer<List<AnchorProfileCardInfo>?> { it?.let { updateProfileCards(it) } }
        )

        viewModel?.emptyState?.observe(
                this,
                Observer<Boolean> {
                    AppMethodBeat.i(43433)
                    // The error layout appears only when the view model reports empty and no cards
                    // are shown; in every other case it is hidden, and the loading view is hidden
                    // in all cases.
                    if (it) {
                        if (anchorCardAdapter?.data.isNullOrEmpty()) {
                            val layLoadError = requireView().findViewById<LinearLayout>(R.id.layLoadError)
                            layLoadError.visibility = VISIBLE
                        } else {
                            val layLoadError = requireView().findViewById<LinearLayout>(R.id.layLoadError)
                            layLoadError.visibility = GONE
                        }
                    } else {
                        val layLoadError = requireView().findViewById<LinearLayout>(R.id.layLoadError)
                        layLoadError.visibility = GONE
                    }
                    hideLoading()

                    AppMethodBeat.o(43433)
                }
        )
        AppMethodBeat.o(43465)
    }

    private fun showLoading() {
        AppMethodBeat.i(43478)
        val ivLoadingView = view?.findViewById<YppImageView>(R.id.ivLoadingView)
        ivLoadingView?.loadResourceId(R.raw.live_home_loading)
        ivLoadingView?.visibility = VISIBLE
        if (parentFragment is PlayWithFragment) {
            (parentFragment as? PlayWithFragment)?.startRefreshAnimation()
        }
        AppMethodBeat.o(43478)
    }

    /**
     * Binds gift info and tracks a card show for the selected card when the index is inside the
     * data, refreshes that card's view, returns every other on-screen card to page 0, then handles
     * the first-card guide.
     */
    private fun onCardSelected(index: Int) {
        AppMethodBeat.i(43463)

        val position = index

        // Null when the holder at this position is not laid out yet; the data work above still
        // runs and only the view refresh is skipped.
        val currentPage = findRecyclerView()?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(R.id.anchorCardContainer)

        val oldChildCount = findRecyclerView()?.childCount.intOrZero()

        if ((anchorCardAdapter?.data?.size ?: 0) > position) {
            val item = anchorCardAdapter?.data?.get(position)

            if (item is AnchorCardBean) {
                bindGiftInfo(
                        item.anchorProfileCardInfoVO?.anchorCarryGiftInfoVo
                )

                PlayWithTrackUtil.trackCardShow(position, item.anchorProfileCardInfoVO?.liveStatus.booleanOrFalse(), item)
            }
        }

        if (currentPage is AnchorCardView) {
            currentPage.refreshCurrentPage()
        }

        // Reset every other card on screen
        for (i in 0..oldChildCount) {
            val page = findRecyclerView()?.getChildAt(i)?.findViewById<View>(R.id.anchorCardContainer)
            if (page is AnchorCardView && page != currentPage) {
                page.selectPage(0)
            }
        }

        // Guide handling runs only while the stored vertical flag is true and the horizontal flag
        // is false: leaving position 0 resets the vertical flag, posts the event and hides the
        // overlay, while staying on 0 shows the overlay and the card's own guide.
        val vpValue = ContainerSPUtil.getInstance().discoveryVerticalGuide
        if (vpValue == true) {
            val xyValue = ContainerSPUtil.getInstance().discoveryHorizontalGuide
            if (xyValue == false) {
                if (position != 0) {
                    ContainerSPUtil.getInstance().resetDiscoveryVerticalGuide()
                    EventBus.getDefault().post(VerticalGuideSelectedEvent)
                    requireView().findViewById<YppImageView>(R.id.ivPlayWithGuide)?.visibility = GONE
                } else {
                    requireView().findViewById<YppImageView>(R.id.ivPlayWithGuide)?.visibility = VISIBLE
                    showFirstCardGuide()
                }
            }
        }

        // Called with every selected position, not only the last one.
        GuideCardManager.onLastItemReached(position)
        AppMethodBeat.o(43463)
    }

    /**
     * For each incoming profile it does a linear search for the first card whose non-null
     * anchorUid matches and swaps in the new info; 3 updates against 50 cards cost up to 150
     * comparisons, and entries with a null uid never match.
     */
    private fun updateProfileCards(anchorProfileCardInfoList: List<AnchorProfileCardInfo>) {
        AppMethodBeat.i(43470)
        anchorProfileCardInfoList.forEach {
            if (!anchorCardAdapter?.data.isNullOrEmpty()) {
                val found =
                        anchorCardAdapter?.data?.find { entity
                            ->
                            if (entity is AnchorCardBean) {
                                return@find entity.anchorProfileCardInfoVO?.anchorUid == it?.anchorUid && it?.anchorUid != null
                            }

                            false
                        }
                if (found is AnchorCardBean) {
                    found.anchorProfileCardInfoVO = it
                }
            }
        }

        // Rebinds the whole range, including cards that did not change, then rebinds the gift info
        // of the visible card, which may have been replaced above.
        anchorCardAdapter?.notifyItemRangeChanged(0, anchorCardAdapter?.data?.size.intOrZero())

        // 更新当前礼物信息
        val currentVisibleItem = view?.findViewById<ViewPager2>(R.id.vpDiscovery)?.currentItem

        // The bounds check guards against a card list shorter than the current position.
        if (currentVisibleItem != null && currentVisibleItem >= 0 && currentVisibleItem < anchorCardAdapter?.data?.size.intOrZero()
        ) {
            val currentVisibleRoomInfo = (anchorCardAdapter?.data?.get(currentVisibleItem) as? AnchorCardBean)?.anchorProfileCardInfoVO
            bindGiftInfo(currentVisibleRoomInfo?.anchorCarryGiftInfoVo)
        }

        AppMethodBeat.o(43470)
    }

    /**
     * Returns the first RecyclerView child of the pager, or null if there is none; requireView
     * throws when the view is gone, so callers must run only while the view exists.
     */
    private fun findRecyclerView(): RecyclerView? {
        AppMethodBeat.i(43482)
        val vpDiscovery = requireView().findViewById<ViewPager2>(R.id.vpDiscovery) as ViewGroup
        val recyclerViewCount = vpDiscovery.childCount
        for (i in 0..recyclerViewCount) {
            if (requireView().findViewById<ViewPager2>(R.id.vpDiscovery)?.getChildAt(i) is RecyclerView) {
                val find = requireView().findViewById<ViewPager2>(R.id.vpDiscovery)?.getChildAt(i) as RecyclerView
                AppMethodBeat.o(43482)
                return find
            }
        }
        AppMethodBeat.o(43482)
        return null
    }

    private fun bindGiftInfo(giftInfoVo: AnchorCarryGiftInfo?) {
        AppMethodBeat.i(43474)
        view?.findViewById<PlayWithMultiIconView>(R.id.ivPlayWith)?.bindGiftInfo(giftInfoVo)
        AppMethodBeat.o(43474)
    }

    /**
     * Does nothing unless the card at adapter position 0 is bound and is an AnchorCardView.
     */
    private fun showFirstCardGuide() {
        AppMethodBeat.i(43494)
        (findRecyclerView()?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.anchorCardContainer) as? AnchorCardView)?.updateVerticalGuide()
        AppMethodBeat.o(43494)
    }

    /**
     * Idempotent while a timer exists; the first tick comes one minute after scheduling, not right
     * away, and ticks are delivered on the main thread, so requestCardRefresh reads the adapter on
     * the UI thread.
     */
    private fun scheduleRefreshTimer() {
        AppMethodBeat.i(43467)
        if (refreshDisposable == null) {
            // Also handed to addDisposable, so the base fragment can dispose it as well as
            // onPause.
            refreshDisposable = Flowable.interval(1, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleSubscriber<Long?>() {
                override fun onResult(success: Boolean, t: Long?) {
                    AppMethodBeat.i(43448)
                    if (success) {
                        requestCardRefresh()
                    }
                    AppMethodBeat.o(43448)
                }
            })
            addDisposable(refreshDisposable)
        }
        AppMethodBeat.o(43467)
    }

    /**
     * Builds one identifier per AnchorCardBean in adapter order, with the uid as a string or empty
     * plus its category id; other entity types are skipped, and with no cards no request is sent.
     */
    private fun requestCardRefresh() {
        AppMethodBeat.i(43468)
        val anchorCardRefreshRequestBean = AnchorCardRefreshRequestBean(ArrayList())
        val adapterList = anchorCardAdapter?.data
        if (adapterList.isNullOrEmpty()) {
            AppMethodBeat.o(43468)
            return
        } else {
            adapterList.forEach { item ->
                if (item is AnchorCardBean) {
                    anchorCardRefreshRequestBean.profileCardIdentifyList?.add(
                            AnchorCardRefreshRequestItemBean(
                                    item.anchorProfileCardInfoVO?.anchorUid?.stringOrEmpty(),
                                    item.anchorProfileCardInfoVO?.baseCategoryId
                            )
                    )
                }
            }
            viewModel?.loadProfileCards(anchorCardRefreshRequestBean)
            AppMethodBeat.o(43468)
            return
        }
    }

    private fun hideLoading() {
        AppMethodBeat.i(43480)
        view?.findViewById<YppImageView>(R.id.ivLoadingView)?.visibility = GONE
        if (parentFragment is PlayWithFragment) {
            (parentFragment as? PlayWithFragment)?.hideRefreshLoading()
        }
        AppMethodBeat.o(43480)
    }

    private fun openCurrentAnchor(clickRegion: Int) {
        AppMethodBeat.i(43475)

        // When checkLogin returns false nothing else happens: no tracking and no navigation.
        if (!LoginManager.checkLogin(null)) {
            AppMethodBeat.o(43475)
            return
        }
        val currentItem = requireView().findViewById<ViewPager2>(R.id.vpDiscovery).currentItem

        val item =
                anchorCardAdapter?.getItem(currentItem) as? MultiItemEntity
                // viewPager currentItem position
        if (item is AnchorCardBean) {
            val anchorProfileCardInfo = item.anchorProfileCardInfoVO
            if (anchorProfileCardInfo is AnchorProfileCardInfo) {
                val currentPage = findRecyclerView()?.findViewHolderForAdapterPosition(currentItem)?.itemView?.findViewById<View>(R.id.anchorCardContainer)
                // Defaults used for tracking when the current card's view is not bound or is not
                // an AnchorCardView.
                var showType = 0
                var showOrder = 1
                if (currentPage is AnchorCardView) {
                    showType = currentPage.getShowType()
                    showOrder = currentPage.getShowOrder()
                }
                // dataPosition
                PlayWithTrackUtil.trackCardClick(currentItem, anchorProfileCardInfo.liveStatus.booleanOrFalse(), clickRegion, showType, showOrder, item)

                // A live anchor opens its room by the scheme, and an empty scheme does nothing; an
                // anchor that is not live goes to private chat instead.
                if (anchorProfileCardInfo.liveStatus.booleanOrFalse()) {
                    val scheme: String = anchorProfileCardInfo.anchorLiveRoomInfoVO?.scheme.stringOrEmpty()
                    if (!TextUtils.isEmpty(scheme)) {
                        ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                    }
                } else {
                    startPrivateChat(anchorProfileCardInfo)
                }
            }
        }

        AppMethodBeat.o(43475)
    }

    private fun startPrivateChat(anchorProfileCardInfo: AnchorProfileCardInfo) {
        AppMethodBeat.i(43477)

        // 是否等级不足
        val xyzUserInfoService = XYZUserInfoService
        val currentLevel = xyzUserInfoService.getLevel()
        val anchorUid = anchorProfileCardInfo.anchorUid
        val chatUid = anchorProfileCardInfo.anchorUid
        // The fixed account id compared here depends on whether the debug floating view is shown;
        // only that one account is gated, and only for users below level 51, who get an error
        // toast and no chat.
        val specialAnchorAccId =
                if (DebugService.getInstance().isFloatingViewShown)
                        "193160975015840026"
                else "1833900883500081"
        if (specialAnchorAccId == anchorUid && currentLevel < 51) {
            SnackBarUtil.showErrorToast("抱歉，当前等级不能发起私聊")
            AppMethodBeat.o(43477)
            return
        }
        val p2pChatExt = P2PChatExt()
        p2pChatExt.name = anchorProfileCardInfo.anchorSelfIntroInfoVO?.anchorNickName
        // userId and uid both come from anchorUid; contactId comes from accId and is empty when
        // accId is null.
        p2pChatExt.userId = anchorUid
        p2pChatExt.uid = chatUid
        p2pChatExt.contactId = anchorProfileCardInfo.accId.stringOrEmpty()
        p2pChatExt.avatar = anchorProfileCardInfo.anchorSelfIntroInfoVO?.anchorAvatar
        ARouter.getInstance()
                .build("/p2p/entry")
                .withSerializable("p2pChatExt", p2pChatExt)
                .navigation()

        AppMethodBeat.o(43477)
    }

    /**
     * Returns early while not resumed, leaving pendingCards, pendingFirstPage and the timer
     * untouched. When resumed, the timer restarts even if nothing is pending, which is how
     * onResume brings back the timer that onPause stopped.
     */
    private fun displayPendingCards(isFirstPage: Boolean) {
        AppMethodBeat.i(43472)
        if (!isResumed) {
            AppMethodBeat.o(43472)
            return
        }
        pendingCards?.let { list ->

            // Keep at most 50 cards, dropping the oldest first
            val listElementSize: Int = (anchorCardAdapter?.data?.size.intOrZero() + list.size.intOrZero())
            // Example: 45 shown plus 10 incoming gives 55, so the first 5 cards are removed before
            // appending; an exception during removal is only logged and the new cards are still
            // added.
            if (listElementSize > 50) {
                val removeCount = listElementSize - 50
                var i = removeCount
                try {
                    while (i > 0) {
                        anchorCardAdapter?.remove(0)
                        i--
                    }
                } catch (e: Exception) {
                    LogUtil.log("DiscoveryFragment  remove listElement error exception:${e.stackTrace} ")
                }
            }

            // A first page replaces the data and jumps to position 0 without animation; other
            // pages are appended, so the current position is kept.
            if (isFirstPage) {
                anchorCardAdapter?.setNewData(list)
                requireView().findViewById<ViewPager2>(R.id.vpDiscovery).setCurrentItem(0, false)
            } else {
                anchorCardAdapter?.addData(list)
            }

            view?.findViewById<PlayWithMultiIconView>(R.id.ivPlayWith)?.visibility = VISIBLE

            // Only a first page rebinds the gift info, because only then does the visible card
            // change to the list's first card.
            if (isFirstPage && list.isNotEmpty()) {
                bindGiftInfo(list[0].anchorProfileCardInfoVO?.anchorCarryGiftInfoVo)
            }
            hideLoading()
        }
        pendingCards = null
        pendingFirstPage = false
        scheduleRefreshTimer()
        AppMethodBeat.o(43472)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainHomePlayWithTabSelected(event: MainHomePlayWithTabSelectedEvent) {
        AppMethodBeat.i(43490)
        refreshCards()
        AppMethodBeat.o(43490)
    }

    /**
     * Refreshes only the profile info of the cards already shown; the list itself is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainDiscoverRefreshEvent(event: LiveEvent.MainDiscoverRefreshEvent) {
        AppMethodBeat.i(43491)
        requestCardRefresh()
        AppMethodBeat.o(43491)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: RemoveCurrentItemEvent) {
        AppMethodBeat.i(43484)
        val vpDiscovery = requireView().findViewById<ViewPager2>(R.id.vpDiscovery)

        val currentPosition = vpDiscovery.currentItem

        val nextItem = vpDiscovery.currentItem + 1
        // Removes the current card only when another card follows it, so the last card is never
        // removed; at position 3 of 10, card 3 is removed and the former card 4 shows at position
        // 3.
        if (nextItem < vpDiscovery.adapter?.itemCount.intOrZero()) {
            anchorCardAdapter?.remove(currentPosition)
            vpDiscovery.currentItem = currentPosition
        }

        AppMethodBeat.o(43484)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAnchorCardClickEvent(event: ClickCurrentAnchorCardEvent) {
        AppMethodBeat.i(43485)
        openCurrentAnchor(clickRegion = 0)
        AppMethodBeat.o(43485)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerticalGuideScrolled(event: VerticalGuideSelectedEvent) {
        AppMethodBeat.i(43488)
        requireView().findViewById<YppImageView>(R.id.ivPlayWithGuide)?.visibility = GONE
        // Hides the overlay and, when still on the first card and the activity is alive, shows
        // that card's own vertical guide again.
        if (view?.findViewById<ViewPager2>(R.id.vpDiscovery)?.currentItem == 0 && !ActivityUtils.isActivityDestroyed(context)) {
            showFirstCardGuide()
        }
        AppMethodBeat.o(43488)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHorizontalGuideScrolled(event: HorizontalGuideSelectedEvent) {
        AppMethodBeat.i(43487)
        showGuideDelayed()
        AppMethodBeat.o(43487)
    }

    private fun showGuideDelayed() {
        AppMethodBeat.i(43493)
        // The flags are checked now, while the position and the activity are checked again after
        // the 3-second delay, since the user may have swiped away or left in the meantime.
        if (ContainerSPUtil.getInstance().discoveryHorizontalGuide == false && ContainerSPUtil.getInstance().discoveryVerticalGuide == true) {
            runAfterDelay(3, TimeUnit.SECONDS) {
                AppMethodBeat.i(43443)
                if (view?.findViewById<ViewPager2>(R.id.vpDiscovery)?.currentItem == 0 && !ActivityUtils.isActivityDestroyed(context)) {
                    view?.findViewById<YppImageView>(R.id.ivPlayWithGuide)?.visibility = VISIBLE
                    showFirstCardGuide()
                }
                AppMethodBeat.o(43443)
            }
        }
        AppMethodBeat.o(43493)
    }

    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        AppMethodBeat.i(43502)
        refreshCards()
        AppMethodBeat.o(43502)
    }

    override fun onResume() {
        AppMethodBeat.i(43497)
        super.onResume()
        LogUtil.log("DiscoveryFragment  onResume")
        // An empty adapter or a pending first page makes the pending cards a replacement;
        // otherwise they are appended to the cards already shown.
        val isEmptyList = anchorCardAdapter?.data.isNullOrEmpty()
        // With an empty adapter or a pending first page, pending cards are treated as a first
        // page. Otherwise they are appended.
        displayPendingCards(isEmptyList || pendingFirstPage)

        AppMethodBeat.o(43497)
    }

    override fun onPause() {
        AppMethodBeat.i(43499)
        super.onPause()
        LogUtil.log("DiscoveryFragment  onPause")
        // Stops audio and video and ends the refresh timer while the page is hidden; nulling the
        // field lets scheduleRefreshTimer create a new timer on the next display.
        stopPlayers()
        refreshDisposable?.dispose()
        refreshDisposable = null
        AppMethodBeat.o(43499)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(43538)
        super.onDestroyView()
        AppMethodBeat.o(43538)
    }

    private fun stopPlayers() {
        AppMethodBeat.i(43496)
        PlayWithAudioPlayerManager.stopAudio()
        PlayWithVideoPlayerManager.stopVideoPlayAndNotify()
        AppMethodBeat.o(43496)
    }

    override fun onDestroy() {
        AppMethodBeat.i(43500)
        super.onDestroy()
        // Matches the registrations in onCreate, so neither singleton keeps calling this fragment
        // after it is destroyed.
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        AccountService.getInstance().removeListener(this)
        AppMethodBeat.o(43500)
    }

    companion object {}
}
