/*
 * Shows a list of community live rooms and can autoplay a preview stream in the first fully
 * visible row. Tapping a row or dragging the container opens a route. initData3 reads the route
 * argument, builds CommunityViewModel, wires the views and observers, then asks the view model to
 * load rooms for categoryId. The items observer refills the shared items list the adapter draws
 * from. Scroll changes, onResume and onPause stop and restart preview playback through
 * resetCurrentItem and playItemAt. The network listener, registered at construction, updates
 * autoPlayInfo, which shouldAutoPlay reads before each start.
 */
package com.ixrovio.live.pages.community

import android.content.Context
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.video.NetWorkStatusUtil
import com.ixrovio.live.R
import com.ixrovio.live.pages.view.scroll.DragContainer
import com.ixrovio.live.pages.view.scroll.DragListener
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.userinfo.bean.VideoAutoInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.util.NetworkUtils
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.basecommunity.IChannel
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.base.BaseFragment
import com.velvatra.tracker.YppTracker
import kotlin.jvm.JvmField

@Route(path = "/live/communityLive")
class CommunityRecommendLiveFragment : BaseFragment(), IChannel {

    /**
     * Created in initData3; every use is a safe call, so callbacks that fire earlier do nothing.
     */
    private var viewModel: CommunityViewModel? = null
    private var adapter: CommunityLiveAdapter? = null
    private var vibrator: Vibrator? = null

    /**
     * Filled from the "ext" route argument by ARouter inject, which can overwrite the "" default
     * with null.
     */
    @Autowired(name = "ext")
    @JvmField
    var categoryId: String? = ""

    /**
     * Adapter position whose row currently shows video; -1 means none, and no laid-out row matches
     * it, so a reset then only stops the view model.
     */
    private var currentPosition = -1

    /**
     * Same list instance the adapter was built with; the items observer mutates it in place
     * instead of replacing it, so the adapter sees new data after notifyDataSetChanged.
     */
    private val items = ArrayList<HomeItemInfo>()

    override fun getLayoutId(): Int = R.layout.live_community_list

    /**
     * Order matters: inject must run before loadItems so categoryId is set, and setupViews calls
     * requireView, so the layout must already be inflated here.
     */
    override fun initData3() {
        AppMethodBeat.i(103608)
        super.initData3()
        ARouter.getInstance().inject(this)
        // Stays null when there is no context or no vibrator service, making vibrateFeedback a
        // no-op.
        vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        viewModel = ViewModelProvider(this).get(CommunityViewModel::class.java)
        setupViews()
        observeData()
        viewModel?.loadItems(categoryId)
        AppMethodBeat.o(103608)
    }

    override fun needToolBar(): Boolean = false

