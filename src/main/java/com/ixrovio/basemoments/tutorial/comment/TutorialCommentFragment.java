/*
 * Bottom-anchored input dialog for writing a comment on a tutorial, or a reply to an existing
 * comment when a reply uid is supplied. The factory methods put the ids into the arguments Bundle.
 * initView2 then finds the views, copies the arguments into fields, sets the hint, ties the send
 * button's visibility to the text and looks up the shared TutorialCommentViewModel. Tapping send
 * trims the text, passes it to publishComment and dismisses the dialog. The non-trivial methods
 * first call PatchDispatcher.dispatch and return its outcome instead of running their body when it
 * reports isSupported.
 */
package com.ixrovio.basemoments.tutorial.comment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixrovio.basemoments.R;
import com.elralix.chatroom.util.NameLengthFilter;
import com.mivomex.common.util.SimpleObserver;
import com.mivomex.common.view.BaseDialogFragment;
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class TutorialCommentFragment extends BaseDialogFragment {
    public AppCompatEditText contentInput;
    public TextView sendView;

    public String replyUid;
    public String tutorialId;
    public String commentId;
    public String replyUsername;
    public TutorialCommentViewModel viewModel;
    /**
     * Read only by getDimAmount, which uses 0.5 when true and 0 when false; FLAG_DIM_BEHIND is
     * requested either way.
     */
    public boolean dimEnabled = true;

    /**
     * Builds a top-level comment dialog: reply uid, username and comment id are empty strings, so
     * loadArguments picks the default hint and send posts with empty reply fields.
     */
    public static TutorialCommentFragment newInstance(String tutorialId) {
        // When the dispatcher reports isSupported, its result is returned in place of the whole
        // method body.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{tutorialId}, null, true, 10094, 0);
        if (patchResult.isSupported) {
            return (TutorialCommentFragment) patchResult.result;
        }
        AppMethodBeat.i(15779);
        TutorialCommentFragment commentInputFragment = newInstance(tutorialId, "", "", "");
        AppMethodBeat.o(15779);
        return commentInputFragment;
    }

    /**
     * Each value goes under the Bundle key that loadArguments reads back; the username uses the
     * key replay_username on both sides, so the two must change together.
     */
    public static TutorialCommentFragment newInstance(String tutorialId, String replyUid, String replayUsername, String commentId) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{tutorialId, replyUid, replayUsername, commentId}, null, true, 10094, 1);
        if (patchResult.isSupported) {
            return (TutorialCommentFragment) patchResult.result;
        }
        AppMethodBeat.i(15781);
        TutorialCommentFragment commentInputFragment = new TutorialCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tutorial_id", tutorialId);
        bundle.putString("reply_uid", replyUid);
        bundle.putString("replay_username", replayUsername);
        bundle.putString("comment_id", commentId);
        commentInputFragment.setArguments(bundle);
        AppMethodBeat.o(15781);
        return commentInputFragment;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    @Override
    public float getDimAmount() {
        return dimEnabled ? 0.5f : 0.0f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.basemoments_comment_input_layout_subclass;
    }

    @Override
    public void initView2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10094, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15786);
        // The views must be found first, because the send listener, loadArguments, bindTextWatcher
        // and the filter below all use contentInput.
        contentInput = rootView.findViewById(R.id.etContent);
        sendView = rootView.findViewById(R.id.tvSendComment);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 10092, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(15766);
                // With no view model, a tap only dismisses the dialog and the typed text is
                // dropped.
                if (viewModel != null) {
                    if (contentInput.getText() == null) {
                        AppMethodBeat.o(15766);
                        return;
                    }

                    String content = contentInput.getText().toString().trim();
                    // Whitespace-only text is visible to the send button's visibility check but
                    // trims to empty here, so the tap does nothing and the dialog stays open.
                    if (TextUtils.isEmpty(content)) {
                        AppMethodBeat.o(15766);
                        return;
                    } else if (TextUtils.isEmpty(replyUid)) {
                        viewModel.publishComment(tutorialId, content, "", "");
                    } else {
                        viewModel.publishComment(tutorialId, content, commentId, replyUid);
                    }
                    KeyboardUtil.hideKeyboard(contentInput);
                }
                dismiss();
                AppMethodBeat.o(15766);
            }
        });

        loadArguments();
        bindTextWatcher();
        // NameLengthFilter with 280 limits what can be entered; how it counts length is defined in
        // that class.
        contentInput.setFilters(new InputFilter[]{new NameLengthFilter(280)});
        // The keyboard request is posted to the view's queue and runs 200 ms later rather than
        // inside initView2.
        contentInput.postDelayed(this::showKeyboard, 200);
        // Scoping to the parent fragment hands the dialog the same view model instance its host
        // fragment gets. Otherwise the activity scope is used, and viewModel stays null when the
        // fragment is neither nested nor attached.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            viewModel = ViewModelProviders.of(parentFragment).get(TutorialCommentViewModel.class);
        } else if (getActivity() != null && isAdded()) {
            viewModel = ViewModelProviders.of(getActivity()).get(TutorialCommentViewModel.class);
        }
        AppMethodBeat.o(15786);
    }

    private void showKeyboard() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10094, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(15797);
        KeyboardUtil.showKeyboard(contentInput);
        AppMethodBeat.o(15797);
    }

    public final void loadArguments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10094, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(15790);
        Bundle arguments = getArguments();
        // Without arguments the fields stay null; a null replyUid is treated the same as an empty
        // one here and in the send handler.
        if (arguments != null) {
            tutorialId = arguments.getString("tutorial_id");
            replyUid = arguments.getString("reply_uid");
            replyUsername = arguments.getString("replay_username");
            commentId = arguments.getString("comment_id");
        }
        if (TextUtils.isEmpty(replyUid)) {
            contentInput.setHint(getString(R.string.basemoments_hurryup_comment));
        } else {
            contentInput.setHint(getString(R.string.basemoments_comment_reply_text, replyUsername));
        }
        AppMethodBeat.o(15790);
    }

    public final void bindTextWatcher() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10094, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(15788);
        // RxTextView.textChanges emits the current text on subscription. So the send view is set
        // at once, hidden while the field is empty, and then updated on every edit.
        RxTextView.textChanges(contentInput).subscribe(new SimpleObserver<CharSequence>() {
            @Override
            public void onNext(CharSequence content) {
                if (PatchDispatcher.dispatch(new Object[]{content}, this, false, 10093, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(15771);
                super.onNext(content);
                sendView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                AppMethodBeat.o(15771);
            }
        });
        AppMethodBeat.o(15788);
    }

    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }
}
