/*
 * Bottom-anchored dialog fragment with one text field and a send button, reporting to an
 * InputDialogListener. initViews wires the send button to getMatchParentSize, the submit step, and
 * focuses the field with the keyboard shortly after. The listener is also told when the dialog
 * starts and when it is dismissed. Subclasses replace the layout or the submit step.
 */
package com.elralix.chatroom.ui.tool;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment;
import com.elralix.chatroom.widget.AlphaButton;
import com.velvatra.android.keyboard.util.KeyboardUtil;

public class InputDialog extends BaseKotlinDialogFragment {
    protected InputDialogListener listener;

    /**
     * Package-private, so subclasses in this package, such as InputCountDialog, can read and reset
     * the field.
     */
    EditText inputView;

    AlphaButton sendButton;


    public InputDialog() {
        AppMethodBeat.i(9666);
        AppMethodBeat.o(9666);
    }

    public static InputDialog newInstance(InputDialogListener listener) {
        AppMethodBeat.i(9665);
        Bundle bundle = new Bundle();
        InputDialog inputDialog = new InputDialog();
        inputDialog.setListener(listener);
        inputDialog.setArguments(bundle);
        AppMethodBeat.o(9665);
        return inputDialog;
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_input;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(9666);
        inputView = mRootView.findViewById(R.id.et_chat);
        sendButton = mRootView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this::onSendClick);
        // Focus and the soft keyboard are requested 200 ms later through the field's message
        // queue, not during setup.
        inputView.postDelayed(this::focusInput, 200);
        AppMethodBeat.o(9666);
    }

    private void onSendClick(View view) {
        AppMethodBeat.i(9668);
        getMatchParentSize();
        AppMethodBeat.o(9668);
    }

    private void focusInput() {
        AppMethodBeat.i(9666);
        inputView.requestFocus();
        KeyboardUtil.showKeyboard(inputView);
        AppMethodBeat.o(9666);
    }

    /**
     * Submit step run by the send button: the text, even if empty, goes to the listener and the
     * field is cleared. With no listener, the text is kept, and the dialog stays open in either
     * case.
     */
    protected void getMatchParentSize() {
        AppMethodBeat.i(9666);
        if (listener != null) {
            listener.onSubmit(inputView.getText().toString());
            inputView.setText("");
        }
        AppMethodBeat.o(9666);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(9666);
        super.onStart();
        if (listener != null) {
            // onStart runs on every start of the fragment, so onShow can fire more than once per
            // dialog.
            listener.onShow();
        }
        AppMethodBeat.o(9666);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppMethodBeat.i(9667);
        // The keyboard is hidden and the listener notified before the superclass handles the
        // dismissal.
        KeyboardUtil.hideKeyboard(inputView);
        if (listener != null) {
            listener.onDialogDismiss();
        }
        super.onDismiss(dialog);
        AppMethodBeat.o(9667);
    }

    @Override
    protected int getWindowSizeMode() {
        return 1;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public interface InputDialogListener {
        void onSubmit(String text);

        void onShow();

        void onDialogDismiss();
    }
}
