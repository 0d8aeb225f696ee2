/*
 * Shows a tutorial's comments as a paged list in a bottom-sheet dialog fragment. It is backed by a
 * TutorialCommentViewModel scoped to this fragment and a TutorialListViewModel shared with the
 * host activity. initView2 binds the views, creates the view models, reads tutorialId and userId
 * from the arguments, builds the adapter over the view model's comments and starts the first load.
 * Each loaded page comes back through onCommentListLoaded, which updates the count, footer, empty
 * view and load-more state. Any value from the result data reloads the list from the first page.
 * Tapping a comment opens either a delete sheet or a reply dialog, and tapping a name or avatar
 * can open a profile page.
 */
package com.ixrovio.basemoments.tutorial.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.OnCommentCountListener;
import com.ixrovio.basemoments.data.TutorialCommentList;
import com.ixrovio.basemoments.data.response.CommentDTO;
import com.ixrovio.basemoments.tutorial.TutorialListViewModel;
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

public class TutorialCommentContentFragment extends BaseDialogFragment {

    /**
     * The sliding panel moved by the enter and exit animations. rootLayout is the area around it,
     * and a click there dismisses the dialog.
     */
    public ConstraintLayout contentLayout;
    public FrameLayout rootLayout;
    public TextView commentCountView;
    public RecyclerView recyclerView;
    public ConstraintLayout bottomCommentLayout;
    /**
     * Set by onItemClick before a sheet or reply dialog opens. The delete action reads it when the
     * user confirms.
     */
    public CommentDTO selectedComment;

    /**
     * The delete sheet shown last. Its item listener dismisses it before acting.
     */
    public LuxActionSheet actionSheet;

    /**
     * Optional. No code in this class assigns it, so updateCommentCount notifies it only when it
     * is set from outside.
     */
    public OnCommentCountListener commentCountListener;
    public TutorialCommentViewModel commentViewModel;
    public TutorialCommentListAdapter commentAdapter;
    /**
     * Activity-scoped, and it stays null if the fragment is not attached when initViewModels runs.
     * onCommentListLoaded writes the loaded total into its page index.
     */
    public TutorialListViewModel tutorialViewModel;
    public String userId;
    public String tutorialId;
    /**
     * Null until showReplyDialog first runs. While it is null, a loaded list with fewer than three
     * comments opens the reply composer on its own.
     */
    public TutorialCommentFragment replyFragment;
    public int selectedPosition;

