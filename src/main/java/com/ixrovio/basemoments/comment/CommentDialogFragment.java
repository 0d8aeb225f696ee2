/*
 * Bottom-anchored dialog that collects one piece of text and hands it to a FunDetailViewModel,
 * either as a new comment on a fun id or as a reply to another user's comment. The factory methods
 * pack the fun id, reply uid, reply username and comment id into the fragment arguments. initView2
 * binds the views, reads those arguments back, wires the text watcher, caps the input, opens the
 * keyboard and picks a view model owner. A non-empty reply uid selects reply mode, which decides
 * both the hint text and which view model call sendComment makes. The dim flag drives both
 * getDimAmount and whether the shadow view is shown.
 */
package com.ixrovio.basemoments.comment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.fun.FunDetailViewModel;
import com.elralix.chatroom.util.NameLengthFilter;
import com.mivomex.common.util.SimpleObserver;
import com.mivomex.common.view.BaseDialogFragment;
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 评论弹窗
 */
public class CommentDialogFragment extends BaseDialogFragment {
    /**
     * Bound from the root view in initView2 and null until then; the click listener and the text
     * observer set up there both expect these fields to be present.
     */
    public TextView shadowView,sendCommentView;
    /**
     * Defaults to true. getDimAmount reads it on every call, but the shadow view copies it only
     * once, inside initView2.
     */
    public boolean dimEnabled = true;

    /**
     * Static read of the send view, so the anonymous text observer in observeInputText can reach
     * it through the outer instance.
     */
    public static TextView getSendCommentView(CommentDialogFragment commentDialogFragment) {
        return commentDialogFragment.sendCommentView;
    }

    /**
     * Filled only by initArguments from the argument bundle. All four stay null if no arguments
     * were set, and a null or empty replyUid means plain-comment mode.
     */
    public String commentFunId;
    public String replyUid;
    public String replyUsername;
    public String commentId;

