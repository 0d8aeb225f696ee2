/*
 * Runs a vertical video player page whose list comes from VideoPlayDetailViewModel for the routed
 * videoBizType and bizId, and connects per-item comment, like, gift, controls and orientation
 * buttons. Most methods first call PatchDispatcher.dispatch and return early when its result
 * isSupported; otherwise the body runs between AppMethodBeat.i and AppMethodBeat.o calls that
 * share a number. onCreate injects the routed fields and picks pageId, then initView builds the
 * toolbar, observes the view model and requests the video package. The package observer fills
 * videoList and calls updateView, which refreshes the list, may add a delete button and may open
 * comments. videoList is the single list read by the adapter, getVideoList and every click
 * handler.
 */
package com.ixrovio.usercenter.videoplayer

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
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
import com.ixrovio.usercenter.data.event.RemoveVideoEvent
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.ixrovio.usercenter.util.VideoListViewUtils
import com.ixrovio.userinfo.provider.LoginManager
import com.ixrovio.userinfo.provider.UserManager
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.lego_activity_vertical_video.toolbar
import org.greenrobot.eventbus.EventBus

/**
 * 视频播放详情：评论、点赞、打赏
 */
@Route(path = "/videoplay/detail")
class VideoPlayDetailActivity : VideoVerticalActivity<VideoPlayerItem>() {

    /**
     * Routed mode flag. A value of 1 selects the tracking ids and enables the edge toasts, and 0
     * enables the delete button and gift bizType 3. It is also passed to the adapter, the praise
     * toggle and the package load.
     */
    @Autowired(name = "videoBizType")
    @JvmField
    var videoBizType = 0

    /**
     * Created lazily by createAdapter over videoList and kept for the life of the activity; null
     * until then, so every use goes through a safe call.
     */
    private var adapter: VideoPlayDetailAdapter? = null

    private var viewModel: VideoPlayDetailViewModel? = null

    private var loadingDialog: Dialog? = null

    /**
     * Routed id handed to loadVideoPackage together with videoBizType in initView.
     */
    @Autowired(name = "bizId")
    @JvmField
    var bizId = ""

    /**
     * Passed unchanged to every CommentListFragment this page opens.
     */
    @Autowired(name = "commentId")
    @JvmField
    var commentId: String? = ""

    /**
     * 为2或3时直接打开评论列表
     */
    @Autowired(name = "extType")
    @JvmField
    var extType = 4

    /**
     * Chosen in onCreate from videoBizType and reused as the page argument of the item click
     * tracking.
     */
    private var pageId = ""

    /**
     * 列表数据使用
     */
    private val videoList: ArrayList<VideoPlayerItem> = ArrayList()

    /**
     * 当前位置
     */
    private var currentPosition: Int = -1

