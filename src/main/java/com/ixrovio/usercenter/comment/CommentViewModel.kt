/*
 * Holds comment state for one business object named by bizId and ugcType. It pages comment lists
 * into the comments buffer by anchor and sends publish and delete requests through CommentApi.
 * Each request's subscription is handed to register. Results reach observers through commentList
 * and writeResult.
 */
package com.ixrovio.usercenter.comment

import android.app.Application
import android.text.TextUtils
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SingleLiveData
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.lux.widget.toast.LuxToast

class CommentViewModel(application: Application) : RxViewModel(application) {

    /**
     * Set in loadComments: true for a refresh and false for a next page. The callbacks leave it
     * unchanged.
     */
    var refreshing = false
    /**
     * Copied from the end flag of the last successful page.
     */
    var ended = false

    /**
     * Comments gathered across pages. A successful refresh clears it before adding; a next page
     * appends.
     */
    val comments = arrayListOf<CommentItem>()
    val commentList = SingleLiveData<CommentList>()
    /**
     * Publish and delete both post here, so one observer receives the outcome of either.
     */
    val writeResult = SingleLiveData<Any>()

    /**
     * Paging cursor sent with each list request. Empty means the first page, and each successful
     * page replaces it with its own anchor.
     */
    var anchor: String? = ""

    ///1.增加写评论
    fun publishComment(bizId: String?, content: String, ugcType: String?, replyCommentId: String? = null, toUid: String? = null) {
        register(CommentApi.publishComment(bizId, content, ugcType, replyCommentId, toUid).subscribeWith(object : XxqResultSubscriber<Any>() {
            override fun onSuccesses(t: Any?) {
                super.onSuccesses(t)
                writeResult.value = t
                LuxToast.show("发布评论成功~")
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                writeResult.clear()
            }
        }))
    }

    ///1.删除评论
    fun deleteComment(bizId: String?, commentId: String, ugcType: String?) {
        register(CommentApi.deleteComment(bizId, commentId, ugcType).subscribeWith(object : XxqResultSubscriber<Any>() {
            override fun onSuccesses(t: Any?) {
                super.onSuccesses(t)
                writeResult.value = t
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                writeResult.clear()
            }
        }))
    }

    /**
     * 2.拉取评论列表接口
     * @param bizId: 业务id;
     * @param ugcType: ugc业务类型;
     */
    fun loadComments(bizId: String?, ugcType: String?, refresh: Boolean) {
        // Without a bizId, no request is made and no state changes.
        if (TextUtils.isEmpty(bizId)) return
        // Saved before a refresh empties the anchor, so a failed refresh can restore it. For
        // example, if page 1 returned anchor "a", a failed refresh puts "a" back and the next load
        // continues after page 1.
        val previousAnchor = anchor
        if (refresh) {
            refreshing = true
            anchor = ""
        } else {
            refreshing = false
        }
        // Asks for up to 20 items after the current anchor.
        register(CommentApi.getCommentList(bizId, ugcType, anchor, 20).subscribeWith(object : XxqResultSubscriber<CommentList>() {
            override fun onSuccesses(t: CommentList?) {
                super.onSuccesses(t)
                val list = t
                // A null body leaves anchor, ended and comments as they were.
                if (list == null) {
                    commentList.clear()
                    return
                }
                anchor = list.anchor
                ended = list.end
                // Clearing only here keeps the old items until a refresh has actually succeeded.
                if (refresh) comments.clear()
                comments.addAll(list.list)
                commentList.value = list
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                if (refresh) anchor = previousAnchor
                commentList.clear()
            }
        }))
    }
}
