/*
 * Builds a Material alert dialog from settings collected by the nested Builder. The private
 * constructor resolves the hosting Activity from the builder's context and applies title, message
 * and buttons where their text is non-empty. It routes button, show and dismiss callbacks through
 * static methods that skip any listener left null. It then colors the positive button from a theme
 * attribute. Builder.show builds and displays the dialog, while create builds it without showing
 * it and returns it, or null when no Activity is found.
 */
package com.velvatra.lux.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

public class LuxAlertDialog {
    /**
     * Stays null when the constructor finds no Activity for the builder's context.
     */
    @Nullable
    private AlertDialog dialog;

    /**
     * Each of these static helpers forwards to the matching builder listener and does nothing when
     * that listener is null. The dialog's callbacks therefore never need to check for null
     * themselves.
     */
    public static void invokeNegativeClick(Builder builder, DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{builder, dialog, new Integer(which)}, null, true, 16445, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(62589);
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(dialog, which);
        }
        AppMethodBeat.o(62589);
    }

    public static void invokePositiveClick(Builder builder, DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{builder, dialog, new Integer(which)}, null, true, 16445, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(62587);
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(dialog, which);
        }
        AppMethodBeat.o(62587);
    }

    public static void invokeShowListener(Builder builder, DialogInterface dialog) {
        if (PatchDispatcher.dispatch(new Object[]{builder, dialog}, null, true, 16445, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(62585);
        if (builder.showListener != null) {
            builder.showListener.run();
        }
        AppMethodBeat.o(62585);
    }

    public static void invokeDismissListener(Builder builder, DialogInterface dialog) {
        if (PatchDispatcher.dispatch(new Object[]{builder, dialog}, null, true, 16445, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(62582);
        if (builder.dismissListener != null) {
            builder.dismissListener.run();
        }
        AppMethodBeat.o(62582);
    }

    /**
     * True for a null, destroyed or finishing Activity, all cases in which the dialog is not
     * shown.
     */
    public final boolean isActivityUnavailable(Activity activity) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 16445, 0);
        if (patch.isSupported) {
            return (Boolean) patch.result;
        }
        AppMethodBeat.i(62580);
        boolean unAvailable;
        unAvailable = activity == null || activity.isDestroyed() || activity.isFinishing();
        AppMethodBeat.o(62580);
        return unAvailable;
    }

    /**
     * Only title, message and negative text are optional at build time. The positive button is
     * always added.
     */
    public static class Builder {
        private Context context;
        private boolean cancelable;
        private CharSequence title;
        private CharSequence message;

        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;

        private Runnable showListener;
        private Runnable dismissListener;

        public Builder(Context context) {
            AppMethodBeat.i(62535);
            this.context = context;
            // A default confirm label makes sure a positive button exists even if
            // setPositiveButton is never called.
            this.positiveText = LuxResourcesKt.getString(R.string.lux_btn_confirm);
            this.cancelable = false;
            AppMethodBeat.o(62535);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setDismissListener(Runnable dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
            PatchResult patch = PatchDispatcher.dispatch(new Object[]{positiveText, positiveListener}, this, false, 16444, 0);
            if (patch.isSupported) {
                return (Builder) patch.result;
            }
            AppMethodBeat.i(62543);
            // Null or empty text keeps the current label, but the listener is replaced in any
            // case, including with null.
            if (!TextUtils.isEmpty(positiveText)) {
                this.positiveText = positiveText;
            }
            this.positiveListener = positiveListener;
            AppMethodBeat.o(62543);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public void show() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 16444, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(62556);
            // The constructor with justCreate true shows the dialog itself. The instance is not
            // kept, and nothing happens if no Activity is found.
            new LuxAlertDialog(this);
            AppMethodBeat.o(62556);
        }

        @Nullable
        public AlertDialog create() {
            PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 16444, 2);
            if (patch.isSupported) {
                return (AlertDialog) patch.result;
            }
            AppMethodBeat.i(62558);
            // Passing false builds the dialog without showing it, so the caller decides when to
            // display it.
            LuxAlertDialog dialog = new LuxAlertDialog(this, false);
            AlertDialog dia = dialog.getDialog();
            AppMethodBeat.o(62558);
            return dia;
        }
    }

    @Nullable
    public AlertDialog getDialog() {
        return dialog;
    }

    public void setDialog(@Nullable AlertDialog dialog) {
        this.dialog = dialog;
    }

    private LuxAlertDialog(Builder builder) {
        this(builder, true);
    }

    private LuxAlertDialog(final Builder builder, boolean justCreate) {
        AppMethodBeat.i(62577);
        // Without an Activity, no dialog is built and the dialog field stays null.
        Activity act = LuxScreenUtil.findActivity(builder.context);
        if (act == null) {
            AppMethodBeat.o(62577);
            return;
        }

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(builder.context, R.style.Lux_MaterialAlertDialog);

        dialogBuilder.setCancelable(builder.cancelable);

        if (!TextUtils.isEmpty(builder.title)) {
            dialogBuilder.setTitle(builder.title);
        }

        if (!TextUtils.isEmpty(builder.message)) {
            dialogBuilder.setMessage(builder.message);
        }

        // The negative button is added only when its text is non-empty.
        if (!TextUtils.isEmpty(builder.negativeText)) {
            dialogBuilder.setNegativeButton(builder.negativeText, (dialog, which) -> invokeNegativeClick(builder, dialog, which));
        }

        // The lambdas capture the builder, so the listeners are read when a button is clicked, not
        // when the dialog is built.
        AlertDialog dialog = dialogBuilder.setPositiveButton(builder.positiveText, (dialog1, which) -> invokePositiveClick(builder, dialog1, which)).create();

        dialog.setOnShowListener(dialog12 -> invokeShowListener(builder, dialog12));
        dialog.setOnDismissListener(dialog1 -> invokeDismissListener(builder, dialog1));

        // Width matches the parent and height wraps its content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // AlertDialog.getButton returns null until the dialog is created. Calling create here
        // makes the positive button available before the dialog is shown.
        dialog.create();
        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            // A resolved color of 0 is treated as "no theme color", and the button keeps the
            // style's text color.
            int color = LuxResourcesKt.getAttrColor(R.attr.lux_themeColor, builder.context);
            if (color != 0) {
                positiveButton.setTextColor(color);
            }
        }

        setDialog(dialog);

        // The dialog is stored before this check, so create still returns it even when the
        // Activity is finishing.
        if (!isActivityUnavailable(act) && justCreate) {
            dialog.show();
        }
        AppMethodBeat.o(62577);
    }

}
