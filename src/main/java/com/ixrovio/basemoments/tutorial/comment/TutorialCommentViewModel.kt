/*
 * Holds the comment state for one tutorial screen and sends publish, delete and paged-load
 * requests through TutorialApi. Each subscription is handed to register. Load results update the
 * shared comments list, the paging anchor and the end flag, then go out through commentListData.
 * Publish and delete results go out through resultData. In every method and callback, a supported
 * PatchDispatcher result returns before any other work, and each later exit calls AppMethodBeat.o
 * with the number passed to AppMethodBeat.i.
 */
package com.ixrovio.basemoments.tutorial.comment

import android.app.Application
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.TutorialCommentList
import com.ixrovio.basemoments.data.api.TutorialApi
import com.ixrovio.basemoments.data.response.CommentDTO
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SingleLiveData
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

class TutorialCommentViewModel(application: Application) : RxViewModel(application) {
    /**
     * Pages gathered across loads. A refresh empties it only when the new first page arrives, so
     * the old list stays until then.
     */
    val comments = arrayListOf<CommentDTO>()
    val commentListData = SingleLiveData<TutorialCommentList>()
    val resultData = SingleLiveData<Any>()
    /**
     * Paging cursor sent with the next load. Empty asks for the first page, and each successful
     * load replaces it with the response's anchor.
     */
    var anchor: String? = ""
    /**
     * Copied from the end flag of the last page that loaded successfully.
     */
    var end = false
    var refreshing = false

    fun publishComment(tutorialId: String, content: String, replyCommentId: String, replyUid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tutorialId, content, replyCommentId, replyUid),
                        this, false, 10232, 0).isSupported) {
            return
        }
        AppMethodBeat.i(20887)
        // On success, the raw response goes to resultData and a toast is shown. On error,
        // resultData is cleared instead and no toast appears.
        register(TutorialApi.addComment(tutorialId, content, replyCommentId, replyUid).subscribeWith(object : XxqResultSubscriber<Any>() {
            public override fun onSuccesses(t: Any?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 10229, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20555)
                super.onSuccesses(t)
                resultData.setValue(t)
                LuxToast.showIconToast("发布评论成功~")
                AppMethodBeat.o(20555)
            }

            public override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 10229, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(20556)
                super.reportError(reason)
                resultData.clear()
                AppMethodBeat.o(20556)
            }
        }))
        AppMethodBeat.o(20887)
    }

    fun deleteComment(tutorialId: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tutorialId), this, false, 10232, 1).isSupported) {
            return
        }
        AppMethodBeat.i(20889)
        // The id goes to TutorialApi.fetchTutorialInfo, and the outcome reaches resultData as in
        // publishComment: the value on success, clear on error.
        register(TutorialApi.fetchTutorialInfo(tutorialId).subscribeWith(object : XxqResultSubscriber<Any>() {
            public override fun onSuccesses(t: Any?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 10230, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20866)
                super.onSuccesses(t)
                resultData.setValue(t)
                AppMethodBeat.o(20866)
            }

            public override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 10230, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(20868)
                super.reportError(reason)
                resultData.clear()
                AppMethodBeat.o(20868)
            }
        }))
        AppMethodBeat.o(20889)
    }

    fun loadComments(tutorialId: String?, isRefresh: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tutorialId, isRefresh), this, false, 10232, 2).isSupported) {
            return
        }
        AppMethodBeat.i(20891)
        // An empty or null id returns before any state changes or request.
        if (TextUtils.isEmpty(tutorialId)) {
            AppMethodBeat.o(20891)
            return
        }
        // Saved before the refresh reset below, so a failed refresh can restore the cursor of the
        // list still on screen.
        val previousAnchor = anchor
        if (isRefresh) {
            refreshing = true
            // Cleared before the request so a refresh asks for the first page; a load-more sends
            // the current anchor unchanged.
            anchor = ""
        } else {
            refreshing = false
        }
        // Page size is 20. The cursor sent is anchor as it stands now, after any refresh reset.
        register(TutorialApi.fetchCommentList(tutorialId, anchor, 20).subscribeWith(object : XxqResultSubscriber<TutorialCommentList>() {
            public override fun onSuccesses(t: TutorialCommentList?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 10231, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20871)
                super.onSuccesses(t)
                // A null body clears commentListData and leaves comments, anchor and end as they
                // were.
                if (t == null) {
                    commentListData.clear()
                    AppMethodBeat.o(20871)
                    return
                }
                anchor = t.anchor
                end = t.end
                // Example: after two pages of 20, a refresh replaces all 40 with the new first
                // page, while a load-more appends 20 more, reaching 60.
                if (isRefresh) {
                    comments.clear()
                }
                comments.addAll(t.list)
                commentListData.setValue(t)
                AppMethodBeat.o(20871)
            }

            public override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 10231, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(20875)
                super.reportError(reason)
                // A failure keeps comments, anchor and end, so a retry asks for the same page
                // again; a failed refresh puts back the anchor of the comments still shown.
                if (isRefresh) anchor = previousAnchor
                commentListData.clear()
                AppMethodBeat.o(20875)
            }
        }))
        AppMethodBeat.o(20891)
    }

}
