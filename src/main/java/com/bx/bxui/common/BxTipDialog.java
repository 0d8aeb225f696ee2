/*
 * Builds small dark tip dialogs that span the screen width and hold an optional icon and message,
 * or a caller's own layout. Builder.create inflates tip_dialog_layout and adds views to its
 * contentWrap group in order: first an icon or loading spinner chosen by iconType, then a message
 * TextView. CustomBuilder inflates the caller's layout into the same contentWrap instead. In both
 * paths the dialog widens its window to full width in onCreate, and touches outside never dismiss
 * it.
 */
package com.bx.bxui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ScreenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 白字样式的浮动窗
 */
public class BxTipDialog extends Dialog {

    public BxTipDialog(@NonNull Context context) {
        this(context, R.style.BxTipDialog);
    }

    public BxTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        AppMethodBeat.i(26073);
        // Touches outside never dismiss the dialog; whether the back key does is set separately by
        // setCancelable in Builder.create.
        setCanceledOnTouchOutside(false);
        AppMethodBeat.o(26073);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(26074);
        super.onCreate(savedInstanceState);
        applyFullWidth();
        AppMethodBeat.o(26074);
    }

    /**
     * Runs from onCreate, after the content view set by the builders, so the window is as wide as
     * the screen whatever the content's width.
     */
    private void applyFullWidth() {
        AppMethodBeat.i(26075);
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        AppMethodBeat.o(26075);
    }

    public static class Builder {

        /**
         * Lets lint check values passed to setIconType; SOURCE retention means it has no effect at
         * runtime.
         */
        @IntDef({TYPE_NONE, TYPE_LOADING, TYPE_DONE, TYPE_ERROR, TYPE_INFO})
        @Retention(RetentionPolicy.SOURCE)
        public @interface IconType {

        }

        public static final int TYPE_NONE = 0;
        public static final int TYPE_LOADING = 1;
        public static final int TYPE_DONE = 2;
        public static final int TYPE_ERROR = 3;
        public static final int TYPE_INFO = 4;

        private Context context;
        /**
         * With the default TYPE_NONE no icon is added and the message gets no top margin.
         */
        private int iconType = TYPE_NONE;
        private CharSequence message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(@IconType int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Shorthand for create(true), giving a dialog that the back key can cancel.
         */
        public BxTipDialog build() {
            AppMethodBeat.i(26070);
            BxTipDialog dialog = create(true);
            AppMethodBeat.o(26070);
            return dialog;
        }

        /**
         * Every call makes a new dialog from the builder's current fields, so one builder can
         * produce several identical dialogs.
         */
        public BxTipDialog create(boolean cancelable) {
            AppMethodBeat.i(26071);
            BxTipDialog dialog = new BxTipDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.tip_dialog_layout);
            ViewGroup contentWrap = dialog.findViewById(R.id.contentWrap);
            // The loading type adds a white 32dp spinner instead of a still image.
            if (iconType == TYPE_LOADING) {
                BxLoadingView loadingView = new BxLoadingView(context);
                loadingView.setColor(0xFFFFFFFF);
                loadingView.setSize(ScreenUtil.dpToPx(32.0F));
                loadingView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                contentWrap.addView(loadingView);
            } else if (iconType == TYPE_DONE || iconType == TYPE_ERROR || iconType == TYPE_INFO) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                if (iconType == TYPE_DONE) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tip_icon_notify_done));
                } else if (iconType == TYPE_ERROR) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tip_icon_notify_error));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tip_icon_notify_info));
                }
                contentWrap.addView(imageView);
            }

            // Null or empty messages add no TextView, so a dialog can show only an icon.
            if (null != message && message.length() > 0) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // The 12dp gap only separates the text from an icon above it.
                if (iconType != TYPE_NONE) {
                    layoutParams.topMargin = ScreenUtil.dpToPx(12.0F);
                }

                textView.setLayoutParams(layoutParams);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER);
                // Long messages wrap to at most two lines and are cut off with an ellipsis at the
                // end.
                textView.setMaxLines(2);
                textView.setTextColor(ContextCompat.getColor(context, R.color.uf_white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setText(message);
                contentWrap.addView(textView);
            }
            AppMethodBeat.o(26071);
            return dialog;
        }
    }

    /**
     * Builds a tip dialog whose content is a caller-supplied layout placed in the standard frame;
     * cancelability keeps the Dialog default.
     */
    public static class CustomBuilder {
        private Context context;
        /**
         * Must be set before create; its default of 0 is not a valid layout resource.
         */
        private int layoutId;

        public CustomBuilder(Context context) {
            this.context = context;
        }

        public CustomBuilder setLayoutId(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public BxTipDialog create() {
            AppMethodBeat.i(26072);
            BxTipDialog dialog = new BxTipDialog(context);
            dialog.setContentView(R.layout.tip_dialog_layout);
            ViewGroup contentWrap = dialog.findViewById(R.id.contentWrap);
            // Attaches the inflated layout to contentWrap, so the custom root takes its layout
            // params from that container.
            LayoutInflater.from(context).inflate(layoutId, contentWrap, true);
            AppMethodBeat.o(26072);
            return dialog;
        }
    }
}
