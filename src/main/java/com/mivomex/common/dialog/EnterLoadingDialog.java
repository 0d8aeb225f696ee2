/*
 * A DialogFragment that shows a progress spinner, with a line of text under it when a non-empty
 * message was passed in the arguments Bundle. The factory methods store the message under
 * KEY_MESSAGE. onCreateDialog clears the window background and stops a tap outside from closing
 * the dialog. onCreateView builds the rounded dark panel in code. show(FragmentManager) and
 * dismiss() guard against being called at the wrong moment, so callers can show and hide the
 * dialog around a request without checking the host's state.
 */
package com.mivomex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A loading spinner with an optional message, shown while a request runs.
 */
public class EnterLoadingDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    public static EnterLoadingDialog newInstance() {
        return new EnterLoadingDialog();
    }

    /**
     * The message goes into the arguments rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static EnterLoadingDialog newInstanceWithMessage(String message) {
        EnterLoadingDialog dialog = new EnterLoadingDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // The window's own background is cleared so that only the rounded panel built in
            // onCreateView is seen, not the default dialog frame around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Sizes are given in dp and converted to pixels with the screen density. At density 3.0,
        // for example, the padding is 60 px and the corner radius 24 px.
        int padding = Math.round(20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        // A missing Bundle, as from newInstance(), or an empty message leaves just the spinner.
        String message = getArguments() == null ? null : getArguments().getString(KEY_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setPadding(0, Math.round(10 * density), 0, 0);
            layout.addView(text);
        }
        return layout;
    }

    /**
     * Shows the dialog unless it is already added or the manager has saved its state.
     */
    public void show(FragmentManager manager) {
        // Skipping once the state is saved avoids the IllegalStateException that show would throw
        // after onSaveInstanceState. Skipping when the fragment is already added avoids adding the
        // same instance twice.
        if (manager == null || isAdded() || manager.isStateSaved()) {
            return;
        }
        show(manager, "EnterLoadingDialog");
    }

    /**
     * Dismisses if shown, also after the state was saved.
     */
    @Override
    public void dismiss() {
        // getFragmentManager() is null while the fragment is not attached, so a dismiss before
        // show or after removal does nothing.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
