/*
 * Bottom input dialog for a positive whole-number count. It reuses InputDialog's views and submit
 * path but supplies its own layout. It blanks any entry that parses to zero or less and dismisses
 * itself after submitting.
 */
package com.elralix.chatroom.ui.tool;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.callback.SimpleTextWatcher;
import com.velvatra.util.base.ConvertUtils;

public class InputCountDialog extends InputDialog {

    public InputCountDialog() {
        AppMethodBeat.i(9664);
        AppMethodBeat.o(9664);
    }

    /**
     * The arguments are an empty Bundle; the listener is held only as a field.
     */
    public static InputCountDialog newInstance2(InputDialogListener listener) {
        AppMethodBeat.i(9663);
        Bundle bundle = new Bundle();
        InputCountDialog inputDialog = new InputCountDialog();
        inputDialog.setListener(listener);
        inputDialog.setArguments(bundle);
        AppMethodBeat.o(9663);
        return inputDialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_input_count;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(9664);
        super.initViews();
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(9662);
                super.afterTextChanged(s);
                String string = s.toString();
                if (TextUtils.isEmpty(string)) {
                    AppMethodBeat.o(9662);
                    return;
                }
                int i = ConvertUtils.parseInt(string);
                // Zero or negative input such as "0" or "000" is cleared. The setText call
                // re-enters this watcher, which then returns early on the empty string.
                if (i <= 0) {
                    inputView.setText("");
                }
                AppMethodBeat.o(9662);
            }
        });
        AppMethodBeat.o(9664);
    }

    @Override
    protected void getMatchParentSize() {
        AppMethodBeat.i(9664);
        // Unlike the base version, this also dismisses the dialog, but only when a listener is
        // set; without one, sending does nothing and the dialog stays open.
        if (listener != null) {
            listener.onSubmit(inputView.getText().toString());
            inputView.setText("");
            dismiss();
        }
        AppMethodBeat.o(9664);
    }

}
