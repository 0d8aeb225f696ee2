/*
 * Loads one fun item and its comments from BaseMomentsApi, and sends like, comment, reply and
 * delete requests. Each request is passed to register with an XxqResultSubscriber whose callbacks
 * write the outcome into one of five MutableLiveData fields for observers to read. Comment paging
 * shares the anchor cursor: loadCommentsFromAnchor clears it and fills commentsLiveData, then
 * loadComments continues from the stored cursor into moreCommentsLiveData. So for a fresh list,
 * loadCommentsFromAnchor must run first, or setAnchor must be called.
 */
package com.ixrovio.basemoments.`fun`

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.CreateMomentResult
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.basemoments.data.response.CommentInfo
import com.ixrovio.basemoments.data.response.FunCommentList
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.tracker.YppTracker
import java.util.HashMap

class FunDetailViewModel(application: Application) : RxViewModel(application) {

    /**
     * The getters below return these fields as MutableLiveData, so any caller can also set their
     * values.
     */
    private val funInfoLiveData = MutableLiveData<FunInfo>()
    private val commentsLiveData = MutableLiveData<FunCommentList>()
    private val moreCommentsLiveData = MutableLiveData<FunCommentList>()
    private val createResultLiveData = MutableLiveData<CreateMomentResult>()
    private val deletedIdLiveData = MutableLiveData<String>()

    /**
     * Paging cursor sent with every comment request. After each successful page it is replaced by
     * that page's anchor, so the next loadComments asks for the page that follows.
     */
    private var anchor = ""

    fun getCreateResultLiveData(): MutableLiveData<CreateMomentResult> {
        return createResultLiveData
    }

    fun getDeletedIdLiveData(): MutableLiveData<String> {
        return deletedIdLiveData
    }

    fun getCommentsLiveData(): MutableLiveData<FunCommentList> {
        return commentsLiveData
    }

    fun loadFun(funId: String?) {
        register(BaseMomentsApi.getFunInfo(funId).subscribeWith(object : XxqResultSubscriber<FunInfo?>() {
            override fun onSuccesses(t: FunInfo?) {
                super.onSuccesses(t)
                funInfoLiveData.setValue(t)
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                // Only this failure code clears the item to null; any other failure leaves the
                // last loaded FunInfo in place.
                if (TextUtils.equals(code, "310002")) {
                    funInfoLiveData.value = null
                }
            }
        }))
    }

    fun getFunInfoLiveData(): MutableLiveData<FunInfo> {
        return funInfoLiveData
    }

    fun getMoreCommentsLiveData(): MutableLiveData<FunCommentList> {
        return moreCommentsLiveData
    }

    fun likeUgc(id: Long, like: Boolean) {
        // No callbacks are overridden, so the result goes only to the base subscriber and nothing
        // in this class changes.
        register(BaseMomentsApi.likeObject(id, like).subscribeWith(object : XxqResultSubscriber<Boolean?>() {

        }))
    }

    fun loadComments(funId: String?) {
        // Asks for 20 comments after the current anchor with an empty comment id. A null response
        // leaves both the anchor and the LiveData unchanged.
        register(BaseMomentsApi.getFunComments(funId, anchor, 20, "").subscribeWith(
            object : XxqResultSubscriber<FunCommentList?>() {
                override fun onSuccesses(commentList: FunCommentList?) {
                    super.onSuccesses(commentList)
                    commentList?.let {
                        anchor = it.anchor
                        moreCommentsLiveData.setValue(it)
                    }
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    // Errors while loading a further page go to commentsLiveData, not
                    // moreCommentsLiveData, so the observer of the first page receives the null.
                    commentsLiveData.setValue(null)
                }
            }
        ))
    }

    fun loadCommentsFromAnchor(funId: String?, commentId: String?) {
        // Clearing the cursor first makes the request start from the beginning, with commentId
        // sent as the target comment.
        anchor = ""
        register(BaseMomentsApi.getFunComments(funId, anchor, 20, commentId).subscribeWith(
            object : XxqResultSubscriber<FunCommentList?>() {
                override fun onSuccesses(commentList: FunCommentList?) {
                    super.onSuccesses(commentList)
                    commentList?.let {
                        anchor = it.anchor
                        commentsLiveData.setValue(it)
                    }
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    commentsLiveData.setValue(null)
                }
            }
        ))
    }

    /**
     * Linear scan that returns the first matching index, or -1 when none matches. TextUtils.equals
     * treats two null ids as equal.
     */
    fun indexOfComment(commentId: String, commentList: List<CommentInfo>): Int {
        commentList.forEachIndexed { index, it ->
            if (TextUtils.equals(it.commentId, commentId)) {
                return index
            }
        }
        return -1
    }

    fun setAnchor(anchor: String) {
        this.anchor = anchor
    }

    fun sendComment(funId: String, content: String) {
        register(BaseMomentsApi.addFunComment(funId, content).subscribeWith(object :
            XxqResultSubscriber<Boolean?>(showToast = true) {

            override fun onSuccesses(t: Boolean?) {
                super.onSuccesses(t)
                // The result is built from whatever Boolean the call returned, null included,
                // along with the post id and the sent text.
                postCommentResult(CreateMomentResult(t, funId, content))
                val trackMap = HashMap<String, String>()
                trackMap["blog_id"] = funId
                trackMap["result"] = "1"
                YppTracker.trackClickLegacyMap("tvSendComment", trackMap)
            }

            // A failure sends the same tracking event with result "0", so success and failure can
            // be told apart.
            override fun reportError(reason: String) {
                super.reportError(reason)
                val trackMap = HashMap<String, String>()
                trackMap["blog_id"] = funId
                trackMap["result"] = "0"
                YppTracker.trackClickLegacyMap("tvSendComment", trackMap)
            }
        }))
    }

    /**
     * Also public, so callers can show the message and publish a result without a network call.
     */
    fun postCommentResult(createMomentResult: CreateMomentResult) {
        SnackBarUtil.showErrorToast("评论成功")
        createResultLiveData.value = createMomentResult
    }

    fun replyComment(funId: String, uid: String, content: String, commentId: String) {
        // Unlike sendComment, a reply sends no tracking event, and its failure only gets the base
        // subscriber's handling.
        register(BaseMomentsApi.replyComment(funId, uid, content, commentId) .subscribeWith(object :
            XxqResultSubscriber<Boolean?>(showToast = true) {

            override fun onSuccesses(t: Boolean?) {
                super.onSuccesses(t)
                SnackBarUtil.showErrorToast("回复成功")
                createResultLiveData.value = CreateMomentResult(t, funId, content)
            }

        }))
    }

    fun deleteComment(funId: String?, commentId: String?) {
        register(BaseMomentsApi.deleteFunComment(funId, commentId).subscribeWith(object :
            XxqResultSubscriber<Boolean?>(showToast = true) {

            override fun onSuccesses(t: Boolean?) {
                super.onSuccesses(t)
                SnackBarUtil.showResToast(R.string.basemoments_delete_success)
                // Publishes the id that was passed in, not a value from the response, so the
                // observer can remove that comment locally.
                deletedIdLiveData.value = commentId
            }

        }))
    }

}
