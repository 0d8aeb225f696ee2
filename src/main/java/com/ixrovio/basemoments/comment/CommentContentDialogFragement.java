/*
 * Shows a bottom-sheet dialog listing the comments of one item, identified by the funId and funUid
 * passed to newInstance, with paging, an empty view and a no-more footer. CommentContentViewModel
 * fetches pages into a shared commentList and posts each result to a LiveData that
 * onCommentListLoaded observes. That handler updates the count header, the adapter and the footer.
 * Tapping a row either opens a reply dialog or an action sheet offering answer or delete,
 * depending on UserManager.isRefreshToken for the comment author and the item owner. Deletes go
 * through funDetailModel, whose deleted-id LiveData drives onCommentDeleted, which also asks
 * parentFunDetailModel to reload so the parent screen refreshes.
 */
package com.ixrovio.basemoments.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.CreateMomentResult;
import com.ixrovio.basemoments.data.OnCommentCountListener;
import com.ixrovio.basemoments.data.response.CommentInfo;
import com.ixrovio.basemoments.data.response.FunCommentList;
import com.ixrovio.basemoments.fun.FunDetailViewModel;
import com.ixrovio.basemoments.util.PackageUtils;
import com.ixrovio.lux.widget.empty.NoMoreBottomView;
import com.ixrovio.userinfo.provider.LoginManager;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.util.ResourceUtil;
import com.mivomex.common.view.BaseDialogFragment;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;

import java.util.ArrayList;
import java.util.List;

public class CommentContentDialogFragement extends BaseDialogFragment {

    public ConstraintLayout rootLayout;
    public FrameLayout rootFrameLayout;
    public TextView commentCountView;
    public RecyclerView recyclerView;
    public CommentContentViewModel viewModel;
    public ConstraintLayout bottomCommentLayout;
    public CommentListAdapter commentAdapter;
    public FunDetailViewModel funDetailModel;
    public FunDetailViewModel parentFunDetailModel;
    /**
     * Set by onItemClick and read by showReplyDialog, showActionSheet and its listener, which all
     * expect it to be non-null.
     */
    public CommentInfo selectedComment;
    /**
     * Assigned only in showCommentDialog; onCommentListLoaded checks it for null to decide whether
     * the input dialog still needs opening.
     */
    public CommentDialogFragment commentDialog;
    /**
     * Holds the last positive total from updateCommentCount; onCommentDeleted decrements it before
     * passing it back in.
     */
    public int commentCount = 0;
    public OnCommentCountListener commentCountListener;
    //底部提示框
    public LuxActionSheet actionSheet;


    /**
     * The bundle keys written here must match the ones initArguments reads back into the view
     * model.
     */
    public static CommentContentDialogFragement newInstance(String funId, String funUid) {
        // Every method in this file first asks PatchDispatcher; when the result is supported, that
        // result replaces the whole body.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{funId, funUid}, null, true, 10017, 1);
        if (result.isSupported) {
            return (CommentContentDialogFragement) result.result;
        }
        // AppMethodBeat.i and AppMethodBeat.o calls are paired by id, so every early return below
        // calls o with the same id before leaving.
        AppMethodBeat.i(12667);
        CommentContentDialogFragement dialogFragment = new CommentContentDialogFragement();
        Bundle args = new Bundle();
        args.putString("commentfunid", funId);
        args.putString("funUid", funUid);
        dialogFragment.setArguments(args);
        AppMethodBeat.o(12667);
        return dialogFragment;
    }

    @Override
    public float getDimAmount() {
        // Zero means the window behind the sheet is not dimmed.
        return 0f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.basemoments_dialog_comment_content_layout;
    }