    private fun setupViews() {
        AppMethodBeat.i(103609)
        adapter = CommunityLiveAdapter(items)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rlvCommunity)
        recyclerView.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rlvCommunity)
                .addItemDecoration(CommunityDecoration())

        // Only HomeItemInfo entries with itemType 106 and a non-null liveRoomInfoVO react; all
        // other taps are ignored.
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View, pos: Int
            ) {
                AppMethodBeat.i(103600)
                val item = adapter.data[pos]
                if (item !is HomeItemInfo) {
                    AppMethodBeat.o(103600)
                    return
                }

                if (item.itemType == 106) {
                    if (item.homeSimpleRoomInfo?.liveRoomInfoVO == null) {
                        AppMethodBeat.o(103600)
                        return
                    }
                    val scheme = item.homeSimpleRoomInfo?.liveRoomInfoVO!!.scheme
                    // Navigation is skipped for an empty scheme, but the click is still tracked
                    // below.
                    if (!TextUtils.isEmpty(scheme)) {
                        ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                    }
                    HashMap<String, String?>().also {
                        // Reported position is 1-based: adapter position 0 is sent as "1".
                        it["position"] = (pos + 1).toString()
                        it["category_id"] = categoryId
                        it["anchor_id"] = item.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid
                        it["live_id"] = item.homeSimpleRoomInfo?.liveRoomInfoVO?.liveId
                    }.also {
                        YppTracker.trackClickWithParams(
                                "ElementId-2C3HEGH9",
                                "PageId-888E7565", it
                        )
                    }
                }
                AppMethodBeat.o(103600)
            }
        }

        // Drag feedback vibrates first, then opens the view model's scheme with local_come_from
        // set to true, but only if the scheme is non-null.
        requireView().findViewById<DragContainer>(R.id.dragScrollView).setDragListener(object : DragListener{
            override fun onDragFeedback() {
                AppMethodBeat.i(103601)
                vibrateFeedback()
                viewModel?.scheme?.let {
                    ARouter.getInstance().build(it).withBoolean("local_come_from", true).navigation()
                }
                AppMethodBeat.o(103601)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rlvCommunity)
                .addOnScrollListener(object: RecyclerView.OnScrollListener() {

                    // Any state change first fades out and stops the current row, so nothing plays
                    // while dragging or settling; a new row is chosen only once the list goes
                    // idle.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        AppMethodBeat.i(103602)
                        super.onScrollStateChanged(recyclerView, newState)
                        resetCurrentItem()
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            updateVisibleItem(recyclerView)
                        }
                        AppMethodBeat.o(103602)
                    }
                })
        AppMethodBeat.o(103609)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(103629)
        super.onDestroyView()

        AppMethodBeat.o(103629)
    }

    override fun onDestroy() {
        // Pairs with addListener in init; both are tied to the fragment instance, not to its view.
        NetWorkStatusUtil.removeListener(networkListener)
        super.onDestroy()
    }

    override fun onResume() {
        AppMethodBeat.i(103610)
        super.onResume()
        // view can be null here; updateVisibleItem does nothing when given null.
        updateVisibleItem(view?.findViewById(R.id.rlvCommunity))
        AppMethodBeat.o(103610)
    }

    override fun onPause() {
        AppMethodBeat.i(103611)
        super.onPause()
        // true is passed to stop only on pause; clearing currentPosition afterwards keeps the next
        // reset from touching a row that has since scrolled away.
        resetCurrentItem(true)
        currentPosition = -1
        AppMethodBeat.o(103611)
    }

    /**
     * 判断依据: 第一个完全显示的item
     */
    private fun updateVisibleItem(recyclerView: RecyclerView?) {
        AppMethodBeat.i(103612)
        if (recyclerView != null) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            // A non-linear layout manager falls back to 0; when no row is fully visible,
            // findFirstCompletelyVisibleItemPosition gives RecyclerView.NO_POSITION (-1), which is
            // passed on unchanged.
            playItemAt(layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0)
            AppMethodBeat.o(103612)
            return
        }
        AppMethodBeat.o(103612)
    }

    /**
     * Starts the preview for one row: it returns early if that row is already playing, or stops if
     * autoplay is off; otherwise it swaps the video container and stream, then tracks the
     * exposure.
     */
    private fun playItemAt(nextPosition: Int) {
        AppMethodBeat.i(103613)
        val coverPosition = viewModel?.coverPosition
        // Prevents restarting the same stream when an idle scroll lands on the row that is already
        // playing.
        if (coverPosition != null && coverPosition == nextPosition && viewModel?.isVideoPlaying() == true) {
            AppMethodBeat.o(103613)
            return
        }

        if (!shouldAutoPlay()) {
            resetCurrentItem()
            AppMethodBeat.o(103613)
            return
        }

        if (view?.findViewById<RecyclerView>(R.id.rlvCommunity) == null) {
            AppMethodBeat.o(103613)
            return
        }

        val layoutManager = requireView().findViewById<RecyclerView>(R.id.rlvCommunity)
                .layoutManager
        val view = layoutManager?.findViewByPosition(nextPosition)
        val item = adapter?.getItem(nextPosition) as? HomeItemInfo
        // Binding needs the row to be laid out and to carry room info; resetCurrentItem runs first
        // so the previous row fades back to its cover before the container is rebound.
        if (view != null && item != null && item.homeSimpleRoomInfo != null) {
            val videoContainer = view.findViewById<View>(R.id.llVideoCover) as? FrameLayout
            resetCurrentItem()
            viewModel?.bindVideoContainer(videoContainer)
            viewModel?.playUrl(item.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomPreviewInfo?.pullStreamUrl)
            viewModel?.setPosition(nextPosition)
        }

        // Sent even when no row was bound; missing anchor or live ids go in as null.
        HashMap<String, String?>().also {
            it["position"] = (nextPosition + 1).toString()
            it["category_id"] = categoryId
            it["anchor_id"] = item?.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid
            it["live_id"] = item?.homeSimpleRoomInfo?.liveRoomInfoVO?.liveId
        }.also {
            YppTracker.trackClickWithParams(
                    "ElementId-D54HDE5E",
                    "PageId-888E7565", it
            )
        }
        AppMethodBeat.o(103613)
    }

    private fun observeData() {
        AppMethodBeat.i(103618)
        viewModel?.items?.observe(this, Observer { list ->
            AppMethodBeat.i(103603)
            // An empty list hides the whole section but leaves the old items and adapter
            // untouched.
            if (list.isEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llCommunityLive).visibility = View.GONE
            } else {
                // Drag gestures are enabled only for more than two rooms, e.g. 3 rooms enable them
                // and 2 do not.
                requireView().findViewById<DragContainer>(R.id.dragScrollView)?.setEnableTouchEvent(list.size > 2)
                requireView().findViewById<LinearLayoutCompat>(R.id.llCommunityLive).visibility =
                        View.VISIBLE
                if (items.isNotEmpty()) {
                    items.clear()
                }
                items.addAll(list)
                adapter?.notifyDataSetChanged()
            }
            AppMethodBeat.o(103603)
        })

        viewModel?.currentIndex?.observe(this, Observer { pos ->
            AppMethodBeat.i(103605)
            // Stored before fading so that a later resetCurrentItem targets this row.
            currentPosition = pos
            showVideoCover(pos)
            AppMethodBeat.o(103605)
        })
        AppMethodBeat.o(103618)
    }

    /**
     * Cross-fades over 350 ms from cover to video for the row at pos; if that row is off-screen,
     * findViewByPosition returns null and nothing animates.
     */
    private fun showVideoCover(pos: Int) {
        AppMethodBeat.i(103614)
        val layoutManager = requireView()
                .findViewById<RecyclerView>(R.id.rlvCommunity)
                .layoutManager
        val view = layoutManager?.findViewByPosition(pos)
        val videoContainer = view?.findViewById<FrameLayout>(R.id.llVideoCover) as? FrameLayout
        val cover = view?.findViewById<YppImageView>(R.id.ivLiveCover) as? YppImageView
        videoContainer?.animate()?.alpha(1f)?.setDuration(350L)?.start()
        cover?.animate()?.alpha(0f)?.setDuration(350L)?.start()
        AppMethodBeat.o(103614)
    }

    /**
     * Reverse of showVideoCover for currentPosition; stop is called even when the row is not on
     * screen, and isRecycled is passed through to it.
     */
    private fun resetCurrentItem(isRecycled: Boolean = false) {
        AppMethodBeat.i(103615)
        val layoutManager = requireView()
                .findViewById<RecyclerView>(R.id.rlvCommunity)
                .layoutManager
        val view = layoutManager?.findViewByPosition(currentPosition)
        val videoContainer = view?.findViewById<FrameLayout>(R.id.llVideoCover) as? FrameLayout
        val cover = view?.findViewById<YppImageView>(R.id.ivLiveCover) as? YppImageView
        videoContainer?.animate()?.alpha(0f)?.setDuration(350L)?.start()
        cover?.animate()?.alpha(1f)?.setDuration(350L)?.start()
        viewModel?.stop(isRecycled)
        AppMethodBeat.o(103615)

    }

    private fun vibrateFeedback() {
        AppMethodBeat.i(103617)
        // Cancelling first keeps rapid repeated drags from stacking vibrations; each pulse lasts
        // 10 ms.
        vibrator?.cancel()
        vibrator?.vibrate(10L)
        AppMethodBeat.o(103617)
    }

    /**
     * Connection level written by networkListener: 0 offline, 1 connected without Wi-Fi, 2 on
     * Wi-Fi; init starts it at 2.
     */
    private val autoPlayInfo = VideoAutoInfo()

    /**
     * Variant or non-main apps use the user setting through checkNetworkPermission. Otherwise the
     * saved preference is combined with autoPlayInfo: preference 1 needs any connection (level >
     * 0), preference 2 needs Wi-Fi (level 2), and any other value disables autoplay. Example:
     * preference 2 on mobile data gives level 1 and returns false.
     */
    private fun shouldAutoPlay(): Boolean {
        AppMethodBeat.i(103620)
        if (CommonUtils.isVariantApp ||
                CommonUtils.isNotMainApp
        ) {
            return checkNetworkPermission().also { AppMethodBeat.o(103620) }
        }

        val result = when (GeneralPreference.getInstance().videoAutoInfo.autoPlayStatus) {
            1 -> autoPlayInfo.autoPlayStatus > 0
            2 -> autoPlayInfo.autoPlayStatus == 2
            else -> false
        }

        AppMethodBeat.o(103620)
        return result
    }

    private fun checkNetworkPermission(): Boolean {
        AppMethodBeat.i(103621)
        // "0" is the default passed in; any status other than "1" or "2", including null, disables
        // autoplay.
        val status: String? = XYZUserInfoService.getVideoAutoPlayStatus("0")

        // "2": 取决于网络状态, "1": 允许
        val ret = when (status) {
            "2" -> com.velvatra.util.base.NetworkUtils.isNetworkConnected(EnvironmentService.getInstance().context)
            "1" -> true
            else -> false
        }
        AppMethodBeat.o(103621)
        return ret
    }

    /**
     * Only updates autoPlayInfo and the mobile-data tip; it never starts or stops playback, so a
     * change takes effect at the next playItemAt. Wi-Fi resets the tip helper, and non-Wi-Fi shows
     * it only while a video is playing and autoplay is still allowed.
     */
    private val networkListener = object : NetWorkStatusUtil.NetWorkStatusListener {
        override fun onNetStatusChange(isEnable: Boolean, network: NetworkCapabilities?) {
            AppMethodBeat.i(103607)
            if (isEnable) {
                if (NetworkUtils.isWifiConnected()) {
                    autoPlayInfo.autoPlayStatus = 2
                    GprsTipToastHelper.getInstanceLazy().reset()
                } else {
                    autoPlayInfo.autoPlayStatus = 1
                    if (viewModel?.isVideoPlaying().booleanOrFalse() && shouldAutoPlay()) {
                        GprsTipToastHelper.getInstanceLazy().showWithLimit(1)
                    }
                }
            } else {
                autoPlayInfo.autoPlayStatus = 0
            }
            AppMethodBeat.o(103607)
        }
    }

    /**
     * Must stay below the autoPlayInfo and networkListener declarations, since initializers run in
     * textual order and addListener would otherwise receive null.
     */
    init {
        AppMethodBeat.i(103622)
        autoPlayInfo.autoPlayStatus = 2
        NetWorkStatusUtil.addListener(networkListener)
        AppMethodBeat.o(103622)
    }
}
