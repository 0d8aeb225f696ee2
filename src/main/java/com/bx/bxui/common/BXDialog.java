/*
 * An AlertDialog with its own layout, whose settings the nested Builder gathers into a Params
 * object. create applies the cancelable flag and the cancel and dismiss listeners at once. The
 * title, the message or custom view and both buttons are filled in only when onCreate runs,
 * through applyParams and then populate or populateWithView. onCreate first looks up the views
 * those methods need, so populate must not run before it. A tap on confirm or cancel calls the
 * stored listener with BUTTON_POSITIVE or BUTTON_NEGATIVE, then always dismisses the dialog and
 * passes the view to AutoTrackerHelper.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class BXDialog extends AlertDialog implements View.OnClickListener {

    /**
     * These view references are null until onCreate looks them up in the dialog layout.
     */
    private TextView titleView;
    private FrameLayout contentContainer;
    private TextView confirmView;
    private TextView cancelView;
    private View splitLine;
    private View buttonLine;
    private View buttonContainer;
    /**
     * Set from Params by populate and replaceable through the setters; onClick reads whichever
     * listener is current.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private final Params params;

    /**
     * Uses the round_dialog style; params.context is read in the super call, so params must be
     * non-null.
     */
    protected BXDialog(Params params) {
        // 自定义的dialog style
        super(params.context, R.style.round_dialog);
        AppMethodBeat.i(26007);
        this.params = params;
        AppMethodBeat.o(26007);
    }

    /**
     * Same as the other constructor, but with a theme chosen by the caller.
     */
    protected BXDialog(Params params, int modalDialogThemeId) {
        super(params.context, modalDialogThemeId);
        AppMethodBeat.i(26008);
        this.params = params;
        AppMethodBeat.o(26008);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(26009);
        // Window features must be requested before content is set, so both the platform and the
        // AppCompat requests come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        titleView = findViewById(R.id.title);
        contentContainer = findViewById(R.id.content);
        cancelView = findViewById(R.id.cancel);
        // A listener is attached only if the layout contains the view.
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
        confirmView = findViewById(R.id.confirm);
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
        splitLine = findViewById(R.id.button_split_line);
        buttonLine = findViewById(R.id.button_line);
        buttonContainer = findViewById(R.id.button_container);
        // Runs last so that every view field above has already been looked up.
        applyParams();
        AppMethodBeat.o(26009);
    }

    protected void applyParams() {
        AppMethodBeat.i(26010);
        if (params == null) {
            AppMethodBeat.o(26010);
            return;
        }
        // A custom view wins over the message: populateWithView passes an empty message, so
        // params.message is not shown.
        if (params.customView != null) {
            populateWithView(params.title, params.customView,
                    params.positiveText, params.positiveListener,
                    params.negativeText, params.negativeListener);
        } else {
            populate(params.title, params.message,
                    params.positiveText, params.positiveListener,
                    params.negativeText, params.negativeListener);
        }
        AppMethodBeat.o(26010);
    }

    /**
     * Fills in the views found by onCreate and returns this for chaining. Each call with a
     * non-empty message adds another TextView to the content container, because nothing removes
     * earlier ones.
     */
    public BXDialog populate(CharSequence title, CharSequence message, CharSequence postitiveButton, DialogInterface.OnClickListener positiveListener,
                             CharSequence negativeButton, DialogInterface.OnClickListener negativeListener) {
        AppMethodBeat.i(26011);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView textView = new TextView(getContext());
            // The Builder's gravity is used when set; null means centred text.
            if (params != null && params.gravity != null) {
                textView.setGravity(params.gravity);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
            // Opaque dark grey text at 16 sp, with lines spaced at 1.2 times their height.
            textView.setTextColor(0xff2f2f2f);
            textView.setTextSize(16);
            textView.setLineSpacing(0, 1.2f);
            textView.setText(message);
            if (params != null && params.context != null) {
                // 20 dp for the sides and 25 dp for top and bottom are converted to pixels and
                // truncated; at density 2.0 that gives 40 and 50 px.
                int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        params.context.getResources().getDisplayMetrics());
                int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                        params.context.getResources().getDisplayMetrics());
                textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            }
            contentContainer.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                    .WRAP_CONTENT));
        }
        // With neither button text, the whole button row and its divider are hidden, even if
        // listeners were given.
        if (TextUtils.isEmpty(postitiveButton) && TextUtils.isEmpty(negativeButton)) {
            buttonContainer.setVisibility(View.GONE);
            buttonLine.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(postitiveButton)) {
                // An empty positive text with a listener falls back to the default confirm label;
                // with no listener, confirm and the split line are hidden.
                if (positiveListener != null) {
                    confirmView.setText(R.string.uf_confirm);
                    confirmView.setVisibility(View.VISIBLE);
                    splitLine.setVisibility(View.VISIBLE);
                } else {
                    confirmView.setVisibility(View.GONE);
                    splitLine.setVisibility(View.GONE);
                }
            } else {
                // A non-empty text only sets the label; visibility stays as the layout or an
                // earlier call left it.
                confirmView.setText(postitiveButton);
            }
            if (TextUtils.isEmpty(negativeButton)) {
                // No negative text hides both cancel and the split line.
                cancelView.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
            } else {
                cancelView.setText(negativeButton);
                // Cancel's colour is set only when params exist: highlight gives blue, otherwise
                // grey.
                if (params != null) {
                    if (params.negativeHighlight) {
                        // 0xff1d9aff 蓝色
                        cancelView.setTextColor(0xff1d9aff);
                    } else {
                        // 0xff9b9b9b 灰色
                        cancelView.setTextColor(0xff9b9b9b);
                    }
                }
                // The split line is shown only when the confirm button is visible too.
                splitLine.setVisibility(confirmView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        }
        // Listeners are stored even when their buttons are hidden.
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        AppMethodBeat.o(26011);
        return this;
    }

    public BXDialog populateWithView(CharSequence title, View contentView, CharSequence postitiveButton,
                                     DialogInterface.OnClickListener positiveListener, CharSequence negativeButton,
                                     DialogInterface.OnClickListener negativeListener) {
        AppMethodBeat.i(26012);
        // The empty message keeps populate from adding a TextView, so the custom view is the only
        // content added.
        populate(title, "", postitiveButton, positiveListener, negativeButton, negativeListener);
        if (contentView != null) {
            // addView throws if contentView already has a parent, so the same view cannot sit in
            // two dialogs at once.
            contentContainer.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                    .WRAP_CONTENT));
        }
        AppMethodBeat.o(26012);
        return this;
    }

    /**
     * A listener set before the dialog's first onCreate is replaced when applyParams passes the
     * Params listener to populate.
     */
    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(26013);
        // The listener runs before dismiss; a tap with no listener still dismisses the dialog.
        if (v.getId() == R.id.confirm && positiveListener != null) {
            positiveListener.onClick(this, AlertDialog.BUTTON_POSITIVE);
        } else if (v.getId() == R.id.cancel && negativeListener != null) {
            negativeListener.onClick(this, AlertDialog.BUTTON_NEGATIVE);
        }
        // Dismissing also fires any dismiss listener that create attached.
        dismiss();
        AutoTrackerHelper.trackViewOnClick(v);
        AppMethodBeat.o(26013);
    }


    /**
     * A plain holder that Builder fills; BXDialog reads its private fields directly as the
     * enclosing class.
     */
    public static class Params {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private Drawable icon;
        private View customView;

        //positiveText is the positive button's text
        private CharSequence positiveText;
        //negativeText is the negative button's text
        private CharSequence negativeText;
        //是否高亮取消按钮
        boolean negativeHighlight = false;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Defaults to false, so unless setCancelable(true) is called, the back key does not cancel
         * the dialog.
         */
        boolean cancelable = false;

        /**
         * Boxed so that null can mean no gravity was set.
         */
        private Integer gravity;
    }

    public static class Builder {
        private Context context;
        private Params params;

        /**
         * Params.context is copied here because the dialog constructor reads it.
         */
        public Builder(Context context) {
            AppMethodBeat.i(25997);
            this.context = context;
            params = new Params();
            this.params.context = context;
            AppMethodBeat.o(25997);
        }

        public Builder setMessage(int messageId) {
            AppMethodBeat.i(25998);
            // getText keeps styled text, while the int setPositiveButton uses getString, which
            // returns plain text.
            params.message = context.getText(messageId);
            AppMethodBeat.o(25998);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            AppMethodBeat.i(25999);
            params.message = message;
            AppMethodBeat.o(25999);
            return this;
        }

        public Builder setTitle(int titleId) {
            AppMethodBeat.i(25998);
            Builder builder = setTitle(context.getText(titleId));
            AppMethodBeat.o(25998);
            return builder;
        }

        public Builder setTitle(CharSequence title) {
            AppMethodBeat.i(25999);
            params.title = title;
            AppMethodBeat.o(25999);
            return this;
        }

        public Builder setIcon(int drawableId) {
            AppMethodBeat.i(25998);
            Builder builder = setIcon(context.getResources().getDrawable(drawableId));
            AppMethodBeat.o(25998);
            return builder;
        }

        public Builder setIcon(Drawable icon) {
            AppMethodBeat.i(26000);
            params.icon = icon;
            AppMethodBeat.o(26000);
            return this;
        }

        public Builder setCustomView(View customView) {
            AppMethodBeat.i(26001);
            this.params.customView = customView;
            AppMethodBeat.o(26001);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(26002);
            Builder builder = setPositiveButton(context.getString(textId), listener);
            AppMethodBeat.o(26002);
            return builder;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(26003);
            params.positiveText = text;
            params.positiveListener = listener;
            AppMethodBeat.o(26003);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(26002);
            Builder builder = setNegativeButton(context.getText(textId), listener);
            AppMethodBeat.o(26002);
            return builder;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(26003);
            params.negativeText = text;
            params.negativeListener = listener;
            AppMethodBeat.o(26003);
            return this;
        }

        public Builder setNegativeHighlight(boolean b) {
            params.negativeHighlight = b;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            AppMethodBeat.i(26004);
            params.cancelListener = onCancelListener;
            AppMethodBeat.o(26004);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            AppMethodBeat.i(26005);
            params.dismissListener = onDismissListener;
            AppMethodBeat.o(26005);
            return this;
        }

        public Builder setGravity(int gravity) {
            AppMethodBeat.i(25998);
            params.gravity = gravity;
            AppMethodBeat.o(25998);
            return this;
        }

        public Params getParams() {
            return params;
        }

        /**
         * Every dialog from this builder shares the same Params object, so builder changes made
         * before the dialog's first onCreate still reach its content.
         */
        public BXDialog create() {
            AppMethodBeat.i(26006);
            BXDialog dialog = new BXDialog(params);
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            AppMethodBeat.o(26006);
            return dialog;
        }

        /**
         * Showing the dialog for the first time runs onCreate, which applies the content from
         * Params.
         */
        public BXDialog show() {
            AppMethodBeat.i(26006);
            BXDialog dialog = create();
            dialog.show();
            AppMethodBeat.o(26006);
            return dialog;
        }

    }
}