    public void showCommentDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(12717);
        // Storing the dialog in commentDialog also stops onCommentListLoaded from opening it
        // automatically later.
        commentDialog = CommentDialogFragment.newInstance(viewModel.funId);
        commentDialog.setDimEnabled(false);
        commentDialog.show(getChildFragmentManager());
        AppMethodBeat.o(12717);
    }

    @Override
    public void initView2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(12684);
        // rootFrameLayout is the outer area around the sheet, so a tap there dismisses the dialog.
        rootLayout = rootView.findViewById(R.id.clRootView);
        rootFrameLayout = rootView.findViewById(R.id.rlRootView);
        rootFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 10014, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(12652);
                // The background is cleared before dismiss so the area turns transparent while the
                // exit animation runs.
                if (rootFrameLayout != null) {
                    rootFrameLayout.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
                }
                dismiss();
                AppMethodBeat.o(12652);
            }
        });
        commentCountView = rootView.findViewById(R.id.tv_commentCount);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        bottomCommentLayout = rootView.findViewById(R.id.clBottomComment);
        bottomCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 10015, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(12655);
                showCommentDialog();
                AppMethodBeat.o(12655);
            }
        });
        // Order matters: initArguments writes into viewModel, so viewModel must exist first, and
        // the adapter wraps viewModel.commentList.
        initViewModels();
        initArguments();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter = new CommentListAdapter(viewModel.commentList);
        recyclerView.setAdapter(commentAdapter);
        // Each load-more request calls loadComments(false), which continues from the view model's
        // anchor.
        commentAdapter.setOnLoadMoreListener(CommentContentDialogFragement.this::loadMoreComments, recyclerView);
        commentAdapter.setHeaderFooterEmpty(true, true);
        // Called after the adapter exists; the empty view stays off until a load result shows the
        // list is empty.
        initEmptyView();
        // The observers were registered in initViewModels, so the first page reaches
        // onCommentListLoaded; funId must already be set or the load does nothing.
        viewModel.loadComments(true);
        commentAdapter.setOnItemClickListener(CommentContentDialogFragement.this::onItemClick);
        commentAdapter.setOnItemChildClickListener(CommentContentDialogFragement::onItemChildClick);
        showEnterAnimation();
        AppMethodBeat.o(12684);
    }

    public static void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, i}, null, true, 10017, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(12734);
        // Child clicks open a profile only when PackageUtils.INSTANCE.isXiaoyuzhou() returns true;
        // otherwise they are ignored.
        if (PackageUtils.INSTANCE.isXiaoyuzhou()) {
            CommentInfo commentInfo = (CommentInfo) adapter.getData().get(i);
            // Stays empty when the clicked child is neither the reply name nor the avatar.
            String toUid = "";
            if (view.getId() == R.id.tvReplyName) {
                toUid = commentInfo.replyUid;
            } else if (view.getId() == R.id.ivAvatar) {
                toUid = commentInfo.uid;
            }
            // When isRefreshToken holds for the target uid, no profile page is opened.
            if (UserManager.isRefreshToken(toUid)) {
                AppMethodBeat.o(12734);
                return;
            }

            // Opens the profile route with the chosen uid as its only argument.
            ARouter.getInstance().build("/userCenter/personal/detail")
                    .withString("uid", toUid)
                    .navigation();


        }
        AppMethodBeat.o(12734);
    }

    private void loadMoreComments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(12738);
        viewModel.loadComments(false);
        AppMethodBeat.o(12738);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, position}, this, false, 10017, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(12736);
        // Stored before the login check, so selectedComment changes even when the click is then
        // ignored.
        selectedComment = (CommentInfo) adapter.getData().get(position);
        // If the user is not logged in or the row has no data, the click does nothing more.
        if (!LoginManager.checkLogin(null) || selectedComment == null) {
            AppMethodBeat.o(12736);
            return;
        }
        // The action sheet appears when isRefreshToken holds for the comment's author or the
        // item's owner; any other tap goes straight to a reply.
        if (UserManager.isRefreshToken(selectedComment.uid)
                || UserManager.isRefreshToken(viewModel.funUid)) {
            showActionSheet();
        } else {
            showReplyDialog();
        }
        AppMethodBeat.o(12736);
    }


    public final void showReplyDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(12687);
        // The reply targets the selected comment by passing its author uid, username and comment
        // id along with the item id.
        CommentDialogFragment dialogFragment = CommentDialogFragment.newInstanceWithArgs(viewModel.funId,
                selectedComment.uid, selectedComment.username, selectedComment.commentId);
        dialogFragment.setDimEnabled(false);
        dialogFragment.show(getChildFragmentManager());
        AppMethodBeat.o(12687);
    }

    public final void updateCommentCount(int totalCount) {
        if (PatchDispatcher.dispatch(new Object[]{totalCount}, this, false, 10017, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(12711);
        // Example: totalCount 12 shows "12" and stores 12; totalCount 0 shows an empty number and
        // leaves commentCount unchanged.
        String showNum = "";
        if (totalCount > 0) {
            commentCount = totalCount;
            showNum = String.valueOf(totalCount);
        }
        // The listener receives totalCount as given, including zero.
        OnCommentCountListener listener = commentCountListener;
        if (listener != null) {
            listener.onCommentCountChanged(totalCount);
        }
        commentCountView.setText(getString(R.string.basemoments_commentCount, showNum));
        AppMethodBeat.o(12711);
    }

    public void setOnCommentCountListener(OnCommentCountListener commentCountListener) {
        this.commentCountListener = commentCountListener;
    }

    public final void showActionSheet() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(12690);
        List<ActionSheetModel> models = new ArrayList<>();
        // With owner true and author false the sheet holds answer then delete; with author true,
        // whatever the owner result, it holds only delete.
        if (UserManager.isRefreshToken(viewModel.funUid)
                && !UserManager.isRefreshToken(selectedComment.uid)) {
            ActionSheetModel model = new ActionSheetModel(getString(R.string.basemoments_answer_text));
            model.titleColor = ContextCompat.getColor(mContext, R.color.black);
            models.add(model);

        }
        if (UserManager.isRefreshToken(viewModel.funUid) ||
                UserManager.isRefreshToken(selectedComment.uid)) {
            ActionSheetModel model = new ActionSheetModel(getString(R.string.basemoments_delete_text));
            model.titleColor = ContextCompat.getColor(mContext, R.color.red);
            models.add(model);
        }
        LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
        builder.setModels(models);
        // Choices are matched by title text rather than index, because the index of delete depends
        // on whether answer was added.
        builder.setListener(new ActionSheetListener() {
            @Override
            public void onItemSelected(int position) {
                if (PatchDispatcher.dispatch(new Object[]{position}, this, false, 10016, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(12658);
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
                // Guards against positions past the list, for example from an empty model list.
                if (position < models.size()) {
                    if (TextUtils.equals(getString(R.string.basemoments_answer_text), models.get(position).title)) {
                        showReplyDialog();
                    } else if (TextUtils.equals(getString(R.string.basemoments_delete_text), models.get(position).title)) {
                        // onCommentDeleted runs when funDetailModel's deleted-id LiveData emits,
                        // as observed in initViewModels.
                        funDetailModel.deleteComment(viewModel.funId, selectedComment.commentId);
                    }
                }
                AppMethodBeat.o(12658);
            }

            @Override
            public void onCancel() {
            }
        });
        // The sheet is kept so that the item listener can dismiss it before acting.
        actionSheet = builder.show(getChildFragmentManager());
        AppMethodBeat.o(12690);
    }

    public final void initEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(12693);
        commentAdapter.setEmptyView(R.layout.basemoments_empty_comment_layout);
        // The empty layout is set here but kept hidden, so nothing shows as empty before the first
        // result arrives.
        commentAdapter.isUseEmpty(false);
        AppMethodBeat.o(12693);
    }

    public final void showEnterAnimation() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(12675);
        // Only the sheet content slides in; the outer frame does not move.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.design_bottom_sheet_slide_in);
        rootLayout.startAnimation(animation);
        AppMethodBeat.o(12675);
    }

    public final void playExitAnimation() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(12677);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.design_bottom_sheet_slide_out);
        rootLayout.startAnimation(animation);
        AppMethodBeat.o(12677);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 10017, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(12669);
        super.onCreate(savedInstanceState);
        // Uses the same style that windowAnimations returns.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomCommentBottomSheetDialogTheme);
        AppMethodBeat.o(12669);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(12721);
        // Stops any running enter or exit animation before the views are torn down.
        if (rootView != null) {
            rootView.clearAnimation();
        }
        if (rootLayout != null) {
            rootLayout.clearAnimation();
        }
        super.onDestroy();
        AppMethodBeat.o(12721);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchDispatcher.dispatch(new Object[]{dialog}, this, false, 10017, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(12714);
        // The exit animation starts before super.onDismiss runs.
        playExitAnimation();
        super.onDismiss(dialog);
        AppMethodBeat.o(12714);
    }

    @Override
    public void onStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(12672);
        super.onStart();
        // getDialog() is expected to be non-null once onStart runs for a shown dialog.
        Window window = getDialog().getWindow();
        if (window != null && window.getDecorView() != null) {
            // Lets the sheet lay out behind the system bars, using a stable inset.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        AppMethodBeat.o(12672);
    }

    public final void removeCommentById(String commentId) {
        if (PatchDispatcher.dispatch(new Object[]{commentId}, this, false, 10017, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(12700);
        CommentInfo toDelComment = null;
        // Linear search; only the first comment with a matching id is taken.
        for (CommentInfo item : viewModel.commentList) {
            if (TextUtils.equals(commentId, item.commentId)) {
                toDelComment = item;
                break;
            }
        }

        viewModel.commentList.remove(toDelComment);
        AppMethodBeat.o(12700);
    }

    private void onCommentListLoaded(FunCommentList commentList) {
        if (PatchDispatcher.dispatch(new Object[]{commentList}, this, false, 10017, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(12732);
        // Called on every result, including null ones from errors, so the adapter's load-more
        // state always ends.
        commentAdapter.loadMoreComplete();
        // A null result leaves the list, count and footer as they were.
        if (commentList == null) {
            AppMethodBeat.o(12732);
            return;
        }

        // with only a few comments, open the input dialog right away
        if (commentDialog == null && viewModel.commentList.size() < 3) {
            // Because showCommentDialog sets commentDialog, this automatic opening happens at most
            // once, and never after the bottom bar was tapped first.
            showCommentDialog();
        }

        // hasMore is true only for refresh loads, so the header total comes from the first page
        // and not from later pages.
        if (viewModel.hasMore) {
            updateCommentCount(commentList.total);
        }
        refreshAdapter();
        // isEnd comes from the latest page, so the footer appears only after the last page.
        addNoMoreFooter(viewModel.isEnd);
        // The empty view is shown only when no comment remains in the list.
        commentAdapter.isUseEmpty(viewModel.commentList.isEmpty());
        AppMethodBeat.o(12732);
    }

    private void onCommentCreated(CreateMomentResult createMomentResult) {
        if (PatchDispatcher.dispatch(new Object[]{createMomentResult}, this, false, 10017, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(12730);
        // An empty anchor makes the parent reload from the start; the own list is then refreshed
        // to include the new comment.
        parentFunDetailModel.loadCommentsFromAnchor(viewModel.funId, "");
        viewModel.loadComments(true);
        AppMethodBeat.o(12730);
    }

    private void onCommentDeleted(String commentId) {
        if (PatchDispatcher.dispatch(new Object[]{commentId}, this, false, 10017, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(12727);
        // The parent model reloads from the start so that its copy drops the deleted comment.
        parentFunDetailModel.loadCommentsFromAnchor(viewModel.funId, "");
        // The adapter row is removed by the position of the deleted id, then the list
        // entry by id.
        for (int i = 0; i < viewModel.commentList.size(); i++) {
            if (TextUtils.equals(commentId, viewModel.commentList.get(i).commentId)) {
                commentAdapter.remove(i);
                break;
            }
        }
        removeCommentById(commentId);
        // Example: commentCount 5 becomes 4 and the header shows "4"; from 1 it becomes 0 and the
        // header shows an empty number.
        updateCommentCount(--commentCount);
        commentAdapter.isUseEmpty(viewModel.commentList.isEmpty());
        // A full refresh follows the single-row removal so the header, footer and empty view stay
        // consistent.
        commentAdapter.notifyDataSetChanged();
        AppMethodBeat.o(12727);
    }

    public final void initViewModels() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(12696);
        // viewModel and funDetailModel are scoped to this fragment, so they live as long as this
        // dialog does.
        viewModel = ViewModelProviders.of(this).get(CommentContentViewModel.class);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            parentFunDetailModel = ViewModelProviders.of(parentFragment).get(FunDetailViewModel.class);
        } else if (getActivity() != null && isAdded()) {
            parentFunDetailModel = ViewModelProviders.of(getActivity()).get(FunDetailViewModel.class);
        }
        // This separate instance handles this dialog's deletes and creations, apart from the
        // parent's model.
        funDetailModel = ViewModelProviders.of(this).get(FunDetailViewModel.class);
        // All three observers use this fragment as lifecycle owner, so they stop when it is
        // destroyed.
        viewModel.getCommentsLiveData().observe(this, commentList -> onCommentListLoaded(commentList));
        funDetailModel.getCreateResultLiveData().observe(this, createMomentResult -> onCommentCreated(createMomentResult));
        funDetailModel.getDeletedIdLiveData().observe(this, commentId -> onCommentDeleted(commentId));
        AppMethodBeat.o(12696);
    }

    public final void initArguments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(12708);
        Bundle commentInfoBundle = getArguments();
        // Without arguments funId stays null, and loadComments then returns without loading.
        if (commentInfoBundle != null) {
            viewModel.funId = commentInfoBundle.getString("commentfunid");
            viewModel.funUid = commentInfoBundle.getString("funUid");
        }
        AppMethodBeat.o(12708);
    }


    @Override
    public int windowAnimations() {
        return R.style.CustomCommentBottomSheetDialogTheme;
    }


    public final void addNoMoreFooter(boolean isEnd) {
        if (PatchDispatcher.dispatch(new Object[]{isEnd}, this, false, 10017, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(12702);
        // The footer is added at most once, only after the last page and only when there is
        // something above it; otherwise it is removed.
        if (isEnd && !viewModel.commentList.isEmpty()) {
            // Checking the footer count prevents a second footer when several last-page results
            // arrive.
            if (commentAdapter.getFooterLayoutCount() == 0 && getContext() != null) {
                commentAdapter.addFooterView(new NoMoreBottomView(getContext(), null));
            }
        } else {
            commentAdapter.removeAllFooterView();
        }
        AppMethodBeat.o(12702);
    }


    public final void refreshAdapter() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10017, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(12705);
        commentAdapter.notifyDataSetChanged();
        // Load-more stays enabled until the server reports the end.
        commentAdapter.setEnableLoadMore(viewModel.isEnd ? false : true);
        AppMethodBeat.o(12705);

    }
}
