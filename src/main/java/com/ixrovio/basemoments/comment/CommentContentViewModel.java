/*
 * Holds the paging state and the shared comment list for the comment dialog and fetches pages
 * through BaseMomentsApi. loadComments either restarts from an empty anchor or continues from the
 * stored one, merges the page into commentList and posts the raw page, or null on failure, to
 * commentsLiveData. loadReplies fetches one larger page for a comment into repliesLiveData without
 * keeping list state.
 */
package com.ixrovio.basemoments.comment;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.api.BaseMomentsApi;
import com.ixrovio.basemoments.data.response.CommentInfo;
import com.ixrovio.basemoments.data.response.FunCommentList;
import com.ixrovio.network.XxqResultSubscriber;
import com.elralix.ui.viewmodel.RxViewModel;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CommentContentViewModel extends RxViewModel {

    public String funId;
    public String funUid;
    /**
     * True only while the latest call was a refresh; the fragment uses it to take the total only
     * from first pages.
     */
    public boolean hasMore;
    /**
     * Paging cursor returned by the server; an empty value requests the first page.
     */
    public String anchor = "";
    /**
     * Copied from the latest successful page's end flag.
     */
    public boolean isEnd = false;
    /**
     * The fragment hands this list to its adapter and reads it directly, so it must be changed
     * only on the main thread before notifying.
     */
    public ArrayList<CommentInfo> commentList = new ArrayList<>();

    public MutableLiveData<FunCommentList> commentsLiveData = new MutableLiveData<>();

    public MutableLiveData<FunCommentList> getRepliesLiveData() {
        return repliesLiveData;
    }

    public MutableLiveData<FunCommentList> repliesLiveData = new MutableLiveData<>();

    public MutableLiveData<FunCommentList> getCommentsLiveData() {
        return commentsLiveData;
    }

    public CommentContentViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(12764);
        AppMethodBeat.o(12764);
    }


    /**
     * refresh true restarts paging and replaces the list on success; false appends the next page
     * after the current anchor.
     */
    public void loadComments(boolean refresh) {
        if (PatchDispatcher.dispatch(new Object[]{refresh}, this, false, 10020, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12766);
        // Without funId nothing is fetched and no value is posted.
        if (TextUtils.isEmpty(funId)) {
            AppMethodBeat.o(12766);
            return;
        }
        // Saved so that a failed refresh can return the cursor to where the shown items end.
        final String previousAnchor = anchor;
        if (refresh) {
            hasMore = true;
            anchor = "";
        } else {
            hasMore = false;
        }
        // Requests pages of 20 comments from the current anchor; on refresh that anchor was just
        // set to empty.
        register(BaseMomentsApi.INSTANCE.getFunComments(funId, anchor, 20, "").subscribeWith(new XxqResultSubscriber<FunCommentList>() {
            @Override
            public void onSuccesses(FunCommentList commentList) {
                if (PatchDispatcher.dispatch(new Object[]{commentList}, this, false, 10018, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(12750);
                super.onSuccesses(commentList);
                if (commentList == null) {
                    commentsLiveData.setValue(null);
                    AppMethodBeat.o(12750);
                    return;
                }
                // The next load-more continues from this anchor.
                anchor = commentList.anchor;
                isEnd = commentList.end;
                // The list is cleared only after a successful refresh, so failed refreshes keep
                // the old items.
                if (refresh) {
                    CommentContentViewModel.this.commentList.clear();
                }
                CommentContentViewModel.this.commentList.addAll(commentList.list);
                // Observers get the raw page; the fragment reads the merged list from commentList.
                commentsLiveData.setValue(commentList);
                AppMethodBeat.o(12750);
            }

            @Override
            public void reportError(@NotNull String message) {
                if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 10018, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(12752);
                super.reportError(message);
                if (refresh) {
                    // The old items are still shown, so load-more continues from their anchor.
                    anchor = previousAnchor;
                }
                // Null tells the fragment to finish the load-more state without changing the list.
                commentsLiveData.setValue(null);
                AppMethodBeat.o(12752);
            }
        }));
        AppMethodBeat.o(12766);
    }


    /**
     * Independent of the paging fields above; each call fetches a single page.
     */
    public void loadReplies(String commentId) {
        if (PatchDispatcher.dispatch(new Object[]{commentId}, this, false, 10020, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(12768);
        // The comment id goes where loadComments passes funId, with an empty anchor and a page
        // size of 50.
        register(BaseMomentsApi.INSTANCE.getFunComments(commentId, "", 50, "").subscribeWith(new XxqResultSubscriber<FunCommentList>() {
            @Override
            public void onSuccesses(FunCommentList commentList) {
                if (PatchDispatcher.dispatch(new Object[]{commentList}, this, false, 10019, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(12757);
                super.onSuccesses(commentList);
                if (commentList == null) {
                    repliesLiveData.setValue(null);
                    AppMethodBeat.o(12757);
                    return;
                }
                repliesLiveData.setValue(commentList);
                AppMethodBeat.o(12757);
            }

            @Override
            public void reportError(@NotNull String message) {
                if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 10019, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(12759);
                super.reportError(message);
                repliesLiveData.setValue(null);
                AppMethodBeat.o(12759);
            }
        }));
        AppMethodBeat.o(12768);
    }
}
