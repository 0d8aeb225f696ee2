/*
 * Fills the text dialog layout from a builder. The title, message, confirm and cancel buttons, and
 * close icon are shown or hidden by whether their text is non-empty or their flag is set. Button
 * appearance comes from the builder's style type and optional button configs. The content
 * wrapper's top margin is dropped when only one of title and message has text. Clicks go through
 * static handlers that forward to the listener's onConfirmClick or report a dismiss with a
 * matching source.
 */
package com.velvatra.lux.widget.dialog.luxdialog.style;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.Utils;
import com.velvatra.lux.widget.dialog.luxdialog.ILuxDialogClickListener;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogButtonConfig;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;

public class LuxDialogNormalStyle implements ILuxDialogStyle {

    @Override
    public void apply(View dialogView, LuxDialog.Builder styleBuilder, ILuxDialogClickListener mClickListener) {
        if (PatchDispatcher.dispatch(new Object[]{dialogView, styleBuilder, mClickListener}, this, false, 16461, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(62754);
        if (null == dialogView || null == styleBuilder) {
            AppMethodBeat.o(62754);
            return;
        }
        // Each id must exist in dialogView, otherwise the first use of that view fails with
        // NullPointerException.
        LuxButton confirmBtn = dialogView.findViewById(R.id.btn_confirm);
        LuxButton cancelBtn = dialogView.findViewById(R.id.btn_cancel);
        TextView titleView = dialogView.findViewById(R.id.tv_title);
        TextView messageView = dialogView.findViewById(R.id.tv_message);
        FrameLayout contentWrapper = dialogView.findViewById(R.id.content_wrapper);
        LuxIconFont close = dialogView.findViewById(R.id.iv_close);

        // There is no else branch: an empty confirm text leaves the button's visibility as the
        // layout defines it. The style type and config below apply either way.
        if (!TextUtils.isEmpty(styleBuilder.confirmText)) {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText(styleBuilder.confirmText);
        }
        confirmBtn.setStyleType(styleBuilder.confirmButtonType);
        applyButtonConfig(confirmBtn, styleBuilder.confirmButtonConfig);

        // 处理取消按钮展示以及 确认按钮 width约束变化
        if (!TextUtils.isEmpty(styleBuilder.cancelText)) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(styleBuilder.cancelText);
            // Same width split as the custom-view style: width percent 0.47 with bias 1 beside
            // cancel, and 0.72 with bias 0.5 alone.
            Utils.setWidthPercentAndBias(confirmBtn, 0.47f, 1);
            // The cancel config is applied only when the cancel button is shown.
            applyButtonConfig(cancelBtn, styleBuilder.cancelButtonConfig);
        } else {
            cancelBtn.setVisibility(View.GONE);
            Utils.setWidthPercentAndBias(confirmBtn, 0.72f, 0.5f);
        }

        if (!TextUtils.isEmpty(styleBuilder.title)) {
            titleView.setText(styleBuilder.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(styleBuilder.message)) {
            messageView.setVisibility(View.VISIBLE);
            // Gravity comes from the style object only when one is set. Otherwise the layout's
            // gravity stays.
            if (null != styleBuilder.dialogStyle) {
                messageView.setGravity(styleBuilder.dialogStyle.messageGravity);
            }
            messageView.setText(styleBuilder.message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // The confirm listener is set whether or not the button is visible.
        confirmBtn.setOnClickListener(v -> {
            onConfirmClick(mClickListener, v);
        });
        cancelBtn.setOnClickListener(v -> {
            onCancelClick(mClickListener, v);
        });

        // 标题为空时，内容调整样式（内容颜色、间距）
        if (!hasText(styleBuilder.title) && hasText(styleBuilder.message)) {
            messageView.setTextColor(LuxResourcesKt.getColor(R.color.lux_c2));
            removeTopMargin(contentWrapper);
        }

        // 内容为空时，去掉顶部距离即可
        if (hasText(styleBuilder.title) && !hasText(styleBuilder.message)) {
            // When both texts are present or both are empty, neither branch runs and the top
            // margin stays as laid out.
            removeTopMargin(contentWrapper);
        }

        // 处理关闭按钮
        if (styleBuilder.isShowCloseIcon) {
            close.setVisibility(View.VISIBLE);
            // Unlike the other styles, this style sets the close listener only when the icon is
            // shown.
            close.setOnClickListener(v -> {
                onCloseClick(mClickListener, v);
            });
        } else {
            close.setVisibility(View.GONE);
        }
        AppMethodBeat.o(62754);
    }

    /**
     * Static handlers ignore a null listener. Close and cancel differ only in the dismiss source
     * they report.
     */
    public static void onCloseClick(ILuxDialogClickListener clickListener, View v) {
        if (PatchDispatcher.dispatch(new Object[]{clickListener, v}, null, true, 16461, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(62766);
        if (clickListener != null) {
            clickListener.onDismissClick(v, LuxDialogDismissEventSource.CLOSEICON);
        }
        AppMethodBeat.o(62766);
    }

    public static void onCancelClick(ILuxDialogClickListener clickListener, View v) {
        if (PatchDispatcher.dispatch(new Object[]{clickListener, v}, null, true, 16461, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(62770);
        if (clickListener != null) {
            clickListener.onDismissClick(v, LuxDialogDismissEventSource.CANCEL);
        }
        AppMethodBeat.o(62770);
    }

    public static void onConfirmClick(ILuxDialogClickListener clickListener, View v) {
        if (PatchDispatcher.dispatch(new Object[]{clickListener, v}, null, true, 16461, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(62774);
        if (clickListener != null) {
            clickListener.onConfirmClick(v);
        }
        AppMethodBeat.o(62774);
    }

    public final void removeTopMargin(View target) {
        if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 16461, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(62764);
        // The cast assumes margin-capable layout params and throws ClassCastException otherwise.
        // setLayoutParams is called again so the changed margin triggers a new layout.
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        contentParams.topMargin = 0;
        target.setLayoutParams(contentParams);
        AppMethodBeat.o(62764);
    }

    /**
     * Null or empty counts as no text.
     */
    public final boolean hasText(CharSequence target) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{target}, this, false, 16461, 2);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(62758);
        boolean isEmpty = TextUtils.isEmpty(target);
        AppMethodBeat.o(62758);
        return !isEmpty;
    }

    public final void applyButtonConfig(LuxButton button, LuxDialogButtonConfig config) {
        if (PatchDispatcher.dispatch(new Object[]{button, config}, this, false, 16461, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(62752);
        // A null config leaves the button's current look untouched.
        if (config == null) {
            AppMethodBeat.o(62752);
            return;
        }
        LuxDialogButtonConfig.BgColor bgColor = config.bgColor;
        int cornerRadius = config.corners;
        int textColor = config.textColor;
        LuxDialogButtonConfig.Border border = config.border;
        //背景色处理
        if (bgColor != null) {
            int[] colors = bgColor.colors;
            // Requires at least one color. The array is passed to setAllStateColorsWithOrientation
            // with a left-to-right orientation.
            if (colors != null && colors.length > 0) {
                button.setAllStateColorsWithOrientation(colors, GradientDrawable.Orientation.LEFT_RIGHT);
            }
        }

        //描边处理
        if (border != null) {
            int color = border.color;
            // The border color is passed for both color arguments, together with the configured
            // width.
            button.setStroke(border.width, color, color);
        }

        //设置文字颜色
        if (textColor != -1) {
            button.setTextColor(textColor);
        }

        //四角圆弧
        if (cornerRadius > -1) {
            button.setRadius(LuxScreenUtil.dpToPx(cornerRadius));
        }
        AppMethodBeat.o(62752);
    }
}
