/*
 * Displays one fun post with its comments and a bottom bar for rewards, comments and likes.
 * initView reads the FUN_INFO and COMMENT_INFO extras, builds the toolbar, header and comment
 * list, subscribes to FunDetailViewModel and MomentViewModel, then requests the post by funId.
 * Most later updates arrive through LiveData observers: a loaded post starts a comment load
 * anchored at its commentId, and comment pages replace or extend commentList, which the adapter
 * shares. Create and delete results refresh or trim that list. funInfo is the shared state that
 * likes, rewards, follows and deletion edit in place, and onBackPressed hands it back to the
 * caller as the activity result.
 */
package com.ixrovio.moments.fundetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.basemoments.comment.CommentDialogFragment
import com.ixrovio.basemoments.comment.CommentListAdapter
import com.ixrovio.basemoments.data.response.CommentInfo
import com.ixrovio.basemoments.data.response.FunCommentList
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.`fun`.FunDetailViewModel
import com.ixrovio.basemoments.`fun`.MomentViewModel
import com.ixrovio.basemoments.service.MomentsBrowseManager
import com.ixrovio.basemoments.util.BottomViewUtils
import com.ixrovio.basemoments.util.PreviewViewProxy
import com.ixrovio.basemoments.widget.GalleryContentFloatView
import com.ixrovio.gift.dialog.GiftRewardPanel
import com.ixrovio.gift.dialog.RewardListener
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.moments.R
import com.ixrovio.network.ApiConfig
import com.ixrovio.userinfo.provider.LoginManager
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.download.DownloadImage
import com.mivomex.common.toastview.SnackBarUtil
import com.ixrovio.basemoments.util.GlideSimpleLoaderUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.perviewphoto.ImageWatcher
import com.velvatra.perviewphoto.ImageWatcherHelper
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.moments_activity_fun_detail.*
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.JvmField

@PageId(name = "PageId-5C7BC2C3")
@Route(path = "/moments/funDetail")
class FunDetailActivity : UniverseBaseActivity(), FunDetailHeadView.OnHeadOnClickListener, AccountListener {
    /**
     * Created in initHeadView around commentList, so initView attaches load-more and click
     * listeners only after that call, as lateinit requires.
     */
    private lateinit var commentAdapter: CommentListAdapter
    /**
     * Starts as the FUN_INFO extra and is replaced by each non-null post from the view model and
     * by bindFunInfo. Its counters are edited in place, and onBackPressed returns it.
     */
    private var funInfo: FunInfo? = null
    private var viewModel: FunDetailViewModel? = null
    private var momentViewModel: MomentViewModel? = null
    private var imageWatcherHelper: ImageWatcherHelper? = null
    private var previewProxy: PreviewViewProxy? = null

