/*
 * Shows a bottom-anchored dialog listing the comments of one item, identified by the biz id and
 * ugc type passed to newInstance, and lets the user reply to, delete or write comments. initView
 * wires the views, calls initViewModel to register observers, reads the arguments and then asks
 * CommentViewModel for the first page. Every later change arrives through the commentList
 * observer, which refreshes the adapter, footer, empty view and count. Write results trigger a
 * full reload, so new comments appear only after the view model publishes a new list. On the first
 * result, the dialog may jump to a target comment or open the write dialog.
 */
package com.ixrovio.usercenter.comment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.userinfo.provider.LoginManager
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.NumberConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel

/**
 * 评论列表（内容）
 */
class CommentListFragment : BaseDialogFragment() {

    /**
     * Filled by readArguments from the bundle keys set in newInstance; all four stay null until
     * initView runs.
     */
    private var bizId: String? = null
    private var ugcType: String? = null
    private var uid: String? = null
    /**
     * Comment id to jump to on the first load; an empty or null value means no jump.
     */
    private var replyCommitId: String? = null

    /**
     * Makes the first-load actions in onCommentsChanged (jump to a comment or auto-open the write
     * dialog) run only for the first list received.
     */
    private var firstLoad = true

    private var commentCountView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var bottomCommentLayout: ConstraintLayout? = null
    private var overlayLayout: FrameLayout? = null
    private var rootLayout: ConstraintLayout? = null
    private var commentCountListener: CommentCountListener? = null

    private var viewModel: CommentViewModel? = null
    private var adapter: CommentListAdapter? = null

    /**
     * 滑动到评论item地方
     */
    private fun scrollToReplyItem() {
        AppMethodBeat.i(74735)
        // Defaults to 0 but is only used when a matching comment is found, so a missing id leaves
        // the list where it is and opens no dialog.
        var position = 0
        if (viewModel?.comments != null) {
            val result = viewModel?.comments?.withIndex()
                    ?.find {
                        it.value.commentId == replyCommitId
                    }

            if (result != null) {
                position = result.index
                val commentItem = result.value
                // Uses the same rule as the item click handler: if either the comment's uid or
                // this fragment's uid passes isRefreshToken, the action sheet opens; otherwise the
                // reply dialog opens.
                if (!(UserManager.isRefreshToken(commentItem.uid) || UserManager.isRefreshToken(uid))) {
                    showReplyDialog(commentItem)
                } else {
                    showActionSheet(commentItem)
                }
                // Bounds check before scrolling, since the found index must still be a valid
                // adapter position.
                if (viewModel?.comments != null && viewModel?.comments!!.size > position) {
                    recyclerView?.scrollToPosition(position)
                }
            }
        }
        AppMethodBeat.o(74735)
    }

    companion object {

        fun newInstance(biz: String, ugcType: String, uid: String, commitId: String?): CommentListFragment {
            AppMethodBeat.i(74674)
            val fragment = CommentListFragment()

            // These keys must match the ones read back in readArguments; commitId may be null,
            // which disables the jump to a comment.
            val bundle = Bundle()
            bundle.putString("biz_id", biz)
            bundle.putString("ugc_type", ugcType)
            bundle.putString("uid", uid)
            bundle.putString("reply_commit_id", commitId)
            fragment.arguments = bundle
            AppMethodBeat.o(74674)
            return fragment
        }
    }

    /**
     * 开启进入动画
     *
     */
    private fun startEnterAnimation() {
        AppMethodBeat.i(74720)
        // Plays on rootLayout rather than on the window, so the sheet content slides in while the
        // overlay stays put.
        val enterAnim: Animation = AnimationUtils.loadAnimation(context, R.anim.design_bottom_sheet_slide_in)
        rootLayout?.startAnimation(enterAnim)
        AppMethodBeat.o(74720)
    }

    /**
     * 开启退出动画
     */
    private fun startExitAnimation() {
        AppMethodBeat.i(74722)
        // Started from onDismiss, before super.onDismiss runs.
        val enterAnim = AnimationUtils.loadAnimation(context, R.anim.design_bottom_sheet_slide_out)
        rootLayout?.startAnimation(enterAnim)
        AppMethodBeat.o(74722)
    }