    /**
     * Returns the patched adapter when dispatch supports it. Otherwise it builds
     * VideoPlayDetailAdapter over videoList only on the first call and returns the same instance
     * on later calls.
     */
    override fun createAdapter(): VideoVerticalAdapter<VideoPlayerItem> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9013, 6)
        if (patchResult.isSupported) {
            return patchResult.result as VideoVerticalAdapter<VideoPlayerItem>
        }
        AppMethodBeat.i(84633)
        if (adapter == null) {
            adapter = VideoPlayDetailAdapter(videoList)
            // initAdapter also runs from initView. Calling it here ensures the player state and
            // click listener are set whenever the adapter is created first by this method.
            initAdapter()
        }
        val t = adapter!!
        AppMethodBeat.o(84633)
        return t
    }

    /**
     * Holds -1 until the package observer copies bean.count into it.
     */
    override fun getCurrentPosition(): Int {
        return currentPosition
    }

    /**
     * Returns the backing list itself, not a copy, so changes by callers are seen by the adapter.
     */
    override fun getVideoList(): ArrayList<VideoPlayerItem> {
        AppMethodBeat.i(84630)
        val t = videoList
        AppMethodBeat.o(84630)
        return t
    }

    /**
     * Shows a toast only when videoBizType is 1; for other modes reaching this edge does nothing.
     */
    override fun onReachLast() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9013, 10).isSupported) {
            return
        }
        AppMethodBeat.i(84642)
        if (videoBizType == 1) {
            LuxToast.show("已经是第一个了")
        }
        AppMethodBeat.o(84642)
    }

    /**
     * Same gate as onReachLast: only videoBizType 1 gets a toast.
     */
    override fun onReachFirst() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9013, 11).isSupported) {
            return
        }
        AppMethodBeat.i(84644)
        if (videoBizType == 1) {
            LuxToast.show("没有更多")
        }
        AppMethodBeat.o(84644)
    }

    /**
     * Pushes videoBizType into the adapter and installs one child-click listener that dispatches
     * on the clicked view id. Does nothing if the adapter has not been created yet.
     */
    private fun initAdapter() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9013, 7).isSupported) {
            return
        }
        AppMethodBeat.i(84635)
        adapter?.let {
            it.setPlayerState(videoBizType)
            it.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(adapter, view, position), this, false, 9003, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(84565)
                    // Rejects positions outside the adapter data before indexing videoList, which
                    // the adapter was constructed over. The early return still closes the
                    // AppMethodBeat pair.
                    if (position < 0 || position >= adapter.data.size) {
                        AppMethodBeat.o(84565)
                        return
                    }
                    val item: VideoPlayerItem = videoList[position]
                    // Element id for tracking, e.g. videoBizType 1 uses the first id and 0 or 4
                    // use the second.
                    val ref = if (videoBizType == 1) "ElementId-DGB985G3" else "ElementId-845C854B"
                    item?.let {
                        when (view.id) {
                            R.id.ifComment -> {
                                // The comment list opens only inside onLogin, after the login
                                // check passes. The click is tracked right after the check is
                                // requested, whether or not the user logs in.
                                LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                                    override fun onLogin() {
                                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9000, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(84550)
                                        super.onLogin()
                                        showCommentList(it)
                                        AppMethodBeat.o(84550)
                                    }
                                })
                                // clickType values used here: 1 for comment, 2 for like, 0 for
                                // gift.
                                YppTracker.trackClickWithArgs(ref, pageId, "clickType", "1")
                            }
                            R.id.ifLike -> {
                                LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                                    override fun onLogin() {
                                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9001, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(84555)
                                        super.onLogin()
                                        // Only requests the toggle. The like count changes later,
                                        // when the view model calls onItemChanged set in initView.
                                        viewModel?.togglePraise(it, videoBizType)
                                        AppMethodBeat.o(84555)
                                    }
                                })
                                YppTracker.trackClickWithArgs(ref, pageId, "clickType", "2")
                            }
                            R.id.ifGift -> {
                                LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                                    override fun onLogin() {
                                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9002, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(84559)
                                        super.onLogin()
                                        showGiftPanel(it)
                                        AppMethodBeat.o(84559)
                                    }
                                })
                                YppTracker.trackClickWithArgs(ref, pageId, "clickType", "0")
                            }
                            R.id.viewVideoContainer -> {
                                // Tapping the video surface flips control visibility based on the
                                // adapter's current state.
                                if (this@VideoPlayDetailActivity.adapter?.isControlsVisible() == true) {
                                    hideControls()
                                } else {
                                    showControls()
                                }
                            }
                            R.id.ifChangeOrientation -> {
                                // Portrait switches to landscape; any other current orientation
                                // switches to portrait. onConfigurationChanged then shows or hides
                                // the right toolbar buttons.
                                requestedOrientation =
                                        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                        } else {
                                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                        }
                            }
                        }
                    }
                    AppMethodBeat.o(84565)
                }
            })
        }
        AppMethodBeat.o(84635)
    }

    /**
     * Opens comments for the item at the adapter's current position. Used when the page is routed
     * with extType 2 or 3.
     */
    private fun openCommentsForCurrent() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9013, 4).isSupported) {
            return
        }
        AppMethodBeat.i(84624)
        adapter?.let {
            // The adapter position is used directly as an index, so it must be within videoList.
            val item: VideoPlayerItem = getVideoList()[it.getPosition()]
            showCommentList(item)
        }
        AppMethodBeat.o(84624)
    }

    /**
     * Builds a new CommentListFragment for the item's busId, the biz type name derived from
     * videoBizType, the owner uid and the routed commentId.
     */
    private fun showCommentList(item: VideoPlayerItem) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(item), this, false, 9013, 9).isSupported) {
            return
        }
        AppMethodBeat.i(84639)
        val fragment = CommentListFragment.newInstance(item.busId,
                VideoPlayDetailViewModel.toBizTypeName(videoBizType),
                item.uid, commentId)
        if (!fragment.isAdded) {
            fragment.setCommentCountListener(object : CommentListFragment.CommentCountListener {
                override fun onCountChanged(commentCount: Int) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(commentCount), this, false, 9008, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(84593)
                    // Writes the fragment's latest count back onto the shared item so the adapter
                    // redraws the comment counter from it.
                    item.comment = commentCount.toLong()
                    adapter?.refreshCommentView(item)
                    AppMethodBeat.o(84593)
                }
            })
            fragment.show(supportFragmentManager)
        }
        AppMethodBeat.o(84639)
    }


    /**
     * Two-step delete flow: a one-entry action sheet, then a confirmation dialog. Only the
     * dialog's positive button reaches the view model.
     */
    private fun showDeleteSheet(videoId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(videoId), this, false, 9013, 5).isSupported) {
            return
        }
        AppMethodBeat.i(84625)
        val sheetModels = ArrayList<ActionSheetModel>()
        val builder = LuxActionSheet.Builder()
        val sheetModel = ActionSheetModel("删除该回放")
        sheetModel.titleColor = resColor(R.color.lux_c107)
        sheetModels.add(sheetModel)
        // Declared before the listener so the listener can dismiss the sheet. It is assigned only
        // when builder.show returns, before any item can be selected.
        var sheet: LuxActionSheet? = null
        builder.setModels(sheetModels)
                .setListener(object : ActionSheetListener {
                    override fun onCancel() {
                    }

                    override fun onItemSelected(position: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(position), this, false, 9010, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(84598)
                        sheet?.dismiss()
                        val dialog = LuxAlertDialog.Builder(this@VideoPlayDetailActivity)
                                .setMessage("删除后该场次直播回放和精彩视频将无法恢复，是否确认删除？")
                                .setPositiveButton("确定删除",
                                        DialogInterface.OnClickListener { dialogInterface, which ->
                                            if (PatchDispatcher.dispatch(arrayOf<Any?>(dialogInterface, which), this, false, 9009, 0).isSupported) {
                                                return@OnClickListener
                                            }
                                            AppMethodBeat.i(84596)
                                            // The view model reports the result through
                                            // videoIdLiveData, whose observer in initView posts
                                            // RemoveVideoEvent and closes the page.
                                            viewModel?.followVideo(videoId)
                                            AppMethodBeat.o(84596)
                                        }).setNegativeButton("取消", null)
                                .create()
                        dialog?.show()
                        // -1 is DialogInterface.BUTTON_POSITIVE; the button is recolored after
                        // show, when it exists.
                        dialog?.getButton(-1)?.setTextColor(resColor(R.color.lux_c107))
                        AppMethodBeat.o(84598)
                    }
                })
        sheet = builder.show(supportFragmentManager)
        AppMethodBeat.o(84625)
    }

    /**
     * 打开打赏面板，打赏成功后刷新打赏数
     */
    private fun showGiftPanel(item: VideoPlayerItem) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(item), this, false, 9013, 8).isSupported) {
            return
        }
        AppMethodBeat.i(84637)
        // Maps the page mode to the panel's bizType: videoBizType 0 gives 3, while 1, 4 or any
        // other value gives 1.
        val bizType = if (videoBizType == 0) 3 else 1
        val giftRewardPanel =
                GiftRewardPanel.newInstance(true, bizType, item.username, item.uid, item.busId)
        if (!giftRewardPanel.isAdded) {
            giftRewardPanel.setRewardListener(object : RewardListener {
                override fun onReward() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9011, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(84607)
                    // Each reward callback adds exactly one to the item's reward count before the
                    // gift view is refreshed.
                    item.reward += 1
                    adapter?.refreshGiftView(item)
                    AppMethodBeat.o(84607)
                }
            })
            giftRewardPanel.show(supportFragmentManager)
            YppTracker.trackClickWithParams("ElementId-DCBBDC53", "PageId-F4C4ECEE", null)
        }
        AppMethodBeat.o(84637)
    }

    /**
     * Order matters here: the view model and its observers are set up before loadVideoPackage, so
     * the result is not missed. The loading dialog is created first and shown only after the
     * request is made.
     */
    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9013, 2).isSupported) {
            return
        }
        AppMethodBeat.i(84620)
        super.initView()
        loadingDialog = LuxToast.showLoadingToast2(this, "", false)
        toolbar?.addLeftItem(
                ToolbarItem(1, R.string.lego_font_back)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 9004, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(84570)
                                onBackPressed()
                                AppMethodBeat.o(84570)
                            }
                        }))
        // Hides any badge on the first right toolbar item.
        toolbar?.getRightItem(0)?.hideBadge()
        // Scoped to this activity, so the same view model instance is returned on later lookups
        // from this activity.
        viewModel = ViewModelProvider(this).get(VideoPlayDetailViewModel::class.java)
        viewModel?.let {
            it.packageLiveData?.let {
                it.observe(this, Observer { bean ->
                    if (PatchDispatcher.dispatch(arrayOf<Any>(bean), this, false, 9005, 0).isSupported) {
                        return@Observer
                    }
                    AppMethodBeat.i(84577)
                    // Every package result dismisses the loader and clears videoList first, so the
                    // list never mixes old and new items.
                    loadingDialog?.dismiss()
                    videoList.clear()
                    bean.items?.let {
                        if (it.size > 0) {
                            videoList.addAll(it)
                            // The package's count field is used as the starting index, e.g. count
                            // 2 starts playback at the third item.
                            currentPosition = bean.count
                            adapter?.setAvatarUrl(videoList[0].avatarUrl)
                            updateView()
                            AppMethodBeat.o(84577)
                            return@Observer
                        }
                    }
                    // Reached when items is null or empty: the page closes instead of showing an
                    // empty player.
                    onBackPressed()
                    AppMethodBeat.o(84577)
                })
            }
            it.videoIdLiveData?.let {
                it.observe(this, Observer {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 9006, 0).isSupported) {
                        return@Observer
                    }
                    AppMethodBeat.i(84585)
                    EventBus.getDefault().post(RemoveVideoEvent(it))
                    onBackPressed()
                    AppMethodBeat.o(84585)
                })
            }
            it.setCallBack(object : VideoPlayDetailViewModel.VideoPlayerItemCallBack {
                override fun onItemChanged(videoPlayerItem: VideoPlayerItem) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(videoPlayerItem), this, false, 9007, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(84590)
                    // Adjusts the item's praise count through VideoListViewUtils before the like
                    // view is redrawn from it.
                    VideoListViewUtils.togglePraiseCount(videoPlayerItem)
                    adapter?.refreshLikeView(videoPlayerItem)
                    AppMethodBeat.o(84590)
                }
            })
        }
        initAdapter()
        viewModel?.loadVideoPackage(videoBizType, bizId)
        loadingDialog?.let {
            it.show()
        }
        AppMethodBeat.o(84620)
    }

    /**
     * 刷新页面
     */
    fun updateView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9013, 3).isSupported) {
            return
        }
        AppMethodBeat.i(84622)
        refreshList()
        //回放添加删除按钮
        val mList = videoList
        // The delete button is added only in mode 0 and only when UserManager.isRefreshToken
        // accepts the first item's uid. Its click passes that first item's busId to
        // showDeleteSheet.
        if(videoBizType == 0 && UserManager.isRefreshToken(mList[0].uid)){
            toolbar?.addRightItem(
                    ToolbarItem(1, R.string.llux_xe6ad)
                            .setTextColor(ContextCompat.getColor(this, R.color.white))
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 9012, 0).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(84613)
                                    showDeleteSheet(mList[0].busId)
                                    AppMethodBeat.o(84613)
                                }
                            }))
        }
        // extType 2 or 3 opens comments as soon as data arrives; the default 4 leaves them closed.
        if (extType == 2 || extType == 3) {
            openCommentsForCurrent()
        }
        AppMethodBeat.o(84622)
    }

    /**
     * Hides the toolbar's right buttons in landscape and shows them again in portrait; other
     * orientation values leave visibility unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(newConfig), this, false, 9013, 1).isSupported) {
            return
        }
        AppMethodBeat.i(84619)
        super.onConfigurationChanged(newConfig)
        if (newConfig?.orientation === Configuration.ORIENTATION_LANDSCAPE) {
            val mToolBarRight = toolbar?.findViewById<LinearLayout>(R.id.rightButtons)
            mToolBarRight?.visibility = View.GONE
        } else if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val mToolBarRight = toolbar?.findViewById<LinearLayout>(R.id.rightButtons)
            mToolBarRight?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(84619)
    }

    /**
     * Only records AppMethodBeat entry and exit for construction; no state is set here.
     */
    init {
        AppMethodBeat.i(84645)
        AppMethodBeat.o(84645)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 9013, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84618)
        // Injection runs before super.onCreate, so any code reached from there already sees the
        // routed values instead of the field defaults.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        // videoBizType 1 picks the first page id; 0, 4 or any other value picks the second.
        pageId = if (videoBizType == 1) {
            "PageId-F4C4ECEE"
        } else {
            "PageId-F422G7AE"
        }

        YppTracker.trackActivityPage(this, pageId)
        AppMethodBeat.o(84618)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 9013, 14).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Unlike the other overrides, this one reports the focus change with AppMethodBeat.at
        // instead of an i/o pair.
        AppMethodBeat.at(this, hasFocus)
    }
}
