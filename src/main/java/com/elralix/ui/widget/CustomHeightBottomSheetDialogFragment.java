/*
 * A dialog fragment whose dialog is a CustomHeightBottomSheetDialog built with the fragment's
 * context and theme. The framework calls onCreateDialog, which passes straight to createDialog, so
 * overriding createDialog changes which dialog the fragment shows; unlike createDialog,
 * onCreateDialog does not consult the dispatcher first.
 */
package com.elralix.ui.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * base dialog fragment for custom height
 */
public class CustomHeightBottomSheetDialogFragment extends AppCompatDialogFragment {

    public CustomHeightBottomSheetDialog createDialog(Bundle savedInstanceState) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 15933, 0);
        if (dispatch.isSupported) {
            return (CustomHeightBottomSheetDialog) dispatch.result;
        }
        AppMethodBeat.i(57113);
        // getTheme returns the fragment's dialog theme, 0 unless one was set with setStyle.
        CustomHeightBottomSheetDialog dialog = new CustomHeightBottomSheetDialog(getContext(),
                getTheme());
        AppMethodBeat.o(57113);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppMethodBeat.i(57115);
        Dialog dialog = createDialog(savedInstanceState);
        AppMethodBeat.o(57115);
        return dialog;
    }

}
