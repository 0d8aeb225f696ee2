/*
 * Fills the image dialog layout. It can switch the image to keep its own aspect ratio, loads a URL
 * and/or a placeholder drawable with 16dp rounded corners, and toggles the close icon. Tapping the
 * image and tapping close both report a dismiss to the listener and differ only in event source.
 * loadImage picks how to load by whether the placeholder id is positive and whether the URL is
 * non-empty.
 */
package com.velvatra.lux.widget.dialog.luxdialog.style;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.ILuxDialogClickListener;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;

/**
 * image 样式这里对拉伸问题特殊处理（按原图比例等比缩放）
 */
public class LuxDialogImageStyle implements ILuxDialogStyle {
    @Override
    public void apply(View dialogView, LuxDialog.Builder styleBuilder, ILuxDialogClickListener mClickListener) {
        if (PatchDispatcher.dispatch(new Object[]{dialogView, styleBuilder, mClickListener}, this, false, 16460, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(62734);
        // Nothing happens for a null view or builder.
        if (null == dialogView || null == styleBuilder) {
            AppMethodBeat.o(62734);
            return;
        }

        YppImageView imageView = dialogView.findViewById(R.id.image);
        // 需要保持原比例，去掉宽高比
        if (styleBuilder.fitCenter && imageView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            // Applies only when the image sits in a ConstraintLayout. Otherwise the layout's
            // sizing is left as it is.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // 去掉宽高比
            layoutParams.dimensionRatio = null;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // With the ratio cleared, WRAP_CONTENT height plus FIT_CENTER lets the view size
            // itself to the image instead of stretching it into the layout's fixed ratio.
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        }
        loadImage(imageView, styleBuilder.imageUrl, styleBuilder.placeholderResId);

        // 处理关闭按钮
        LuxIconFont close = dialogView.findViewById(R.id.iv_close);
        if (styleBuilder.isShowCloseIcon) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }

        close.setOnClickListener(v -> {
            onCloseClick(mClickListener, v);
        });
        // Image taps are reported as a dismiss with IMAGE source, not as a confirm.
        imageView.setOnClickListener(v -> {
            onImageClick(mClickListener, v);
        });
        AppMethodBeat.o(62734);
    }

    public static void onImageClick(ILuxDialogClickListener clickListener, View v) {
        if (PatchDispatcher.dispatch(new Object[]{clickListener, v}, null, true, 16460, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(62742);
        if (clickListener != null) {
            clickListener.onDismissClick(v, LuxDialogDismissEventSource.IMAGE);
        }
        AppMethodBeat.o(62742);
    }

    public static void onCloseClick(ILuxDialogClickListener clickListener, View v) {
        if (PatchDispatcher.dispatch(new Object[]{clickListener, v}, null, true, 16460, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(62745);
        if (clickListener != null) {
            clickListener.onDismissClick(v, LuxDialogDismissEventSource.CLOSEICON);
        }
        AppMethodBeat.o(62745);
    }

    /**
     * 加载图片url地址或者占位图
     */
    public final void loadImage(YppImageView imageView, String url, int placeHolder) {
        if (PatchDispatcher.dispatch(new Object[]{imageView, url, new Integer(placeHolder)}, this, false, 16460, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(62738);
        // Corner radius of 16dp, converted to pixels and used by all four branches.
        int radius = LuxScreenUtil.dpToPx(16.0F);
        // A positive placeholder id with an empty or null URL shows only the drawable. For
        // example, a placeholder id with a null URL takes this branch.
        if (placeHolder > 0 && !hasUrl(url)) {
            imageView.setRadius(radius).loadDrawable(LuxResourcesKt.getDrawable(placeHolder));
        } else if (placeHolder <= 0 && hasUrl(url)) {
            imageView.setRadius(radius).loadString(url);
        } else if (placeHolder > 0 && hasUrl(url)) {
            // With both present, the placeholder resource is set on the view before the URL is
            // loaded.
            imageView.setRadius(radius).setPlaceholderRes(placeHolder).loadString(url);
        } else {
            // Reached when there is neither a positive placeholder nor a URL. The empty or null
            // URL is still passed to loadString.
            imageView.setRadius(radius).loadString(url);
        }
        AppMethodBeat.o(62738);
    }

    /**
     * True for any non-empty string. Null counts as empty, as TextUtils.isEmpty treats it.
     */
    public final boolean hasUrl(String url) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{url}, this, false, 16460, 2);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(62740);
        boolean isEmpty = TextUtils.isEmpty(url);
        AppMethodBeat.o(62740);
        return !isEmpty;
    }
}