    private void onCommentListLoaded(TutorialCommentList list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 10091, 20).isSupported) {
            return;
        }

        AppMethodBeat.i(15755);
        // Load-more is marked complete even for a null list, so the adapter's loading state clears
        // either way.
        commentAdapter.loadMoreComplete();
        if (list == null) {
            AppMethodBeat.o(15755);
            return;
        }

        // Example: the first page brings 2 comments and no composer has opened yet, so one opens
        // now. Later pages leave it alone, because replyFragment is set by then.
        if (replyFragment == null && commentViewModel.getComments().size() < 3) {
            showReplyDialog();
        }

        // Only a refresh updates the header count, using the total narrowed to int. A load-more
        // page leaves the shown count as it was.
        if (commentViewModel.getRefreshing()) {
            updateCommentCount((int) list.count);
        }
        refreshAdapter();
        updateFooter(commentViewModel.getEnd());
        // The empty view that showEmptyView installed is turned on only when the list is still
        // empty after this page.
        commentAdapter.isUseEmpty(commentViewModel.getComments().isEmpty());
        tutorialViewModel.getPageIndex().setValue((int) list.count);
        AppMethodBeat.o(15755);
    }

    /**
     * The result value itself is ignored. Any emission reloads from the first page with the
     * refresh flag true, so the count, footer and empty state are recomputed.
     */
    private void refreshComments(Object result) {
        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 10091, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(15753);
        commentViewModel.loadComments(this.tutorialId, true);
        AppMethodBeat.o(15753);
    }

    /**
     * Called by the adapter's load-more listener. It passes false where the first load and reloads
     * pass true.
     */
    private void loadMoreComments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(15761);
        commentViewModel.loadComments(this.tutorialId, false);
        AppMethodBeat.o(15761);
    }

    /**
     * Records the tapped position and comment, then does nothing more unless
     * LoginManager.checkLogin passes. The delete sheet opens if UserManager.isRefreshToken holds
     * for the comment author's uid or for the tutorial owner's userId. Otherwise a reply to that
     * comment's author opens.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{baseQuickAdapter, view, new Integer(position)}, this, false, 10091, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(15759);

        this.selectedPosition = position;
        this.selectedComment = (CommentDTO) baseQuickAdapter.getData().get(position);
        if (LoginManager.checkLogin(null)
                && this.selectedComment != null) {
            CommentDTO comment = this.selectedComment;
            if (UserManager.isRefreshToken(comment.getUserInfo().getUid())
                    || UserManager.isRefreshToken(this.userId)) {
                showCommentActions();
            } else {
                showReplyToUserDialog();
            }

        }
        AppMethodBeat.o(15759);
    }

    /**
     * Static, so it works only from the adapter's data. It acts only when PackageUtils reports
     * isXiaoyuzhou. The reply-name view maps to the replied user's uid, the avatar maps to the
     * author's uid, and any other child leaves the uid empty. A uid that passes isRefreshToken
     * stops here, and any other uid is routed to the personal detail page.
     */
    public static void onChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{baseQuickAdapter, view, new Integer(position)}, (Object) null, true, 10091, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(15757);
        if (PackageUtils.INSTANCE.isXiaoyuzhou()) {
            CommentDTO item = (CommentDTO) baseQuickAdapter.getData().get(position);
            String uid = "";
            if (view.getId() == R.id.tvReplyName) {
                uid = item.getReplyUserInfo().getUid();
            } else if (view.getId() == R.id.ivAvatar) {
                uid = item.getUserInfo().getUid();
            }
            if (UserManager.isRefreshToken(uid)) {
                AppMethodBeat.o(15757);
                return;
            }
            ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", uid).navigation();
        }
        AppMethodBeat.o(15757);
    }

    /**
     * The second parameter is the tutorial owner's id and is stored as "userId". readArguments
     * reads both values back under the same keys.
     */
    public static TutorialCommentContentFragment newInstance(String tutorialId, String tutorialUserId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{tutorialId, tutorialUserId}, (Object) null, true, 10091, 5);
        if (result.isSupported) {
            return (TutorialCommentContentFragment) result.result;
        } else {
            AppMethodBeat.i(15716);
            TutorialCommentContentFragment fragment = new TutorialCommentContentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tutorialId", tutorialId);
            bundle.putString("userId", tutorialUserId);
            fragment.setArguments(bundle);
            AppMethodBeat.o(15716);
            return fragment;
        }
    }

    /**
     * Repeats the owner-or-author check from onItemClick, so a direct call for a comment that
     * fails the check shows nothing. The sheet holds a single red delete entry, which is why
     * position 0 is treated as delete.
     */
    public final void showCommentActions() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(15725);
        if (UserManager.isRefreshToken(this.userId)
                || UserManager.isRefreshToken(this.selectedComment.getUserInfo().getUid())) {
            LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
            List datas = new ArrayList();
            ActionSheetModel delete = new ActionSheetModel(this.getString(R.string.basemoments_delete_text));
            delete.titleColor = ContextCompat.getColor(mContext, R.color.red);
            datas.add(delete);
            builder.setModels(datas);
            builder.setListener(new ActionSheetListener() {
                public void onItemSelected(int pos) {
                    if (PatchDispatcher.dispatch(new Object[]{pos}, this, false, 10090, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(15700);
                    if (actionSheet != null) {
                        actionSheet.dismiss();
                    }

                    if (pos == 0) {
                        commentViewModel.deleteComment(selectedComment.getCommentId());
                    }
                    AppMethodBeat.o(15700);
                }

                public void onCancel() {
                }
            });
            // Kept in the field so the item listener above can dismiss this same sheet.
            actionSheet = builder.show(getChildFragmentManager());
        }
        AppMethodBeat.o(15725);
    }

    /**
     * Installs the empty layout but leaves it switched off. Nothing empty shows before the first
     * page arrives, and onCommentListLoaded switches it on only when a loaded list turns out
     * empty.
     */
    public final void showEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(15728);
        commentAdapter.setEmptyView(R.layout.basemoments_empty_comment_layout);
        commentAdapter.isUseEmpty(false);
        AppMethodBeat.o(15728);
    }

    /**
     * Slides contentLayout up from the bottom. initView2 calls it last, once the views are bound.
     */
    public final void showEnterAnimation() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15708);
        Animation contentTranslateAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.design_bottom_sheet_slide_in);
        this.contentLayout.startAnimation(contentTranslateAnim);
        AppMethodBeat.o(15708);
    }

    /**
     * The counterpart to the enter slide. onDismiss starts it just before the superclass handles
     * the dismissal.
     */
    public final void showExitAnimation() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(15711);
        Animation contentTranslateAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.design_bottom_sheet_slide_out);
        this.contentLayout.startAnimation(contentTranslateAnim);
        AppMethodBeat.o(15711);
    }

    /**
     * Redraws every row from the view model's comments and turns load-more off once the view model
     * reports the end.
     */
    public final void refreshAdapter() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(15740);
        commentAdapter.notifyDataSetChanged();
        commentAdapter.setEnableLoadMore(!commentViewModel.getEnd());
        AppMethodBeat.o(15740);
    }

    @Override
    public float getDimAmount() {
        // A value of 0 leaves the window behind the dialog undimmed.
        return 0.0F;
    }

    @Override
    public int getLayoutId() {
        return R.layout.basemoments_dialog_comment_content_layout;
    }

    @Override
    public void initView2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(15721);
        this.contentLayout = rootView.findViewById(R.id.clRootView);
        this.rootLayout = rootView.findViewById(R.id.rlRootView);

        // A tap outside the panel first clears the root background to transparent and then
        // dismisses the dialog.
        rootLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 10088, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(15304);
                        if (rootLayout != null) {
                            rootLayout.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
                        }

                        TutorialCommentContentFragment.this.dismiss();
                        AppMethodBeat.o(15304);
                    }
                }
        );
        commentCountView = rootView.findViewById(R.id.tv_commentCount);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        bottomCommentLayout = rootView.findViewById(R.id.clBottomComment);

        // The bottom comment bar opens a new top-level reply composer for the tutorial.
        bottomCommentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 10089, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(15306);
                TutorialCommentContentFragment.this.showReplyDialog();
                AppMethodBeat.o(15306);
            }
        });
        // The view models have to exist before the adapter, which is built from commentViewModel's
        // list. The arguments have to be read before the first load, which needs tutorialId.
        this.initViewModels();
        this.readArguments();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.commentAdapter = new TutorialCommentListAdapter(this.commentViewModel.getComments());
        this.recyclerView.setAdapter(this.commentAdapter);
        this.commentAdapter.setOnLoadMoreListener(
                () -> {
                    loadMoreComments();
                },
                this.recyclerView
        );
        this.commentAdapter.setHeaderFooterEmpty(true, true);
        this.showEmptyView();
        // The first load passes true, the same flag that reloads use, so onCommentListLoaded
        // treats it as a refresh and sets the header count.
        this.commentViewModel.loadComments(this.tutorialId, true);
        commentAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            onItemClick(baseQuickAdapter, view, position);
        });
        commentAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            onChildClick(baseQuickAdapter, view, position);
        });
        showEnterAnimation();
        AppMethodBeat.o(15721);
    }

    /**
     * Without arguments, userId and tutorialId both stay null.
     */
    public final void readArguments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(15742);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.userId = arguments.getString("userId");
            this.tutorialId = arguments.getString("tutorialId");
        }
        AppMethodBeat.o(15742);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 10091, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(15705);
        super.onCreate(savedInstanceState);
        // Applies the bottom-sheet theme with style 0. windowAnimations returns the same theme
        // resource.
        setStyle(0, R.style.CustomCommentBottomSheetDialogTheme);
        AppMethodBeat.o(15705);
    }

    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(15750);
        // Clears any running slide on the root view and on the panel before the superclass tears
        // the fragment down.
        if (this.rootView != null) {
            this.rootView.clearAnimation();
        }

        if (this.contentLayout != null) {
            this.contentLayout.clearAnimation();
        }

        super.onDestroy();
        AppMethodBeat.o(15750);
    }

    public void onDismiss(DialogInterface dialog) {
        if (PatchDispatcher.dispatch(new Object[]{dialog}, this, false, 10091, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(15746);
        // The exit slide is started before super.onDismiss, while contentLayout is still present.
        this.showExitAnimation();
        super.onDismiss(dialog);
        AppMethodBeat.o(15746);
    }

    public void onStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(15706);
        super.onStart();
        // This runs after super.onStart, once the dialog window exists, and lets the content lay
        // out under the system bars.
        Window window = this.getDialog().getWindow();
        if (window != null && window.getDecorView() != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        AppMethodBeat.o(15706);
    }

    public final void initViewModels() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(15731);
        // The list view model is taken from the activity only while attached, so it is shared with
        // the activity. The comment view model belongs to this fragment alone.
        if (this.getActivity() != null && this.isAdded()) {
            this.tutorialViewModel = ViewModelProviders.of(this.getActivity()).get(TutorialListViewModel.class);
        }

        this.commentViewModel = ViewModelProviders.of(this).get(TutorialCommentViewModel.class);
        // Both observers are tied to this fragment's lifecycle, so their callbacks stop once it is
        // destroyed.
        this.commentViewModel.getCommentListData().observe(this, (list) -> {
            onCommentListLoaded(list);
        });
        this.commentViewModel.getResultData().observe(this, (result) -> {
            refreshComments(result);
        });
        AppMethodBeat.o(15731);
    }

    /**
     * Example: the end is reached with 5 comments and no footer yet, so one NoMoreBottomView is
     * added. A later page that is not at the end, or an empty list, removes it.
     */
    public final void updateFooter(boolean isEnd) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isEnd)}, this, false, 10091, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(15737);
        // The "no more" footer is added once. It needs the end of the list, at least one
        // comment, and an attached context; otherwise it is removed.
        if (isEnd && !this.commentViewModel.getComments().isEmpty()) {
            if (this.commentAdapter.getFooterLayoutCount() == 0) {
                if (this.getContext() != null) {
                    NoMoreBottomView noMoreBottomView = new NoMoreBottomView(this.getContext(), (AttributeSet) null);
                    this.commentAdapter.addFooterView(noMoreBottomView);
                }
            }
        } else {
            this.commentAdapter.removeAllFooterView();
        }
        AppMethodBeat.o(15737);
    }

    /**
     * Returns the same theme resource that onCreate sets as the dialog style.
     */
    public int windowAnimations() {
        return R.style.CustomCommentBottomSheetDialogTheme;
    }

    /**
     * Each call creates a new composer and overwrites replyFragment. Once it is set,
     * onCommentListLoaded no longer opens one on its own.
     */
    public void showReplyDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(15748);
        this.replyFragment = TutorialCommentFragment.newInstance(this.tutorialId);
        this.replyFragment.setDimEnabled(false);
        this.replyFragment.show(this.getChildFragmentManager());
        AppMethodBeat.o(15748);
    }

    public final void showReplyToUserDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10091, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(15723);
        // Does nothing unless a comment and its author are both known. The author's uid and
        // username and the comment id are passed so that the reply targets that comment.
        if (this.selectedComment != null && this.selectedComment.getUserInfo() != null) {
            TutorialCommentFragment commentFragment =
                    TutorialCommentFragment.newInstance(this.tutorialId,
                            this.selectedComment.getUserInfo().getUid(),
                            this.selectedComment.getUserInfo().getUsername(),
                            this.selectedComment.getCommentId());
            commentFragment.setDimEnabled(false);
            commentFragment.show(this.getChildFragmentManager());
        }
        AppMethodBeat.o(15723);
    }

    /**
     * A count of zero or less fills the format string with an empty number, while the listener
     * still gets the raw value. Example: 12 shows "12" and notifies 12, and 0 shows a blank and
     * notifies 0.
     */
    public final void updateCommentCount(int commentCount) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(commentCount)}, this, false, 10091, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(15744);
        String countString = "";
        if (commentCount > 0) {
            countString = String.valueOf(commentCount);
        }

        if (commentCountListener != null) {
            commentCountListener.onCommentCountChanged(commentCount);
        }
        commentCountView.setText(getString(R.string.basemoments_commentCount, countString));
        AppMethodBeat.o(15744);
    }
}
