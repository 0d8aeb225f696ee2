/*
 * Fills the custom-view dialog layout from a builder. It moves the builder's own view into the
 * content area, shows or hides the title, buttons, bottom area and close icon according to builder
 * text and flags, and wires clicks to static handlers that forward to the listener. The whole
 * dialog is capped at three quarters of the screen height. The content area can be capped further
 * through a ConstraintSet when the builder's style gives a positive max height.
 */
package com.velvatra.lux.widget.dialog.luxdialog.style;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.Utils;
import com.velvatra.lux.widget.dialog.luxdialog.ILuxDialogClickListener;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;

/**
 * 自定义View样式，内容区最大高度使用ConstraintSet做动态设置
 */
public class LuxDialogCustomViewStyle implements ILuxDialogStyle {
    @Override
    public void apply(View dialogView, LuxDialog.Builder styleBuilder, ILuxDialogClickListener mClickListener) {
        if (PatchDispatcher.dispatch(new Object[]{dialogView, styleBuilder, mClickListener}, this, false, 16459, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(62725);
        // A null view or builder leaves everything untouched, but the trace pair is still closed.
        if (null == dialogView || null == styleBuilder) {
            AppMethodBeat.o(62725);
            return;
        }

        // Each id must exist in dialogView, otherwise the first use of that view fails with
        // NullPointerException.
        LuxButton confirmBtn = dialogView.findViewById(R.id.btn_confirm);
        TextView cancelBtn = dialogView.findViewById(R.id.btn_cancel);
        TextView titleView = dialogView.findViewById(R.id.tv_title);
        FrameLayout contentWrapper = dialogView.findViewById(R.id.content_wrapper);
        ConstraintLayout bottomWrapper = dialogView.findViewById(R.id.bottom_wrapper);
        ConstraintLayout dialogWrap = dialogView.findViewById(R.id.dialog_wrap);
        LuxIconFont close = dialogView.findViewById(R.id.iv_close);

        // Caps the full dialog: for example, a 2000px-tall screen gives a 1500px maximum.
        dialogWrap.setMaxHeight((int) (LuxScreenUtil.getScreenHeight() * 0.75));

        // 添加展示内容区间
        if (null != styleBuilder.customView.getParent()) {
            ((ViewGroup) styleBuilder.customView.getParent()).removeView(styleBuilder.customView);
        }
        // The custom view was detached above because a view can have only one parent, and addView
        // throws otherwise. Clearing the wrapper keeps a repeated apply from stacking old content.
        contentWrapper.removeAllViews();
        // Full width, with the height sized to the custom view's content.
        contentWrapper.addView(styleBuilder.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(styleBuilder.confirmText)) {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText(styleBuilder.confirmText);
        } else {
            confirmBtn.setVisibility(View.GONE);
        }

        // 处理取消按钮展示以及 确认按钮 width约束变化
        if (!TextUtils.isEmpty(styleBuilder.cancelText)) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(styleBuilder.cancelText);
            // With both buttons shown, confirm gets width percent 0.47 and bias 1. Alone, it gets
            // 0.72 and bias 0.5.
            Utils.setWidthPercentAndBias(confirmBtn, 0.47f, 1);
        } else {
            cancelBtn.setVisibility(View.GONE);
            Utils.setWidthPercentAndBias(confirmBtn, 0.72f, 0.5f);
        }

        // 处理标题是否展示以及约束变化
        if (!TextUtils.isEmpty(styleBuilder.title)) {
            titleView.setText(styleBuilder.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            // Without a title, the dialog's top spacing is set to 0.
            Utils.setTopSpacing(dialogWrap, 0);
        }

        // 处理底部按钮区
        if (styleBuilder.hideBottomBtn) {
            // Only a true flag changes anything here: it removes the bottom area and the dialog's
            // bottom spacing.
            bottomWrapper.setVisibility(View.GONE);
            Utils.setBottomSpacing(dialogWrap, 0);
        }

        if (styleBuilder.dialogStyle != null && styleBuilder.dialogStyle.maxHeight > 0) {
            // 设置内容区最大高度
            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning copies the current constraints of dialogWrap, so applyTo changes only the
            // content wrapper's max height. For example, maxHeight 600 caps the content at 600px
            // inside the 75% dialog cap.
            constraintSet.clone(dialogWrap);
            constraintSet.constrainMaxHeight(contentWrapper.getId(), styleBuilder.dialogStyle.maxHeight);
            constraintSet.applyTo(dialogWrap);
        }

        // 处理关闭按钮
        if (styleBuilder.isShowCloseIcon) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }

        // The close listener is set even when the icon is hidden.
        close.setOnClickListener(v -> {
            onCloseClick(mClickListener, v);
        });
        confirmBtn.setOnClickListener(v -> {
            onConfirmClick(mClickListener, v);
        });
        cancelBtn.setOnClickListener(v -> {
            onCancelClick(mClickListener, v);
        });
        AppMethodBeat.o(62725);
    }

    /**
     * Each static handler ignores a null listener. Close and cancel both report a dismiss and
     * differ only in event source, while confirm reports onConfirmClick.
     */
    public static void onCloseClick(ILuxDialogClickListener clickListener, View v) {
        if (PatchDispatcher.dispatch(new Object[]{clickListener, v}, null, true, 16459, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(62731);
        if (clickListener != null) {
            clickListener.onDismissClick(v, LuxDialogDismissEventSource.CLOSEICON);
        }
        AppMethodBeat.o(62731);
    }

    public static void onConfirmClick(ILuxDialogClickListener clickListener, View v) {
        if (PatchDispatcher.dispatch(new Object[]{clickListener, v}, null, true, 16459, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(62729);
        if (clickListener != null) {
            clickListener.onConfirmClick(v);
        }
        AppMethodBeat.o(62729);
    }

    public static void onCancelClick(ILuxDialogClickListener clickListener, View v) {
        if (PatchDispatcher.dispatch(new Object[]{clickListener, v}, null, true, 16459, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(62727);
        if (clickListener != null) {
            clickListener.onDismissClick(v, LuxDialogDismissEventSource.CANCEL);
        }
        AppMethodBeat.o(62727);
    }
}
