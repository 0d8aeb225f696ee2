/*
 * Shows one topic's page: a collapsing header with the topic's image, counts and description,
 * above a pull-to-refresh list of moments that TopicViewModel loads for the routed topicId.
 * Refresh and load-more go to TopicViewModel, and its LiveData results drive the header, the
 * optional five-avatar header row, the empty view and the refresh spinners. After each load the
 * calculator items are rebuilt, and the active-item calculator picks a visible row whose video
 * plays through the shared video manager. Voice clips play through the audio player. Taps on a row
 * set the shared funInfo and clickedPosition, which the comment, reward and image-preview
 * callbacks read later to update that same row. Results from the detail page either replace or
 * remove the row it was opened from.
 */
package com.ixrovio.moments.topic

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.android.material.appbar.AppBarLayout
import com.ixrovio.basemoments.comment.CommentContentDialogFragement
import com.ixrovio.basemoments.data.OnCommentCountListener
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.data.response.VideoCalculateItem
import com.ixrovio.basemoments.`fun`.FunDetailViewModel
import com.ixrovio.basemoments.`fun`.MomentViewModel
import com.ixrovio.basemoments.`fun`.MomentsListAdapter
import com.ixrovio.basemoments.interfaces.IPictureClickListener
import com.ixrovio.basemoments.manager.AudioPlayerManager
import com.ixrovio.basemoments.manager.PublishMomentsManager
import com.ixrovio.basemoments.service.MomentsBrowseManager
import com.ixrovio.basemoments.util.BottomViewUtils
import com.ixrovio.basemoments.util.MomentsUtil
import com.ixrovio.basemoments.util.PreviewViewProxy
import com.ixrovio.basemoments.widget.GalleryContentFloatView
import com.ixrovio.gift.dialog.GiftRewardPanel
import com.ixrovio.gift.dialog.RewardListener
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.XxqVideoManager
import com.ixrovio.lego.widget.XxqPublishMomentsFloatView
import com.ixrovio.moments.R
import com.ixrovio.moments.data.response.TopicSimpleInfo
import com.ixrovio.userinfo.provider.LoginManager
import com.mivomex.common.Config
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.download.DownloadImage
import com.mivomex.common.list_item_visibility.calculator.DefaultSingleItemCalculatorCallback
import com.mivomex.common.list_item_visibility.calculator.SingleListViewItemActiveCalculator
import com.mivomex.common.list_item_visibility.scroll_utils.ItemsPositionGetter
import com.mivomex.common.list_item_visibility.scroll_utils.RecyclerViewItemPositionGetter
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.DeviceInfo
import com.mivomex.common.util.FloatWindowManager
import com.ixrovio.basemoments.util.GlideSimpleLoaderUtils
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.adapter.BaseQuickAdapter
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.perviewphoto.ImageWatcher
import com.velvatra.perviewphoto.ImageWatcherHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ListUtils
import com.velvatra.util.base.ScreenUtil

/**
 * ARouter opens this activity by the route path below and injects topicId in onCreate. The tracker
 * page id is passed unchanged to every trackClick call in this class.
 */
