/*
 * Hosts a vertical, swipeable list of video items passed in through the router, with each item's
 * comment, like and gift buttons gated behind a login check. The route's extras are injected into
 * the autowired fields before the base activity sets up, and the adapter is built lazily in
 * createAdapter and wired by initAdapter. Praise, comment and gift results update the tapped item
 * in place, refresh its row, and then postInteractChange broadcasts the current item's counts on
 * the EventBus. The ugcType value chooses the tracking ids, the gift source type and whether
 * edge-of-list toasts appear.
 */
package com.ixrovio.usercenter.videoplayer

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.gift.dialog.GiftRewardPanel
import com.ixrovio.gift.dialog.RewardListener
import com.ixrovio.lego.video.VideoVerticalActivity
import com.ixrovio.lego.video.VideoVerticalAdapter
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.comment.CommentListFragment
import com.ixrovio.usercenter.data.event.InteractChangeEvent
import com.ixrovio.usercenter.data.response.VideoPlayInfo
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.ixrovio.usercenter.util.VideoListViewUtils
import com.ixrovio.userinfo.provider.LoginManager
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

@Route(path = "/videoPlay/videoPlayList")
class VideoPlayerListActivity : VideoVerticalActivity<VideoPlayerItem>() {

    /**
     * Items to play, supplied by the router; a null list is treated as empty by getVideoList and
     * createAdapter.
     */
    @Autowired(name = "videoPlayerList")
    @JvmField
    var videoPlayerList: ArrayList<VideoPlayerItem>? = null

    /**
     * Starting index handed back to the base class through getCurrentPosition.
     */
    @Autowired(name = "position")
    @JvmField
    var position = 0

    /**
     * Created on the first createAdapter call and reused afterwards, so every later update goes to
     * the same instance.
     */
    private var adapter: VideoPlayerListAdapter? = null
    private var viewModel: VideoPlayerListViewModel? = null