    /**
     * ARouter injection in onCreate sets this from the funId extra. initData overwrites it with
     * funInfo.funId when a FUN_INFO extra is present, and it stays null when neither is given.
     */
    @JvmField
    @Autowired(name = "funId")
    var funId: String? = null
    /**
     * The comment that replies and the comment action sheet act on: first the COMMENT_INFO extra,
     * then the last tapped row.
     */
    private var selectedComment: CommentInfo? = null
    /**
     * The adapter holds this same list, so rows change by editing it and then notifying the
     * adapter.
     */
    private lateinit var commentList: ArrayList<CommentInfo>
    private lateinit var headView: FunDetailHeadView
    private var rewardPanel: GiftRewardPanel? = null
    /**
     * Read from the first funInfo and written onto every later post, so each post that replaces
     * funInfo carries the same flag.
     */
    private var fromTopicList: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.moments_activity_fun_detail
    }

    /**
     * Must run before initHeadView, which hands commentList to the adapter. pendingCommentId is
     * taken only from the extra here, so a post loaded later never sets a scroll target.
     */
    private fun initData() {
        commentList = arrayListOf()
        funInfo?.let {
            funId = it.funId
            pendingCommentId = it.commentId
            fromTopicList = it.isFromTopicListPage
        }
    }


    /**
     * The inflated header becomes adapter row 0, which is why comment indexes shift by one when
     * scrolling.
     */
    private fun initHeadView() {
        val headerView = LayoutInflater.from(this).inflate(R.layout.moments_fun_detail_head_layout, null)
        headView = FunDetailHeadView(this, headerView)
        funInfo?.isFromTopicListPage = fromTopicList
        headView.bindInfo(funInfo)
        headView.setOnHeadClickListener(this)

        commentAdapter = CommentListAdapter(commentList)
        rlvFunCommentList.adapter = commentAdapter
        commentAdapter.addHeaderView(headerView)
    }

    override fun initView() {
        // Paired with removeListener in onDestroy.
        AccountService.getInstance().addListener(this)
        this.funInfo = intent.getSerializableExtra("FUN_INFO") as? FunInfo
        this.selectedComment = intent.getSerializableExtra("COMMENT_INFO") as? CommentInfo
        initData()
        viewModel = ViewModelProvider(this)[FunDetailViewModel::class.java]
        momentViewModel = ViewModelProvider(this)[MomentViewModel::class.java]
        initToolbar()
        initHeadView()
        observeViewModel()
        initImageWatcher()
        initClickListeners()
        commentAdapter.setOnLoadMoreListener({ loadMore() }, rlvFunCommentList)
        commentAdapter.setHeaderFooterEmpty(true, true)
        // With a COMMENT_INFO extra, this opens the reply dialog at once, before the post has been
        // loaded.
        replyComment()
        // The bindFunInfo call below fills the bottom bar from the extra, if one was given,
        // without waiting for this load.
        viewModel?.loadFun(funId)
        YppTracker.setActivityParams(this, "blog_id", funId)
        YppTracker.trackActivityPage(this, "PageId-5C7BC2C3")
        funInfo?.let {
            bindFunInfo(it)
        }
    }

    private fun observeViewModel() {
        viewModel?.getFunInfoLiveData()?.observe(this, Observer {
            // A null post closes the page 300 ms later, posted on the list view. A non-null post
            // replaces funInfo and starts a comment load anchored at that post's commentId, not at
            // pendingCommentId.
            if (it == null) {
                rlvFunCommentList.postDelayed({
                    finish()
                }, 300)
            } else {
                this.funInfo = it
                it.isFromTopicListPage = fromTopicList
                viewModel?.loadCommentsFromAnchor(this.funId, this.funInfo?.commentId)
                headView.bindInfo(it)
                funInfo?.let {
                    bindFunInfo(it)
                }
            }
        })
        viewModel?.getCommentsLiveData()?.observe(this, Observer {
            // Called before the null check so the load-more spinner stops even when the page is
            // null.
            commentAdapter.loadMoreComplete()
            if (it == null) return@Observer
            // A first page replaces the whole list, while pages from getMoreCommentsLiveData are
            // appended instead.
            commentList.clear()
            appendCommentList(it)
            // Only the first page after launch can scroll, because scrollToTargetComment clears
            // pendingCommentId.
            scrollToTargetComment()
            // The count becomes the page's total, not the number of loaded comments. For example,
            // 20 loaded of a total of 50 sets commentCount to 50.
            funInfo?.commentCount = it.total
            headView.showCommentCount(funInfo)
            previewProxy?.updateCommentCount(funInfo)
            updateNoMoreFooter(it.end)
        })
        viewModel?.getMoreCommentsLiveData()?.observe(this, Observer {
            commentAdapter.loadMoreComplete()
            if (it == null) return@Observer
            appendCommentList(it)
            updateNoMoreFooter(it.end)
        })
        momentViewModel?.followState?.observe(this, Observer {
            this.headView.showFollow(it!!)
            // Each emission copies the emitted value into the cached isFollow flag.
            funInfo?.let { info -> info.isFollow = it == true }
            SnackBarUtil.showErrorToast(getString(R.string.moments_follow_success_text))
        })
        momentViewModel?.deleted?.observe(this, Observer {
            // The flag goes back to the caller in the result intent that onBackPressed sets.
            funInfo?.isFunDeleted = true
            onBackPressed()
        })
        viewModel?.getCreateResultLiveData()?.observe(this, Observer {
            // Every emission reloads comments from the start with an empty anchor.
            refreshComments()
        })
        viewModel?.getDeletedIdLiveData()?.observe(this, Observer {
            val index = commentList.indexOfFirst { c -> c.commentId == it }
            if (index >= 0) commentAdapter.remove(index)
            removeCommentById(it)
            funInfo?.let {
                // The count drops only while it is positive, so 3 becomes 2 and 0 stays 0.
                if (it.commentCount > 0) {
                    it.commentCount = it.commentCount - 1
                }
                headView.showCommentCount(it)
            }
        })
    }

    private fun initImageWatcher() {
        // The same float view is both set and added as the other view. onImageClick reads it back
        // through otherView, and onDestroy resets it.
        val header = GalleryContentFloatView(this)
        previewProxy = PreviewViewProxy(this)
        imageWatcherHelper = ImageWatcherHelper.with(this, GlideSimpleLoaderUtils())
                .setLoadingImageRes(R.drawable.img_loading)
                .setOtherView(header)
                .addOtherView(header)
                .setTranslucentStatus()
                .setLoadMoreListener(true, object : ImageWatcher.OnLoadMoreListener {
                    // Reaching the end of the gallery adds 2 to the browse count, while
                    // onImageClick adds 1.
                    override fun onLoadMoreReached(p0: Boolean) {
                        if (p0) {
                            MomentsBrowseManager.addBrowseCount(2)
                        }
                    }

                    override fun onLoadMore(p0: ImageWatcher) {
                        // onImageClick clears initialized and the likeState observer sets it
                        // again. The author's profile opens only after a true value arrives;
                        // otherwise a toast is shown.
                        if (previewProxy?.initialized.booleanOrFalse()) {
                            ARouter.getInstance().build("/userCenter/personal/detail").withTransition(R.anim.basemoments_activity_right_left, R.anim.basemoments_fake_anim).withString("uid", previewProxy?.funInfo?.uid).navigation(this@FunDetailActivity)
                            imageWatcherHelper?.dismiss()
                        } else {
                            SnackBarUtil.showResToast(R.string.no_footprint)
                        }
                    }
                })
                .addOnStateChangedListener(object : ImageWatcher.OnStateChangedListener {
                    override fun onShowStateChanged(p0: ImageWatcher?, p1: Int, p2: String?, p3: Boolean) {
                        // Only the last flag is used; false rebinds the counts and queues a browse
                        // for the post.
                        handlePreviewState(p3)
                    }

                    override fun onStateChangeUpdate(p0: ImageWatcher?, p1: ImageView?, p2: Int, p3: String?, p4: Float, p5: Int) {

                    }
                })
                .setOnPictureLongPressListener(object : ImageWatcher.OnPictureLongPressListener {
                    override fun onPictureLongPress(view: ImageView, urlKey: String, index: Int) {
                        showSaveImageSheet(urlKey)
                    }
                })
        previewProxy?.setViewInterface(object : PreviewViewProxy.IPerviewViewInterface {
            // The preview closes when the proxy reports an account change.
            override fun onAccountChanged() {
                imageWatcherHelper?.dismiss()
            }

            override fun onAction(actionType: Int) {
                funInfo?.let {
                    // Action 0 redraws rewards, action 2 redraws likes with the negated isHasLike,
                    // and any other value is ignored.
                    when (actionType) {
                        0 -> headView.showRewards(it, true)
                        2 -> headView.showLikes(it, true, !it.isHasLike)
                    }
                }
            }
        })
        // Only non-null values reach previewProxy.initialized, which gates the profile jump in
        // onLoadMore.
        momentViewModel?.likeState?.observe(this@FunDetailActivity, Observer {
            if (it != null) {
                previewProxy?.initialized = it
            }
        })
    }

    /**
     * When isClose is false, this rebinds the bottom bar and queues a browse record. When it is
     * true, or when funInfo is null, it does nothing.
     */
    private fun handlePreviewState(isClose: Boolean) {
        funInfo?.let {
            if (!isClose) {
                bindFunInfo(it)
                MomentsBrowseManager.enqueueBrowse(it.funId)
            }
        }
    }

    private fun initToolbar() {
        val moreBtn = ImageView(this)
        moreBtn.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        moreBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
        moreBtn.setImageResource(R.drawable.moments_icon_more)
        val item = funDetailToolbar.addLeftItem(ToolbarItem(1, R.string.llux_xe6af)
                .setOnClickListener {
                    onBackPressed()
                })
                .addRightItem(ToolbarItem(2, moreBtn).setVisibility(if (AccountService.getInstance().isLoggedIn) View.VISIBLE else View.GONE)
                        .setOnClickListener {
                            val info = funInfo
                            YppTracker.trackClickWithArgs("ElementId-CEECF6F9", "PageId-5C7BC2C3", "blog_id", info?.funId)
                            showFunActionSheet()
                        })
        item.setTitleBold(true).setTitle(R.string.moments_fun_detail_text)
    }

    private fun loadMore() {
        viewModel?.loadComments(this.funId)
    }

    private fun updateNoMoreFooter(end: Boolean) {
        // Adds the end-of-list footer at most once: only on the last page, only when comments
        // exist, and only if no footer is present. Nothing here removes it later.
        if (end && !commentList.isEmpty()) {
            if (commentAdapter.footerLayoutCount == 0) {
                commentAdapter.addFooterView(NoMoreBottomView(this, null))
            }
        }
    }


    override fun onImageClick(i: ImageView?, imageGroupList: SparseArray<ImageView>?, urlList: MutableList<String>?, thumbDataList: MutableList<String>?) {
        // Set up in initImageWatcher; the type check below guards the use as
        // GalleryContentFloatView.
        val galleryFloatView = imageWatcherHelper?.otherView
        // Reset so onLoadMore stays blocked until likeState next emits a value.
        previewProxy?.initialized = false
        momentViewModel?.likeMoment(this.funInfo?.uid ?: "")
        if (galleryFloatView is GalleryContentFloatView) {
            // The float view is bound only when a URL list exists, and its total is that list's
            // size.
            urlList?.apply {
                galleryFloatView.setTotalCount(this.size.toLong())
                previewProxy?.bind(galleryFloatView, funInfo, this)
                previewProxy?.onPlayStateChanged(true)
            }
        }
        // An OutOfMemoryError while showing is caught and reported with a toast.
        try {
            imageWatcherHelper?.show(i, imageGroupList, urlList, thumbDataList)
        } catch (e: OutOfMemoryError) {
            LuxToast.showText("图片尺寸过大")
        }
        MomentsBrowseManager.addBrowseCount(1)
    }

    private fun onCommentClicked() {
        // Without a post, nothing is tracked or opened.
        val b = funInfo ?: return

        val payloadsMap: HashMap<String, String?> = HashMap()
        payloadsMap["blog_id"] = funId
        payloadsMap["index_price"] = b.rewardCounts.toString()
        payloadsMap["index_comment"] = b.commentCount.toString()
        payloadsMap["index_like"] = b.likes.toString()
        YppTracker.trackClickWithParams("ElementId-64GA665C", "PageId-5C7BC2C3", payloadsMap as Map<String?, String?>)
        // The comment dialog is shown only from the onLogin callback, using the post captured at
        // tap time.
        LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
            override fun onLogin() {
                super.onLogin()
                CommentDialogFragment.newInstance(b.funId).show(supportFragmentManager)
            }
        })
    }

    override fun onBackPressed() {
        YppTracker.trackClick("ElementId-868A5966", "PageId-5C7BC2C3")

        // The result always carries funInfo, including its edited counts and isFunDeleted.
        val data = Intent().apply {
            putExtra("FUN_INFO", funInfo)
        }
        setResult(Activity.RESULT_OK, data)
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so funId is already set when the base activity
        // runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (imageWatcherHelper?.otherView is GalleryContentFloatView) {
            (imageWatcherHelper?.otherView as GalleryContentFloatView).resetDanmaku()
        }
        headView.release()
        super.onDestroy()
        AccountService.getInstance().removeListener(this)
        previewProxy?.unregisterAccountListener()
    }

    override fun onLogin(sender: IAccountService?, accountType: LoginType?) {
        // A fresh load after login makes the post observer rebind the header, the comments and the
        // bottom bar.
        viewModel?.loadFun(funId)
        findViewById<ImageButton>(R.id.img_btn_right)?.visibility = View.VISIBLE
    }

    override fun onLogout(sender: IAccountService?) {
        findViewById<ImageButton>(R.id.img_btn_right)?.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Header video and voice playback stop whenever the activity pauses.
        headView.stopVideo()
        headView.resetVoiceDuration()
    }

    override fun onUpdated(sender: IAccountService?) {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    private fun showSaveImageSheet(url: String?) {
        val saveItem = getString(R.string.moments_save_image_text)
        val builder = LuxActionSheet.Builder()
        builder.setItems(listOf(saveItem))
        builder.setListener(object : ActionSheetListener {
            override fun onItemSelected(position: Int) {
                // The listener dismisses the sheet stored in saveImageSheet. Position 0, the only
                // item, downloads the long-pressed image.
                this@FunDetailActivity.saveImageSheet?.dismiss()
                when (position) {
                    0 -> DownloadImage().download(this@FunDetailActivity, url)
                }
            }

            override fun onCancel() {

            }
        })
        saveImageSheet = builder.show(supportFragmentManager)
    }

    /**
     * Each sheet is stored when shown so that its own listener can dismiss it.
     */
    private var saveImageSheet: LuxActionSheet? = null
    private var funActionSheet: LuxActionSheet? = null
    private var commentActionSheet: LuxActionSheet? = null

    override fun onFollowClick(uid: String?) {
        momentViewModel?.followUser(uid!!)
    }

    private fun rewardFun() {
        val info = this.funInfo ?: return
        // Returns without tracking or showing the panel when checkLogin(null) is false.
        if (!LoginManager.checkLogin(null)) return
        val payloadsMap: HashMap<String, String?> = HashMap()
        payloadsMap["blog_id"] = funId
        payloadsMap["index_price"] = info.rewardCounts.toString()
        payloadsMap["index_comment"] = info.commentCount.toString()
        payloadsMap["index_like"] = info.likes.toString()
        YppTracker.trackClickWithParams("ElementId-8GFH59A7", "PageId-5C7BC2C3", payloadsMap as Map<String?, String?>)
        showRewardPanel()
    }

    private fun initClickListeners() {
        ifReward.setOnClickListener {
            rewardFun()
        }
        ifComment.setOnClickListener {
            onCommentClicked()
        }
        ifLike.setOnClickListener {
            // The tracked like count is the value after the tap. With 10 likes, an already-liked
            // post logs 9; an unliked one logs 11 and shows a random message.
            val info = this.funInfo ?: return@setOnClickListener
            val payloadsMap: HashMap<String, String?> = HashMap()
            payloadsMap["blog_id"] = funId
            payloadsMap["index_price"] = info.rewardCounts.toString()
            payloadsMap["index_comment"] = info.commentCount.toString()
            if (info.isHasLike) {
                payloadsMap["index_like"] = (info.likes - 1).toString()
            } else {
                viewLikeToast.showRandomMessage()
                payloadsMap["index_like"] = (info.likes + 1).toString()
            }
            YppTracker.trackClickWithParams("ElementId-DCHFH6EC", "PageId-5C7BC2C3", payloadsMap as Map<String?, String?>)
            // Only when toggleLike returns true are followFun and the header given isHasLike as
            // that call left it.
            if (BottomViewUtils.toggleLike(info, it)) {
                momentViewModel?.followFun(info, info.isHasLike)
                headView.showLikes(info, true, info.isHasLike)
            }
        }
        commentAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            this.selectedComment = adapter.data[position] as CommentInfo
            if (!LoginManager.checkLogin(null) || this.selectedComment == null) return@OnItemClickListener
            // If isRefreshToken passes for either the comment's uid or the post's uid, the action
            // sheet opens. Only when both fail does the reply dialog open.
            if (UserManager.isRefreshToken(this.selectedComment?.uid)) {
                showCommentActionSheet()
                return@OnItemClickListener
            }
            if (UserManager.isRefreshToken(this.funInfo?.uid ?: "")) {
                showCommentActionSheet()
                return@OnItemClickListener
            }
            replyComment()
        })
        // Child-view taps on rows go to the shared listener object, which opens profiles.
        commentAdapter.setOnItemChildClickListener(CommentReplyClickListener)
    }

    fun refreshComments() {
        // An empty anchor reloads from the start. This also runs after a comment is created.
        viewModel?.loadCommentsFromAnchor(this.funId, "")
    }

    private fun replyComment() {
        // With no selected comment nothing opens, and a comment whose uid passes isRefreshToken
        // gets no reply dialog.
        val info = selectedComment ?: return
        if (!UserManager.isRefreshToken(info.uid)) {
            CommentDialogFragment.newInstanceWithArgs(funInfo?.funId, info.uid, info.username, info.commentId).show(supportFragmentManager)
        }
    }

    fun bindFunInfo(funInfo: FunInfo) {
        this.funInfo = funInfo
        // Replaces the cached post and writes its counts into the three bottom-bar views.
        BottomViewUtils.bindFunInfoCounts(funInfo, ifReward, ifComment, ifLike)
    }

    private fun appendCommentList(it: FunCommentList) {
        commentList.addAll(it.list)
        commentAdapter.notifyDataSetChanged()
        // Load more stays enabled only while the page is not marked as the end.
        commentAdapter.setEnableLoadMore(!it.end)
    }

    /**
     * The comment to scroll to. It is set only in initData and cleared after the first comment
     * page.
     */
    private var pendingCommentId: String = ""

    private fun scrollToTargetComment() {
        if (!TextUtils.isEmpty(pendingCommentId)) {
            // If indexOfComment returns 4, the list scrolls to position 5. The scroll is posted
            // 200 ms later rather than run straight after the adapter is notified.
            val index = viewModel?.indexOfComment(pendingCommentId, commentList)
            rlvFunCommentList.postDelayed({
                index?.let {
                    // +1 skips the header view
                    rlvFunCommentList.scrollToPosition(it + 1)
                }
            }, 200)
        }
        // Cleared even when already empty, so later pages never scroll.
        pendingCommentId = ""
    }

    private fun removeCommentById(commentId: String?) {
        commentList.forEach {
            // Matches by reference identity. Returning after the first removal stops the list from
            // changing while forEach is still iterating over it.
            if (commentId === it.commentId) {
                commentList.remove(it)
                return
            }
        }
    }

    private fun showCommentActionSheet() {
        val actions = arrayListOf<ActionSheetModel>()
        // Reply is offered when isRefreshToken passes for the post's uid but not the comment's.
        // Delete is offered when it passes for either, so when both pass, only delete appears.
        if (UserManager.isRefreshToken(funInfo?.uid) && !UserManager.isRefreshToken(selectedComment?.uid)) {
            actions.add(ActionSheetModel(getString(R.string.moments_answer_text)).apply {
                titleColor = ContextCompat.getColor(this@FunDetailActivity, R.color.black)
            })
        }
        if (UserManager.isRefreshToken(funInfo?.uid) || UserManager.isRefreshToken(selectedComment?.uid)) {
            actions.add(ActionSheetModel(getString(R.string.moments_delete_text)).apply {
                titleColor = ContextCompat.getColor(this@FunDetailActivity, R.color.red)
            })
        }

        val builder = LuxActionSheet.Builder()
        builder.setModels(actions)
        builder.setListener(object : ActionSheetListener {
            override fun onItemSelected(position: Int) {
                this@FunDetailActivity.commentActionSheet?.dismiss()
                // The item list varies, so the choice is matched by title text rather than by
                // position.
                if (position < actions.size) {
                    if (TextUtils.equals(actions[position].title, getString(R.string.moments_answer_text))) {
                        replyComment()
                    } else if (TextUtils.equals(actions[position].title, getString(R.string.moments_delete_text))) {
                        viewModel?.deleteComment(funId, selectedComment?.commentId)
                    }
                }
            }

            override fun onCancel() {

            }
        })
        commentActionSheet = builder.show(supportFragmentManager)
    }

    private fun showFunActionSheet() {
        // The single item is delete when isRefreshToken passes for the post's uid, otherwise
        // report. The same check is repeated when the item is selected.
        val actionName = if (UserManager.isRefreshToken(funInfo?.uid)) ActionSheetModel(getString(R.string.moments_delete_text)).apply {
            titleColor = ContextCompat.getColor(this@FunDetailActivity, R.color.red)
        } else ActionSheetModel(getString(R.string.moments_report_text))

        val builder = LuxActionSheet.Builder()
        builder.setModels(listOf(actionName))
        builder.setListener(object : ActionSheetListener {
            override fun onItemSelected(position: Int) {
                this@FunDetailActivity.funActionSheet?.dismiss()
                when (position) {
                    0 -> {
                        if (UserManager.isRefreshToken(funInfo?.uid)) {
                            momentViewModel?.deleteMoment(funId)
                        } else {
                            YppTracker.trackClickWithArgs("ElementId-6266H5BA", "PageId-5C7BC2C3", "blog_id", funInfo?.funId)
                            // A logged-out user gets clearSession and no report page.
                            if (!AccountService.getInstance().isLoggedIn) {
                                AccountService.getInstance().clearSession()
                                return
                            }
                            // The report URL is the configured xxqReportUrl value followed by the
                            // path that ApiConfig builds from funId and the author's uid.
                            val baseUrl = ConfigService.getInstance().getString("xxqReportUrl", "")
                            val url = "${baseUrl}${ApiConfig.H5ReportConfig.CONTENT.getReportUrl(funId, funInfo?.uid)}"
                            ARouter.getInstance().build(url).navigation()
                        }
                    }
                }
            }

            override fun onCancel() {

            }
        })
        funActionSheet = builder.show(supportFragmentManager)
    }

    private fun showRewardPanel() {
        // A new panel is created unless the previous one is still added.
        if (rewardPanel?.isAdded == true) return
        // A missing name, uid or id is passed as an empty string.
        rewardPanel = GiftRewardPanel.newInstance(false, 1, funInfo?.username ?: "", funInfo?.uid
                ?: "", funInfo?.funId ?: "")
        val panel = rewardPanel!!
        panel.setRewardListener(object : RewardListener {
            override fun onReward() {
                funInfo?.let {
                    // Each reward raises the local reward count by one and redraws the header
                    // without a reload.
                    it.rewardCounts++
                    headView.showRewards(it, true)
                }
            }
        })
        panel.show(supportFragmentManager)
        YppTracker.trackClickWithParams("ElementId-3896DA5E", "PageId-5C7BC2C3", null)
    }

}