    override fun windowAnimations(): Int {
        return R.style.CustomCommentBottomSheetDialogTheme
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * The dim flag is set but getDimAmount returns 0, so the area behind the sheet is not
     * darkened.
     */
    override fun getWindowFlags(): Int {
        return WindowManager.LayoutParams.FLAG_DIM_BEHIND
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.basemoments_dialog_comment_content_layout
    }

    /**
     * 显示评论写入弹框
     *
     */
    private fun showWriteDialog() {
        AppMethodBeat.i(74740)
        // Without a target uid, username or comment id, the write dialog posts a top-level comment
        // rather than a reply.
        CommentWriteFragment.newInstance(bizId, ugcType)
                .show(childFragmentManager)
        AppMethodBeat.o(74740)
    }

    /**
     * 显示评论写入弹框
     *
     * @param commentItem
     */
    private fun showReplyDialog(commentItem: CommentItem) {
        AppMethodBeat.i(74738)
        // Passes the replied-to user and comment so the new comment is attached as a reply.
        CommentWriteFragment.newInstance(bizId, ugcType,
                commentItem.uid, commentItem.username, commentItem.commentId)
                .show(childFragmentManager)
        AppMethodBeat.o(74738)
    }

    /**
     * 显示底部弹框
     *
     */
    private fun showActionSheet(d: CommentItem) {
        AppMethodBeat.i(74749)
        val actionSheetBuilder = LuxActionSheet.Builder()
        val models: ArrayList<ActionSheetModel> = ArrayList()
        // The answer entry appears only when this fragment's uid passes the check and the
        // comment's uid does not. For example, if only the comment's uid passes, the list is just
        // [delete]. If only the fragment's uid passes, it is [answer, delete].
        if (UserManager.isRefreshToken(uid) && !UserManager.isRefreshToken(d.uid)) {
            val answerModel = ActionSheetModel(getString(R.string.basemoments_answer_text))
            answerModel.titleColor = ContextCompat.getColor(mContext, R.color.black)
            models.add(answerModel)
        }
        if (UserManager.isRefreshToken(uid) || UserManager.isRefreshToken(d.uid)) {
            val deleteModel = ActionSheetModel(getString(R.string.basemoments_delete_text))
            deleteModel.titleColor = ContextCompat.getColor(mContext, com.ixrovio.basemoments.R.color.red)
            models.add(deleteModel)
        }

        // Assigned only after show returns; the listener reads it later, when an item is tapped,
        // so dismiss reaches the shown sheet.
        var actionSheet: LuxActionSheet? = null
        actionSheetBuilder.setModels(models)
        actionSheetBuilder.setListener(object : ActionSheetListener {
            override fun onCancel() {
            }

            override fun onItemSelected(position: Int) {
                AppMethodBeat.i(74708)

                actionSheet?.dismiss()
                if (position < models.size) {
                    // Matches by title text instead of position, because the list holds one or two
                    // entries depending on the checks above; position 0 can mean answer or delete.
                    if (TextUtils.equals(getString(R.string.basemoments_answer_text), models[position].title)) {
                        showReplyDialog(d)
                    } else if (TextUtils.equals(getString(R.string.basemoments_delete_text), models[position].title)) {
                        viewModel?.deleteComment(bizId, d.commentId, ugcType)
                    }
                }
                AppMethodBeat.o(74708)
            }
        })
        actionSheet = actionSheetBuilder.show(childFragmentManager)
        AppMethodBeat.o(74749)
    }

    /**
     * 刷新列表，并根据是否加载到底控制加载更多
     */
    private fun refreshList() {
        AppMethodBeat.i(74747)

        adapter?.notifyDataSetChanged()
        // Load more stays enabled while the view model reports the list has not ended, or when
        // there is no view model.
        adapter?.setEnableLoadMore(viewModel == null || !viewModel!!.ended)
        AppMethodBeat.o(74747)
    }

    override fun initView() {
        AppMethodBeat.i(74728)
        rootLayout = mRootView.findViewById<ConstraintLayout>(R.id.clRootView)
        overlayLayout = mRootView.findViewById<FrameLayout>(R.id.rlRootView)
        // Tapping the area outside the sheet clears the overlay colour first, then dismisses;
        // onDismiss then starts the slide-out animation.
        overlayLayout?.setOnClickListener {
            AppMethodBeat.i(74685)
            overlayLayout?.setBackgroundColor(ResourceUtil.getColor(R.color.transparent))
            dismiss()
            AppMethodBeat.o(74685)
        }
        commentCountView = mRootView.findViewById(R.id.tv_commentCount)
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        bottomCommentLayout = mRootView.findViewById(R.id.clBottomComment)
        bottomCommentLayout?.setOnClickListener {
            AppMethodBeat.i(74687)
            showWriteDialog()
            AppMethodBeat.o(74687)
        }

        // Observers are registered before readArguments and before the first loadComments call at
        // the end of this method, so the first result is not missed. The arguments are read before
        // any load uses bizId and ugcType.
        initViewModel()
        readArguments()
        recyclerView?.layoutManager = LinearLayoutManager(context)

        //adapter
        adapter = CommentListAdapter(viewModel?.comments)
        recyclerView?.adapter = adapter
        // Each load-more request asks for the next page with refresh set to false.
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                AppMethodBeat.i(74691)
                viewModel?.loadComments(bizId, ugcType, false)
                AppMethodBeat.o(74691)
            }
        }, recyclerView)

        // Header and footer stay visible alongside the empty view.
        adapter?.setHeaderFooterEmpty(true, true)
        initEmptyView()
        // First page request with refresh set to true; the observer then also updates the count
        // text because refreshing is set.
        viewModel?.loadComments(bizId, ugcType, true)

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View?, position: Int) {
                AppMethodBeat.i(74695)

                // Taps are ignored unless LoginManager.checkLogin passes and the row holds an
                // item; the trace pair is closed before the early return.
                if (!LoginManager.checkLogin(null) || adapter.data[position] == null) {
                    AppMethodBeat.o(74695)
                    return
                }
                val commentItem = adapter.data[position] as CommentItem
                if (UserManager.isRefreshToken(commentItem.uid) || UserManager.isRefreshToken(uid)) {
                    showActionSheet(commentItem)
                } else {
                    showReplyDialog(commentItem)
                }
                AppMethodBeat.o(74695)
            }
        })

        // 点击头像或回复名跳转个人主页
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            AppMethodBeat.i(74701)
            val commentItem = adapter.data[position] as CommentItem
            // Only the reply-name and avatar views yield the comment's uid; any other child view
            // yields an empty string, which still goes through the same check below.
            val userId: String? = when (view.id) {
                com.ixrovio.basemoments.R.id.tvReplyName -> commentItem.uid
                com.ixrovio.basemoments.R.id.ivAvatar -> commentItem.uid
                else -> ""
            }
            // If the uid passes isRefreshToken, no navigation happens; otherwise the personal
            // detail route opens with that uid.
            if (UserManager.isRefreshToken(userId)) {
                AppMethodBeat.o(74701)
                return@setOnItemChildClickListener
            }
            ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", userId).navigation()
            AppMethodBeat.o(74701)
        }
        startEnterAnimation()
        AppMethodBeat.o(74728)
    }

    /**
     * 初始化空页面
     */
    private fun initEmptyView() {
        AppMethodBeat.i(74757)
        // The empty layout is installed but hidden; the commentList observer turns it on only when
        // the loaded list is empty.
        adapter?.setEmptyView(R.layout.basemoments_empty_comment_layout)
        adapter?.isUseEmpty(false)

        AppMethodBeat.o(74757)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(74715)

        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomCommentBottomSheetDialogTheme)
        AppMethodBeat.o(74715)
    }

    override fun onStart() {
        AppMethodBeat.i(74717)

        super.onStart()
        // Lets the dialog content lay out full screen behind the system bars while keeping the
        // layout stable.
        dialog?.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        AppMethodBeat.o(74717)
    }

    override fun onDestroy() {
        AppMethodBeat.i(74756)
        // Clears any running enter or exit animation on both the root view and the sheet before
        // the fragment is destroyed.
        mRootView?.clearAnimation()
        rootLayout?.clearAnimation()
        super.onDestroy()
        AppMethodBeat.o(74756)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(74758)
        startExitAnimation()
        super.onDismiss(dialog)
        AppMethodBeat.o(74758)
    }

    private fun readArguments() {
        AppMethodBeat.i(74730)
        arguments?.let {
            bizId = it.getString("biz_id")
            ugcType = it.getString("ugc_type")
            uid = it.getString("uid")
            replyCommitId = it.getString("reply_commit_id")
        }
        AppMethodBeat.o(74730)
    }

    private fun initViewModel() {
        AppMethodBeat.i(74733)

        // The view model is scoped to this fragment, so comments and paging state survive
        // configuration changes for as long as the fragment lives.
        viewModel = ViewModelProviders.of(this).get(CommentViewModel::class.java)
        adapter?.loadMoreComplete()
        viewModel?.commentList?.observe(this, object : Observer<CommentList> {
            override fun onChanged(o: CommentList?) {
                AppMethodBeat.i(74679)
                onCommentsChanged(o)
                AppMethodBeat.o(74679)
            }

            private fun onCommentsChanged(commentList: CommentList?) {
                AppMethodBeat.i(74680)

                if (commentList != null) {
                    // Runs only once. If a target comment id is present, the observer jumps to it.
                    // Otherwise, when fewer than 3 comments are loaded (for example 2), the write
                    // dialog opens automatically.
                    if (firstLoad) {
                        if (!TextUtils.isEmpty(replyCommitId)) {
                            scrollToReplyItem()
                        } else if (viewModel != null && viewModel?.comments != null && viewModel?.comments?.size!! < 3) {
                            showWriteDialog()
                        }
                        firstLoad = false
                    }

                    // The header count is rewritten only on refresh loads; load-more pages leave
                    // it alone.
                    if (viewModel != null && viewModel!!.refreshing) {
                        setCommentCount(NumberConvertUtils.toInt(commentList.count.toString()))
                    }

                    refreshList()
                    // Order matters: the adapter is refreshed first, then the footer and empty
                    // view are chosen from the view model's ended flag and current list.
                    addNoMoreFooter(viewModel != null && viewModel!!.ended)
                    adapter?.isUseEmpty(viewModel != null && viewModel?.comments != null && viewModel?.comments!!.isEmpty())
                    // The count is converted through its string form with NumberConvertUtils.toInt
                    // before being passed to the listener.
                    commentCountListener?.onCountChanged(NumberConvertUtils.toInt(commentList.count.toString()))
                }
                AppMethodBeat.o(74680)
            }
        })

        viewModel?.writeResult?.observe(this, object : Observer<Any> {
            override fun onChanged(o: Any?) {
                AppMethodBeat.i(74683)

                // Any write result, whatever its value, reloads the list from the start.
                viewModel?.loadComments(bizId, ugcType, true)
                AppMethodBeat.o(74683)
            }
        })
        AppMethodBeat.o(74733)
    }

    /**
     * 添加加载到底view
     *
     * @param isNotMore 是否加载到底
     */
    private fun addNoMoreFooter(isNotMore: Boolean) {
        AppMethodBeat.i(74743)

        // The footer is added at most once, and only when paging has ended and the list is not
        // empty. In every other case all footers are removed, so an empty list never shows it.
        if (isNotMore && !viewModel?.comments!!.isEmpty()) {
            if (adapter?.footerLayoutCount == 0 && context != null) {
                adapter?.addFooterView(NoMoreBottomView(this.requireContext(), null))
            }
        } else {
            adapter?.removeAllFooterView()
        }
        AppMethodBeat.o(74743)
    }

    private fun setCommentCount(commentCount: Int) {
        AppMethodBeat.i(74745)

        var count = ""
        // A zero or negative count leaves the placeholder as an empty string. For example, 0
        // formats with "" and 12 formats with "12".
        if (commentCount > 0) {
            count = commentCount.toString()
        }
        commentCountListener?.onCountChanged(commentCount)
        commentCountView?.text = getString(com.ixrovio.basemoments.R.string.basemoments_commentCount, count)
        AppMethodBeat.o(74745)
    }

    /**
     * The listener is stored until replaced; count updates are sent to it from setCommentCount and
     * from the commentList observer.
     */
    fun setCommentCountListener(commentCountListener: CommentCountListener) {
        AppMethodBeat.i(74760)

        this.commentCountListener = commentCountListener
        AppMethodBeat.o(74760)

    }

    /**
     * 评论的回调
     */
    interface CommentCountListener {
        /**
         * Receives the total comment count taken from the loaded CommentList.
         */
        fun onCountChanged(commentCount: Int)
    }
}