    /**
     * When the dispatch result isSupported, that result is returned and the body is skipped.
     * Otherwise this delegates with empty reply uid, username and comment id, so the dialog opens
     * in plain-comment mode. For example, newInstance("42") later sends with
     * viewModel.sendComment("42", text).
     */
    public static CommentDialogFragment newInstance(String funId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{funId}, null, true, 10022, 0);
        if (result.isSupported) {
            return (CommentDialogFragment) result.result;
        }
        AppMethodBeat.i(12782);
        CommentDialogFragment dialogFragment = newInstanceWithArgs(funId,"","","");
        AppMethodBeat.o(12782);
        return dialogFragment;
    }

    public static CommentDialogFragment newInstanceWithArgs(String funId, String replyUid, String replyUsername, String commentId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{funId,replyUid,replyUsername,commentId}, null, true, 10022, 1);
        if (result.isSupported) {
            return (CommentDialogFragment) result.result;
        }
        AppMethodBeat.i(12784);
        CommentDialogFragment dialogFragment = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        // These four keys must match the ones initArguments reads, including the spelling
        // replay_username; changing one side alone makes the read return null.
        bundle.putString("commentfunid",funId);
        bundle.putString("reply_uid",replyUid);
        bundle.putString("replay_username",replyUsername);
        bundle.putString("comment_id",commentId);
        dialogFragment.setArguments(bundle);
        AppMethodBeat.o(12784);
        return dialogFragment;
    }

    @Override
    public float getDimAmount() {
        // 0.5f dims the window behind the dialog. 0.0f leaves it undimmed, and initView2 then
        // shows the shadow view instead.
        return dimEnabled ? 0.5f : 0.0f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.basemoments_comment_input_layout_subclass;
    }

    @Override
    public int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initView2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10022, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(12789);
        // The views must be bound first, because initArguments sets the hint on contentEditText
        // and observeInputText toggles sendCommentView; calling either earlier would hit null
        // fields.
        shadowView = rootView.findViewById(R.id.tvShadow);
        contentEditText = rootView.findViewById(R.id.etContent);
        sendCommentView = rootView.findViewById(R.id.tvSendComment);
        // Only one of dimming and the shadow view is in effect: the shadow is hidden when
        // dimEnabled is true and visible otherwise.
        shadowView.setVisibility(dimEnabled ? View.GONE : View.VISIBLE);

        sendCommentView.setOnClickListener(v -> sendComment(v));
        initArguments();
        observeInputText();
        // Replaces any filters already on the field with a single NameLengthFilter built with 280;
        // how length is counted is that filter's own rule.
        contentEditText.setFilters(new InputFilter[]{new NameLengthFilter(280)});
        // Deferred by 200 ms through the edit text's handler instead of called inline, so
        // showKeyboard runs after initView2 has returned.
        contentEditText.postDelayed(() -> showKeyboard(), 200);
        // With the parent fragment as owner, or else the host activity, ViewModelProvider returns
        // the same FunDetailViewModel instance that owner already holds. If neither is available,
        // viewModel stays null and sendComment only dismisses.
        Fragment fragment = getParentFragment();
        if(fragment != null){
            viewModel = new ViewModelProvider(fragment).get(FunDetailViewModel.class);
        }else if(getActivity() != null && isAdded()){
            viewModel = new ViewModelProvider(getActivity()).get(FunDetailViewModel.class);
        }
        AppMethodBeat.o(12789);
    }


    public final void initArguments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10022, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(12793);
        Bundle arguments = getArguments();
        if (arguments != null) {
            commentFunId = arguments.getString("commentfunid");
            replyUid = arguments.getString("reply_uid");
            replyUsername = arguments.getString("replay_username");
            commentId = arguments.getString("comment_id");
        }
        // TextUtils.isEmpty treats null as empty, so a missing bundle or a missing reply_uid both
        // produce the plain-comment hint; otherwise replyUsername is formatted into the reply
        // hint.
        if (TextUtils.isEmpty(replyUid)) {
            contentEditText.setHint(getString(R.string.basemoments_hurryup_comment));
        } else {
            contentEditText.setHint(getString(R.string.basemoments_comment_reply_text, replyUsername));
        }
        AppMethodBeat.o(12793);
    }

    public AppCompatEditText contentEditText;
    public FunDetailViewModel viewModel;

    public final void observeInputText() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10022, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(12791);
        // textChanges emits the field's current text on subscribe and then each change, so the
        // send button's visibility is set at once as well as on every edit.
        RxTextView.textChanges(contentEditText).subscribe(new SimpleObserver() {
            // 有输入内容时才显示发送按钮
            public void onTextChanged(CharSequence charSequence) {
                if (PatchDispatcher.dispatch(new Object[]{charSequence}, this, false, 10021, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(12776);
                super.onNext(charSequence);
                // The check is on the raw text, so whitespace-only input shows the button even
                // though sendComment trims it, then returns without sending or dismissing.
                getSendCommentView(CommentDialogFragment.this).setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
                AppMethodBeat.o(12776);
            }

            @Override
            public void onNext(Object o) {
                AppMethodBeat.i(12778);
                onTextChanged((CharSequence) o);
                AppMethodBeat.o(12778);
            }
        });
        AppMethodBeat.o(12791);
    }

    private void showKeyboard() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10022, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(12798);
        KeyboardUtil.showKeyboard(contentEditText);
        AppMethodBeat.o(12798);
    }

    private void sendComment(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 10022, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(12801);
        // With no view model, the text is dropped and the dialog simply dismisses. With one, text
        // that is null or blank after trimming returns early and keeps the dialog open. Each early
        // return calls AppMethodBeat.o first so the i/o pair stays balanced. Otherwise a non-empty
        // replyUid picks replyComment with the stored commentId, and an empty one picks
        // sendComment. The keyboard is hidden before dismiss.
        if (viewModel != null) {
            if (contentEditText.getText() == null) {
                AppMethodBeat.o(12801);
                return;
            }
            String content = contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                AppMethodBeat.o(12801);
                return;
            }
            if (TextUtils.isEmpty(replyUid)) {
                viewModel.sendComment(commentFunId, content);
            } else {
                viewModel.replyComment(commentFunId, replyUid, content, commentId);
            }
            KeyboardUtil.hideKeyboard(contentEditText);
        }
        dismiss();
        AppMethodBeat.o(12801);
    }

    /**
     * 设置背景是否变暗
     */
    public void setDimEnabled(boolean dimEnabled) {
        // Only the dim amount follows later changes; the shadow view keeps the visibility
        // initView2 gave it, so set this before the view is created.
        this.dimEnabled = dimEnabled;
    }
}