@PageId(name = "9c6cfa46-7408-427a-88e2-2dcfa8f76354")
@Route(path = "/moments/topicList")
class TopicListActivity : UniverseBaseActivity(), IPictureClickListener,
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {

    /**
     * ARouter fills this from the "topicId" extra and it stays 0L when the extra is absent. The
     * value is passed unchanged to refreshTopic, loadMoreFunList and the publish route.
     */
    @Autowired(name = "topicId")
    @JvmField
    var topicId: Long = 0L

    private lateinit var momentsListAdapter: MomentsListAdapter
    /**
     * initView creates all three view models, so they must not be read before initView has run.
     */
    private lateinit var mTopicViewModel: TopicViewModel
    private lateinit var mMomentViewModel: MomentViewModel
    private lateinit var funDetailViewModel: FunDetailViewModel
    /**
     * 用于传递给评论回调的
     */
    private var funInfo: FunInfo? = null
    /**
     * Index into the list data of the row last acted on. onItemChildClick and onPictureClick set
     * it, and the comment, reward and preview callbacks read it together with funInfo. It starts
     * at 0, so a callback that arrives before any tap targets the first row.
     */
    private var clickedPosition = 0
    /**
     * initVideoManager builds this over the same layout manager and RecyclerView that the list
     * uses, so the calculator can turn positions into child views.
     */
    private var itemsPositionGetter: ItemsPositionGetter? = null
    private var videoManager: XxqVideoManager? = null
    private var previewViewProxy: PreviewViewProxy? = null
    private var imageWatcherHelper: ImageWatcherHelper? = null
    private lateinit var audioPlayerManager: AudioPlayerManager
    /**
     * showRewardPanel replaces this with a new panel on every call.
     */
    private lateinit var rewardPanel: GiftRewardPanel
    private var actionSheet: LuxActionSheet? = null
    /**
     * Scroll distance in pixels over which the toolbar fades from clear to opaque.
     * updateToolbarAlpha divides the app bar offset by it.
     */
    private val appBarScrollRange = ScreenUtil.dp2px(60f)
    private val FUN_DETAIL_REQUEST_CODE = 1001
    private val PERSONAL_DETAIL_REQUEST_CODE = 1011
    /**
     * Row opened in the detail page. It stays -1 until a row is clicked, and onActivityResult
     * checks it against the list size before using it.
     */
    private var adapterPosition = -1
    /**
     * Row whose voice clip was last started. A value of -1 means none, and both the progress
     * listener and stopAudioPlayback then do nothing.
     */
    private var mPrePosition = -1

    /**
     * This one manager serves both the list and the position getter, so the visible range handed
     * to the calculator matches what the list shows.
     */
    private val linearLayoutManager = LinearLayoutManager(this)
    /**
     * The calculator below keeps a reference to this same list instance, so
     * buildVideoCalculateItems clears and refills it in place rather than assigning a new list.
     */
    private val videoCalculateItems = arrayListOf<VideoCalculateItem>()
    /**
     * Given a visible range once scrolling is idle, the calculator reports the chosen row through
     * each item's itemCallback.
     */
    private val activeItemCalculator =
        SingleListViewItemActiveCalculator(DefaultSingleItemCalculatorCallback(), videoCalculateItems)

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.moments_activity_topic_list
    }

    /**
     * The order of these calls matters. The view models must exist before initList reads funList,
     * the list and position getter must exist before anything scrolls, and the observers are
     * attached last, once the adapter and players they update are in place.
     */
    override fun initView() {
        AppMethodBeat.i(8405)
        super.initView()
        mTopicViewModel = ViewModelProviders.of(this).get(TopicViewModel::class.java)
        mMomentViewModel = ViewModelProviders.of(this).get(MomentViewModel::class.java)
        funDetailViewModel = ViewModelProviders.of(this).get(FunDetailViewModel::class.java)
        adjustHeadSize()
        setToolbarAlpha(0)
        initList()
        setListeners()
        initImageWatcher()
        initVideoManager()
        initAudioPlayer()
        observeViewModels()
        AppMethodBeat.o(8405)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(8404)
        // Injection runs before super.onCreate so that topicId is already set when the base class
        // begins its work.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(8404)
    }

    /**
     * Sizes the header and its image to the full screen width, with a height of 0.56 times that
     * width plus 24dp on notched devices. For example, a 1080px wide screen gives 604px, because
     * toInt truncates the product 604.8.
     */
    private fun adjustHeadSize() {
        AppMethodBeat.i(8406)
        val headLayout = findViewById<RelativeLayout>(R.id.rlTopicHead)
        val headLayoutParams = headLayout.layoutParams
        val headImg = findViewById<YppImageView>(R.id.ivTopicHeadView)
        val headImgParams = headImg.layoutParams
        headLayoutParams.width = ScreenUtil.getScreenWidth()
        headImgParams.width = ScreenUtil.getScreenWidth()
        if (DeviceInfo.hasNotch(this)) {
            headLayoutParams.height =
                (ScreenUtil.getScreenWidth() * 0.56f).toInt() + ScreenUtil.dp2px(24f)
            headImgParams.height =
                (ScreenUtil.getScreenWidth() * 0.56f).toInt() + ScreenUtil.dp2px(24f)
        } else {
            headLayoutParams.height =
                (ScreenUtil.getScreenWidth() * 0.56f).toInt()
            headImgParams.height =
                (ScreenUtil.getScreenWidth() * 0.56f).toInt()
        }
        AppMethodBeat.o(8406)
    }

    /**
     * Sets up the single shared player that every list row binds to in turn. It then builds the
     * position getter that the active-item calculator uses to find row views.
     */
    private fun initVideoManager() {
        AppMethodBeat.i(8408)
        videoManager = XxqVideoManager(this)
        videoManager?.setScaleMode(2)
        videoManager?.initLoadingIndicator(false)
        videoManager?.setLooping(false)
        videoManager?.setCurrentDurationReverse(true)
        videoManager?.mute()
        itemsPositionGetter = RecyclerViewItemPositionGetter(
            linearLayoutManager,
            findViewById<RecyclerView>(R.id.rlvTopicMoments)
        )
        AppMethodBeat.o(8408)
    }

    private fun initAudioPlayer() {
        AppMethodBeat.i(8409)
        // onPreparing counts one browse and queues funInfo's id, which is the row last tapped. For
        // a voiceView tap that is the row being played. If no row has been tapped, the id falls
        // back to an empty string.
        audioPlayerManager = AudioPlayerManager(object : AudioPlayerManager.OnAudioProgressListener {
            override fun onPreparing() {
                AppMethodBeat.i(7925)
                MomentsBrowseManager.addBrowseCount(1)
                val blogId: String = funInfo?.funId ?: ""
                MomentsBrowseManager.enqueueBrowse(blogId)
                AppMethodBeat.o(7925)
            }

            override fun onProgress(curProgress: Float, currentMs: Int) {
                AppMethodBeat.i(7923)
                // onRefresh resets mPrePosition to -1, so progress reported after a refresh
                // updates no row.
                if (mPrePosition == -1) {
                    AppMethodBeat.o(7923)
                    return
                }
                momentsListAdapter.updateVoiceProgress(mPrePosition, curProgress, currentMs)
                AppMethodBeat.o(7923)
            }
        })
        AppMethodBeat.o(8409)
    }

    /**
     * Creates the adapter over the view model's funList with an 84dp item margin and wires row and
     * child clicks back to this activity. It then starts the first load.
     */
    private fun initList() {
        AppMethodBeat.i(8407)
        val funInfos = mTopicViewModel.funList
        val itemMargin = QMUIDisplayHelper.dpToPx(84)
        momentsListAdapter = MomentsListAdapter(funInfos, this, itemMargin, "moments_type")
        val rlvTopicMoments = findViewById<RecyclerView>(R.id.rlvTopicMoments)
        rlvTopicMoments.layoutManager = linearLayoutManager
        rlvTopicMoments.adapter = momentsListAdapter
        momentsListAdapter.bindToRecyclerView(findViewById(R.id.rlvTopicMoments))
        momentsListAdapter.setOnItemClickListener(this)
        momentsListAdapter.setOnItemChildClickListener(this)

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.sTopicRefreshLayout)
        refreshLayout.setOnRefreshLoadMoreListener(this)
        // Starts the first load through the onRefresh callback, so no separate initial load call
        // is made here.
        refreshLayout.autoRefresh()
        // The empty view is registered here but switched off, so it does not flash before the
        // first result. loadedLiveData switches it on again as needed.
        momentsListAdapter.setEmptyView(R.layout.moments_topic_empty_layout)
        momentsListAdapter.isUseEmpty(false)
        AppMethodBeat.o(8407)
    }

    /**
     * The moments are about to be replaced, so any playing voice clip is stopped and mPrePosition
     * is cleared. This keeps later progress from pointing at a row that has changed.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        AppMethodBeat.i(8412)
        YppTracker.trackClick("ElementId-HB7EB7H5", "9c6cfa46-7408-427a-88e2-2dcfa8f76354")
        mTopicViewModel.refreshTopic(topicId)
        audioPlayerManager.stopAudio()
        mPrePosition = -1
        AppMethodBeat.o(8412)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        AppMethodBeat.i(8413)
        mTopicViewModel.loadMoreFunList(topicId)
        // The tracked count is the fixed value 20; it is not taken from the size of the loaded
        // page.
        YppTracker.trackClickWithArgs(
            "ElementId-C99772CF",
            "9c6cfa46-7408-427a-88e2-2dcfa8f76354",
            "count",
            20.toString()
        )
        AppMethodBeat.o(8413)
    }

    private fun observeViewModels() {
        AppMethodBeat.i(8415)

        // A null topic is ignored. Any other value redraws the whole header through setHeadData,
        // which runs again after each refresh.
        mTopicViewModel.topicInfoLiveData.observe(this, Observer {
            AppMethodBeat.i(7935)
            if (null == it) {
                AppMethodBeat.o(7935)
                return@Observer
            }
            setHeadData(it)
            AppMethodBeat.o(7935)
        })

        mTopicViewModel.loadedLiveData.observe(this, Observer {
            AppMethodBeat.i(7938)
            // finishRefresh runs first so that both the refresh and the load-more spinners stop
            // whatever the result is.
            finishRefresh()
            if (null != it && it) {
                // On a successful load, the empty view is enabled only when the list is empty. A
                // false or null result always enables it.
                momentsListAdapter.isUseEmpty(mTopicViewModel.isListEmpty())
                momentsListAdapter.notifyDataSetChanged()
                // The calculator items are rebuilt in place, one per header row and item in
                // mFunList, before the calculation is posted. The calculation therefore always sees
                // one entry per adapter position.
                buildVideoCalculateItems()
                calculateActiveItems()
            } else {
                momentsListAdapter.isUseEmpty(true)
            }
            AppMethodBeat.o(7938)
        })

        // Every emitted value only ends the refresh and load-more states.
        mTopicViewModel.refreshingLiveData.observe(this, Observer {
            AppMethodBeat.i(7941)
            finishRefresh()
            AppMethodBeat.o(7941)
        })

        // Only a true value acts here. It shows the follow-success toast and marks every row by
        // funInfo's author as followed. A null or false value changes nothing.
        mMomentViewModel.getFollowState().observe(this, Observer {
            AppMethodBeat.i(7944)
            if (null == it) {
                AppMethodBeat.o(7944)
                return@Observer
            }
            if (it) {
                funInfo?.let { info ->
                    SnackBarUtil.showErrorToast(getString(R.string.moments_follow_success_text))
                    updateFollowState(info.userId, it)
                }
            }
            AppMethodBeat.o(7944)
        })

        mMomentViewModel.getLikeState().observe(this, Observer {
            AppMethodBeat.i(7949)
            if (null != it) {
                // This stores the like state as the preview's initialized flag. The preview's
                // onLoadMore reads that flag to choose between opening the author page and showing
                // the no-footprint toast. onPictureClick resets the flag to false before it
                // requests the state.
                previewViewProxy?.initialized = it
            }
            AppMethodBeat.o(7949)
        })
        AppMethodBeat.o(8415)
    }

    /**
     * Runs the active item calculation once the list has been laid out.
     */
    private fun calculateActiveItems() {
        AppMethodBeat.i(8417)
        // The calculation is skipped while funList is empty. The visible range is read inside the
        // runnable, after the 200ms delay, and not at the time it is posted.
        if (mTopicViewModel.funList.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rlvTopicMoments).postDelayed({
                AppMethodBeat.i(7886)
                activeItemCalculator.onScrollStateIdle(
                    itemsPositionGetter,
                    linearLayoutManager.findFirstVisibleItemPosition(),
                    linearLayoutManager.findLastVisibleItemPosition()
                )
                AppMethodBeat.o(7886)
            }, 200)
        }
        AppMethodBeat.o(8417)
    }

    private fun setHeadData(topic: TopicSimpleInfo) {
        AppMethodBeat.i(8416)
        // The image loads only when the URL is non-empty. Otherwise the image view is left as it
        // is.
        if (topic.getImg().length > 0) {
            findViewById<YppImageView>(R.id.ivTopicHeadView)
                .setRadius(1)
                .setPlaceholderRes(R.drawable.moments_bg_topic_head)
                .loadString(topic.getImg())
        }
        findViewById<TextView>(R.id.tvHeadTitle).text = topic.getName()
        // The format string receives the formatted moment count first, then the formatted page
        // view count.
        findViewById<TextView>(R.id.tvReadCount).text = getString(R.string.moments_topic_browse_text,
            MomentsUtil.formatCount(topic.getFunCount()),
            MomentsUtil.formatCount(topic.getPageView()))
        findViewById<TextView>(R.id.tvTopicSummary).text = topic.getDescription()
        findViewById<TextView>(R.id.tvTopicName).text = "#" + topic.getName()

        val iconFontTextView = findViewById<TextView>(R.id.ifTopicArrow)
        IconFontUtils.applyIconFontRes(iconFontTextView, R.string.moments_arrow)

        // The expert row is shown only when the topic has a link. Tapping it routes through
        // ARouter to that link, parsed as a Uri.
        if (TextUtils.isEmpty(topic.getFunTopicLink())) {
            findViewById<LinearLayout>(R.id.llTopicExpert).visibility = View.GONE
        } else {
            val topicLayout = findViewById<LinearLayout>(R.id.llTopicExpert)
            topicLayout.visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvTopicExpert).text = topic.getFunTopicLinkName()

            findViewById<LinearLayout>(R.id.llTopicExpert).run {
                setOnClickListener {
                    ARouter.getInstance().build(Uri.parse(topic.getFunTopicLink())).navigation()
                }
            }
        }

        //添加头部
        if (topic.getUsers() == null || topic.getUsers().size < 5) {
            // With a null list or fewer than five users the method stops here. Any header row
            // added by an earlier call is left in place.
            AppMethodBeat.o(8416)
            return
        }
        // Topic info arrives again on each refresh, so old headers are cleared first to keep
        // exactly one header row.
        momentsListAdapter.removeAllHeaderView()

        val header =
            LayoutInflater.from(this)
                .inflate(R.layout.moments_topic_header_item, findViewById(R.id.rlvTopicMoments), false)
        val ivNo1 = header.findViewById<YppImageView>(R.id.ivNo1)
        val ivNo2 = header.findViewById<YppImageView>(R.id.ivNo2)
        val ivNo3 = header.findViewById<YppImageView>(R.id.ivNo3)
        val ivNo4 = header.findViewById<YppImageView>(R.id.ivNo4)
        val ivNo5 = header.findViewById<YppImageView>(R.id.ivNo5)

        IconFontUtils.applyIconFontRes(header.findViewById(R.id.ifArrow), R.string.moments_arrow)

        // Only the first five users are shown, one per avatar view, each drawn as a cropped
        // circle.
        ivNo1.setCircleType(1)
            .loadString(topic.getUsers()[0].getAvatar())
        ivNo2.setCircleType(1)
            .loadString(topic.getUsers()[1].getAvatar())
        ivNo3.setCircleType(1)
            .loadString(topic.getUsers()[2].getAvatar())
        ivNo4.setCircleType(1)
            .loadString(topic.getUsers()[3].getAvatar())
        ivNo5.setCircleType(1)
            .loadString(topic.getUsers()[4].getAvatar())

        ivNo1.scaleType = ImageView.ScaleType.CENTER_CROP
        ivNo2.scaleType = ImageView.ScaleType.CENTER_CROP
        ivNo3.scaleType = ImageView.ScaleType.CENTER_CROP
        ivNo4.scaleType = ImageView.ScaleType.CENTER_CROP
        ivNo5.scaleType = ImageView.ScaleType.CENTER_CROP
        momentsListAdapter.addHeaderView(header)
        // The calculator items are rebuilt after addHeaderView, so their count includes the new
        // header row.
        buildVideoCalculateItems()

        // Tapping the header checks the link again, because the header is added even when the
        // topic has no link.
        header.setOnClickListener {
            if (!TextUtils.isEmpty(topic.getFunTopicLink())) {
                ARouter.getInstance().build(Uri.parse(topic.getFunTopicLink())).navigation()
            }
        }
        momentsListAdapter.notifyDataSetChanged()

        AppMethodBeat.o(8416)
    }

    /**
     * Fills videoCalculateItems with one fresh item per adapter position, each sharing
     * itemCallback. For example, 10 moments plus one header row give 11 items.
     */
    private fun buildVideoCalculateItems() {
        AppMethodBeat.i(8418)
        videoCalculateItems.clear()
        repeat(mTopicViewModel.funList.size + momentsListAdapter.headerLayoutCount) {
            val item = VideoCalculateItem()
            item.setmItemCallback(itemCallback)
            videoCalculateItems.add(item)
        }
        AppMethodBeat.o(8418)
    }

    private val itemCallback = object : VideoCalculateItem.ItemCallback {
        override fun onItemActive(view: View?, position: Int) {
            AppMethodBeat.i(7931)
            // The position counts header rows, so the header count is subtracted to reach mFunList.
            // For example, with the user header added, position 1 maps to list index 0. Results outside
            // the list (the header itself) are ignored.
            val newActivePos = position - momentsListAdapter.headerLayoutCount
            if (newActivePos < 0 || newActivePos >= mTopicViewModel.funList.size) {
                AppMethodBeat.o(7931)
                return
            }
            val funInfo = mTopicViewModel.funList[newActivePos]
            // Only a row with a view and a non-empty video URL plays. The player is stopped before
            // it binds to the new row's viewRoot, so only one row plays at a time. A row without
            // video leaves the current playback untouched.
            if (view != null && TextUtils.isEmpty(funInfo.video).not()) {
                videoManager?.stopPlayback()
                videoManager?.bindViews(view.findViewById(R.id.viewRoot))
                videoManager?.playUrl(funInfo.video)
                AppMethodBeat.o(7931)
                return
            }
            AppMethodBeat.o(7931)
        }
    }

    /**
     * Walks the adapter data, casting each element to FunInfo, and changes every row whose userId
     * matches. On tab index 2 an unfollow removes that author's rows, except for the signed-in
     * user's own rows. In all other cases only the follow flag is set. A single
     * notifyDataSetChanged then redraws the list.
     */
    private fun updateFollowState(userId: String, isFollow: Boolean) {
        AppMethodBeat.i(8419)
        if (momentsListAdapter.data.isEmpty()) {
            AppMethodBeat.o(8419)
            return
        }

        val iterator = momentsListAdapter.data.iterator()
        while (iterator.hasNext()) {
            val moment = iterator.next() as FunInfo
            if (TextUtils.equals(userId, moment.userId)) {
                if (mMomentViewModel.getTabIndex() == 2 && isFollow == false) {
                    if (TextUtils.equals(userId, AccountService.getInstance().userId).not()) {
                        // Removing through the iterator allows rows to be dropped during the walk
                        // without a ConcurrentModificationException.
                        iterator.remove()
                    }
                } else {
                    moment.setFollow(isFollow)
                }
            }
        }
        momentsListAdapter.notifyDataSetChanged()
        AppMethodBeat.o(8419)
    }

    /**
     * Ends both the refresh and load-more states. Load-more stays enabled only while the view
     * model reports hasMore.
     */
    private fun finishRefresh() {
        AppMethodBeat.i(8421)
        findViewById<SmartRefreshLayout>(R.id.sTopicRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.sTopicRefreshLayout).run {
            finishLoadMore()
            setEnableLoadMore(mTopicViewModel.hasMore)
        }
        AppMethodBeat.o(8421)
    }

    /**
     * Opens the detail page for result with the row's FunInfo under "FUN_INFO", marked as coming
     * from this page. adapterPosition records which row onActivityResult should later replace or
     * remove.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        //item 点击
        AppMethodBeat.i(8423)
        adapterPosition = position
        val funInfo = adapter.data[position] as FunInfo
        funInfo.setFromTopicListPage(true)
        val bundle = Bundle()
        bundle.putSerializable("FUN_INFO", funInfo)
        ARouter.getInstance()
            .build("/moments/funDetail")
            .with(bundle)
            .navigation(this, FUN_DETAIL_REQUEST_CODE)
        AppMethodBeat.o(8423)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //子Item 点击
        AppMethodBeat.i(8424)
        // The position is used directly as an index into funList, so positions beyond its size are
        // ignored. The shared clickedPosition and funInfo are set before the tap is dispatched,
        // and later callbacks rely on them.
        if (position >= mTopicViewModel.funList.size) {
            AppMethodBeat.o(8424)
            return
        }
        clickedPosition = position
        funInfo = mTopicViewModel.funList[position]
        when (view.id) {
            R.id.ifComment -> {
                funInfo?.let {
                    YppTracker.trackClickWithParams(
                        "ElementId-246G2486",
                        "9c6cfa46-7408-427a-88e2-2dcfa8f76354",
                        hashMapOf(
                            "index_price" to it.rewardCounts.toString(),
                            "index_comment" to it.commentCount.toString(),
                            "index_like" to it.likes.toString(),
                            "blog_id" to it.funId
                        )
                    )
                    // Commenting goes through a login check. The listener receives the row and
                    // this activity.
                    LoginManager.checkLogin(TopicListActivityCommentLoginListener(it, this))
                }
            }
            R.id.ifLike -> {
                funInfo?.let {
                    // The tracked like count is the count after the toggle. For example, 10 likes
                    // on an already-liked row are tracked as "9", and 10 on an unliked row as
                    // "11".
                    YppTracker.trackClickWithParams(
                        "ElementId-2BE3BEHA",
                        "9c6cfa46-7408-427a-88e2-2dcfa8f76354",
                        hashMapOf(
                            "index_price" to it.rewardCounts.toString(),
                            "index_comment" to it.commentCount.toString(),
                            "index_like" to if (it.isHasLike) {
                                (it.likes - 1).toString()
                            } else {
                                (it.likes + 1).toString()
                            },
                            "blog_id" to it.funId
                        )
                    )
                    // followFun is sent only when toggleLike returns true. It receives the
                    // isHasLike value read after that call.
                    if (BottomViewUtils.toggleLike(it, view)) {
                        mMomentViewModel.followFun(it, it.isHasLike)
                    }
                }
            }
            R.id.ivFollow -> {
                funInfo?.let {
                    YppTracker.trackClickWithParams(
                        "ElementId-2C45H7FA",
                        "9c6cfa46-7408-427a-88e2-2dcfa8f76354",
                        hashMapOf(
                            "uid" to it.uid,
                            "index_price" to it.rewardCounts.toString(),
                            "index_comment" to it.commentCount.toString(),
                            "index_like" to it.likes.toString(),
                            "blog_id" to it.funId
                        )
                    )
                    mMomentViewModel.followUserWithSource(it.uid, 308)
                }
            }
            // Tapping the text opens the detail page, just like tapping the row.
            R.id.etvDesc, R.id.tvTopicContent -> {
                YppTracker.trackClickWithParams(
                    "ElementId-C23BH6A6",
                    "9c6cfa46-7408-427a-88e2-2dcfa8f76354",
                    mapOf(Pair("blog_id", funInfo?.funId ?: ""))
                )
                onItemClick(adapter, view, position)
            }
            R.id.btn_play,
            R.id.video_container -> {
                // Only rows with a video act on this tap. Any floating window is closed first, and
                // the detail page is opened from the callback with a null view.
                if (!TextUtils.isEmpty(funInfo?.video)) {
                    YppTracker.trackClickWithParams(
                        "ElementId-93489FAA",
                        "9c6cfa46-7408-427a-88e2-2dcfa8f76354",
                        mapOf(Pair("blog_id", funInfo?.funId ?: ""))
                    )
                    FloatWindowManager.closeFloatWindowIfExist("",
                        {
                            onItemClick(momentsListAdapter, null, position)
                        },
                        {})
                }
            }
            R.id.voiceView -> {
                // When the tap moves to a different row, the previous row's player is reset to
                // that row's duration before mPrePosition moves. A second tap on the same row
                // calls playAudio again.
                if (mPrePosition != position) {
                    stopAudioPlayback()
                }
                mPrePosition = position
                val currentFunInfo: FunInfo = funInfo ?: run {
                    AppMethodBeat.o(8424)
                    return
                }
                // A row without voice data returns here. mPrePosition has already been moved to
                // it.
                val voiceInfo = currentFunInfo.voiceResponse ?: run {
                    AppMethodBeat.o(8424)
                    return
                }
                audioPlayerManager.playAudio(
                    voiceInfo.voice,
                    voiceInfo.duration.toInt()
                )
            }
            R.id.ivAvatar -> {
                funInfo?.let {
                    val params = HashMap<String, String>()
                    params["uid"] = it.uid
                    params["index_price"] = it.rewardCounts.toString()
                    params["index_comment"] = it.commentCount.toString()
                    params["index_like"] = it.likes.toString()
                    params["blog_id"] = it.funId
                    YppTracker.trackClickWithParams(
                        "ElementId-E7742C89",
                        "9c6cfa46-7408-427a-88e2-2dcfa8f76354",
                        params
                    )
                    // A live author with a non-empty scheme opens that scheme, and a live author
                    // with an empty scheme opens nothing. Any other author opens the personal
                    // detail page for result.
                    if (it.isLiving && it.liveInfo != null) {
                        val scheme = it.liveInfo.scheme
                        if (!TextUtils.isEmpty(scheme)) {
                            val intent = ARouter.getInstance().build(Uri.parse(scheme))
                            intent.navigation()
                        }
                    } else {
                        ARouter.getInstance().build("/userCenter/personal/detail")
                            .withString("uid", it.uid)
                            .navigation(this, PERSONAL_DETAIL_REQUEST_CODE)
                    }
                }
            }
            R.id.ifReward -> {
                onRewardClick(view)
            }
        }
        AppMethodBeat.o(8424)
    }

    /**
     * Copies the counters of [notifyFunInfo] into the list item at [position].
     */
    private fun updateFunInfo(position: Int, notifyFunInfo: FunInfo?) {
        AppMethodBeat.i(8427)
        val data = momentsListAdapter.data
        // Nothing happens when the info is null, the data is empty, or the position is at or past
        // the end. Only the comment, reward and like counters and the like flag are copied; the
        // row object itself stays. Outside code reaches this through callUpdateItemInfo.
        if (notifyFunInfo != null && !ListUtils.isEmpty(data) && position < data.size) {
            val funInfo = data[position] as FunInfo
            funInfo.commentCount = notifyFunInfo.commentCount
            funInfo.rewardCounts = notifyFunInfo.rewardCounts
            funInfo.likes = notifyFunInfo.likes
            funInfo.isHasLike = notifyFunInfo.isHasLike
            momentsListAdapter.notifyDataSetChanged()
        }
        AppMethodBeat.o(8427)
    }

    /**
     * Resets the player to the duration of the row at mPrePosition. mPrePosition itself is not
     * cleared here. onPause calls this as well as the voice tap handler.
     */
    private fun stopAudioPlayback() {
        AppMethodBeat.i(8425)
        if (mPrePosition == -1) {
            AppMethodBeat.o(8425)
            return
        }
        val stoppedFunInfo = mTopicViewModel.funList[mPrePosition] as FunInfo
        stoppedFunInfo.voiceResponse?.let { response ->
            audioPlayerManager.resetPlayer(response.duration.toInt())
        }
        AppMethodBeat.o(8425)
    }

    private fun onRewardClick(view: View) {
        AppMethodBeat.i(8428)
        // Stops when the login check fails.
        if (!LoginManager.checkLogin(null)) {
            AppMethodBeat.o(8428)
            return
        }
        // The values come from the nullable funInfo, so each one reads "null" when no row is set.
        YppTracker.trackClickWithParams(
            "ElementId-F3GE7EHC",
            "9c6cfa46-7408-427a-88e2-2dcfa8f76354",
            hashMapOf(
                "index_price" to funInfo?.rewardCounts.toString(),
                "index_comment" to funInfo?.commentCount.toString(),
                "index_like" to funInfo?.likes.toString()
            )
        )
        showRewardPanel()
        AppMethodBeat.o(8428)
    }


    /**
     * Builds a reward panel for funInfo's author and moment, using empty strings when funInfo is
     * null. onReward adds one to funInfo's rewardCounts and redraws the row at clickedPosition;
     * for example, 4 rewards become 5.
     */
    private fun showRewardPanel() {
        AppMethodBeat.i(8429)
        val username = funInfo?.username ?: ""
        val uid = funInfo?.uid ?: ""
        val funId = funInfo?.funId ?: ""
        rewardPanel = GiftRewardPanel.newInstance(false, 1, username, uid, funId)
        rewardPanel.let {
            if (!it.isAdded) {
                it.setRewardListener(object : RewardListener {
                    override fun onReward() {
                        AppMethodBeat.i(8388)
                        funInfo?.run {
                            funInfo?.let { gf ->
                                gf.rewardCounts = gf.rewardCounts.plus(1)
                            }
                            momentsListAdapter.updateItemActions(clickedPosition, funInfo)
                        }
                        AppMethodBeat.o(8388)
                    }
                })
                it.show(supportFragmentManager)
            }
        }
        AppMethodBeat.o(8429)
    }

    private fun setListeners() {
        AppMethodBeat.i(8430)
        findViewById<ImageButton>(R.id.ivBtnBack).setOnClickListener {
            AppMethodBeat.i(8390)
            finish()
            AppMethodBeat.o(8390)
        }
        findViewById<ImageButton>(R.id.ivBtnPublish).setOnClickListener {
            AppMethodBeat.i(8394)
            openPublish()
            AppMethodBeat.o(8394)
        }
        findViewById<RecyclerView>(R.id.rlvTopicMoments).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AppMethodBeat.i(8397)
                super.onScrollStateChanged(recyclerView, newState)
                // Both scroll callbacks do nothing while Config.getEnabled() is false.
                if (!Config.getEnabled()) {
                    AppMethodBeat.o(8397)
                    return
                }
                // Once scrolling settles, the calculator picks the active row from the visible
                // range, which may start or switch video playback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mTopicViewModel.funList.isNotEmpty()) {
                    activeItemCalculator.onScrollStateIdle(
                        itemsPositionGetter,
                        linearLayoutManager.findFirstVisibleItemPosition(),
                        linearLayoutManager.findLastVisibleItemPosition()
                    )
                }
                AppMethodBeat.o(8397)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                AppMethodBeat.i(8398)
                super.onScrolled(recyclerView, dx, dy)
                if (!Config.getEnabled()) {
                    AppMethodBeat.o(8398)
                    return
                }
                // A single scroll step of more than 100px stops the video, so fast flings do not
                // keep a row playing.
                if (Math.abs(dy) > 100) {
                    videoManager?.stopPlayback()
                }
                AppMethodBeat.o(8398)
            }
        })
        findViewById<AppBarLayout>(R.id.topicAppbar).run {
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                AppMethodBeat.i(8400)
                // The offset is negative while the app bar collapses, so its absolute value is
                // passed on.
                updateToolbarAlpha(Math.abs(verticalOffset))
                AppMethodBeat.o(8400)
            })
        }
        AppMethodBeat.o(8430)
    }

    /**
     * Playback stops and the publish float view is released while the page is hidden. onResume
     * binds the float view again.
     */
    override fun onPause() {
        AppMethodBeat.i(8414)
        super.onPause()
        stopAudioPlayback()
        videoManager?.stopPlayback()
        PublishMomentsManager.instance.clearFloatView()
        AppMethodBeat.o(8414)
    }

    override fun onResume() {
        AppMethodBeat.i(8411)
        super.onResume()
        findViewById<XxqPublishMomentsFloatView>(R.id.fvPublishMoment).setLifeOwner(this)
        PublishMomentsManager.instance.bindFloatView(findViewById<XxqPublishMomentsFloatView>(R.id.fvPublishMoment))
        AppMethodBeat.o(8411)
    }

    /**
     * Maps the collapse distance to toolbar alpha: 0 at the top and 255 beyond appBarScrollRange,
     * scaled linearly in between. For example, if the range is 180px, an offset of 90 gives an
     * alpha of 127.
     */
    private fun updateToolbarAlpha(verticalOffset: Int) {
        AppMethodBeat.i(8432)
        when {
            verticalOffset <= 0 -> setToolbarAlpha(0)
            appBarScrollRange < verticalOffset || 1 > verticalOffset -> setToolbarAlpha(255)
            else -> setToolbarAlpha((255 * (verticalOffset.toFloat() / appBarScrollRange.toFloat())).toInt())
        }
        AppMethodBeat.o(8432)
    }

    /**
     * Fades in a white toolbar background and dark title text. At alpha 220 and above, the title
     * shows and the back icon switches to the dark arrow; below that, the white arrow returns.
     * With a 180px range, the switch happens at an offset of 156px.
     */
    private fun setToolbarAlpha(alpha: Int) {
        AppMethodBeat.i(8433)
        findViewById<RelativeLayout>(R.id.rlTopicMoments).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        findViewById<TextView>(R.id.tvTopicName).setTextColor(Color.argb(alpha, 34, 34, 34))
        if (alpha >= 220) {
            findViewById<ImageButton>(R.id.ivBtnBack).setImageResource(R.drawable.ic_arrow_nav)
            findViewById<TextView>(R.id.tvTopicName).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvTopicName).visibility = View.GONE
            findViewById<ImageButton>(R.id.ivBtnBack).setImageResource(R.drawable.moments_ic_arrow_back_white)
        }
        AppMethodBeat.o(8433)
    }

    /**
     * Opens the publish screen for the same topicId.
     */
    private fun openPublish() {
        AppMethodBeat.i(8434)
        ARouter.getInstance()
            .build("/publish/topic")
            .withLong("topicId", topicId)
            .navigation()
        AppMethodBeat.o(8434)
    }

    /**
     * Every comment dialog attached to this activity reports its count here. The count is written
     * into funInfo, the row at clickedPosition is redrawn, and the open preview, if any, is
     * updated.
     */
    private val commentCountListener = object : OnCommentCountListener {
        /**
         * 返回评论总数
         */
        override fun onCommentCountChanged(count: Int) {
            AppMethodBeat.i(7934)
            funInfo?.commentCount = count
            momentsListAdapter.updateItemActions(clickedPosition, funInfo)

            previewViewProxy?.updateCommentCount(funInfo)

            AppMethodBeat.o(7934)
        }
    }

    private fun initImageWatcher() {
        AppMethodBeat.i(8435)
        // The gallery float view is both the helper's other view and an added overlay.
        // onPictureClick later binds it to the tapped row.
        val galleryContentView = GalleryContentFloatView(this)
        previewViewProxy = PreviewViewProxy(this)
        imageWatcherHelper =
            ImageWatcherHelper.with(this, GlideSimpleLoaderUtils())
                .setLoadingImageRes(R.drawable.img_loading)
                .setOnPictureLongPressListener(object : ImageWatcher.OnPictureLongPressListener {
                    override fun onPictureLongPress(view: ImageView?, url: String, position: Int) {
                        AppMethodBeat.i(7892)
                        // A long press on a picture offers to save that picture's URL.
                        showSaveImageSheet(url)
                        AppMethodBeat.o(7892)
                    }
                }).setOtherView(galleryContentView).addOtherView(galleryContentView)
                .setTranslucentStatus()
                .setLoadMoreListener(true, object : ImageWatcher.OnLoadMoreListener {
                    override fun onLoadMoreReached(loadMore: Boolean) {
                        AppMethodBeat.i(7900)
                        // Reaching the end of the pictures adds two to the browse count, but only
                        // when loadMore is true.
                        if (loadMore) {
                            MomentsBrowseManager.addBrowseCount(2)
                        }
                        AppMethodBeat.o(7900)
                    }

                    override fun onLoadMore(imageWatcher: ImageWatcher?) {
                        AppMethodBeat.i(7903)
                        previewViewProxy?.let { proxy ->
                            if (proxy.initialized) {
                                ARouter.getInstance()
                                    .build("/momentsListAdapter/path")
                                    .withTransition(
                                        R.anim.basemoments_activity_right_left, R.anim.basemoments_fake_anim)
                                    .withString("userId", proxy.funInfo.userId)
                                    .withString("userName", proxy.funInfo.username)
                                    .navigation(this@TopicListActivity)
                                imageWatcherHelper?.dismiss()
                            } else {
                                SnackBarUtil.showResToast(R.string.no_footprint)
                            }
                        }
                        AppMethodBeat.o(7903)
                    }
                })
                .addOnStateChangedListener(object : ImageWatcher.OnStateChangedListener {
                    override fun onShowStateChanged(
                        imageWatcher: ImageWatcher,
                        position: Int,
                        url: String,
                        isBack: Boolean
                    ) {
                        AppMethodBeat.i(7910)
                        // Every show-state change goes to onPreviewExit, which acts only when
                        // isBack is false.
                        onPreviewExit(isBack)
                        AppMethodBeat.o(7910)
                    }

                    override fun onStateChangeUpdate(
                        imageWatcher: ImageWatcher,
                        imageView: ImageView,
                        position: Int,
                        url: String,
                        animatedValue: Float,
                        actionTag: Int
                    ) {
                        AppMethodBeat.i(7908)
                        AppMethodBeat.o(7908)
                    }
                })
        previewViewProxy!!.setViewInterface(object : PreviewViewProxy.IPerviewViewInterface {
            // A change of account closes any open preview.
            override fun onAccountChanged() {
                AppMethodBeat.i(7916)
                imageWatcherHelper?.dismiss()
                AppMethodBeat.o(7916)
            }

            override fun onAction(position: Int) {
            }
        })
        AppMethodBeat.o(8435)
    }

    /**
     * Writes the preview's item back into the list unless the preview was left with back.
     */
    private fun onPreviewExit(isBack: Boolean) {
        AppMethodBeat.i(8436)
        // When not leaving with back, the preview's funInfo is written into the row at
        // clickedPosition and a browse record is queued for it. A clickedPosition of -1 skips
        // this.
        if (!isBack) {
            if (clickedPosition == -1) {
                AppMethodBeat.o(8436)
                return
            }
            previewViewProxy?.let { proxy ->
                val info = proxy.funInfo
                momentsListAdapter.updateItemActions(clickedPosition, info)
                MomentsBrowseManager.enqueueBrowse(info.funId)
            }
        }
        AppMethodBeat.o(8436)
    }

    /**
     * Shows a one-item sheet whose only item, at index 0, downloads the URL. The sheet is kept in
     * actionSheet so that its listener can dismiss it.
     */
    private fun showSaveImageSheet(url: String) {
        AppMethodBeat.i(8437)
        val sheetBuilder: LuxActionSheet.Builder = LuxActionSheet.Builder()
        sheetBuilder.setItems(
            listOf(
                getString(R.string.moments_save_image_text)
            )
        )
        sheetBuilder.setListener(object : ActionSheetListener {
            override fun onCancel() {}
            override fun onItemSelected(position: Int) {
                AppMethodBeat.i(8370)
                actionSheet?.dismiss()
                if (position == 0) {
                    DownloadImage().download(this@TopicListActivity, url)
                }
                AppMethodBeat.o(8370)
            }
        })
        actionSheet = sheetBuilder.show(supportFragmentManager)
        AppMethodBeat.o(8437)
    }

    /**
     * 查看大图的回调
     */
    override fun onPictureClick(
        imageView: ImageView?,
        position: Int,
        imageGroupList: SparseArray<ImageView>?,
        urlList: MutableList<String?>?,
        thumbDataList: MutableList<String?>?
    ) {
        AppMethodBeat.i(8439)
        // Nothing happens before the image watcher exists.
        val helper = imageWatcherHelper ?: run {
            AppMethodBeat.o(8439)
            return
        }
        val imageWatcherContentView = helper.otherView
        // The position counts header rows, so the header count is subtracted. For example, with
        // the avatar header present, position 3 maps to data index 2.
        val fixedPosition = position - momentsListAdapter.headerLayoutCount
        if (fixedPosition == -1) {
            AppMethodBeat.o(8439)
            return
        }
        // The flag is reset before likeMoment is called, so the author page stays locked until the
        // like state comes back.
        previewViewProxy!!.initialized = false
        clickedPosition = fixedPosition
        funInfo = momentsListAdapter.data[fixedPosition] as FunInfo
        mMomentViewModel.likeMoment(funInfo?.uid)
        // The gallery overlay is bound only when it is the expected view type and URLs are
        // present. It shows the picture total and the row's details.
        if (imageWatcherContentView is GalleryContentFloatView && previewViewProxy != null && urlList != null) {
            imageWatcherContentView.setTotalCount(urlList.size.toLong())
            previewViewProxy!!.bind(imageWatcherContentView, funInfo, urlList)
            previewViewProxy!!.onPlayStateChanged(true)
        }
        // An OutOfMemoryError while showing the pictures is caught, and a toast is shown instead
        // of crashing.
        try {
            helper.show(imageView, imageGroupList, urlList, thumbDataList)
        } catch (e: OutOfMemoryError) {
            LuxToast.show("图片尺寸过大")
        }
        MomentsBrowseManager.addBrowseCount(1)
        YppTracker.trackClickWithArgs("ElementId-5FB78942", "9c6cfa46-7408-427a-88e2-2dcfa8f76354", "blog_id", funInfo?.funId)
        AppMethodBeat.o(8439)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(8440)
        super.onActivityResult(requestCode, resultCode, data)
        data ?: run {
            AppMethodBeat.o(8440)
            return
        }
        if (resultCode == RESULT_OK) {
            // Only successful results from the detail page change the list. mPrePosition is
            // cleared, and the returned FUN_INFO either removes the row, if it was deleted, or
            // replaces it after 200ms.
            if (requestCode != PERSONAL_DETAIL_REQUEST_CODE && requestCode == FUN_DETAIL_REQUEST_CODE) {
                mPrePosition = -1
                val info = data.getSerializableExtra("FUN_INFO") as FunInfo
                if (adapterPosition != -1 && adapterPosition < momentsListAdapter.data.size) {
                    if (info.isFunDeleted) {
                        momentsListAdapter.remove(adapterPosition)
                        AppMethodBeat.o(8440)
                        return
                    }
                    findViewById<RecyclerView>(R.id.rlvTopicMoments).postDelayed(Runnable {
                        AppMethodBeat.i(7953)
                        // The bound is checked again inside the delayed runnable because the list
                        // may change during the 200ms delay.
                        if (adapterPosition < momentsListAdapter.data.size) {
                            momentsListAdapter.setData(adapterPosition, info)
                        }
                        AppMethodBeat.o(7953)
                    }, 200)
                } else {
                    AppMethodBeat.o(8440)
                    return
                }
            }
        }
        AppMethodBeat.o(8440)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Releases the audio and video players and unregisters the preview's account listener before
     * the base class tears down.
     */
    override fun onDestroy() {
        AppMethodBeat.i(8441)
        previewViewProxy!!.unregisterAccountListener()
        audioPlayerManager.release()
        videoManager?.release()
        ImageLoaderNew.instance.initialize()
        super.onDestroy()
        AppMethodBeat.o(8441)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        AppMethodBeat.i(8442)
        super.onAttachFragment(childFragment)
        // Only comment dialogs receive the count listener. Other fragments pass through unchanged.
        if (childFragment is CommentContentDialogFragement) {
            childFragment.setOnCommentCountListener(commentCountListener)
        }
        AppMethodBeat.o(8442)
    }

    companion object {
        /**
         * 点击视频时记下的动态，供打开播放页的点击处理读取
         */
        fun getFunInfo(activity: TopicListActivity): FunInfo? = activity.funInfo

        /**
         * 播放页带回的动态更新到列表的 [position] 项
         */
        fun callUpdateItemInfo(activity: TopicListActivity, position: Int, funInfo: FunInfo?) {
            // Delegates to the private updateFunInfo so that code outside this class can update a
            // row.
            activity.updateFunInfo(position, funInfo)
        }
    }
}