    /**
     * Compared against "FUN" and "PLAYBACK" in this class; any other value takes the non-FUN
     * tracking ids and gift source type 1.
     */
    @Autowired(name = "ugcType")
    @JvmField
    var ugcType: String = ""
    /**
     * Set once in onCreate from ugcType and reused as the page id for every click tracked in
     * initAdapter.
     */
    private var pageId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(16637);
        // Injection runs before super.onCreate so the autowired fields already hold the route's
        // extras when the base activity initialises.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        pageId = if (ugcType == "FUN") {
            "PageId-F4C4ECEE"
        } else {
            "PageId-F422G7AE"
        }
        YppTracker.trackActivityPage(this, pageId)
        AppMethodBeat.o(16637);
    }

    override fun initView() {
        AppMethodBeat.i(16638);
        super.initView()
        getToolbar()?.addLeftItem(ToolbarItem(1, R.string.lego_font_back).setOnClickListener { view ->
            AppMethodBeat.i(16633);
            onBackPressed()
            AutoTrackerHelper.trackViewOnClick(view)
            AppMethodBeat.o(16633);
        })
        // The view model's callback reports praise changes; the handler toggles the local count,
        // refreshes the like view and broadcasts the new state.
        viewModel = ViewModelProvider(this).get(VideoPlayerListViewModel::class.java)
        viewModel?.setCallBack(object : VideoPlayerListViewModel.VideoPlayerItemCallBack {
            override fun onPraiseChanged(item: VideoPlayerItem) {
                AppMethodBeat.i(16634);
                VideoListViewUtils.togglePraiseCount(item)
                adapter?.updateLike(item)
                postInteractChange();
                AppMethodBeat.o(16634);
            }
        })
        // initAdapter uses safe calls, so if the adapter does not exist yet this call does nothing
        // and the wiring happens when createAdapter builds it.
        initAdapter()
        AppMethodBeat.o(16638);
    }

    override fun getCurrentPosition(): Int {
        return position
    }

    override fun getVideoList(): MutableList<VideoPlayerItem> {
        AppMethodBeat.i(16639);
        // A null list yields a new empty list on each call, which is not the same instance that
        // createAdapter hands to the adapter.
        val result = videoPlayerList ?: arrayListOf()
        AppMethodBeat.o(16639);
        return result
    }

    override fun createAdapter(): VideoVerticalAdapter<VideoPlayerItem> {
        AppMethodBeat.i(16640);
        // The adapter is built only once; later calls return the existing one without wiring its
        // listeners again.
        if (adapter == null) {
            adapter = VideoPlayerListAdapter(videoPlayerList ?: arrayListOf())
            initAdapter()
        }
        // Non-null here because the branch above assigns it whenever it was null.
        val result = adapter!!
        AppMethodBeat.o(16640);
        return result
    }


    private fun initAdapter() {
        AppMethodBeat.i(16638);
        adapter?.playMode = ugcType
        // The avatar comes from the first item only, so an empty or null list leaves it null.
        adapter?.avatarUrl = videoPlayerList?.firstOrNull()?.avatarUrl
        adapter?.setOnItemChildClickListener(
                object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        i: Int
                    ) {
                        AppMethodBeat.i(16632);
                        // Positions outside the adapter's data are ignored before the item is
                        // looked up.
                        if (i < 0 || i >= adapter.getData().size) {
                            AppMethodBeat.o(16632);
                            return
                        }
                        // The item is read from videoPlayerList rather than from the adapter's
                        // data, so both must hold the same items in the same order.
                        val item = videoPlayerList?.get(i)
                        val elementId =
                            if (ugcType == "FUN") "ElementId-DGB985G3"
                            else "ElementId-845C854B"
                        if (item != null) {
                            when (view.id) {
                                R.id.ifComment -> {
                                    // The panel opens only after the login listener reports
                                    // success, while the click below is tracked immediately
                                    // whatever the login outcome.
                                    LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                                        override fun onLogin() {
                                            AppMethodBeat.i(16629);
                                            super.onLogin()
                                            showCommentPanel(item)
                                            AppMethodBeat.o(16629);
                                        }
                                    })
                                    // The clickType values separate the buttons: "1" for comment,
                                    // "2" for like and "0" for gift.
                                    YppTracker.trackClick(
                                        elementId,
                                        pageId,
                                        "clickType",
                                        "1"
                                    )
                                }
                                R.id.ifLike -> {
                                    LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                                        override fun onLogin() {
                                            AppMethodBeat.i(16630);
                                            super.onLogin()
                                            // The view model reports the result through the praise
                                            // callback set in initView, which updates the row.
                                            viewModel?.togglePraise(item, ugcType)
                                            AppMethodBeat.o(16630);
                                        }
                                    })
                                    YppTracker.trackClick(
                                        elementId,
                                        pageId,
                                        "clickType",
                                        "2"
                                    )
                                }
                                R.id.ifGift -> {
                                    LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                                        override fun onLogin() {
                                            AppMethodBeat.i(16631);
                                            super.onLogin()
                                            showGiftPanel(item)
                                            AppMethodBeat.o(16631);
                                        }
                                    })
                                    YppTracker.trackClick(
                                        elementId,
                                        pageId,
                                        "clickType",
                                        "0"
                                    )
                                }
                                R.id.viewVideoContainer -> {
                                    // Tapping the video area toggles playback, pausing when the
                                    // player reports playing and starting it otherwise, including
                                    // when no player exists.
                                    if (getVideoManager().player?.isPlaying() == true) {
                                        getVideoManager().pausePlayer()
                                    } else {
                                        getVideoManager().startPlayback()
                                    }
                                }
                                R.id.ifChangeOrientation -> {
                                    // If the current configuration orientation matches the
                                    // portrait constant, landscape is requested; any other value
                                    // requests portrait.
                                    val orientation = resources.configuration.orientation
                                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                        requestedOrientation =
                                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                    } else {
                                        requestedOrientation =
                                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                    }
                                }
                            }
                        }
                        AppMethodBeat.o(16632);
                    }

                })
        AppMethodBeat.o(16638);
    }

    private fun showGiftPanel(item: VideoPlayerItem) {
        AppMethodBeat.i(16641);
        // For example, a "PLAYBACK" item opens the panel with source type 3, while "FUN" and every
        // other type pass 1.
        val sourceType =  if (ugcType == "PLAYBACK") 3 else 1
        val giftRewardPanel: GiftRewardPanel = GiftRewardPanel.newInstance(
            true,
            sourceType,
            item.username,
            item.uid,
            item.busId
        )
        // Listener and display are set only when the new panel is not already attached to a
        // fragment manager.
        if (!giftRewardPanel.isAdded) {
            giftRewardPanel.setRewardListener(object : RewardListener {
                override fun onReward() {
                    AppMethodBeat.i(16636);
                    // Each reward callback adds one to the local reward count; the value is not
                    // reloaded from the server.
                    item.reward = item.reward + 1
                    adapter?.updateGift(item)
                    postInteractChange();
                    AppMethodBeat.o(16636);
                }
            })
            giftRewardPanel.show(supportFragmentManager)
            YppTracker.trackEvent("ElementId-DCBBDC53", "PageId-F4C4ECEE", null)
        }
        AppMethodBeat.o(16641);
    }

    private fun showCommentPanel(item: VideoPlayerItem) {
        AppMethodBeat.i(16641);
        val commentListFragment: CommentListFragment =
            CommentListFragment.newInstance(item.busId, ugcType, item.uid, null)
        if (!commentListFragment.isAdded) {
            commentListFragment.setCommentCountListener(object : CommentListFragment.CommentCountListener {
                override fun onCountChanged(num: Int) {
                    AppMethodBeat.i(16635);
                    // The comment count is replaced with the number reported by the fragment
                    // rather than incremented.
                    item.comment = num.toLong()
                    adapter?.updateComment(item)
                    postInteractChange();
                    AppMethodBeat.o(16635);
                }
            })
            commentListFragment.show(supportFragmentManager)
        }
        AppMethodBeat.o(16641);
    }

    /**
     * Builds an InteractChangeEvent from the item at the adapter's current position, which is
     * assumed to be the item that was just changed.
     */
    private fun postInteractChange() {
        AppMethodBeat.i(16638);
        val currentAdapter = adapter
        // For example, if the adapter reports position 2, videoPlayerList[2] supplies the counts,
        // and any missing value falls back to 0 or false.
        val currentPosition: Int? = currentAdapter?.getPosition()
        val item = currentPosition?.let { videoPlayerList?.get(it) }
        val videoPlayInfo = VideoPlayInfo()
        videoPlayInfo.comment = item?.comment ?: 0L
        videoPlayInfo.hasPraised = item?.hasPraised ?: false
        videoPlayInfo.praise = item?.praise ?: 0L
        videoPlayInfo.reward = item?.reward ?: 0L
        // The event is built only when the item has an itemIndex and the adapter reports a
        // position; otherwise it stays null.
        val event = item?.itemIndex?.let {
            currentAdapter?.getPosition()?.let { it1 ->
                InteractChangeEvent(
                    videoPlayInfo,
                    it,
                    ugcType == "FUN",
                    it1
                )
            }
        }
        // The event carries the item's own index, whether the list is FUN and the adapter
        // position, so that listeners elsewhere can match it to their copy.
        EventBus.getDefault().post(event)
        AppMethodBeat.o(16638);
    }

    override fun onReachFirst() {
        AppMethodBeat.i(16638);
        // The first-item toast is shown only for FUN lists; other types reach the edge silently.
        if (ugcType == "FUN") {
            LuxToast.show("已经是第一个了")
        }
        AppMethodBeat.o(16638);
    }

    override fun onReachLast() {
        AppMethodBeat.i(16638);
        // Same ugcType rule as onReachFirst, applied at the last item.
        if (ugcType == "FUN") {
            LuxToast.show("没有更多")
        }
        AppMethodBeat.o(16638);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
